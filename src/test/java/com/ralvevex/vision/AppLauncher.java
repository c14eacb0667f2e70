/*
 * Runs the app under Robolectric outside the test suite and prints what it shows. main hands the
 * class to JUnitCore so that the Robolectric runner builds the Android environment. launch then
 * starts the backend through AppHost, installs the device, finds the launcher activity through the
 * package manager, adds launch extras from a system property and starts that activity. Each screen
 * is given time to settle, printed as a view tree by print and dump, optionally drawn to a PNG,
 * and then replaced by whatever AppHost.followNext returns, for at most eight screens.
 */
package com.ralvevex.vision;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as a device would: the backend stand-in on this machine, the host's keystore and
 * services, the Application and the launcher activity from the manifest; then follows the screens
 * the app itself opens and prints each one. Not one of the tests (surefire skips it).
 *   mvn -B -q test-compile exec:exec@run-app [-Dapp.screenshot=target/screen] [-Dapp.extras=k=v,k=v]
 * app.extras are launch extras such as extra_splash_eventid, extra_splash_token,
 * extra_splash_reflink; app.screenshot is a file prefix for a PNG of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        // Running through JUnitCore rather than calling launch directly is what gives launch the
        // Robolectric runner and its Android environment.
        Result r = JUnitCore.runClasses(AppLauncher.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        // The exit status carries the outcome, 0 only when the run had no failures, so a build
        // step can fail on it.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // The backend comes up before installDevice and is stopped only after the last screen.
        AppHost.startBackend();
        Application app = AppHost.installDevice();
        System.out.println("Backend stand-in: " + AppHost.backend.address());
        System.out.println("Application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // The first activity matching MAIN plus LAUNCHER in the app's own package is taken; with
        // none, get(0) throws and the run fails.
        String cls = found.get(0).activityInfo.name;
        Intent intent = new Intent(main).setClassName(app, cls);
        // Pairs are split at their first '=': "k=v=w" gives key k and value "v=w". A pair with no
        // '=' or with a leading one (eq of -1 or 0) is skipped, so the empty default adds nothing.
        String extras = System.getProperty("app.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        // The class name from the manifest is loaded so AppHost.start gets an Activity class; the
        // cast is unchecked because Class.forName returns Class<?>.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(cls);
        Activity screen = AppHost.start(c, intent);
        // At most eight screens are printed, and the loop also stops as soon as followNext returns
        // null.
        for (int n = 1; screen != null && n <= 8; n++) {
            // Each screen gets 3000 ms of settling before it is printed.
            AppHost.settle(3000);
            print(screen, n);
            screen = AppHost.followNext();
        }
        AppHost.stopBackend();
    }

    /**
     * Prints a header with the class name and a finishing marker, then the view tree under
     * android.R.id.content. When app.screenshot is set, it also draws the whole decor view to
     * <prefix>-<n>.png.
     */
    private static void print(Activity a, int n) throws Exception {
        System.out.println("---- screen " + n + ": " + a.getClass().getName() + (a.isFinishing() ? " (finishing)" : "") + " ----");
        dump(a.getWindow().getDecorView().findViewById(android.R.id.content), 0);
        String png = System.getProperty("app.screenshot", "");
        if (!png.isEmpty()) {
            View decor = a.getWindow().getDecorView();
            // A decor view that has not been laid out reports 0, so 320 by 470 is used instead;
            // createBitmap rejects a 0 size.
            int w = decor.getWidth() > 0 ? decor.getWidth() : 320, h = decor.getHeight() > 0 ? decor.getHeight() : 470;
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(b));
            String file = png + "-" + n + ".png";
            // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
            // file even if compress throws.
            try (FileOutputStream out = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
            System.out.println("screenshot " + w + "x" + h + " -> " + file);
        }
    }

    /**
     * Prints one line per view, indented two spaces per depth: simple class name, resource entry
     * name if any, laid-out size and any TextView text. It then recurses into the children.
     */
    private static void dump(View v, int depth) {
        StringBuilder sb = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // An id with no resource entry makes getResourceEntryName throw; the name is then
            // simply left out.
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) {}
        }
        sb.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        // An invisible or gone view prints its marker and its subtree is skipped, so hidden
        // children never appear.
        if (v.getVisibility() != View.VISIBLE) {
            sb.append(" (not visible)");
            System.out.println(sb);
            return;
        }
        if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
