/*
 * Assigns a photo list to a lens within an event by sending photo_list_id as a form field in an
 * authenticated PUT. On success, nothing is reported and the response body is only logged. An SSL
 * peer verification failure posts an AuthExpiredEvent. Any other I/O failure is rethrown as a
 * RuntimeException, so the failure reaches the job queue.
 */
package app.jobs;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.upload.MediaUploader;

import api.ApiClient;

import org.greenrobot.eventbus.EventBus;

import auth.AuthExpiredEvent;

import base.BaseJob;

import com.birbit.android.jobqueue.Params;

public class UpdatePhotoListJob extends BaseJob {

    private final String token;
    private final String photoListId;
    private final String lensId;
    private final String eventId;

    public UpdatePhotoListJob(String token, String photoListId, String lensId, String eventId) {
        super(new Params(5).requireNetwork());
        this.token = token;
        this.photoListId = photoListId;
        this.lensId = lensId;
        this.eventId = eventId;
    }

    @Override
    public void onRun() {
        // The request is made only when token, photoListId and lensId are non-null; otherwise the
        // job ends silently.
        if (token != null && photoListId != null && lensId != null) {
            String url = ApiClient.getInstance().getPhotoListUrl();
            url = url.replace(":eventId", eventId);
            // Both the event and lens placeholders must be replaced before the URL is valid for
            // the builder.
            url = url.replace(":lensId", lensId);

            // request body
            FormBody requestBody = new FormBody.Builder()
                    .add("photo_list_id", photoListId)
                    .build();

            // The PUT carries the form-encoded photo list id, with the token as a bearer header.
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", "Bearer " + token)
                    .put(requestBody)
                    .build();

            try (Response response = ApiClient.getInstance().getHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (body != null) {
                    MediaUploader.logInfo("Vision Upload", "response body == " + body.string());
                }
            } catch (SSLPeerUnverifiedException sslError) {
                EventBus.getDefault().post(new AuthExpiredEvent());
            } catch (IOException e) {
                // Wrapping the exception lets the failure escape onRun instead of being ignored as
                // in the other jobs.
                throw new RuntimeException(e);
            }
        }
    }
}
