/*
 * Sends one answer for a list item with an authenticated PUT and broadcasts the outcome. The URL
 * is filled from the event id and list item id. The body depends on the answer type and on whether
 * the answer is empty. After the call, an AnswerSentEvent is posted; when retry is set, an
 * AnswerRetryEvent follows after a short pause. Because the job is persisted, it can outlive the
 * process and run after a restart.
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

import app.analytics.AppConstants;

import app.upload.AppUtils;
import app.upload.MediaUploader;

import api.ApiClient;

import events.AnswerRetryEvent;
import events.AnswerSentEvent;

import org.greenrobot.eventbus.EventBus;

import auth.AuthExpiredEvent;

import base.BaseJob;

import com.birbit.android.jobqueue.Params;

public class SendAnswerJob extends BaseJob {

    private String token;
    private int listItemId;
    private String eventId;
    private String photoListId;
    private String answer;
    private int index;
    private String answerType;
    private boolean retry;

    public SendAnswerJob(String token, int listItemId, String eventId, String photoListId,
                         String answer, int index, String answerType, boolean retry) {
        // persist() makes the queue store the job so it survives restarts; every field must
        // therefore remain serializable.
        super(new Params(5)
                .requireNetwork()
                .persist());

        this.token = token;
        this.listItemId = listItemId;
        this.eventId = eventId;
        this.photoListId = photoListId;
        this.answer = answer;
        this.index = index;
        this.answerType = answerType;
        this.retry = retry;
    }

    @Override
    public void onRun() {
        // Stays false unless the server answers 2xx; it is also the value reported when the body
        // cannot be built.
        boolean success = false;

        String url = ApiClient.getInstance().getAnswerUrl();
        url = url.replace(":eventId", eventId);
        // The list item id is written as decimal text, e.g. 7 becomes "7".
        url = url.replace(":listItemId", Integer.toString(listItemId));

        RequestBody requestBody;
        try {
            // answerType must be non-null, since equals is called on it.
            if (answerType.equals("TEXT")) {
                if (AppUtils.isEmpty(answer)) {
                    // An empty or null answer is sent as an explicit JSON null rather than being
                    // omitted.
                    requestBody = RequestBody.create(new JSONObject("{\"answer\": null}").toString(), MediaType.parse("application/json; charset=utf-8"));
                } else {
                    // JSONObject escapes the text, so an answer of hi is sent as {"answer":"hi"}.
                    requestBody = RequestBody.create(new JSONObject().put("answer", answer).toString(), MediaType.parse("application/json; charset=utf-8"));
                }
            } else {
                if (AppUtils.isEmpty(answer)) {
                    requestBody = RequestBody.create(new JSONObject("{\"answer\": null}").toString(), MediaType.parse("application/json; charset=utf-8"));
                } else {
                    // For every other type the answer string is sent verbatim, so the caller must
                    // supply a complete JSON document.
                    requestBody = RequestBody.create(answer, MediaType.parse("application/json; charset=utf-8"));
                }
            }
        } catch (JSONException e) {
            // If building the body fails, failure is reported through the same events without any
            // network call.
            EventBus.getDefault().post(new AnswerSentEvent(success, listItemId, answer));
            if (retry) {
                EventBus.getDefault().post(new AnswerRetryEvent(success, listItemId, answer, index));
            }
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
                // string() consumes the body; it is used only for logging.
                MediaUploader.logInfo("Vision Answer Upload", "response body == " + body.string());
            }

            if (response.isSuccessful()) {
                success = true;
            }
        } catch (SSLPeerUnverifiedException sslError) {
            // Posted in addition to the failure AnswerSentEvent below.
            EventBus.getDefault().post(new AuthExpiredEvent());
        } catch (IOException e) {
        }

        EventBus.getDefault().post(new AnswerSentEvent(success, listItemId, answer));
        if (retry) {
            try {
                // Delays the retry event after the sent event; an interrupt only cuts the pause
                // short.
                Thread.sleep(AppConstants.shortDelay);
            } catch (InterruptedException e) {
            }
            // The index is included so the listener can match the retry to its position.
            EventBus.getDefault().post(new AnswerRetryEvent(success, listItemId, answer, index));
        }
    }
}
