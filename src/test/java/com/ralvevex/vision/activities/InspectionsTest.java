package com.ralvevex.vision.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.camera.data.GalleryRepository;
import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.InspectionFlow;
import com.ralvevex.vision.R;
import com.ralvevex.vision.data.db.VisionRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Map;

import app.analytics.AppConstants;
import app.analytics.PreferenceManager;
import app.core.AppManager;
import app.imageupload.UploadJob;
import app.screens.SupportFragment;
import app.upload.AppUtils;

/**
 * The inspections list, opened from the gallery's drawer, with inspections of the backend seed
 * stored on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionsTest {

    @Before
    public void setUp() throws Exception {
        InspectionFlow.freshProcess();
        AppHost.startBackend();
        AppHost.installDevice();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopBackend();
        InspectionFlow.freshProcess();
    }

    /** Stores the event as SplashActivity stores a link's inspection: its claim number is its name. */
    static void store(int eventId) {
        for (Map<String, Object> e : AppHost.backend.store().rows("events")) {
            if (((Number) e.get("id")).intValue() == eventId) {
                VisionRepository.getInstance().saveInspection(eventId, InspectionFlow.token(eventId), "https://vision.app.link/ev" + eventId,
                        (String) e.get("consumer_unique_id"), "", new Date(), (String) e.get("consumer_email_address"),
                        (String) e.get("consumer_phone_number"), e.get("consumer_first_name") + " " + e.get("consumer_last_name"),
                        (String) e.get("consumer_unique_id"));
            }
        }
    }

    static InspectionsActivity openList(Activity gallery) throws Exception {
        gallery.findViewById(R.id.btn_menu).performClick();
        AppHost.settle(500);
        InspectionFlow.tap(gallery.findViewById(R.id.drawer_recycler_view), "Inspections (2)");
        return (InspectionsActivity) InspectionFlow.follow(InspectionsActivity.class);
    }

    @Test
    public void openingTheOtherSwitchesToItAndDeletingOneRemovesItsRowsAndFiles() throws Exception {
        store(101);
        store(102);
        Activity gallery = InspectionFlow.openInspection(101);
        // a photo imported as the photo picker does, and an answer
        File photo = new File(AppUtils.getActiveUserDirectory(), "front.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppManager.getInstance().addJob(new UploadJob(10, 101, "content://picked/front.jpg",
                RalvevexCamera.createCaptureRecord(photo, 1001, AppConstants.MediaType.IMAGE, 0, null), photo.getPath()));
        assertTrue(AppHost.await(() -> GalleryRepository.getInstance().findByTag("101").size() == 1, 10000));
        VisionRepository.getInstance().saveAnswer(1005, "101", "48210 km", true);

        InspectionsActivity list = openList(gallery);
        InspectionFlow.tap(list.getWindow().getDecorView(), "HOME-7731");
        Activity other = InspectionFlow.follow(GalleryActivity.class);
        assertEquals("102", PreferenceManager.getInstance().getEventId());
        assertTrue(AppHost.await(() -> AppHost.texts(other.getWindow().getDecorView()).contains("Outside"), 10000));

        list = openList(other);
        InspectionFlow.tap(list.getWindow().getDecorView(), list.getString(R.string.inspections_edit));
        InspectionFlow.tap(list.getWindow().getDecorView(), "CLM-2025-0101");
        // rows bound again, as when the list scrolls, keep the selection
        RecyclerView rows = list.findViewById(R.id.inspections_recyclerview);
        rows.getAdapter().notifyDataSetChanged();
        AppHost.settle(200);
        int checked = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            checked += ((CheckBox) rows.getChildAt(i).findViewById(R.id.inspection_checkbox)).isChecked() ? 1 : 0;
        }
        assertEquals(1, checked);
        InspectionFlow.tap(list.getWindow().getDecorView(), list.getString(R.string.inspection_delete, 1));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_checkbox)).setChecked(true);
        InspectionFlow.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.inspection_delete_dialog_button));

        InspectionsActivity shown = list;
        assertTrue(AppHost.await(() -> !AppHost.texts(shown.getWindow().getDecorView()).contains("CLM-2025-0101"), 10000));
        assertNull(VisionRepository.getInstance().getInspection(101));
        assertTrue(VisionRepository.getInstance().getAnswers(101).isEmpty());
        assertTrue(GalleryRepository.getInstance().findByTag("101").isEmpty());
        assertFalse(photo.exists());
        assertNotNull(VisionRepository.getInstance().getInspection(102));
        assertTrue(AppHost.texts(shown.getWindow().getDecorView()).contains("HOME-7731"));
    }

    @Test
    public void anExpiredOneOpensSupportWithItsOwnContact() throws Exception {
        store(102);
        store(104);
        InspectionsActivity list = openList(InspectionFlow.openInspection(102));
        InspectionFlow.tap(list.getWindow().getDecorView(), "CLM-2023-0104");

        SupportFragment support = (SupportFragment) list.getSupportFragmentManager().getFragments().get(0);
        String shown = AppHost.texts(support.requireView());
        assertTrue(shown, shown.contains("Lee Park\n") && shown.contains("CLM-2023-0104\n") && shown.contains("+15550144\n"));
    }
}
