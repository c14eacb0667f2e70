/*
 * Single-method interface that takes one argument and returns R.
 */
package nf

fun interface l_2<P1, R> : Function<R> {
    fun c(arg: P1): R
}
