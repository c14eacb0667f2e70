/*
 * Submits a typed help note for an event and reports the upload result through callbacks.
 * submitHelpRequest checks connectivity and a non-blank message, queues an UploadNoteJob and calls
 * the caller's UI callbacks. The outcome arrives later as a sticky NoteUploadedEvent, delivered on
 * the main thread only while the view model is registered on the default EventBus. Because the
 * event is sticky, a result posted before register() is still delivered at registration. The
 * result is then passed to submitCallback.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.analytics.Analytics
import api.ApiClient
import app.core.AppManager
import events.NoteUploadedEvent
import app.jobs.UploadNoteJob
import app.upload.AppUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HelpRequestViewModel(private val token: String, private val eventId: String, private val helpType: UploadNoteJob.NoteType) : ViewModel() {
    /**
     * Receives NoteUploadedEvent.isSuccessful; if left null, the result is consumed and dropped.
     */
    var submitCallback: ((Boolean) -> Unit)? = null

    class Factory(
        private val token: String,
        private val eventId: String,
        private val helpType: UploadNoteJob.NoteType
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST", "Deprecation")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return HelpRequestViewModel(token, eventId, helpType) as T
        }
    }

    fun submitHelpRequest(
        message: String,
        loadingCallback: () -> Unit,
        hideKeyboardCallback: () -> Unit,
        noInternetCallback: () -> Unit,
        emptyMessageCallback: () -> Unit
    ) {
        if (AppUtils.hasInternetConnection()) {
            // Trimming means a whitespace-only message such as "   " goes to emptyMessageCallback
            // and no job is queued.
            if (message.trim().length > 0) {
                AppManager.getInstance().addJob(
                    UploadNoteJob(
                        token, message,
                        helpType, eventId
                    )
                )
                // loadingCallback runs right after queuing, before the upload result is known.
                loadingCallback()
                // GENERAL logs a general request; every other NoteType logs the photos request
                // with Automated set to false.
                if (helpType == UploadNoteJob.NoteType.GENERAL) {
                    Analytics.logEvent("General Help Request Submitted")
                } else {
                    Analytics.logEventWithBoolean(
                        "Add Photos Request Submitted", "Automated", false
                    )
                }
                hideKeyboardCallback()
            } else {
                emptyMessageCallback()
            }
        } else {
            Analytics.logEventWithProperty(
                "No Internet Modal Presented",
                "Action attempted", "Support Help request"
            )
            noInternetCallback()
        }
    }

    fun register() {
        EventBus.getDefault().register(this)
    }

    fun unregister() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUploadHelpMsgStatusEvent(event: NoteUploadedEvent) {
        // Removing the sticky event keeps a later register() from delivering the same result
        // again.
        EventBus.getDefault().removeStickyEvent(event)

        ApiClient.nullifyUploadNoteCallback()
        submitCallback?.invoke(event.isSuccessful)
    }
}
