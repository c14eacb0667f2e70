/*
 * Single-method interface that takes no arguments and returns R.
 */
package nf

fun interface a_2<R> : Function<R> {
    fun d(): R
}
