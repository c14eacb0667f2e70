/*
 * Posts a free-text note for an event as the form field "note". ADD_PHOTOS notes go to the
 * add-photos URL; every other type goes to the general note URL. Each run posts exactly one
 * NoteUploadedEvent. It is false at once when the token, note or type is missing or the note is
 * empty; otherwise it reflects whether the server answered 2xx. An SSL peer verification failure
 * also posts AuthExpiredEvent.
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

import events.NoteUploadedEvent;

import org.greenrobot.eventbus.EventBus;

import auth.AuthExpiredEvent;

import base.BaseJob;

import com.birbit.android.jobqueue.Params;

public class UploadNoteJob extends BaseJob {

    private String token;
    private String note;
    private String eventId;
    private NoteType type;

    public UploadNoteJob(
            String token, String note, NoteType type, String eventId) {
        super(new Params(5).requireNetwork());
        this.token = token;
        this.note = note;
        this.type = type;
        this.eventId = eventId;
    }

    @Override
    public void onRun() {
        boolean success = false;

        // These are checked before any URL is built, so invalid input never reaches the network.
        if (token == null || note == null || note.isEmpty() || type == null) {
            EventBus.getDefault().post(new NoteUploadedEvent(success));
            return;
        }

        String url;
        // Only ADD_PHOTOS is tested, so GENERAL and any other value fall to the general URL.
        if (type == NoteType.ADD_PHOTOS) {
            url = ApiClient.getInstance().getAddPhotosNoteUrl();
        } else {
            url = ApiClient.getInstance().getGeneralNoteUrl();
        }
        // Both endpoint templates use the same event placeholder.
        url = url.replace(":eventId", eventId);

        FormBody requestBody = new FormBody.Builder()
                .add("note", note)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + token)
                .post(requestBody)
                .build();

        // The response is closed automatically; its body is read only for logging.
        try (Response response = ApiClient.getInstance().getHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (body != null) {
                MediaUploader.logInfo("Vision Upload", "response body == " + body.string());
            }

            if (response.isSuccessful()) {
                success = true;
            }
        } catch (SSLPeerUnverifiedException sslError) {
            EventBus.getDefault().post(new AuthExpiredEvent());
        } catch (IOException e) {
        }

        EventBus.getDefault().post(new NoteUploadedEvent(success));
    }

    /**
     * Selects the endpoint in onRun; GENERAL is handled by the else branch there.
     */
    public enum NoteType {GENERAL, ADD_PHOTOS}
}
