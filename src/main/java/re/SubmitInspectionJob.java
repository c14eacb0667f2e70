/*
 * Persistent job that saves an answer payload to the repository, queues an upload of it, logs
 * whether the save succeeded, and on request notifies listeners after a short pause. The save and
 * a follow-up CleanupDatabaseJob come first; the UploadAnswerJob is queued whether or not the save
 * succeeded and carries the user display name from AppUtils.
 */
package re;

import com.ralvevex.vision.data.db.VisionRepository;

import app.core.AppManager;

import events.AnswerUploadedEvent;

import app.upload.AppUtils;

import base.BaseJob;

import com.birbit.android.jobqueue.Params;

import app.jobs.UploadAnswerJob;

import app.analytics.Analytics;
import app.analytics.AppConstants;

import org.greenrobot.eventbus.EventBus;

public class SubmitInspectionJob extends BaseJob {
    private String fileName;
    private String filePath;
    private String ownerName;
    private String payload;
    private String source;
    private boolean waitForResult;
    private int attempt;
    private int requestId;

    public SubmitInspectionJob(String ownerName, int requestId, String fileName, String filePath, String payload, int attempt, String source, boolean waitForResult) {
        // persist asks the job queue to store this job so it survives a process restart.
        super(new Params(5).persist());

        this.ownerName = ownerName;
        this.requestId = requestId;
        this.fileName = fileName;
        this.filePath = filePath;
        this.payload = payload;
        this.attempt = attempt;
        this.source = source;
        this.waitForResult = waitForResult;
    }

    @Override
    public void onRun() {
        // True only when the save and the queuing of cleanup finish without an exception; it
        // drives both the analytics flag and the event.
        boolean updatePayload = true;

        try {
            VisionRepository.getInstance().saveAnswer(requestId, fileName, payload, false);
            // Cleanup is queued only after a successful save.
            AppManager.getInstance().addJob(new CleanupDatabaseJob());
        } catch (Exception e) {
            updatePayload = false;
        }
        AppManager.getInstance().addJob(
                new UploadAnswerJob(
                        AppUtils.getUserDisplayName(),
                        requestId,
                        fileName,
                        filePath,
                        payload,
                        attempt,
                        source,
                        waitForResult,
                        true));
        // Payload length is logged as text, "0" for a null payload; a 250-character payload logs
        // "250".
        if (updatePayload)
            Analytics.logQuestionUploadOutcome("True", filePath, payload != null ? Integer.toString(payload.length()) : "0", source, Integer.toString(attempt), "", Integer.toString(requestId));
        else
            Analytics.logQuestionUploadOutcome("False", filePath, payload != null ? Integer.toString(payload.length()) : "0", source, Integer.toString(attempt), "", Integer.toString(requestId));
        // Only waiting callers get an AnswerUploadedEvent, posted after AppConstants.shortDelay;
        // an interrupt during the sleep is ignored and the event is still posted. It reports the
        // local save result, not the queued upload's.
        if (waitForResult) {
            try {
                Thread.sleep(AppConstants.shortDelay);
            } catch (InterruptedException e) {

            }

            EventBus.getDefault().post(new AnswerUploadedEvent(updatePayload, payload, attempt));
        }
    }
}
