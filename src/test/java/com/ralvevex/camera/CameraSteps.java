package com.ralvevex.camera;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.camera.data.GalleryRepository;
import com.ralvevex.lenssdk.LensSecurityHelper;
import com.ralvevex.lenssdksecurity.data.KeyAndCertificateManager;
import com.ralvevex.lenssdksecurity.data.MemStoreSDK;
import com.ralvevex.lenssdksecurity.data.ValidityType;
import com.ralvevex.vision.AppHost;
import com.ralvevex.vision.R;
import com.ralvevex.vision.activities.GalleryActivity;
import com.ralvevex.vision.activities.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.analytics.AppConstants;
import device.ShadowLocationServices;
import lens.signing.ActivityStore;
import lens.signing.SecurityUtils;
import security.CertificateAuthority;

/**
 * What the camera and security tests share: the app started on event 101 the way a link starts
 * it, an item's camera opened from the gallery, and a device placed at the inspection's address.
 */
public final class CameraSteps {

    static final String TOKEN_101 = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9.eyJzdWIiOiJldmVudDoxMDEiLCJpYXQiOjE3MzU2ODk2MDAsImV4cCI6NDEwMjQ0NDgwMH0.0j3IMKDvEbgsnHDrQ85BDI7d6_bqbzWGZMdvEMC-VuI";

    private CameraSteps() {
    }

    /** A fresh process for the security SDK, the stand-ins, and the device at event 101's address. */
    public static void setUp() throws Exception {
        LensSecurityHelper.instance = null;
        MemStoreSDK.instance = null;
        ActivityStore.instance = null;
        ShadowLocationServices.reset();
        // the gallery database outlives a test in this process; a fresh device has no captures
        GalleryRepository.getInstance().clearAll();
        AppHost.startBackend();
        AppHost.installDevice();
        ShadowLocationServices.setPosition(ShadowLocationServices.fix(39.7817, -89.6501, 8, false));
    }

    public static void grantAllPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConstants.ALL_PERMISSIONS);
    }

    /** SplashActivity with event 101's launch extras, on to the gallery. */
    public static GalleryActivity gallery() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.putExtra(SplashActivity.EXTRA_EVENT_ID, "101");
        intent.putExtra(SplashActivity.EXTRA_TOKEN, TOKEN_101);
        intent.putExtra(SplashActivity.EXTRA_REFLINK, "https://vision.app.link/ev101");
        AppHost.start(SplashActivity.class, intent);
        GalleryActivity gallery = (GalleryActivity) AppHost.start(GalleryActivity.class, next(GalleryActivity.class));
        AppHost.await(() -> find(root(gallery), "Exterior") != null, 10000);
        return gallery;
    }

    /** In the gallery: the item's group, the item, "Take a photo"; the screen the app then asks for. */
    public static Intent takePhoto(GalleryActivity gallery, Class<? extends Activity> expected) {
        return openItem(gallery, "Front of vehicle", expected);
    }

    /** The exterior item's tap, and "Take a photo" when the item offers a choice. */
    public static Intent openItem(GalleryActivity gallery, String item, Class<? extends Activity> expected) {
        click(root(gallery), "Exterior");
        AppHost.settle(500);
        return itemAction(gallery, item, "Take a photo", expected);
    }

    /** In the open group: the item, then the action its sheet offers; the screen the app then asks for. */
    static Intent itemAction(GalleryActivity gallery, String item, String action, Class<? extends Activity> expected) {
        click(root(gallery), item);
        AppHost.settle(500);
        for (Fragment sheet : gallery.getSupportFragmentManager().getFragments()) {
            if (sheet.getView() != null && find(sheet.getView(), action) != null) {
                click(sheet.getView(), action);
            }
        }
        AppHost.settle(300);
        return next(expected);
    }

    /** The next screen of the given class the app asked for. */
    static Intent next(Class<? extends Activity> screen) {
        Intent intent;
        AppHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        throw new AssertionError("the app did not open " + screen.getSimpleName());
    }

    /** The camera screen, as the system runs it for the gallery's intent. */
    public static ActivityController<RalvevexCamera> camera(Intent intent) {
        ActivityController<RalvevexCamera> camera = Robolectric.buildActivity(RalvevexCamera.class, intent).setup().visible();
        AppHost.settle(300);
        return camera;
    }

    /** The device keys and certificates (issued by the CA stand-in) an earlier enrollment left. */
    public static void enrolledEarlier() throws Exception {
        LensSecurityHelper.getInstance().getLensSecurity().init(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getString(R.string.lens_api_key), false);
        KeyAndCertificateManager keys = KeyAndCertificateManager.getInstance();
        for (ValidityType validity : ValidityType.values()) {
            keys.GenerateNewKeyPair(validity, false);
            String csr = SecurityUtils.createCsrBase64(keys.getPublicKey(validity, false), keys.getPrivateKey(validity, false),
                    "CN=device,O=Lens devices", "device-1", "one-time");
            keys.storeCertificate(validity, CertificateAuthority.issue(Base64.decode(csr, Base64.DEFAULT)));
        }
    }

    public static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /** The camera's status banner title. */
    public static String banner(Activity camera) {
        return ((TextView) camera.findViewById(R.id.notifTitle)).getText().toString();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text, or the list row holding it, as a finger would. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" shown", view);
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (!view.hasOnClickListeners()) {
            view = clickable(view);
        }
        view.performClick();
    }

    /** A finger's tap at the middle of the view, given to the screen as the system gives it. */
    public static void tap(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        AppHost.settle(100);
    }

    /** Whether the view is drawn inside the screen's window, where a finger can reach it. */
    static boolean onScreen(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && at[1] >= 0 && at[1] + view.getHeight() <= root(screen).getHeight();
    }

    static Fragment shown(FragmentActivity screen, Class<? extends Fragment> type) {
        return screen.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }
}
