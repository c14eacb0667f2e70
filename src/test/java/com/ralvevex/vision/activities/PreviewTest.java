package com.ralvevex.vision.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.analytics.PreferenceManager;
import app.screens.ImageReviewFragment;
import kotlin.Unit;

/**
 * The preview of an uploaded photo, opened from the gallery: its description, delete
 * and move to another photo-list item reach the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    private GalleryActivity gallery;
    private File photo;

    @Before
    public void setUp() throws Exception {
        MediaSteps.freshProcess();
        AppHost.startBackend();
        AppHost.installDevice();
        gallery = MediaSteps.openGallery();
        photo = MediaSteps.capture(1001);
        assertTrue(AppHost.await(() -> MediaSteps.status(photo, "Complete"), 15000));
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopBackend();
        MediaSteps.freshProcess();
    }

    @Test
    public void editingADescriptionReachesTheStandIn() throws Exception {
        PreviewActivity preview = MediaSteps.openPreview(gallery, photo);
        preview.findViewById(R.id.preview_add_desc).performClick();
        AppHost.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_text)).setText("Dent on the left door");
        dialog.findViewById(R.id.dialog_input_save).performClick();

        assertTrue(AppHost.await(() -> "Dent on the left door".equals(comment()), 10000));
        AppHost.settle(300);
        assertEquals("Dent on the left door", ((TextView) preview.findViewById(R.id.note_text)).getText().toString());

        // the description stays with the item when the preview is opened again
        preview.finish();
        PreviewActivity again = MediaSteps.openPreview(gallery, photo);
        assertTrue(AppHost.await(() -> "Dent on the left door".equals(
                ((TextView) again.findViewById(R.id.note_text)).getText().toString()), 5000));
    }

    @Test
    public void deletingRemovesTheItemFromTheGallery() throws Exception {
        String mediaId = MediaSteps.row(photo).getMediaId();
        assertTrue(AppHost.texts(gallery.getWindow().getDecorView()).contains("1 photo"));
        PreviewActivity preview = MediaSteps.openPreview(gallery, photo);
        preview.findViewById(R.id.delete_button).performClick();
        AppHost.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_top).performClick();

        assertTrue(AppHost.await(preview::isFinishing, 10000));
        // the preview's result reaches the gallery, which refreshes
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent,
                shadowOf(preview).getResultCode(), null);
        assertTrue(AppHost.await(() -> !AppHost.texts(gallery.getWindow().getDecorView()).contains("1 photo"), 5000));
        assertNull(MediaSteps.row(photo));
        assertEquals(0, MediaSteps.media().length());
        assertNull(AppHost.backend.store().file(Long.parseLong(mediaId)));
    }

    @Test
    public void movingItChangesItsPhotoList() throws Exception {
        PreviewActivity preview = MediaSteps.openPreview(gallery, photo);
        preview.findViewById(R.id.preview_dropdown_parent).performClick();
        AppHost.settle(300);
        RecyclerView list = preview.findViewById(R.id.preview_dropdown_list);
        View rear = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains("Rear of vehicle")) {
                rear = list.getChildAt(i).findViewById(R.id.dropdown_item_text_container);
            }
        }
        rear.performClick();

        assertTrue(AppHost.await(() -> "1002".equals(MediaSteps.row(photo).getCode()), 5000));
        assertTrue(AppHost.await(() -> {
            JSONObject stored = record();
            return stored != null && stored.optInt("photo_list_id") == 1002;
        }, 10000));
    }

    private String comment() {
        JSONObject stored = record();
        return stored == null ? null : stored.optString("comment", null);
    }

    private JSONObject record() {
        try {
            return MediaSteps.mediaRecord(photo);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
