/*
 * Tells the server that an event's upload is finished, using an authenticated form POST. On
 * success it clears old inspections and marks the event DONE in the local repository. It always
 * ends by posting UploadFinishedEvent. The event reports false when the token or event id is
 * missing or the request fails. An SSL peer verification failure also posts AuthExpiredEvent.
 */
package app.jobs;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.upload.AppUtils;
import app.upload.MediaUploader;

import com.ralvevex.vision.data.db.VisionRepository;

import api.ApiClient;
import api.ConsumerIdParser;

import events.UploadFinishedEvent;

import org.greenrobot.eventbus.EventBus;

import auth.AuthExpiredEvent;

import base.BaseJob;

import com.birbit.android.jobqueue.Params;

public class UploadFinishedEventJob extends BaseJob {

    private String token;
    private String eventId;

    public UploadFinishedEventJob(String token, String eventId) {
        super(new Params(5)
                .singleInstanceBy("UploadFinishedEventJob" + eventId)
                .requireNetwork());
        this.token = token;
        this.eventId = eventId;
    }

    @Override
    public void onRun() {
        boolean success = false;

        if (token != null && eventId != null) {
            String url = ApiClient.getInstance().getFinishedEventUrl();
            url = url.replace(":eventId", eventId);
            FormBody requestBody = new FormBody.Builder()
                    .add("unique_id", token)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", "Bearer " + token)
                    .post(requestBody)
                    .build();

            try (Response response = ApiClient.getInstance().getHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (body != null) {
                    MediaUploader.logInfo("Vision Upload", "response body == " + body.string());
                }

                if (response.isSuccessful()) {
                    success = true;
                    AppUtils.clearOldInspections();
                    // eventId must be decimal integer text, e.g. "12" becomes 12. Non-numeric text
                    // throws NumberFormatException, which the IOException handler does not catch.
                    VisionRepository.getInstance().updateStatus(Integer.parseInt(eventId), ConsumerIdParser.DONE.name());
                }
            } catch (SSLPeerUnverifiedException sslError) {
                EventBus.getDefault().post(new AuthExpiredEvent());
            } catch (IOException e) {
            }
        }

        // Posted after every path, including skipped requests, so listeners always get exactly one
        // outcome.
        EventBus.getDefault().post(new UploadFinishedEvent(success));
    }
}
