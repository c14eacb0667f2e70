package nf

import bf.c_2

/**
 * A single-method interface with no arguments, so a lambda can stand for it.
 */
fun interface a_2<R> : c_2<R> {
    fun d(): R
}
