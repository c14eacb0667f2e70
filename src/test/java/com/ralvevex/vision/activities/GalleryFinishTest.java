package com.ralvevex.vision.activities;

import static com.ralvevex.vision.activities.GalleryTest.answer;
import static com.ralvevex.vision.activities.GalleryTest.find;
import static com.ralvevex.vision.activities.GalleryTest.importMedia;
import static com.ralvevex.vision.activities.GalleryTest.openGallery;
import static com.ralvevex.vision.activities.GalleryTest.shown;
import static com.ralvevex.vision.activities.GalleryTest.tap;
import static com.ralvevex.vision.activities.GalleryTest.title;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.R;
import com.ralvevex.vision.data.db.VisionRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import app.analytics.PreferenceManager;
import backend.BackendServer;
import device.MediaStoreProvider;

/**
 * Finishing event 101, downloading its media and a status change from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class GalleryFinishTest {

    @Before
    public void setUp() throws Exception {
        GalleryTest.freshApp();
        AppHost.startBackend();
        AppHost.installDevice();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopBackend();
        GalleryTest.freshApp();
    }

    /** Restarts the stand-in on the seed with these replacements. */
    static void restartBackend(String... replacements) throws Exception {
        String seed = Files.readString(BackendServer.defaultSeed());
        for (int i = 0; i < replacements.length; i += 2) {
            seed = seed.replace(replacements[i], replacements[i + 1]);
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed);
        AppHost.stopBackend();
        AppHost.startBackend(file);
    }

    /** What the stand-in answers on this path of its API for event 101. */
    private static String backendGet(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppHost.backend.address() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + GalleryTest.TOKEN);
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes());
        }
    }

    /** Uploads the photos and answers list 41 requires, and waits for the finish button. */
    private static GalleryActivity completedGallery() throws Exception {
        GalleryActivity gallery = openGallery();
        importMedia(1001, "front.jpg");
        importMedia(1002, "rear.jpg");
        importMedia(1003, "odometer.jpg");
        answer(1005, "12000", "TEXT");
        answer(1006, "{\"answer\":[{\"name\":\"No\"}]}", "MULTIPLE_CHOICE");
        assertTrue(shown(gallery), AppHost.await(() -> shown(gallery).contains("Finish\n") && !shown(gallery).contains(" left\n"), 15000));
        return gallery;
    }

    private static void finish(GalleryActivity gallery) {
        tap(gallery.getWindow().getDecorView(), "Finish");
        assertEquals(gallery.getString(R.string.finished_all_set), title(ShadowDialog.getLatestDialog()));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), gallery.getString(R.string.finished_im_finished));
    }

    @Test
    public void finishingPostsToTheStandInAndOpensTheSurvey() throws Exception {
        GalleryActivity gallery = completedGallery();
        // the inspection as a Branch link stores it on the device
        VisionRepository.getInstance().saveInspection(101, GalleryTest.TOKEN, "https://vision.app.link/ev101", "CLM-2025-0101", "",
                new Date(), "", "", "Jordan Miles", "CLM-2025-0101");

        finish(gallery);
        Intent[] survey = new Intent[1];
        assertTrue(AppHost.await(() -> (survey[0] = shadowOf(gallery).getNextStartedActivity()) != null, 10000));
        assertEquals(SurveyActivity.class.getName(), survey[0].getComponent().getClassName());
        assertTrue(backendGet("/v1/events/101/status").contains("STATUS_READY_FOR_REVIEW"));
        assertEquals("STATUS_READY_FOR_REVIEW", PreferenceManager.getInstance().getInspectionStatus());
        assertEquals("DONE", VisionRepository.getInstance().getInspection(101).getStatus());
    }

    @Test
    public void withoutASurveyTheSuccessDialogShowsAndTheGalleryCloses() throws Exception {
        restartBackend("\"survey_id\": 51", "\"survey_id\": null");
        GalleryActivity gallery = completedGallery();

        finish(gallery);
        assertTrue(AppHost.await(() -> gallery.getString(R.string.finished_success).equals(title(ShadowDialog.getLatestDialog())), 10000));
        String message = ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText().toString();
        assertTrue(message, message.contains("Thank you! Acme has received your inspection."));
        assertTrue(backendGet("/v1/events/101/status").contains("STATUS_READY_FOR_REVIEW"));

        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), gallery.getString(R.string.finished_return_to_gallery));
        assertTrue(AppHost.await(() -> gallery.findViewById(R.id.btn_help).getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, gallery.findViewById(R.id.submitLayout).getVisibility());
    }

    @Test
    public void aFinishTheStandInNeverGetsShowsTheFailure() throws Exception {
        GalleryActivity gallery = completedGallery();
        AppHost.backend.stop();

        finish(gallery);
        assertTrue(AppHost.await(() -> gallery.getString(R.string.finished_fail).equals(title(ShadowDialog.getLatestDialog())), 10000));
    }

    private static ContentValues row(MediaStoreProvider store, String collection) {
        return store.rows.values().stream().filter(r -> collection.equals(r.getAsString("collection"))).findFirst().orElseThrow();
    }

    @Test
    public void downloadCopiesTheCapturedFiles() throws Exception {
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        GalleryActivity gallery = openGallery();
        File photo = importMedia(1001, "front_1.jpg");
        File video = importMedia(1004, "walk.mp4");
        assertTrue(AppHost.await(() -> shown(gallery).contains("1 photo, 1 video"), 10000));

        gallery.findViewById(R.id.download_button).performClick();
        AppHost.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.download_dialog_allow).performClick();
        assertTrue(AppHost.await(() -> gallery.getString(R.string.download_all_media_allowed).equals(ShadowToast.getTextOfLatestToast()), 10000));

        assertEquals(2, store.rows.size());
        ContentValues image = row(store, "external/images/media");
        assertEquals("front1", image.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals((Long) photo.lastModified(), image.getAsLong(MediaStore.Images.Media.DATE_TAKEN));
        assertEquals((Integer) 0, image.getAsInteger(MediaStore.Images.Media.IS_PENDING));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(store.file(image.getAsLong("_id")).toPath()));
        ContentValues movie = row(store, "external/video/media");
        assertEquals("Movies/Lumora", movie.getAsString(MediaStore.Video.Media.RELATIVE_PATH));
        assertTrue(movie.containsKey(MediaStore.Video.Media.DATE_TAKEN));
        assertEquals((Integer) 0, movie.getAsInteger(MediaStore.Video.Media.IS_PENDING));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(store.file(movie.getAsLong("_id")).toPath()));
    }

    @Test
    public void downloadNeedsFiftyMegabytesFree() throws Exception {
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        GalleryActivity gallery = openGallery();
        importMedia(1001, "front.jpg");
        assertTrue(AppHost.await(() -> gallery.findViewById(R.id.download_button).isEnabled(), 10000));
        // a volume with no room left
        ShadowEnvironment.setExternalStorageDirectory(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing-volume").toPath());

        gallery.findViewById(R.id.download_button).performClick();
        AppHost.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.download_dialog_allow).performClick();
        assertTrue(AppHost.await(() -> gallery.getString(R.string.download_all_storage_issue).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(store.rows.isEmpty());
    }

    @Test
    public void aCanceledStatusFromTheStandInClosesTheGallery() throws Exception {
        restartBackend("\"status\": \"STATUS_INSPECTION_CREATED\"", "\"status\": \"STATUS_INSPECTION_IN_PROGRESS\"");
        GalleryActivity gallery = openGallery();
        restartBackend("\"status\": \"STATUS_INSPECTION_CREATED\"", "\"status\": \"STATUS_CANCELED\"");

        // back on the screen, it asks the stand-in for the status
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(gallery);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(gallery);
        String canceled = gallery.getString(R.string.modal_state_closed_title, gallery.getString(R.string.inspection_state_canceled));
        assertTrue(AppHost.await(() -> ShadowDialog.getLatestDialog() != null && canceled.equals(title(ShadowDialog.getLatestDialog())), 10000));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.btn_help).getVisibility());
        assertEquals(View.GONE, gallery.findViewById(R.id.submitLayout).getVisibility());
        assertEquals("STATUS_CANCELED", PreferenceManager.getInstance().getInspectionStatus());
    }
}
