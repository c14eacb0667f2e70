/*
 * Shared helpers let tests drive an inspection through the app as a user would. freshProcess
 * clears the AppHost singletons and the saved network. token and serverAnswer read rows straight
 * from the backend store. openInspection builds the SplashActivity intent from those rows and
 * hands off to follow, which keeps starting the screens the app asks for until the wanted class
 * appears. tap locates visible text with find and climbs to a clickable view. offline saves the
 * active network so that online can restore it and notify the registered callbacks, so offline
 * must come first.
 */
package com.ralvevex.vision;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvevex.vision.activities.GalleryActivity;
import com.ralvevex.vision.activities.SplashActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;


/**
 * Test helpers shared by the answers and support tests: a fresh app process per test, opening an
 * inspection of the backend seed the way InspectionsActivity does (SplashActivity with the
 * extra_splash_* extras), tapping what the screen shows, and the network going away and back.
 */
public final class InspectionFlow {

    /**
     * Holds the active network saved by offline and restored by online; freshProcess resets it to
     * null.
     */
    private static NetworkInfo network;

    private InspectionFlow() {
    }

    /**
     * What a new process would have: the app's singletons (job queue, preferences, databases, API
     * client, event bus) are dropped, so this test's Application makes them anew and nothing of an
     * earlier test's inspection is left.
     */
    public static void freshProcess() throws Exception {
        AppHost.dropSingletons();
        // Clearing the saved network keeps one test's offline state from reaching the next test's
        // online.
        network = null;
    }

    /** The event's first token, as the backend stand-in holds it. */
    public static String token(int eventId) {
        // Ids are compared through Number.intValue, so an id stored as a Long or an Integer both
        // match; an unknown event throws instead of returning null.
        for (Map<String, Object> event : AppHost.backend.store().rows("events")) {
            if (((Number) event.get("id")).intValue() == eventId) {
                // Only the first entry of the event's tokens list is returned.
                return (String) ((List<?>) event.get("tokens")).get(0);
            }
        }
        throw new IllegalArgumentException("no event " + eventId);
    }

    /** The answer the backend stand-in holds for an item of the event, or null. */
    public static Object serverAnswer(int eventId, int itemId) {
        // Returns the first matching row's answer, so null covers both a missing row and a row
        // whose answer is null.
        for (Map<String, Object> a : AppHost.backend.store().rows("answers")) {
            if (((Number) a.get("event_id")).intValue() == eventId && ((Number) a.get("item_id")).intValue() == itemId) {
                return a.get("answer");
            }
        }
        return null;
    }

    /** Opens the event the way InspectionsActivity does and follows the screens to the gallery. */
    public static Activity openInspection(int eventId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // The event id goes in as a String, as AppLauncher passes app.extras.
        intent.putExtra(SplashActivity.EXTRA_EVENT_ID, String.valueOf(eventId));
        intent.putExtra(SplashActivity.EXTRA_TOKEN, token(eventId));
        // The reflink is the fixed prefix with "ev" and the event id appended.
        intent.putExtra(SplashActivity.EXTRA_REFLINK, "https://vision.app.link/ev" + eventId);
        AppHost.start(SplashActivity.class, intent);
        // The Splash activity started here is not returned; the caller gets whatever follow
        // reaches, which need not be a GalleryActivity.
        return follow(GalleryActivity.class);
    }

    /** Starts the screens the app asks for until one of the given class (or none comes); the last. */
    public static Activity follow(Class<? extends Activity> target) throws Exception {
        Activity last = null;
        // A one-element array lets the lambda hand the started screen back, because lambdas may
        // only capture effectively final locals.
        Activity[] next = new Activity[1];
        // The loop goes on while fewer than eight hops are done, the target has not been reached
        // and await sees followNext yield a screen within 10 s. The order matters: await itself
        // starts the next screen, so it must not run once last is the target.
        for (int hop = 0; hop < 8 && !target.isInstance(last) && AppHost.await(() -> {
            try {
                next[0] = AppHost.followNext();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return next[0] != null;
        }, 10000); hop++) {
            last = next[0];
        }
        // Returns null when no screen came at all; otherwise the last screen started, which is the
        // target or whatever came when the hops or the wait ran out.
        return last;
    }

    /** Taps the view showing the text (or the nearest clickable view holding it), once it shows. */
    public static void tap(View root, String text) {
        // The result of await is not checked here; a text that never shows is caught by the null
        // check below, whose message lists every text under root.
        AppHost.await(() -> find(root, text) != null, 10000);
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in\n" + AppHost.texts(root));
        }
        // Climbs from the matching text to the first ancestor with a click listener, and ends at
        // the root when none has one.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            // a group row is tapped on the box behind its texts
            View box = ((View) v.getParent()).findViewById(R.id.group_item_box);
            // When the parent holds a clickable group_item_box, the climb jumps straight to that
            // box rather than to the parent itself.
            v = box != null && box.hasOnClickListeners() ? box : (View) v.getParent();
        }
        v.performClick();
        // 300 ms of settling lets the click's follow-up work run before the caller checks the
        // screen.
        AppHost.settle(300);
    }

    /**
     * Depth-first search that returns the first visible TextView matching text; an invisible view
     * hides its whole subtree.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // a text matches the whole view or its first line
        if (v instanceof TextView && (text.equals(((TextView) v).getText().toString())
                || ((TextView) v).getText().toString().startsWith(text + "\n"))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device loses its network; the app and the job queue both see it. */
    public static void offline() {
        ConnectivityManager cm = connectivity();
        // The active NetworkInfo is saved before it is cleared, so online can put back the same
        // object.
        network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The network comes back and the job queue hears of it, as from the system's callback. */
    public static void online() {
        ConnectivityManager cm = connectivity();
        shadowOf(cm).setActiveNetworkInfo(network);
        // Besides restoring the network, every registered NetworkCallback is told onAvailable with
        // the network that is now active.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
