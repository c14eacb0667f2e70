/*
 * Sends a DELETE for one lens of an event, with the ":eventId" and ":lensId" placeholders filled
 * in and a bearer token. A 2xx reply removes the photo's local gallery entry. A DeletePhotoEvent
 * on the default EventBus then reports whether that happened. photoId is used only for the local
 * removal.
 */
package app.jobs;

import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Request;
import okhttp3.Response;

import api.ApiClient;
import events.DeletePhotoEvent;
import org.greenrobot.eventbus.EventBus;
import auth.AuthExpiredEvent;
import base.BaseJob;
import com.birbit.android.jobqueue.Params;
import com.ralvevex.camera.data.GalleryRepository;

public class LensAssignTask extends BaseJob {
    private final String token;
    private final String eventId;
    private final String photoId;
    private final String lensId;

    public LensAssignTask(String token, String eventId, String photoId, String lensId) {
        super(new Params(5));

        this.token = token;
        this.eventId = eventId;
        this.photoId = photoId;
        this.lensId = lensId;
    }

    @Override
    public void onRun() {
        // Becomes true only after the server accepts the delete and the local entry is removed.
        boolean isDeletedOnServer = false;

        // Built outside the try, so a throw while building the URL or request leaves onRun without
        // posting DeletePhotoEvent.
        String url = ApiClient.getInstance().getLensAssignUrl()
                .replace(":eventId", eventId)
                .replace(":lensId", lensId);

        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .delete()
                .build();

        try {
            try (Response response = ApiClient.getInstance().getHttpClient().newCall(request).execute()) {

                if (response.isSuccessful()) {

                    // The local entry is removed only after the server confirms, so a failed call
                    // keeps the photo.
                    GalleryRepository.getInstance().deleteEntry(photoId);

                    isDeletedOnServer = true;
                }
            }
        } catch (SSLPeerUnverifiedException e) {
            // isDeletedOnServer is still false here, so the final event reports failure.
            EventBus.getDefault().post(new AuthExpiredEvent());
        } catch (IOException e) {
        }

        // Posted after success, any non-2xx reply, an I/O failure and an SSL failure alike.
        EventBus.getDefault().post(new DeletePhotoEvent(isDeletedOnServer));
    }
}
