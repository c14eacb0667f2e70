/*
 * Single-method interface that takes three arguments and returns R.
 */
package nf

fun interface q_2<P1, P2, P3, R> : Function<R> {
    fun f(arg1: P1, arg2: P2, arg3: P3): R
}
