/*
 * Drives the secure camera end to end under Robolectric. Each test opens the camera from a gallery
 * item through CameraSteps and lets the app's background work run with AppHost.await or
 * AppHost.settle. It then acts on views and checks the gallery's text, the repository rows under
 * tag "101", and the files, media rows and tracked activities the backend received. The helpers
 * snap, enrolledCamera and backToGallery are the shared steps: enrolledCamera must run before the
 * camera exists, snap relies on the review sheet appearing after each capture, and backToGallery
 * must read the camera's result before it destroys the camera. setUp and tearDown bracket every
 * test, so each one starts with a fresh backend and freshly built app singletons.
 */
package com.ralvevex.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import com.ralvevex.camera.data.GalleryRepository;
import com.ralvevex.lenssdksecurity.utils.LensSecurityUtil;
import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.R;
import com.ralvevex.vision.activities.GalleryActivity;
import com.ralvevex.vision.activities.PermissionsActivity;
import com.ralvevex.vision.activities.PreviewActivity;
import com.ralvevex.vision.activities.VideoActivity;
import com.ralvevex.vision.activities.PhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.capture.TrackingCodes;
import app.gallery.GalleryItem;
import app.gallery.MediaItem;
import app.screens.ImageReviewFragment;
import app.screens.PreviewFragment;
import device.ShadowImageCapture;
import device.ShadowLocationServices;

/**
 * The secure camera from the gallery: a signed capture stored and shown, a video item's recording
 * uploaded and played, the permissions screen, and the location rules that gate the capture.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

    @Before
    public void setUp() throws Exception {
        CameraSteps.setUp();
    }

    @After
    public void tearDown() {
        // The backend is stopped and its static reference cleared, so the next test's setup starts
        // a new one instead of reusing this one's stored rows.
        AppHost.stopBackend();
        // The app's single instances would otherwise carry this test's repository, job queue and
        // event bus into the next test in the same JVM.
        AppHost.forgetApp();
    }

    @Test
    public void takingAPhotoForAnItemAddsItsRowAndTheItemShowsIt() throws Exception {
        GalleryActivity gallery = CameraSteps.gallery();
        // Permissions are granted and enrollment is marked before the camera activity is built, so
        // the capture button can become enabled without a permissions screen or a fresh
        // enrollment.
        ActivityController<RalvevexCamera> controller = enrolledCamera(gallery, "Front of vehicle");
        // snap waits until exactly one row exists for the tag before tapping "Return to gallery",
        // and that tap is what finishes the camera, as the next assertion checks.
        snap(controller.get(), 1, "Return to gallery");
        assertTrue(controller.get().isFinishing());
        // the gallery's item shows it
        backToGallery(gallery, controller, "Front of vehicle\n1 photo");

        // the row of item 1001, its file a signed JPEG that the upload job handed to the backend
        GalleryItem row = GalleryRepository.getInstance().findByTag("101").get(0);
        assertEquals("1001", row.getCode());
        // The stored file is found by turning the row's filename into a full path with
        // MediaItem.buildPath, the same way the app builds it.
        byte[] photo = Files.readAllBytes(Paths.get(MediaItem.buildPath(row.getFilename())));
        // A complete JPEG ends with the FF D9 end-of-image marker; masking with 0xFF turns the
        // signed byte into the range 0 to 255 so it compares equal to 0xD9, and a truncated write
        // fails here.
        assertEquals(0xD9, photo[photo.length - 1] & 0xFF);
        // ImageIO.read returns null when no reader can decode the bytes, so this proves the signed
        // file is still a readable image.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(photo)));
        assertTrue(LensSecurityUtil.isC2PA(photo));
        // The row is queried again on every poll because the upload job fills in the media id
        // later; the id is parsed as a long to look up the file the backend stored.
        assertTrue(AppHost.await(() -> {
            String mediaId = GalleryRepository.getInstance().findByTag("101").get(0).getMediaId();
            return mediaId != null && AppHost.backend.store().file(Long.parseLong(mediaId)) != null;
        }, 10000));
        // the capture, stamped by the time-stamp authority (short-term certificate), tracked
        List<Map<String, Object>> activities = AppHost.backend.store().activities();
        // The list is fetched once and then polled, so this waits for that same list object to
        // gain its first tracked event.
        assertTrue(AppHost.await(() -> !activities.isEmpty(), 10000));
        // String.valueOf renders the maps. It is passed as the assertion message, so a failure
        // prints everything that was tracked.
        String tracked = String.valueOf(activities);
        // The tags must start with the event category and end with the short-term certificate
        // code; the ", " on each side pins their positions in the list.
        assertTrue(tracked, tracked.contains("tags=[" + TrackingCodes.EVENT_CATEGORY + ", ") && tracked.contains(", " + TrackingCodes.CERT_SHORT_TERM + "]"));
    }

    @Test
    public void theVideoItemsCameraRecordsAVideoThatIsUploadedShownAndPlayed() throws Exception {
        GalleryActivity gallery = CameraSteps.gallery();
        ActivityController<RalvevexCamera> controller = enrolledCamera(gallery, "Walk-around video");
        RalvevexCamera camera = controller.get();
        View capture = camera.findViewById(R.id.capture_button);
        TextView timer = camera.findViewById(R.id.video_timer);
        // The capture button is enabled only once the camera is ready, and clicking it earlier
        // would do nothing.
        assertTrue(AppHost.await(capture::isEnabled, 10000));

        // the button starts the recording, the timer runs, the button stops it at 2 seconds
        capture.performClick();
        // contentEquals compares the CharSequence directly. Waiting for "00:02" means the app's
        // timer has counted two seconds, which is why the player later expects a duration of about
        // 2000 ms.
        assertTrue(AppHost.await(() -> "00:02".contentEquals(timer.getText()), 10000));
        // The timer has to be visible on the screen, not just have its text set.
        assertTrue(CameraSteps.onScreen(camera, timer));
        // The second click on the same button stops the recording; the row appears only after
        // that, so the wait allows 15 seconds.
        capture.performClick();
        assertTrue(AppHost.await(() -> GalleryRepository.getInstance().findByTag("101").size() == 1, 15000));
        // For a video no review sheet is awaited; the finish button closes the camera and sets the
        // result that backToGallery hands on.
        camera.findViewById(R.id.camera_finish_button).performClick();
        // the gallery shows it as an uploaded video of 2 seconds
        backToGallery(gallery, controller, "Walk-around video\n1 video\nUploaded\n0:02");

        // the item's row: an MP4 signed with its thumbnail that reached the backend as video/mp4 for item 1004
        GalleryItem row = GalleryRepository.getInstance().findByTag("101").get(0);
        String path = MediaItem.buildPath(row.getFilename());
        assertEquals("1004", row.getCode());
        // verifyJson reads the file's signed manifest. The thumbnail claim shows the video was
        // signed together with a JPEG thumbnail.
        assertTrue(path.endsWith(".mp4") && LensSecurityUtil.verifyJson(path).contains("c2pa.thumbnail.claim.jpeg"));
        // The media id is set only after the upload finishes, so reading the backend's media table
        // any earlier could find it empty.
        assertTrue(AppHost.await(() -> GalleryRepository.getInstance().findByTag("101").get(0).getMediaId() != null, 15000));
        // Taking row 0 relies on this test having uploaded only one media file.
        Map<String, Object> uploaded = AppHost.backend.store().rows("media").get(0);
        assertEquals("video/mp4", uploaded.get("content_type"));
        // The column comes back as some Number type, so intValue compares it with 1004 whatever
        // its boxed type is.
        assertEquals(1004, ((Number) uploaded.get("photo_list_id")).intValue());

        // its preview plays it
        gallery.onItemClick(path);
        // CameraSteps.next takes the intent the gallery started. AppHost.start records the
        // controller so followNext can end the screen later.
        PreviewActivity preview = AppHost.start(PreviewActivity.class, CameraSteps.next(PreviewActivity.class));
        // The play button appears only after the preview has loaded the video, so it is polled
        // both for existing and for being shown.
        assertTrue(AppHost.await(() -> preview.findViewById(R.id.videoPlayButton) != null
                && preview.findViewById(R.id.videoPlayButton).isShown(), 10000));
        preview.findViewById(R.id.videoPlayButton).performClick();
        // Built directly rather than through AppHost.start, so this controller is not in AppHost's
        // list of screens and is destroyed explicitly at the end.
        ActivityController<VideoActivity> video = Robolectric.buildActivity(VideoActivity.class, CameraSteps.next(VideoActivity.class)).setup().visible();
        Player player = ((StyledPlayerView) video.get().findViewById(R.id.playerView)).getPlayer();
        // ExoPlayer reports C.TIME_UNSET until the media is prepared, so a duration check made
        // before then would be meaningless.
        assertTrue(AppHost.await(() -> player.getDuration() != C.TIME_UNSET, 10000));
        // The range 2000 to 2500 ms allows for the recording running slightly past the two-second
        // tick before the stop click took effect.
        assertTrue(String.valueOf(player.getDuration()), player.getDuration() >= 2000 && player.getDuration() < 2500);
        // it stops playing while the screen is in the background, and plays on when it is back
        assertTrue(player.getPlayWhenReady());
        video.pause();
        assertFalse(player.getPlayWhenReady());
        video.resume();
        assertTrue(player.getPlayWhenReady());
        // Destroying the activity ends the player's work before tearDown drops the app's
        // singletons.
        video.pause().stop().destroy();
    }

    @Test
    public void withoutCameraPermissionThePermissionsScreenOpensAndThenTheCamera() throws Exception {
        GalleryActivity gallery = CameraSteps.gallery();
        // Permissions are not granted in this test, so the gallery's take-photo action is expected
        // to start the permissions screen instead of the camera.
        Intent intent = CameraSteps.takePhoto(gallery, PermissionsActivity.class);
        ActivityController<PermissionsActivity> screen = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().visible();
        PermissionsActivity permissions = screen.get();
        View cameraButton = permissions.findViewById(R.id.camera_button);

        // denied for good: the button sends to the app's settings
        cameraButton.performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is fed back by hand with request code 10, as the system would deliver it
        // after the user refused.
        permissions.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial the same button changes its label, and its next click goes to settings
        // instead of requesting again.
        assertTrue(AppHost.texts(cameraButton).contains(permissions.getString(R.string.enable_in_settings)));
        cameraButton.performClick();
        Intent settings;
        // Other started activities may be queued ahead of the settings intent, so the queue is
        // drained until that action turns up; null ends the loop, and assertNotNull reports that
        // nothing matched.
        do {
            settings = shadowOf(permissions).getNextStartedActivity();
        } while (settings != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        assertNotNull(settings);

        // granted in settings, then location from its prompt: the screen closes
        CameraSteps.grantAllPermissions();
        // Pausing and resuming mimics returning from settings, which is when the screen checks its
        // permissions again.
        screen.pause().resume();
        assertTrue(permissions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(permissions).getResultCode());
        // The permissions screen's result is delivered to the gallery, which answers by starting
        // the camera for the item.
        shadowOf(gallery).receiveResult(intent, Activity.RESULT_OK, shadowOf(permissions).getResultIntent());
        // The camera's intent carries the item's list id, 1001, as the extra "ListID"; 0 would
        // mean the extra is missing.
        assertEquals(1001, CameraSteps.next(RalvevexCamera.class).getIntExtra("ListID", 0));
    }

    @Test
    public void aMockLocationBlocksTheCaptureEvenAfterARealFix() throws Exception {
        CameraSteps.grantAllPermissions();
        Intent intent = CameraSteps.takePhoto(CameraSteps.gallery(), RalvevexCamera.class);
        // Enrollment is marked after the intent is made but before the camera is built, so the
        // camera starts with its certificates already present.
        CameraSteps.enrolledEarlier();
        RalvevexCamera camera = CameraSteps.camera(intent).get();
        View capture = camera.findViewById(R.id.capture_button);
        assertTrue(AppHost.await(capture::isEnabled, 10000));

        // The final true makes this fix a mock one. Although the fix is accurate, at 8 m, the
        // capture must turn off and the device-integrity banner must appear.
        ShadowLocationServices.deliver(ShadowLocationServices.fix(39.7817, -89.6501, 8, true));
        assertTrue(AppHost.await(() -> !capture.isEnabled(), 5000));
        assertEquals(camera.getString(R.string.notification_title_disabled_device_integrity), CameraSteps.banner(camera));
        // A genuine fix at the same spot follows, and the settle gives the camera time to react if
        // it were going to re-enable.
        ShadowLocationServices.deliver(ShadowLocationServices.fix(39.7817, -89.6501, 8, false));
        AppHost.settle(500);
        // Snapshotting the counter lets the click be checked for taking no picture, not just for
        // leaving the button disabled.
        int taken = ShadowImageCapture.taken;
        capture.performClick();
        AppHost.settle(500);
        assertFalse(capture.isEnabled());
        assertEquals(taken, ShadowImageCapture.taken);
    }

    @Test
    public void losingLocationBlocksTheCaptureUntilItIsBack() throws Exception {
        CameraSteps.grantAllPermissions();
        Intent intent = CameraSteps.takePhoto(CameraSteps.gallery(), RalvevexCamera.class);
        CameraSteps.enrolledEarlier();
        RalvevexCamera camera = CameraSteps.camera(intent).get();
        View capture = camera.findViewById(R.id.capture_button);
        assertTrue(AppHost.await(capture::isEnabled, 10000));

        // an accurate fix does not stand in for a lost provider
        ShadowLocationServices.deliverAvailability(false);
        ShadowLocationServices.deliver(ShadowLocationServices.fix(39.7817, -89.6501, 8, false));
        AppHost.settle(500);
        assertFalse(capture.isEnabled());
        assertEquals(camera.getString(R.string.notification_title_disabled_poorGps), CameraSteps.banner(camera));
        // Only the provider becoming available again re-enables capture, within 5 seconds.
        ShadowLocationServices.deliverAvailability(true);
        assertTrue(AppHost.await(capture::isEnabled, 5000));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as a device measures it
    public void farFromTheAddressTheBannersXHidesTheBannerAndKeepsTheTitleAndTheControls() throws Exception {
        RalvevexCamera camera = enrolledCamera(CameraSteps.gallery(), "Front of vehicle").get();
        assertTrue(AppHost.await(camera.findViewById(R.id.capture_button)::isEnabled, 10000));
        // "Camera ready" closes the panel; a fix far away brings it back with its longer message
        AppHost.settle(2500);
        // This fix is far from the first, and it must bring back the panel with the
        // not-in-location message.
        ShadowLocationServices.deliver(ShadowLocationServices.fix(40.7128, -74.0060, 8, false));
        assertTrue(AppHost.await(() -> camera.getString(R.string.notification_title_not_in_location).equals(CameraSteps.banner(camera)), 10000));
        AppHost.settle(1000);

        // CameraSteps.tap is used rather than performClick so the touch goes through the real view
        // layout, which the native graphics mode measures.
        CameraSteps.tap(camera, camera.findViewById(R.id.closeNotifBtn));
        AppHost.settle(1000);
        View banner = camera.findViewById(R.id.banner_container);
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        // getLocationInWindow gives the banner's top edge. Top plus height at or below 0 means the
        // whole banner has slid above the window; for example, a top of -180 with a height of 180
        // passes, while -170 fails.
        assertTrue("banner's bottom at " + (at[1] + banner.getHeight()), at[1] + banner.getHeight() <= 0);
        // Hiding the banner must not take the section title or the close button with it.
        assertTrue(CameraSteps.onScreen(camera, camera.findViewById(R.id.photo_section_name)));
        assertTrue(CameraSteps.onScreen(camera, camera.findViewById(R.id.close_button)));
    }

    @Test
    public void theItemsExamplePhotoOpensOverTheCameraAndItsXClosesTheCamera() throws Exception {
        ActivityController<RalvevexCamera> controller = enrolledCamera(CameraSteps.gallery(), "Front of vehicle");
        RalvevexCamera camera = controller.get();
        // "Camera ready": the status panel closes, sliding the banner and the title away; the controls stay
        assertTrue(AppHost.await(() -> !CameraSteps.onScreen(camera, camera.findViewById(R.id.photo_section_name)), 10000));
        AppHost.settle(500);
        for (int control : new int[] {R.id.close_button, R.id.header_flash_btn, R.id.example_photo_btn}) {
            // The resource entry name is the assertion message, so a failure names the control
            // that is off screen.
            assertTrue(camera.getResources().getResourceEntryName(control), CameraSteps.onScreen(camera, camera.findViewById(control)));
        }

        CameraSteps.tap(camera, camera.findViewById(R.id.example_photo_btn));
        // Tapping the example-photo control shows a PreviewFragment dialog over the camera without
        // leaving the activity.
        assertTrue(AppHost.await(() -> CameraSteps.shown(camera, PreviewFragment.class) != null, 5000));
        // The loading indicator is still visible while the example image is fetched.
        assertEquals(View.VISIBLE, CameraSteps.shown(camera, PreviewFragment.class).requireView().findViewById(R.id.loading).getVisibility());
        // the example closed, the header's X closes the camera
        ((DialogFragment) CameraSteps.shown(camera, PreviewFragment.class)).dismiss();
        CameraSteps.tap(camera, camera.findViewById(R.id.close_button));
        assertTrue(camera.isFinishing());
        // The camera is torn down explicitly because it was built by CameraSteps.camera, not
        // through AppHost.start.
        controller.pause().stop().destroy();
    }

    @Test
    public void dontShowAgainHidesTheReviewSheetOnTheNextCapture() throws Exception {
        CameraSteps.grantAllPermissions();
        Intent intent = CameraSteps.takePhoto(CameraSteps.gallery(), RalvevexCamera.class);
        CameraSteps.enrolledEarlier();
        ActivityController<RalvevexCamera> controller = CameraSteps.camera(intent);
        RalvevexCamera camera = controller.get();
        View capture = camera.findViewById(R.id.capture_button);
        assertTrue(AppHost.await(capture::isEnabled, 10000));
        capture.performClick();
        assertTrue(AppHost.await(() -> CameraSteps.shown(camera, ImageReviewFragment.class) != null, 15000));
        Fragment sheet = CameraSteps.shown(camera, ImageReviewFragment.class);
        // a user reads the sheet first: its layout check runs 50 ms after it shows
        AppHost.settle(200);
        // Ticking the checkbox before dismissing is what should stop the sheet on later captures.
        sheet.requireView().findViewById(R.id.checkbox).performClick();
        ((androidx.fragment.app.DialogFragment) sheet).dismiss();
        // The extra settle lets the sheet's dismissal and the stored preference take effect before
        // the next capture.
        AppHost.settle(300);

        assertTrue(AppHost.await(capture::isEnabled, 10000));
        capture.performClick();
        // The second row appearing proves the capture happened, so a missing sheet afterwards
        // cannot be explained by no capture having been taken.
        assertTrue(AppHost.await(() -> GalleryRepository.getInstance().findByTag("101").size() == 2, 15000));
        AppHost.settle(500);
        // The extra half second gives a sheet the time it would need to appear, so its absence is
        // not just a matter of timing.
        assertEquals(null, CameraSteps.shown(camera, ImageReviewFragment.class));
        controller.pause().stop().destroy();
    }

    @Test
    public void anItemAtItsLimitIsOfferedOnlyTheSlotsLeftAndThenNoMore() throws Exception {
        // "Front of vehicle" takes 3: two photos, "Take another" between them, then the gallery
        GalleryActivity gallery = CameraSteps.gallery();
        ActivityController<RalvevexCamera> controller = enrolledCamera(gallery, "Front of vehicle");
        // "Take another" keeps the camera open, so the second snap reuses the same controller and
        // waits for row count 2.
        snap(controller.get(), 1, "Take another");
        snap(controller.get(), 2, "Return to gallery");
        backToGallery(gallery, controller, "Front of vehicle\n2 photos");

        // the picker is offered the one slot left
        assertEquals(1, CameraSteps.itemAction(gallery, "Front of vehicle", "Upload from device", PhotoPickerActivity.class).getIntExtra("extraMaxImages", -1));

        // the camera takes the third, then stops with its tooltip
        controller = CameraSteps.camera(CameraSteps.itemAction(gallery, "Front of vehicle", "Take a photo", RalvevexCamera.class));
        RalvevexCamera camera = controller.get();
        snap(camera, 3, "Take another");
        // The counter is compared before and after the click, proving the shutter took nothing
        // once the item held 3.
        int taken = ShadowImageCapture.taken;
        camera.findViewById(R.id.capture_button).performClick();
        AppHost.settle(500);
        assertEquals(taken, ShadowImageCapture.taken);
        // The row count staying at 3 confirms that nothing was stored either.
        assertEquals(3, GalleryRepository.getInstance().findByTag("101").size());
        assertTrue(AppHost.texts(camera.findViewById(R.id.max_capture_tooltip)).contains(camera.getString(R.string.camera_max_capture_tooltip)));
        // The close button finishes the camera, and backToGallery then shows the item with 3
        // photos.
        camera.findViewById(R.id.close_button).performClick();
        backToGallery(gallery, controller, "Front of vehicle\n3 photos");

        // the item in the gallery: "Limit reached"
        CameraSteps.click(CameraSteps.root(gallery), "Front of vehicle");
        AppHost.settle(500);
        // Tapping the full item opens a dialog instead of a screen; ShadowDialog.getLatestDialog
        // returns the one shown last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && AppHost.texts(dialog.getWindow().getDecorView()).contains("Limit reached"));
    }

    /** A tap on the camera's shutter, the photo stored as the item's nth, and the review sheet's button tapped. */
    private static void snap(RalvevexCamera camera, int nth, String button) {
        View capture = camera.findViewById(R.id.capture_button);
        assertTrue(AppHost.await(capture::isEnabled, 10000));
        capture.performClick();
        // Both conditions are needed: a sheet can already be visible from an earlier capture, so
        // the row count equal to nth ties the wait to this capture's own row.
        assertTrue(AppHost.await(() -> CameraSteps.shown(camera, ImageReviewFragment.class) != null
                && GalleryRepository.getInstance().findByTag("101").size() == nth, 15000));
        // a user reads the sheet first: its layout check runs 50 ms after it shows
        AppHost.settle(200);
        // The review sheet's button is found by its text inside the sheet's own view, so only a
        // button on the sheet can match.
        CameraSteps.click(CameraSteps.shown(camera, ImageReviewFragment.class).getView(), button);
        AppHost.settle(300);
    }

    /** The camera the gallery opens for the exterior item, permissions granted, on a device enrolled earlier. */
    private static ActivityController<RalvevexCamera> enrolledCamera(GalleryActivity gallery, String item) throws Exception {
        CameraSteps.grantAllPermissions();
        // The gallery item is opened by its label and must start RalvevexCamera; any other screen
        // fails inside CameraSteps.
        Intent intent = CameraSteps.openItem(gallery, item, RalvevexCamera.class);
        // Enrollment is marked after the intent is made but before the camera is built, so the new
        // activity finds the device already enrolled.
        CameraSteps.enrolledEarlier();
        return CameraSteps.camera(intent);
    }

    /** The closed camera's result reaches the gallery, which then shows the item's photos. */
    private static void backToGallery(GalleryActivity gallery, ActivityController<RalvevexCamera> controller, String item) {
        RalvevexCamera camera = controller.get();
        // The camera's own intent is passed as the request, which lets the gallery match the
        // result to the launch it made; the result code and data are read before the controller is
        // destroyed.
        shadowOf(gallery).receiveResult(camera.getIntent(), shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        controller.pause().stop().destroy();
        // The item's texts are joined in view order with newlines, so a string such as "Front of
        // vehicle\n2 photos" matches the label and its count shown next to each other.
        assertTrue(AppHost.await(() -> AppHost.texts(CameraSteps.root(gallery)).contains(item), 10000));
    }
}
