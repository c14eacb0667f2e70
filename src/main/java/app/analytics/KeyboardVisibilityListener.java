/*
 * Detects whether the soft keyboard is shown by watching global layout passes of the Activity's
 * content view. On each pass, the height of the visible window frame is compared with the root
 * view height. The callback fires only when the result changes. A static map keyed by callback
 * keeps at most one listener per callback. Entries stay in the map, holding their views, until
 * detach is called.
 */
package app.analytics;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.HashMap;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public interface VisibilityCallback {
        void onVisibilityChanged(boolean visible);
    }

    private VisibilityCallback callback;
    private View contentView;
    private float density;
    /**
     * Null until the first layout, so the first pass always reports, whichever state it finds.
     */
    private Boolean lastVisible = null;

    private static HashMap<VisibilityCallback, KeyboardVisibilityListener> instances = new HashMap<>();

    public static void attach(Activity activity, VisibilityCallback callback) {
        // Detaching first unregisters any earlier listener for the same callback. Without this,
        // re-attaching would leave the old one still observing layout.
        detach(callback);
        instances.put(callback, new KeyboardVisibilityListener(activity, callback));
    }

    public static void detach(VisibilityCallback callback) {
        if (instances.containsKey(callback)) {
            instances.get(callback).removeListener();
            instances.remove(callback);
        }
    }

    private KeyboardVisibilityListener(Activity activity, VisibilityCallback callback) {
        this.callback = callback;
        ViewGroup frame = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the content frame is observed. The Activity must have set its content
        // view before attach.
        this.contentView = frame.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    private void removeListener() {
        // Clearing the callback silences this instance even if a layout pass still reaches it.
        callback = null;
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);

        final int height = r.bottom - r.top;
        final int heightDiff = contentView.getRootView().getHeight() - height;
        // The gap is converted to dp before the 200 dp test. At density 2.5, a 600 px gap is 240
        // dp and counts as visible; a 400 px gap is 160 dp and does not.
        boolean visible = (heightDiff / density) > 200;

        if (callback != null &&
                (lastVisible == null || visible != lastVisible)) {
            lastVisible = visible;
            callback.onVisibilityChanged(visible);
        }
    }
}
