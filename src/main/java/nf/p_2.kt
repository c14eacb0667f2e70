/*
 * Single-method interface that takes two arguments and returns R.
 */
package nf

fun interface p_2<P1, P2, R> : Function<R> {
    fun n(arg1: P1, arg2: P2): R
}
