package work.constraints

import androidx.work.impl.utils.futures.c_2
import work.Logger

object ConstraintStates {
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

    /**
     * Returns whatever the future's p call returns, passing it the a_2.a() value.
     */
    fun setSuccess(future: c_2<androidx.work.c_2.a_2>): Boolean {
        return setSuccessState(future)
    }

    /**
     * Same as setSuccess, but passes the a_2.b() value.
     */
    fun setFailure(future: c_2<androidx.work.c_2.a_2>): Boolean {
        return setFailureState(future)
    }

    private fun setSuccessState(future: c_2<androidx.work.c_2.a_2>): Boolean {
        return future.p(androidx.work.c_2.a_2.a())
    }

    private fun setFailureState(future: c_2<androidx.work.c_2.a_2>): Boolean {
        return future.p(androidx.work.c_2.a_2.b())
    }
}
