package work

import androidx.work.ListenableWorker
import androidx.work.OverwritingInputMerger

class OneTimeWorkRequest internal constructor(builder: Builder) :
    WorkRequest(builder.d(), builder.g(), builder.e()) {
    /**
     * A builder for [OneTimeWorkRequest].
     */
    class Builder : WorkRequest.Builder<Builder, OneTimeWorkRequest> {
        /**
         * Creates a builder for [OneTimeWorkRequest].
         *
         * @param workerClass The [ListenableWorker] class to run as part of this
         * [OneTimeWorkRequest]
         */
        constructor(workerClass: Class<out ListenableWorker>) : super(workerClass) {
            // New one-time requests default to OverwritingInputMerger, so when several
            // prerequisites pass output, a later value under the same key replaces an earlier one.
            g().d =
                OverwritingInputMerger::class.java.name
        }

        override fun f(): Builder {
            return this
        }

        override fun b(): OneTimeWorkRequest {
            // Rejects the build when c() is set and g().j.h() holds, because backoff criteria
            // cannot apply to an idle mode job; the check runs on every build, not at setter time.
            require(!(c() && g().j.h())) { "Cannot set backoff criteria on an idle mode job" }
            return OneTimeWorkRequest(this)
        }
    }

    companion object {
        /**
         * Creates a [OneTimeWorkRequest] without any additional configuration.
         *
         * @param workerClass The [ListenableWorker] class to run as part of this
         * [OneTimeWorkRequest]
         * @return New [OneTimeWorkRequest] using the worker implementation as entry point
         */
        @JvmStatic
        fun from(workerClass: Class<out ListenableWorker>): OneTimeWorkRequest {
            // Builds through a(), not b() directly, so whatever a() adds around b() also applies
            // here.
            return Builder(workerClass).a()
        }
    }
}
