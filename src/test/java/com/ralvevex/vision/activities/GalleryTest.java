package com.ralvevex.vision.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.R;
import com.ralvevex.vision.data.db.VisionRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import app.analytics.AppConstants;
import app.core.AppManager;
import app.imageupload.UploadJob;
import app.jobs.UploadAnswerJob;
import app.screens.ConfirmSheetFragment;
import app.screens.GalleryFragment;
import app.screens.HelpDialogFragment;
import app.screens.SupportFragment;
import app.screens.SupportFragmentTest;
import app.upload.AppUtils;

/**
 * The gallery of event 101 (list 41: Exterior, Interior, Documents) opened from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class GalleryTest {

    /** Event 101's token in the backend seed. */
    static final String TOKEN = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9.eyJzdWIiOiJldmVudDoxMDEiLCJpYXQiOjE3MzU2ODk2MDAsImV4cCI6NDEwMjQ0NDgwMH0.0j3IMKDvEbgsnHDrQ85BDI7d6_bqbzWGZMdvEMC-VuI";

    @Before
    public void setUp() throws Exception {
        freshApp();
        AppHost.startBackend();
        AppHost.installDevice();
    }

    @After
    public void tearDown() throws Exception {
        AppHost.stopBackend();
        freshApp();
    }

    /**
     * A new device for each test: the app's singletons (preferences, databases, job queue, event
     * bus) outlive a test in this JVM, so they are dropped to be built again on the new application.
     */
    static void freshApp() throws Exception {
        AppHost.dropSingletons();
    }

    static GalleryActivity openGallery() throws Exception {
        return openGallery("101", TOKEN);
    }

    /** Starts the app with an event's launch extras and follows it to the gallery. */
    static GalleryActivity openGallery(String eventId, String token) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra("extra_splash_eventid", eventId);
        intent.putExtra("extra_splash_token", token);
        intent.putExtra("extra_splash_reflink", "https://vision.app.link/ev" + eventId);
        Activity[] screen = {AppHost.start(SplashActivity.class, intent)};
        assertTrue(AppHost.await(() -> {
            try {
                Activity next = AppHost.followNext();
                screen[0] = next != null ? next : screen[0];
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return screen[0] instanceof GalleryActivity;
        }, 20000));
        assertTrue(AppHost.await(() -> ((RecyclerView) screen[0].findViewById(R.id.gallery_photo_list)).getChildCount() > 0, 10000));
        return (GalleryActivity) screen[0];
    }

    /** What the screen shows. */
    static String shown(Activity screen) {
        return AppHost.texts(screen.getWindow().getDecorView());
    }

    /** Imports a JPEG (or an .mp4) for a photo-list item the way the photo picker does. */
    static File importMedia(int item, String name) throws Exception {
        File file = new File(AppUtils.getActiveUserDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AppConstants.MediaType type = name.endsWith(".mp4") ? AppConstants.MediaType.VIDEO : AppConstants.MediaType.IMAGE;
        AppManager.getInstance().addJob(new UploadJob(10, 101, "content://picked/" + name, RalvevexCamera.createCaptureRecord(file, item, type, 0, null), file.getPath()));
        return file;
    }

    /** Answers a question the way QuestionActivity does when online. */
    static void answer(int item, String answer, String type) {
        AppManager.getInstance().addJob(new UploadAnswerJob(AppUtils.getUserDisplayName(), item, "101", "", answer, 0, type, false, false));
    }

    /** The first view with this text that is not gone, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() == View.GONE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing this text (or the row holding it). */
    static void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("no " + text, view);
        // in a list the row's first view that takes taps gets it (a row may have it behind its texts)
        for (View row = view; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof RecyclerView) {
                view = clickable(row);
                break;
            }
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        endAnimations(view.getRootView());
    }

    /**
     * Runs the view animations under root to their end, as drawing does on a device (nothing is
     * drawn here); a dialog's fade, for one, dismisses it when it ends.
     */
    static void endAnimations(View root) {
        for (int round = 0; round < 4; round++) {
            AppHost.settle(100);
            endAnimations(root, AnimationUtils.currentAnimationTimeMillis());
        }
    }

    private static void endAnimations(View view, long now) {
        Animation animation = view.getAnimation();
        if (animation != null && !animation.hasEnded()) {
            animation.getTransformation(now, new Transformation());
            animation.getTransformation(now + animation.computeDurationHint() + 1, new Transformation());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            endAnimations(((ViewGroup) view).getChildAt(i), now);
        }
    }

    private static View clickable(View view) {
        for (int i = 0; !view.hasOnClickListeners() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found.hasOnClickListeners()) {
                return found;
            }
        }
        return view;
    }

    static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void listsTheGroupsAndItemsWithTheRequiredCounts() throws Exception {
        GalleryActivity gallery = openGallery();

        // group name, required badge, item count; the damage close-up waits for a "Yes"
        assertTrue(shown(gallery), shown(gallery).contains("Exterior\n3\n5 items\nInterior\n2\n2 items\nDocuments\n1 item\n"));
        assertTrue(shown(gallery).contains("5 required items left"));
    }

    @Test
    public void requiredCountsFollowUploadsAndAnswers() throws Exception {
        GalleryActivity gallery = openGallery();

        importMedia(1001, "front.jpg");
        answer(1005, "12000", "TEXT");
        answer(1006, "{\"answer\":[{\"name\":\"Yes\"}]}", "MULTIPLE_CHOICE");

        // the "Yes" shows the required damage close-up: 6 required, 3 done
        assertTrue(shown(gallery), AppHost.await(() -> shown(gallery).contains("Exterior\n4\n6 items\n1 photo, 1 answer\n")
                && shown(gallery).contains("3 required items left"), 10000));
    }

    @Test
    public void searchFiltersAndHighlights() throws Exception {
        GalleryActivity gallery = openGallery();
        EditText search = gallery.findViewById(R.id.search_input);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_search_layout).getVisibility());

        search.requestFocus();
        search.setText("odo");
        assertTrue(AppHost.await(() -> shown(gallery).contains("1 result"), 5000));
        assertTrue(shown(gallery), shown(gallery).contains("Interior\n2\n1 match\n"));
        assertNull(find(gallery.getWindow().getDecorView(), "Exterior"));

        search.setText("ext");
        assertTrue(AppHost.await(() -> find(gallery.getWindow().getDecorView(), "Exterior") != null, 5000));
        TextView name = (TextView) find(gallery.getWindow().getDecorView(), "Exterior");
        assertTrue(((Spanned) name.getText()).getSpans(0, 3, Object.class).length > 0);

        search.setText("zzz");
        assertTrue(AppHost.await(() -> shown(gallery).contains("No results"), 5000));
    }

    @Test
    public void searchWaitsForEnoughGroups() throws Exception {
        // event 102's list has two groups, one fewer than the searchable size
        GalleryActivity gallery = openGallery("102", "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9.eyJzdWIiOiJldmVudDoxMDIiLCJpYXQiOjE3MzU2ODk2MDAsImV4cCI6NDEwMjQ0NDgwMH0.PgByTkR2cwbyAsnTcbEgJYXF6U3jkNdv5ESFC5gEQ3w");

        assertTrue(shown(gallery), shown(gallery).contains("Outside\n"));
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_search_layout).getVisibility());
    }

    @Test
    public void aGroupOpensItsFragment() throws Exception {
        GalleryActivity gallery = openGallery();

        tap(gallery.findViewById(R.id.gallery_photo_list), "Interior");
        assertTrue(AppHost.await(() -> AppHost.texts(gallery.findViewById(R.id.fragment)).contains("Odometer"), 5000));
        assertTrue(gallery.getSupportFragmentManager().findFragmentByTag("GalleryFragment") instanceof GalleryFragment);
        String group = AppHost.texts(gallery.findViewById(R.id.fragment));
        assertTrue(group, group.startsWith("Interior\n") && group.contains("Odometer\n") && group.contains("Current mileage\n"));
        assertTrue(!group.contains("Front of vehicle"));

        gallery.getOnBackPressedDispatcher().onBackPressed();
        AppHost.settle(500);
        assertNull(gallery.getSupportFragmentManager().findFragmentByTag("GalleryFragment"));
    }

    @Test
    public void aRotationClosesTheOpenSheetsAndLeavesNoCallbackOfTheOldScreen() throws Exception {
        GalleryActivity gallery = openGallery();
        ConnectivityManager connectivity = (ConnectivityManager) gallery.getSystemService(Context.CONNECTIVITY_SERVICE);
        int callbacks = shadowOf(connectivity).getNetworkCallbacks().size();
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        int observers = process.getObserverCount();
        // the support form, the help chooser and the import sheet are open
        gallery.findViewById(R.id.btn_help).performClick();
        SupportFragmentTest.shown(gallery, HelpDialogFragment.class).requireView().findViewById(R.id.help_modal_generalhelp_label).performClick();
        SupportFragmentTest.shown(gallery, SupportFragment.class);
        gallery.findViewById(R.id.btn_help).performClick();
        gallery.onItemClick(1001, "Front of vehicle", true, 3);
        AppHost.settle(300);

        GalleryActivity rotated = (GalleryActivity) AppHost.recreate(gallery);
        assertTrue(AppHost.await(() -> rotated.getSupportFragmentManager().getFragments().stream().noneMatch(f ->
                f instanceof HelpDialogFragment || f instanceof ConfirmSheetFragment || f instanceof SupportFragment), 5000));
        assertTrue(AppHost.await(() -> rotated.findViewById(R.id.gallery_search_layout).getVisibility() == View.VISIBLE, 10000));
        assertEquals(callbacks, shadowOf(connectivity).getNetworkCallbacks().size());
        assertEquals(observers, process.getObserverCount());

        // the help button of the new screen opens the chooser again
        rotated.findViewById(R.id.btn_help).performClick();
        assertTrue(AppHost.await(() -> rotated.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HelpDialogFragment), 5000));
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws Exception {
        // more inspections on the device bring the inspections entry
        VisionRepository.getInstance().saveInspection(102, "t", "", "Priya Shah", "STATUS_INSPECTION_IN_PROGRESS", new Date(), "", "", "", "");
        VisionRepository.getInstance().saveInspection(103, "t", "", "Sam Ortiz", "STATUS_CANCELED", new Date(), "", "", "", "");
        GalleryActivity gallery = openGallery();
        String[][] entries = {{"Inspections (" + VisionRepository.getInstance().getInspectionIds().size() + ")", InspectionsActivity.class.getName(), null},
                {"Account", AccountActivity.class.getName(), null},
                {"Support", SupportActivity.class.getName(), null},
                {"Terms of Service", WebViewActivity.class.getName(), "/terms-and-conditions"},
                {"Privacy Policy", WebViewActivity.class.getName(), "/privacy-policy"},
                {"About", AboutActivity.class.getName(), null}};
        for (String[] entry : entries) {
            gallery.findViewById(R.id.btn_menu).performClick();
            AppHost.settle(500);
            tap(gallery.findViewById(R.id.drawer_recycler_view), entry[0]);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(entry[0], entry[1], next.getComponent().getClassName());
            assertEquals(entry[2], next.getStringExtra("urlRequested"));
        }

        // About and Account show what they are; Account shows the consumer of the link
        Activity account = AppHost.start(AccountActivity.class, new Intent());
        assertTrue(shown(account), shown(account).contains("Jordan Miles") && shown(account).contains("CLM-2025-0101"));
        Activity about = AppHost.start(AboutActivity.class, new Intent());
        assertTrue(shown(about), shown(about).contains(about.getString(R.string.about_title)));
    }
}
