/*
 * Sets or clears a photo's comment on the server. A non-empty comment is sent with PUT; an empty
 * or null one with DELETE. Both carry a form body with the token as unique_id and the comment,
 * using "" for null. On a 2xx response the gallery description for the photo is set to the same
 * comment. A DescriptionStatusEvent then reports success, whether the comment was empty, and the
 * comment itself, unless notify is true.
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

import com.ralvevex.camera.data.GalleryRepository;

import api.ApiClient;

import events.DescriptionStatusEvent;

import org.greenrobot.eventbus.EventBus;

import auth.AuthExpiredEvent;

import base.BaseJob;

import com.birbit.android.jobqueue.Params;

public class UploadCommentJob extends BaseJob {

    private final String token;
    private final String comment;
    private final String photoId;
    private final String lensId;
    private final String eventId;
    /**
     * Defaults to false, so jobs built with the five-argument constructor always post the status
     * event.
     */
    private boolean notify = false;

    public UploadCommentJob(String token, String comment,
                            String lensId, String eventId, String photoId) {
        super(new Params(5).requireNetwork());
        this.token = token;
        this.comment = comment;
        this.lensId = lensId;
        this.eventId = eventId;
        this.photoId = photoId;
    }

    public UploadCommentJob(String token, String comment,
                            String lensId, String eventId, String photoId, boolean notify) {
        // Delegating keeps all field assignment in the shorter constructor, so only the flag is
        // set here.
        this(token, comment, lensId, eventId, photoId);
        this.notify = notify;
    }

    @Override
    public void onRun() {
        boolean success = false;

        // A missing token or lens skips the request; the event below still reports failure unless
        // notify is set.
        if (token != null && lensId != null) {
            String url = ApiClient.getInstance().getCommentUrl();
            url = url.replace(":lensId", lensId);
            url = url.replace(":eventId", eventId);

            FormBody requestBody = new FormBody.Builder()
                    .add("unique_id", token)
                    .add("comment", comment == null ? "" : comment)
                    .build();

            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .addHeader("Authorization", "Bearer " + token);

            if (AppUtils.isEmpty(comment)) {
                // OkHttp accepts a body on DELETE, so the same form is sent for both methods.
                requestBuilder.delete(requestBody);
            } else {
                requestBuilder.put(requestBody);
            }

            Request request = requestBuilder.build();

            try (Response response = ApiClient.getInstance().getHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (body != null) {
                    MediaUploader.logInfo("Vision Upload", "response body == " + body.string());
                }

                if (response.isSuccessful()) {
                    success = true;
                    // The local description is updated only on success, so a failed call leaves the
                    // gallery unchanged.
                    GalleryRepository.getInstance().setDescription(photoId, comment);
                }
            } catch (SSLPeerUnverifiedException sslError) {
                EventBus.getDefault().post(new AuthExpiredEvent());
            } catch (IOException e) {
            }
        }

        // The flag works inverted: true suppresses the status event.
        if (!notify) {
            EventBus.getDefault().post(new DescriptionStatusEvent(success, AppUtils.isEmpty(comment), comment));
        }
    }

}
