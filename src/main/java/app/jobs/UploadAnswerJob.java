/*
 * Uploads one answer with an authenticated PUT and, on a 2xx response, queues a database cleanup
 * job. On success, unless the job is silent, it also saves the answer locally and posts
 * AnswerSavedEvent. The body is built as in the plain send job: JSON null for an empty answer, a
 * wrapped string for TEXT, and raw JSON otherwise. Non-silent runs log an analytics outcome; with
 * retry set they also post AnswerUploadedEvent after a short pause. Start and end lines carry the
 * instance hash code so log lines from one run can be paired.
 */
package app.jobs;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.Analytics;
import app.analytics.AppConstants;

import app.upload.AppUtils;
import app.upload.MediaUploader;

import com.ralvevex.vision.data.db.VisionRepository;

import api.ApiClient;

import events.AnswerSavedEvent;
import events.AnswerUploadedEvent;

import re.CleanupDatabaseJob;

import org.greenrobot.eventbus.EventBus;

import auth.AuthExpiredEvent;

import base.BaseJob;

import com.birbit.android.jobqueue.Params;

import app.core.AppManager;

public class UploadAnswerJob extends BaseJob {

    private String token;
    private int listItemId;
    private String eventId;
    private String trackingId;
    private String answer;
    private int index;
    private String answerType;
    private boolean retry;
    private boolean silent;

    public UploadAnswerJob(String token, int listItemId, String eventId, String trackingId,
                           String answer, int index, String answerType, boolean retry, boolean silent) {
        super(new Params(5)
                .requireNetwork()
                .addTags("UploadAnswerJob")
                .persist()
        );

        this.token = token;
        this.listItemId = listItemId;
        this.eventId = eventId;
        this.trackingId = trackingId;
        this.answer = answer;
        this.index = index;
        this.answerType = answerType;
        this.retry = retry;
        this.silent = silent;
    }

    @Override
    public void onRun() {
        // hashCode identifies this job instance in the log, so this start line pairs with the end
        // line at the bottom.
        MediaUploader.logDebug(String.format("%s - started. hash:%s", getClass().getSimpleName(), hashCode()));

        boolean success = false;
        String url = ApiClient.getInstance().getAnswerUrl();
        url = url.replace(":eventId", eventId);
        // The placeholders are filled the same way as in the send job; a list item id of 7 becomes
        // "7".
        url = url.replace(":listItemId", Integer.toString(listItemId));

        RequestBody requestBody;
        try {
            // answerType must be non-null, since equals is called on it.
            if (answerType.equals("TEXT")) {
                if (AppUtils.isEmpty(answer)) {
                    requestBody = RequestBody.create(new JSONObject("{\"answer\": null}").toString(), MediaType.parse("application/json; charset=utf-8"));
                } else {
                    requestBody = RequestBody.create(new JSONObject().put("answer", answer).toString(), MediaType.parse("application/json; charset=utf-8"));
                }
            } else {
                if (AppUtils.isEmpty(answer)) {
                    requestBody = RequestBody.create(new JSONObject("{\"answer\": null}").toString(), MediaType.parse("application/json; charset=utf-8"));
                } else {
                    // Non-TEXT answers are sent unchanged and must already be valid JSON.
                    requestBody = RequestBody.create(answer, MediaType.parse("application/json; charset=utf-8"));
                }
            }
        } catch (JSONException e) {
            // The length field is the answer's character count, e.g. "abc" gives "3", or "0" for
            // null.
            Analytics.logQuestionUploadOutcome("False", trackingId, answer != null ? Integer.toString(answer.length()) : "0", answerType, Integer.toString(index), "", Integer.toString(listItemId));
            // This failure path posts the event whether or not the job is silent or retrying.
            EventBus.getDefault().post(new AnswerUploadedEvent(success, answer, index));
            return;
        }

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + token)
                .put(requestBody)
                .build();

        try (Response response = ApiClient.getInstance().getHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (body != null) {
                MediaUploader.logInfo("Vision Answer Upload", "response body == " + body.string());
            }

            if (response.isSuccessful()) {
                success = true;
                // Cleanup is queued only after the server accepted the answer.
                AppManager.getInstance().addJob(new CleanupDatabaseJob());
                if (!silent) {
                    // The local copy is written only on success and only for non-silent runs.
                    VisionRepository.getInstance().saveAnswer(listItemId, eventId, answer, true);
                    EventBus.getDefault().post(new AnswerSavedEvent(true));
                }
            }
        } catch (SSLPeerUnverifiedException sslError) {
            EventBus.getDefault().post(new AuthExpiredEvent());
        } catch (IOException e) {
        }

        // Silent runs skip analytics and the upload event, but the request and cleanup still
        // happen.
        if (!silent) {
            if (success) {
                Analytics.logQuestionUploadOutcome("True", trackingId, answer != null ? Integer.toString(answer.length()) : "0", answerType, Integer.toString(index), "", Integer.toString(listItemId));
            } else {
                Analytics.logQuestionUploadOutcome("False", trackingId, answer != null ? Integer.toString(answer.length()) : "0", answerType, Integer.toString(index), "", Integer.toString(listItemId));
            }

            if (retry) {
                try {
                    Thread.sleep(AppConstants.shortDelay);
                } catch (InterruptedException e) {
                }
                // Without retry, a non-silent run reports only through AnswerSavedEvent, which is
                // sent on success, and through analytics.
                EventBus.getDefault().post(new AnswerUploadedEvent(success, answer, index));
            }
        }

        MediaUploader.logDebug(String.format("%s - ended. hash:%s", getClass().getSimpleName(), hashCode()));
    }
}
