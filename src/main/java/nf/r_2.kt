/*
 * Single-method interface that takes four arguments and returns R.
 */
package nf

fun interface r_2<P1, P2, P3, P4, R> : Function<R> {
    fun l(arg1: P1, arg2: P2,arg3: P3,arg4: P4): R
}
