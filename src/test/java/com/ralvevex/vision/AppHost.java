package com.ralvevex.vision;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.time.Duration;

import backend.BackendServer;
import branch.BranchServer;
import security.AndroidKeyStoreProvider;
import security.CertificateAuthority;
import security.ShadowGoogleApiAvailability;
import security.TimeStampAuthority;

/**
 * The host's part of a device, for the launcher and the tests: the backend stand-in on this
 * machine with the host setting pointing the app at it, the Android keystore, Play services and a
 * validated network, and a way to let the app's background work and screens run their course.
 */
public final class AppHost {

    public static BackendServer backend;

    private AppHost() {
    }

    /**
     * Starts the backend stand-in (with the certificate and time-stamp authorities) on a free
     * port of this machine and points the app's host names at it.
     */
    public static BackendServer startBackend() throws IOException {
        return startBackend(BackendServer.defaultSeed());
    }

    public static BackendServer startBackend(java.nio.file.Path seed) throws IOException {
        if (backend == null) {
            backend = BackendServer.start(0, seed);
            CertificateAuthority.mount(backend.server());
            TimeStampAuthority.mount(backend.server());
            BranchServer.mount(backend.server(), seed);
        }
        String address = backend.address();
        System.setProperty("vision.hosts", "api.service.example=" + address + ",api.example=" + address
                + ",tsa.example=" + address + ",webapp.example=" + address + ",api2.branch.io=" + address);
        return backend;
    }

    public static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /**
     * The app's and its libraries' single instances outlive a test in this JVM, where a device
     * would start a new process: they are dropped so the next test's app starts clean. Called
     * after each test.
     */
    public static void forgetApp() {
        try {
            dropSingletons();
            java.lang.reflect.Method shutDown = Class.forName("io.branch.referral.Branch").getDeclaredMethod("shutDown");
            shutDown.setAccessible(true);
            shutDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's own single instances (job queue, preferences, API client, databases, capture
     * pairing, event bus) are dropped, to be built again on this test's application; running jobs
     * finish first, so none posts into the next test's event bus. The screens of an earlier test
     * are forgotten: their windows belong to a looper that was reset.
     */
    public static void dropSingletons() throws ReflectiveOperationException {
        screens.clear();
        java.lang.reflect.Field queue = app.core.AppManager.class.getDeclaredField("instance");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            Thread stop = new Thread(app.core.AppManager.getInstance().getJobManager()::stopAndWaitUntilConsumersAreFinished);
            stop.start();
            try {
                stop.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        for (String name : new String[] {"app.core.AppManager", "app.analytics.PreferenceManager", "api.ApiClient",
                "com.ralvevex.vision.data.db.VisionRepository", "com.ralvevex.vision.data.db.RalvevexVisionRoomDatabase",
                "com.ralvevex.camera.data.GalleryRepository", "com.ralvevex.camera.data.RalvevexRoomDatabase",
                "com.ralvevex.camera.CaptureManager", "org.greenrobot.eventbus.EventBus"}) {
            Class<?> cls = Class.forName(name);
            for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers())
                        && !java.lang.reflect.Modifier.isFinal(field.getModifiers()) && field.getType() == cls) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * What a device has that Robolectric lacks: the Android keystore, Play services and a
     * validated network.
     */
    public static Application installDevice() {
        // frames come as the clock moves, so endless animations (spinners) don't stall the looper
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        AndroidKeyStoreProvider.install();
        Application app = RuntimeEnvironment.getApplication();
        ShadowGoogleApiAvailability.installPlayServices(app, 230000000L);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        return app;
    }

    /**
     * Lets the main looper and the app's background threads run for about the given time.
     */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Waits until the condition holds, letting the app run meanwhile; false when it never did.
     */
    public static boolean await(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle(60);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    /** The screens start() opened, so that followNext can end the finished ones as a device does. */
    private static final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        screens.add(controller);
        settle(200);
        return controller.get();
    }

    /**
     * The screen as a rotation leaves it: destroyed and made again from its saved state.
     */
    public static Activity recreate(Activity screen) {
        for (ActivityController<?> controller : screens) {
            if (controller.get() == screen) {
                try {
                    controller.recreate();
                } catch (NullPointerException e) {
                    // recreate ends by focusing the new window, which has no root before its first
                    // frame; frames come as the clock moves (installDevice), so it is focused after one
                    if (!"windowFocusChanged".equals(e.getStackTrace()[1].getMethodName())) {
                        throw e;
                    }
                    settle(100);
                    controller.windowFocusChanged(true).topActivityResumed(true);
                }
                settle(200);
                return controller.get();
            }
        }
        throw new IllegalArgumentException("not started here: " + screen);
    }

    /**
     * Starts the next screen the app asked for, if any.
     */
    public static Activity followNext() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        // a finished screen is destroyed once the next one shows, so it stops taking events
        for (java.util.Iterator<ActivityController<?>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<?> controller = it.next();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                it.remove();
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(screen, next);
    }

    /**
     * The texts a screen shows, in view order.
     */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
