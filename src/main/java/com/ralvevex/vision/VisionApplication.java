/*
 * Sets up, once per process, the shared clients the screens reach through getInstance: Firebase,
 * Branch, Mixpanel and an Auth0 account with its stored credentials, then loads the tunable values
 * from resources. Every navigation helper ends in start, which adds a new-task flag whenever the
 * caller is not an Activity, so screens can also be opened from the Application itself. The
 * helpers that use instance only work once onCreate has run, because until then instance is null.
 * Keyboard helpers wrap InputMethodManager.
 */
package com.ralvevex.vision;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.storage.CredentialsManager;
import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.authentication.storage.SharedPreferencesStorage;
import com.auth0.android.callback.Callback;
import com.auth0.android.result.Credentials;
import com.google.firebase.FirebaseApp;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.vision.activities.CreateInspectionActivity;
import com.ralvevex.vision.activities.GalleryActivity;
import com.ralvevex.vision.activities.LinkWelcomeActivity;
import com.ralvevex.vision.activities.PermissionsActivity;
import com.ralvevex.vision.activities.QuestionActivity;
import com.ralvevex.vision.activities.SIIWelcomeActivity;
import com.ralvevex.vision.activities.SplashActivity;
import com.ralvevex.vision.activities.SurveyActivity;
import com.ralvevex.vision.activities.UpgradeRequiredActivity;
import com.ralvevex.vision.activities.WebViewActivity;
import com.ralvevex.vision.activities.WelcomeActivity;

import java.util.Locale;

import api.ApiClient;
import events.GalleryItemsEvent;
import org.greenrobot.eventbus.EventBus;
import app.analytics.Analytics;
import app.analytics.BranchRemoteClient;
import app.analytics.PreferenceManager;
import io.branch.referral.Branch;

/**
 * The app's Application: the shared clients (Auth0, Mixpanel), the settings the app reads at run
 * time, and the navigation helpers every screen uses to open another.
 */
public class VisionApplication extends Application {

    /**
     * Set in onCreate and never cleared, so it stays null until the process has created the
     * Application.
     */
    private static VisionApplication instance;

    /**
     * Built from the client id and domain resources; auth0Storage's API client is made from it, so
     * it must exist first.
     */
    public Auth0 auth0Config;
    public Auth0Storage auth0Storage;
    public MixpanelAPI mixPanelAPI;

    /**
     * Filled by refreshRemoteConfig; until then these three hold Java's defaults of 0, 0 and
     * false.
     */
    private int minimumSearchableSize;
    private long autoDeleteOldInspectionsDays;
    private boolean collectStartupLogs;

    public static VisionApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so the static helpers and getInstance work for code started by
        // the steps below.
        instance = this;
        FirebaseApp.initializeApp(this);
        Branch.getAutoInstance(this).setBranchRemoteInterface(new BranchRemoteClient());
        mixPanelAPI = MixpanelAPI.getInstance(this, getString(R.string.mixpanel_token), false);
        auth0Config = new Auth0(getString(R.string.com_auth0_client_id), getString(R.string.com_auth0_domain));
        // Credentials are kept in SharedPreferences through Auth0's storage, so a login survives
        // restarts of the process.
        auth0Storage = new Auth0Storage(new CredentialsManager(new AuthenticationAPIClient(auth0Config), new SharedPreferencesStorage(this)));
        // Runs at startup so the getters never return the unset defaults after onCreate.
        refreshRemoteConfig();
        // ProcessLifecycleOwner reports onStop when the whole app leaves the foreground, not when
        // a single screen stops, so the flag marks a real return from background.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                PreferenceManager.getInstance().setReturningFromBackground(true);
            }
        });
    }

    /**
     * Re-reads the tunable values: the remote settings of the app, shipped as its config
     * resources.
     */
    public void refreshRemoteConfig() {
        minimumSearchableSize = getResources().getInteger(R.integer.config_minimum_searchable_size);
        // The resource is an int and is widened to the long field, so values above
        // Integer.MAX_VALUE cannot be configured here.
        autoDeleteOldInspectionsDays = getResources().getInteger(R.integer.config_auto_delete_old_inspections_days);
        collectStartupLogs = getResources().getBoolean(R.bool.config_collect_startup_logs);
    }

    public int getMinimumSearchableSize() {
        return minimumSearchableSize;
    }

    public long getAutoDeleteOldInspectionsDays() {
        return autoDeleteOldInspectionsDays;
    }

    public boolean isCollectStartupLogs() {
        return collectStartupLogs;
    }

    /**
     * Forgets the inspection held in memory (the gallery's last items), so a new one starts clean.
     * The inspection details kept for the support form stay: Splash sets them just before ending
     * a session.
     */
    public void clearSession() {
        // Removing the sticky GalleryItemsEvent means a subscriber that registers later gets no
        // items from the previous inspection.
        EventBus.getDefault().removeStickyEvent(GalleryItemsEvent.class);
    }

    /**
     * Ends the session: pending analytics are sent and the inspection in memory is forgotten.
     */
    public void shutdownSession() {
        // Analytics are flushed before the session state is dropped.
        Analytics.flushMixpanel();
        clearSession();
    }

    //region Navigation
    private static void start(Context context, Intent intent) {
        // Android refuses to start an activity from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added for the Application, services and the like.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openSplash(Integer eventId, String token, String refLink) {
        Intent intent = new Intent(instance, SplashActivity.class);
        // The id goes as text through String.valueOf: 42 becomes "42", and a null Integer becomes
        // the text "null".
        intent.putExtra(SplashActivity.EXTRA_EVENT_ID, String.valueOf(eventId));
        intent.putExtra(SplashActivity.EXTRA_TOKEN, token);
        intent.putExtra(SplashActivity.EXTRA_REFLINK, refLink);
        // Only CLEAR_TASK is added here; it takes effect because start adds NEW_TASK for the
        // Application context, and together they drop every screen already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(instance, intent);
    }

    public static void openWelcome() {
        openWelcomeFromContext(instance);
    }

    public static void openWelcomeFromContext(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        // NEW_TASK with CLEAR_TASK makes Welcome the only screen left, so back leaves the app
        // instead of returning to the previous screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(context, intent);
    }

    public static void startWelcome(Context context, WelcomeActivity.WelcomeModalType modalType) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra(WelcomeActivity.EXTRA_ACTION, modalType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(context, intent);
    }

    public static void initAndOpenSiiWelcome() {
        // The previous inspection is forgotten first, so the new welcome screen starts with no
        // gallery items.
        instance.clearSession();
        openSiiWelcome(instance);
    }

    public static void openSiiWelcome(Context context) {
        // With all three contact values null, the extras are present but read back as null.
        openSiiWelcomeWithContact(context, null, null, null);
    }

    public static void openSiiWelcomeWithContact(Context context, String connection, String phone, String email) {
        Intent intent = new Intent(context, SIIWelcomeActivity.class);
        intent.putExtra("connection", connection);
        intent.putExtra("phone_number", phone);
        intent.putExtra("email", email);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(context, intent);
    }

    public static void openLinkWelcome(String firstName, Context context) {
        Intent intent = new Intent(context, LinkWelcomeActivity.class);
        intent.putExtra("extraName", firstName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(context, intent);
    }

    public static void openGallery(Context context) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(context, intent);
    }

    public static void openCreateInspection(Context context) {
        Intent intent = new Intent(context, CreateInspectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        start(context, intent);
    }

    public static void openUpgradeRequired(Activity activity) {
        // No flags are added, so this screen stacks on top of the caller and back returns to it.
        activity.startActivity(new Intent(activity, UpgradeRequiredActivity.class));
    }

    /**
     * Opens a page of the web app, in the device language, for a path such as
     * "/privacy-policy".
     */
    public static void openWebView(String path, Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // Only the path is passed; WebViewActivity builds the page from the "urlRequested" extra.
        intent.putExtra("urlRequested", path);
        start(context, intent);
    }

    public static void openHelpWebsite(Context context) {
        // The device language code, such as "en", becomes a path segment before "/help";
        // ApiClient.localAddress gets the full address before it is opened in an outside browser.
        String url = ApiClient.localAddress("https://webapp.example/" + Locale.getDefault().getLanguage() + "/help");
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void dialHelpLine(String phone, Context context) {
        // ACTION_DIAL only fills in the dialer with the number; the user still has to place the
        // call.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void openPermissions(Activity activity, int requestCode, int listId) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra("ListID", listId);
        // The result comes back to this activity's onActivityResult with the same requestCode;
        // "ListID" names the photo list the permissions are for.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openRalvevexCamera(Activity activity, int requestCode, boolean enableGallery, int listId) {
        Intent intent = new Intent(activity, RalvevexCamera.class);
        intent.putExtra("ListID", listId);
        // "EnableGallery" lets the camera offer picking from the device gallery as well as
        // capturing.
        intent.putExtra("EnableGallery", enableGallery);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openSurvey(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SurveyActivity.class), requestCode);
    }

    public static void openQuestion(Activity activity, int requestCode, int listId) {
        Intent intent = new Intent(activity, QuestionActivity.class);
        intent.putExtra("ListID", listId);
        activity.startActivityForResult(intent, requestCode);
    }
    //endregion

    //region Keyboard
    public static void setSoftInputVisible(boolean visible, Context context, View view) {
        showSoftInput(visible, context, view, false);
    }

    /**
     * Shows or hides the keyboard for the view; with requestFocus the view takes the focus first.
     */
    public static void showSoftInput(boolean visible, Context context, View view, boolean requestFocus) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input manager or a view there is nothing to show or hide, so the call quietly
        // does nothing.
        if (imm == null || view == null) {
            return;
        }
        if (visible) {
            if (requestFocus) {
                view.requestFocus();
            }
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline,
            // for example when a hardware keyboard is attached.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding goes by the view's window token, which is null for a view not attached to a
            // window, and then nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    //endregion

    /**
     * The agent's Auth0 credentials, kept by Auth0's credentials manager.
     */
    public static class Auth0Storage {
        /**
         * The package-private constructor means only code in this package, namely onCreate, builds
         * one, so every screen shares this one manager.
         */
        private final CredentialsManager manager;

        Auth0Storage(CredentialsManager manager) {
            this.manager = manager;
        }

        public boolean hasValidCredentials() {
            return manager.hasValidCredentials();
        }

        public boolean hasCredentials() {
            // Asks Auth0 with a minimum time-to-live of zero seconds; isLoggedIn answers the same.
            return manager.hasValidCredentials(0);
        }

        public boolean isLoggedIn() {
            return hasCredentials();
        }

        public void getCredentials(Callback<Credentials, CredentialsManagerException> callback) {
            // The answer arrives later on the callback, not as a return value, so callers must
            // continue from there.
            manager.getCredentials(callback);
        }

        public void saveCredentials(Credentials credentials) {
            manager.saveCredentials(credentials);
        }

        public void clear() {
            // Removes the stored credentials, after which hasCredentials and isLoggedIn return
            // false.
            manager.clearCredentials();
        }
    }
}
