package nf

import bf.c_2

/**
 * A single-method interface taking three arguments, so a lambda can stand for it.
 */
fun interface q_2<P1, P2, P3, R> : c_2<R> {
    fun f(arg1: P1, arg2: P2, arg3: P3): R
}
