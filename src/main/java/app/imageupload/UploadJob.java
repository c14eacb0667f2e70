package app.imageupload;

import com.birbit.android.jobqueue.Params;
import com.google.gson.Gson;
import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.camera.data.GalleryRepository;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;

import api.ApiClient;
import app.core.AppManager;
import app.gallery.ImageMeta;
import app.upload.AppUtils;
import app.upload.MediaUploader;
import app.upload.ProgressRequestBody;
import base.BaseJob;
import events.UploadPercentEvent;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import re.GalleryJob;

/**
 * Sends a captured or imported file with its capture record to the inspection's media. The file's
 * gallery row is Pending (Uploading, with its percent) while the job is queued and sent, then
 * Complete, keeping the server's media id, or Failed. An import (sourceUri set) gets its row here,
 * with the uri it came from, by which a second import of it is found.
 */
public class UploadJob extends BaseJob {

    private static final Gson GSON = new Gson();

    protected int eventId;
    protected final String sourceUri;
    protected ImageMeta meta;
    protected final String path;
    private int percent = -1;

    public UploadJob(int priority, int eventId, String sourceUri, ImageMeta meta, String path) {
        super(new Params(priority).requireNetwork());
        this.eventId = eventId;
        this.sourceUri = sourceUri;
        this.meta = meta;
        this.path = path;
    }

    @Override
    public void onAdded() {
        if (sourceUri != null) {
            GalleryRepository.getInstance().saveEntry(new File(path), meta.code, RalvevexCamera.UploadStatus.Pending,
                    "", "", meta, eventId, sourceUri, meta.height);
        } else {
            setStatus(RalvevexCamera.UploadStatus.Pending);
        }
    }

    @Override
    public void onRun() {
        setStatus(RalvevexCamera.UploadStatus.Pending);
        String mediaId = null;
        try {
            File file = new File(path);
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(file, MediaType.parse(URLConnection.guessContentTypeFromName(file.getName()))))
                    .addFormDataPart("record", GSON.toJson(meta));
            // Media of no photo-list item (code 0 or -1) is sent without one.
            if (meta.code != null && meta.code.matches("[1-9][0-9]*")) {
                body.addFormDataPart("photo_list_id", meta.code);
            }
            Request request = new Request.Builder()
                    .url(ApiClient.getInstance().getUploadUrl().replace(":eventId", Integer.toString(eventId)))
                    .addHeader("Authorization", "Bearer " + AppUtils.getUserDisplayName())
                    .post(new ProgressRequestBody(body.build(), this::onProgress))
                    .build();
            try (Response response = ApiClient.getInstance().getHttpClient().newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    mediaId = new JSONObject(response.body().string()).getJSONObject("result").getString("id");
                }
            }
        } catch (Exception e) {
            MediaUploader.logWarning(RalvevexCamera.TAG, "Upload failed: " + e.getMessage());
        }
        if (mediaId != null) {
            GalleryRepository.getInstance().setMediaId(path, mediaId);
        }
        setStatus(mediaId != null ? RalvevexCamera.UploadStatus.Complete : RalvevexCamera.UploadStatus.Failed);
    }

    // The row's msg, its status text, follows the status.
    private void setStatus(RalvevexCamera.UploadStatus status) {
        GalleryRepository.getInstance().updateStatus(path, status.name(), status.name());
        AppManager.getInstance().addJob(new GalleryJob());
    }

    private void onProgress(int progress) {
        if (progress != percent) {
            percent = progress;
            EventBus.getDefault().post(new UploadPercentEvent(path, progress));
        }
    }
}
