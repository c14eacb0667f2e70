package com.ralvevex.vision.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.ralvevex.camera.data.GalleryRepository;
import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.R;

import app.analytics.BrandedDialog;
import device.MediaStoreProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import events.UploadPercentEvent;

/**
 * Captured and imported media go to the backend stand-in, with progress, failure and
 * retry.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    public static class Progress {
        final List<Integer> percents = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void on(UploadPercentEvent e) {
            percents.add(e.getPercent());
        }
    }

    @Before
    public void setUp() throws Exception {
        MediaSteps.freshProcess();
        AppHost.startBackend();
        AppHost.installDevice();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopBackend();
        MediaSteps.freshProcess();
    }

    @Test
    public void capturedPhotoUploadsAndItsRowCompletes() throws Exception {
        GalleryActivity gallery = MediaSteps.openGallery();
        Progress progress = new Progress();
        EventBus.getDefault().register(progress);

        File photo = MediaSteps.capture(1001);

        assertTrue(AppHost.await(() -> MediaSteps.status(photo, "Complete"), 15000));
        JSONObject stored = MediaSteps.mediaRecord(photo);
        assertNotNull(stored);
        assertEquals(1001, stored.getInt("photo_list_id"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), AppHost.backend.store().file(stored.getLong("id")));
        assertEquals(Integer.valueOf(100), progress.percents.get(progress.percents.size() - 1));
        EventBus.getDefault().unregister(progress);
    }

    @Test
    public void failedUploadShowsFailedAndARetryCompletesIt() throws Exception {
        GalleryActivity gallery = MediaSteps.openGallery();
        AppHost.stopBackend();

        File photo = MediaSteps.capture(1001);

        assertTrue(AppHost.await(() -> MediaSteps.status(photo, "Failed"), 15000));
        String failed = gallery.getString(R.string.upload_status_label_failed_short);
        assertTrue(AppHost.await(() -> AppHost.texts(gallery.getWindow().getDecorView()).contains(failed), 5000));
        AppHost.startBackend();
        gallery.findViewById(R.id.galleryImageView).performClick();
        PreviewActivity preview = (PreviewActivity) MediaSteps.follow();
        AppHost.settle(500);
        View retry = preview.findViewById(R.id.preview_retry_upload);
        assertTrue(AppHost.await(() -> retry.getVisibility() == View.VISIBLE, 5000));
        assertTrue(AppHost.texts(preview.getWindow().getDecorView()).contains(failed));
        retry.performClick();

        assertTrue(AppHost.await(() -> MediaSteps.status(photo, "Complete"), 15000));
        assertNotNull(MediaSteps.mediaRecord(photo));
        assertTrue(AppHost.await(() -> !AppHost.texts(gallery.getWindow().getDecorView()).contains(failed), 5000));
    }

    @Test
    public void pickerRefusesAFileOverTheSizeLimitAndImportsAGoodOne() throws Exception {
        GalleryActivity gallery = MediaSteps.openGallery();
        Uri big = MediaSteps.photo("big.jpg", MediaSteps.jpeg(64, 48), 150_000_000L);
        Uri good = MediaSteps.photo("good.jpg", MediaSteps.jpeg(80, 60), null);

        String message = pick(gallery, big, good);

        assertTrue(message, message.contains(gallery.getString(R.string.picker_error_title_one)));
        assertTrue(message, message.contains(gallery.getResources().getQuantityString(R.plurals.picker_error_size, 1, 1)));
        assertTrue(AppHost.await(() -> imported(good) != null && "Complete".equals(imported(good).getStatus()), 15000));
        assertEquals(1, MediaSteps.media().length());
        assertEquals(1001, MediaSteps.media().getJSONObject(0).getInt("photo_list_id"));
    }

    /**
     * A second pick of the same photo is a duplicate; past the count limit nothing is taken (the
     * message says so); a JPEG without its end marker is converted; a file that only claims to be
     * a JPEG is left out.
     */
    @Test
    public void pickerChecksDuplicatesTheCountLimitAndSignatures() throws Exception {
        GalleryActivity gallery = MediaSteps.openGallery();
        byte[] whole = MediaSteps.jpeg(64, 48);
        Uri good = MediaSteps.photo("good.jpg", whole, null);
        Uri cut = MediaSteps.photo("cut.jpg", java.util.Arrays.copyOf(whole, whole.length - 2), null);
        Uri fake = MediaSteps.photo("fake.jpg", new byte[]{-1, 0, 'n', 'o', 't', ' ', 'j', 'p', 'e', 'g'}, null);
        Uri extra = MediaSteps.photo("extra.jpg", MediaSteps.jpeg(32, 24), null);
        pick(gallery, good);
        assertTrue(AppHost.await(() -> MediaSteps.media().length() == 1, 15000));

        String message = pick(gallery, good, cut, fake, extra);

        assertTrue(message, message.contains(gallery.getString(R.string.picker_error_title_multiple)));
        assertTrue(message, message.contains(gallery.getResources().getQuantityString(R.plurals.picker_error_duplicate, 1, 1)));
        assertTrue(message, message.contains(gallery.getResources().getQuantityString(R.plurals.picker_error_limit, 1, 1)));
        assertFalse(message, message.contains(gallery.getResources().getQuantityString(R.plurals.picker_error_dimension, 1, 1)));
        assertTrue(AppHost.await(() -> MediaSteps.media().length() == 2, 15000));
        byte[] converted = AppHost.backend.store().file(MediaSteps.media().getJSONObject(1).getLong("id"));
        assertEquals(-1, converted[converted.length - 2]);
        assertEquals(-39, converted[converted.length - 1]);
        assertNull(imported(fake));
        assertNull(imported(extra));
    }

    /**
     * Two JPEGs picked from the media store: while they are sent (the stand-in holds the uploads)
     * the gallery refreshes and shows each as "Uploading" with its percent; then both are stored
     * for their item.
     */
    @Test
    public void pickedPhotosShowTheirPercentWhileSentAndAreStoredForTheirItem() throws Exception {
        GalleryActivity gallery = MediaSteps.openGallery();
        byte[] front = MediaSteps.jpeg(64, 48);
        byte[] side = MediaSteps.jpeg(80, 60);
        Uri first = MediaSteps.photo("front.jpg", front, null);
        Uri second = MediaSteps.photo("side.jpg", side, null);
        AppHost.backend.store().uploadHold = new CountDownLatch(1);

        assertEquals("", pick(gallery, first, second));

        assertTrue(AppHost.await(() -> uploading(gallery) == 2, 15000));
        AppHost.backend.store().uploadHold.countDown();
        for (Map.Entry<Uri, byte[]> picked : Map.of(first, front, second, side).entrySet()) {
            File file = new File(imported(picked.getKey()).getFilePath());
            assertTrue(AppHost.await(() -> MediaSteps.status(file, "Complete"), 15000));
            JSONObject stored = MediaSteps.mediaRecord(file);
            assertEquals(1001, stored.getInt("photo_list_id"));
            assertArrayEquals(picked.getValue(), AppHost.backend.store().file(stored.getLong("id")));
        }
    }

    /** The gallery's photos drawn as "Uploading" with a percent. */
    private static long uploading(GalleryActivity gallery) {
        ArrayList<View> cells = new ArrayList<>();
        gallery.getWindow().getDecorView().findViewsWithText(cells, gallery.getString(R.string.upload_status_uploading),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return cells.stream().map(cell -> (TextView) cell.findViewById(R.id.gal_item_upload_progress))
                .filter(percent -> percent != null && percent.getVisibility() == View.VISIBLE
                        && percent.getText().toString().matches("\\d+%")).count();
    }

    /**
     * The gallery's "upload existing" for item 1001 (3 places left), the system picker answering
     * with the given photos; the message of the picker's dialog, or "" when it showed none.
     */
    private static String pick(GalleryActivity gallery, Uri... photos) {
        gallery.onItemClick(1001, "Front of vehicle", true, 3);
        AppHost.settle(300);
        List<androidx.fragment.app.Fragment> sheets = gallery.getSupportFragmentManager().getFragments();
        sheets.get(sheets.size() - 1).requireView().findViewById(R.id.upload_existing).performClick();
        PhotoPickerActivity picker = (PhotoPickerActivity) MediaSteps.follow();
        ShadowActivity shadow = shadowOf(picker);
        ClipData clip = ClipData.newRawUri(null, photos[0]);
        for (int i = 1; i < photos.length; i++) {
            clip.addItem(new ClipData.Item(photos[i]));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        AppHost.await(() -> picker.isFinishing() || ShadowDialog.getLatestDialog() instanceof BrandedDialog, 15000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = dialog instanceof BrandedDialog ? ((TextView) dialog.findViewById(R.id.dialog_title)).getText() + "\n"
                + ((TextView) dialog.findViewById(R.id.dialog_content)).getText() : "";
        if (dialog instanceof BrandedDialog) {
            dialog.dismiss();
        }
        AppHost.settle(300);
        return message;
    }

    private static app.gallery.GalleryItem imported(Uri photo) {
        for (app.gallery.GalleryItem row : GalleryRepository.getInstance().findByTag("101")) {
            if (photo.toString().equals(row.getSourceUri())) {
                return row;
            }
        }
        return null;
    }
}
