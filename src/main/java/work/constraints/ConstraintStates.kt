package work.constraints

import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.utils.futures.SettableFuture

object ConstraintStates {
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")

    /**
     * Returns whatever the future's set call returns, passing it a success result.
     */
    fun setSuccess(future: SettableFuture<ListenableWorker.Result>): Boolean {
        return setSuccessState(future)
    }

    /**
     * Same as setSuccess, but passes a failure result.
     */
    fun setFailure(future: SettableFuture<ListenableWorker.Result>): Boolean {
        return setFailureState(future)
    }

    private fun setSuccessState(future: SettableFuture<ListenableWorker.Result>): Boolean {
        return future.set(ListenableWorker.Result.success())
    }

    private fun setFailureState(future: SettableFuture<ListenableWorker.Result>): Boolean {
        return future.set(ListenableWorker.Result.failure())
    }
}
