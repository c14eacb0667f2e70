package com.ralvevex.vision.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.ralvevex.camera.CaptureManager;
import com.ralvevex.camera.data.GalleryRepository;
import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.imageio.ImageIO;

import app.gallery.GalleryItem;
import app.upload.AppUtils;

/**
 * Steps the upload and preview tests share: inspection 101 opened from the app's start, a photo
 * handed over the way the camera hands over a capture, and what the backend stand-in holds.
 */
final class MediaSteps {

    static final String T101 = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9.eyJzdWIiOiJldmVudDoxMDEiLCJpYXQiOjE3MzU2ODk2MDAsImV4cCI6NDEwMjQ0NDgwMH0.0j3IMKDvEbgsnHDrQ85BDI7d6_bqbzWGZMdvEMC-VuI";

    private MediaSteps() {
    }

    /**
     * As a new process: the app's singletons (job queue, preferences, databases, API client,
     * capture pairing, event bus) are dropped, so nothing of an earlier test's inspection is left.
     */
    static void freshProcess() throws Exception {
        AppHost.dropSingletons();
    }

    /** SplashActivity with the launch extras of event 101, the terms accepted, on to the gallery. */
    static GalleryActivity openGallery() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra(SplashActivity.EXTRA_EVENT_ID, "101")
                .putExtra(SplashActivity.EXTRA_TOKEN, T101)
                .putExtra(SplashActivity.EXTRA_REFLINK, "https://vision.app.link/ev101");
        Activity screen = AppHost.start(SplashActivity.class, intent);
        for (int hop = 0; hop < 6 && !(screen instanceof GalleryActivity); hop++) {
            Activity[] next = new Activity[1];
            AppHost.await(() -> (next[0] = follow()) != null, 10000);
            screen = next[0];
            if (screen instanceof LinkWelcomeActivity) {
                screen.findViewById(R.id.checkbox_agree).performClick();
                screen.findViewById(R.id.welcome_advanceBtn).performClick();
            }
        }
        AppHost.settle(1000);
        return (GalleryActivity) screen;
    }

    static Activity follow() {
        try {
            return AppHost.followNext();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /**
     * A JPEG another app left in the device's media store (the MediaStoreProvider stand-in), with
     * its size as the store gives it (claimed when given); its uri.
     */
    static Uri photo(String name, byte[] bytes, Long claimedSize) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.SIZE, claimedSize != null ? claimedSize : bytes.length);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(resolver.openFileDescriptor(uri, "w"))) {
            out.write(bytes);
        }
        return uri;
    }

    /** A signed photo for a photo-list item, as the camera screen hands it over; its file. */
    static File capture(int listId) throws Exception {
        UUID session = UUID.randomUUID();
        File file = AppUtils.saveMediaFile(session, jpeg(64, 48), true);
        CaptureManager.getInstance().setCaptureFile(session, file, listId);
        CaptureManager.getInstance().setCaptureTag(session, AppUtils.createMediaFile(session, ".jpg"), listId, "0.0");
        return file;
    }

    static GalleryItem row(File file) {
        return GalleryRepository.getInstance().findByFilename(file.getAbsolutePath());
    }

    static boolean status(File file, String status) {
        GalleryItem row = row(file);
        return row != null && status.equals(row.getStatus());
    }

    /** Event 101's media as the stand-in lists them. */
    static JSONArray media() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend.address() + "/v1/events/101/media").openConnection();
            c.setRequestProperty("Authorization", "Bearer " + T101);
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("result");
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject mediaRecord(File file) throws org.json.JSONException {
        JSONArray media = media();
        for (int i = 0; i < media.length(); i++) {
            if (String.valueOf(media.getJSONObject(i).getLong("id")).equals(row(file).getMediaId())) {
                return media.getJSONObject(i);
            }
        }
        return null;
    }

    /** The gallery's tap on a media thumbnail: the preview screen on that item. */
    static PreviewActivity openPreview(GalleryActivity gallery, File item) {
        gallery.onItemClick(item.getAbsolutePath());
        PreviewActivity preview = (PreviewActivity) follow();
        AppHost.settle(500);
        return preview;
    }
}
