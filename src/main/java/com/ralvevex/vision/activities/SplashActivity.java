/*
 * Runs the app's launch sequence. It checks the session and whether an update is required, reads
 * an incoming Firebase dynamic link or, if there is none, a Branch link, and stores that link's
 * inspection data in preferences and the repository. It then loads the event, its skin data and
 * its status before opening the matching screen. Most steps enqueue a job on AppManager and
 * continue in an EventBus handler for that job's result, so the chain runs session check, update
 * check, link setup, events, subdomain, status. The link handlers set the flags
 * openedFromBranchLink, firebaseLinkReceived, isNewEvent and isNewFirebaseEvent, and the routing
 * methods read them at the end of the chain.
 */
package com.ralvevex.vision.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;

import api.ApiClient;
import api.ConsumerIdParser;

import base.BaseActivity;

import re.AutoDeleteOldInspectionsJob;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.data.db.VisionRepository;

import events.EventForLinkEvent;
import events.EventsLoadedEvent;
import events.SessionCheckFailedEvent;
import events.SessionCheckedEvent;
import events.SubdomainFetchedEvent;
import events.StatusEvent;
import events.UpdateCheckResult;

import handlers.ErrorHandler;

import app.analytics.Analytics;
import app.analytics.BrandedDialog;
import app.analytics.PreferenceManager;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.AppManager;

import app.jobs.EventForFirebaseLinkJob;
import app.jobs.FetchStatusTask;
import app.jobs.FetchSubdomainJob;
import app.jobs.GetEventsJob;
import app.jobs.SessionCheckTask;
import app.jobs.UpdateCheckTask;

import vision.data.Inspection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.upload.AppUtils;
import app.upload.MediaUploader;

public class SplashActivity extends BaseActivity {

    // Splash related intent keys
    public static String EXTRA_EVENT_ID = "extra_splash_eventid";
    /**
     * When the launching intent carries both EXTRA_EVENT_ID and EXTRA_TOKEN, onCreate requests
     * that event's link data directly. The mere presence of EXTRA_EVENT_ID also makes
     * routeByStatus and routeFromPersistedState resume the last persisted screen.
     */
    public static String EXTRA_TOKEN = "extra_splash_token";
    public static String EXTRA_REFLINK = "extra_splash_reflink";

    /**
     * Taken from the "+clicked_branch_link" parameter in onBranchInitFinished and read by
     * routeFromPersistedState; it stays false when no Branch link was clicked.
     */
    private boolean openedFromBranchLink;
    /**
     * Set to true only in onFirebaseDynamicLinkEvent, so it marks that the link-status job
     * answered during this launch.
     */
    private boolean firebaseLinkReceived;
    /**
     * Each flag is true when the incoming link names an event other than the stored one. When
     * either is set, routeByStatus reports the terminal status instead of resuming the saved
     * screen.
     */
    private boolean isNewEvent, isNewFirebaseEvent;
    /**
     * Assigned first thing in onCreate; every other method dereferences it without a null check,
     * so it relies on onCreate having run.
     */
    private PreferenceManager preferenceManager;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * True while a link passed in the intent extras waits for its EventForLinkEvent. While it is
     * set, onStart skips the session check, and onFirebaseDynamicLinkEvent clears it.
     */
    boolean pendingLink = false;

    /**
     * Posts to the main thread, so link SDK callbacks and dialog retries can call it from any
     * thread.
     */
    private void showConnectivityDialogOnUiThread() {
        runOnUiThread(this::showConnectivityDialog);
    }
    
    /**
     * Finishing here removes the splash from the back stack once the welcome screen is open.
     */
    private void openWelcomeAndFinish() {
        Analytics.logConditionalEvent("App Startup", "SplashActivity", "startWelcomeActivity");
        VisionApplication.openWelcomeFromContext(getApplicationContext());
        finish();
    }

    /**
     * Created once by setupBranchListener and passed to both the first init in branchSetup and the
     * reInit in onNewIntent.
     */
    Branch.BranchReferralInitListener branchListener;
    
    private void setupBranchListener() {
        // The early return keeps a single listener instance across repeated onNewIntent calls.
        if (branchListener != null) {
            Analytics.logEventWithProperty("App Startup", "SplashActivity", "Branch listener already initialized");
            return;
        }
        branchListener = this::onBranchInitFinished;
    }
    
    /**
     * The result comes back as SessionCheckedEvent (handled by onCertPinningSuccessEvent) or
     * SessionCheckFailedEvent (handled by onNoInternetConnectionEvent).
     */
    private void checkConnection() {
        AppManager.getInstance().addJob(new SessionCheckTask());
    }

    /**
     * With a connection it logs the message and opens the welcome screen with the link-error
     * modal. Without one it only shows the connectivity dialog, whose retry recreates the
     * activity. The splash itself is not finished here.
     */
    private void handleLinkError(String msg) {
        if (AppUtils.hasInternetConnection()) {
            MediaUploader.logWarning("LINK SDK ERROR", msg);
            VisionApplication.startWelcome(getApplicationContext(), WelcomeActivity.WelcomeModalType.SHOW_LINK_ERROR);
        } else {
            Analytics.logEventWithProperty("No Internet Modal Presented", "Action attempted", "Open Welcome Screen");
            showConnectivityDialogOnUiThread();
        }
    }

    /**
     * Branch's init callback. A clicked link with the "sii_login" deep link path either keeps the
     * current session or logs out and opens the sii welcome. Any other clicked link is stored as
     * the current inspection. Every path that does not return ends in startFlow.
     */
    private void onBranchInitFinished(JSONObject referringParams, BranchError error) {
        if (error == null) {
            // Only the keys are logged; the values hold the link token and contact data
            Analytics.logEventWithProperty("App Startup", "SplashActivity", "Branch - onInitFinished - " +
                    (referringParams != null ? String.valueOf(referringParams.names()) : "N/A"));

            // referringParams may be null, so it is checked here as in the line above.
            MediaUploader.logWarning("BRANCH SDK", referringParams != null ? String.valueOf(referringParams.names()) : "N/A");
            try {
                // Reset before reading, so a missing or false "+clicked_branch_link" counts as a
                // plain app open.
                openedFromBranchLink = false;

                if (referringParams != null && referringParams.has("+clicked_branch_link")) {
                    openedFromBranchLink = referringParams.getBoolean("+clicked_branch_link");
                }
                Analytics.logConditionalEvent("App Startup", "SplashActivity", "Branch - onInitFinished - mOpenedFromBranchLink is " + openedFromBranchLink);
                if (openedFromBranchLink) {
                    Analytics.logConditionalEvent("App Startup", "SplashActivity", "Branch - onInitFinished - part 1");
                    // Clears the Firebase flag so the error branches below treat this launch as a
                    // Branch one and can show the link error.
                    preferenceManager.setFirebaseLinkClicked(false);
                    String deepLinkPath = null;
                    if (referringParams.has("$deeplink_path")) {
                        Analytics.logConditionalEvent("App Startup", "SplashActivity", "Branch - onInitFinished - part 2");
                        deepLinkPath = referringParams.getString("$deeplink_path");
                    }
                    // isEmpty is checked first, so a missing "$deeplink_path" (left null) falls
                    // through to the event-link branch.
                    if (!AppUtils.isEmpty(deepLinkPath) && deepLinkPath.equals("sii_login")) {
                        // The sii state is kept when the app mode is 2 and there is either a
                        // stored event id or a logged-in auth0 session; in every other case the
                        // session is shut down.
                        if (preferenceManager.getAppMode() == 2 && (!AppUtils.isEmpty(preferenceManager.getEventId()) || (VisionApplication.getInstance().auth0Storage != null && VisionApplication.getInstance().auth0Storage.isLoggedIn()))) {
                            Analytics.logConditionalEvent("App Startup", "SplashActivity", "Branch - onInitFinished - part 3");
                            // we're in an sii state, don't alter, and route normally
                            isNewEvent = false;
                        } else {
                            Analytics.logConditionalEvent("App Startup", "SplashActivity", "Branch - onInitFinished - part 4");
                            // we're in a consumer state or not logged in, log them out, route to sii_welcome
                            VisionApplication.getInstance().shutdownSession();
                            if (referringParams.has("connection")) {
                                Analytics.logConditionalEvent("App Startup", "SplashActivity", "Branch - onInitFinished - part 5");
                                String connection = referringParams.getString("connection");
                                String phone = "";
                                String email = "";
                                if (referringParams.has("phone_number")) {
                                    phone = referringParams.getString("phone_number");
                                }
                                if (referringParams.has("email_address")) {
                                    email = referringParams.getString("email_address");
                                }
                                // The phone and email default to empty strings when the link omits
                                // them; only "connection" is required for this variant.
                                VisionApplication.openSiiWelcomeWithContact(getApplicationContext(), connection, phone, email);
                            } else {
                                Analytics.logConditionalEvent("App Startup", "SplashActivity", "Branch - onInitFinished - part 6");
                                VisionApplication.openSiiWelcome(getApplicationContext());
                            }
                            Analytics.logConditionalEvent("App Startup", "SplashActivity", "Branch - onInitFinished - part 7");
                            finish();
                            return;
                        }
                    } else {
                        Analytics.logConditionalEvent("App Startup", "SplashActivity", "Branch - onInitFinished - part 8");
                        // Drops any stored ephemeral environment URL and resets the API client's
                        // base URL before the link's event data is used.
                        preferenceManager.clearEphemeralEnvUrl();
                        ApiClient.getInstance().setBaseUrl("api.service.example");
                        //Store the values for dynamic event update.
                        int eventid = referringParams.getInt("event_id");
                        String token = referringParams.getString("token");
                        String referringLink = referringParams.getString("~referring_link");
                        String claimId = "";
                        if (referringParams.has("claim_id")) {
                            claimId = referringParams.getString("claim_id");
                        }
                        Inspection inspection;
                        // Old inspections are cleared only when a different event is already
                        // stored. A stored id of 0 means no event, so a first link never clears
                        // anything.
                        if (eventid != preferenceManager.getEventIdInt() && preferenceManager.getEventIdInt() != 0) {
                            AppUtils.clearOldInspections();
                        }
                        // The repository row keyed by event id is created or refreshed. The phone
                        // is formatted for the device's country, and the client name is filled
                        // only when both first and last name are present.
                        inspection = VisionRepository.getInstance().getInspection(eventid);
                        if (inspection == null) {
                            VisionRepository.getInstance().saveInspection(
                                    eventid,
                                    token,
                                    referringLink,
                                    claimId,
                                    "",
                                    Calendar.getInstance().getTime(),
                                    referringParams.has("email_address") ? referringParams.getString("email_address") : "",
                                    referringParams.has("phone_number") ? PhoneNumberUtils.formatNumber(referringParams.getString("phone_number"), Locale.getDefault().getCountry()) : "",
                                    referringParams.has("first_name") && referringParams.has("last_name") ? referringParams.getString("first_name") + " " + referringParams.getString("last_name") : "",
                                    claimId);
                        } else {
                            VisionRepository.getInstance().updateInspection(
                                    eventid,
                                    token,
                                    referringLink,
                                    claimId,
                                    Calendar.getInstance().getTime(),
                                    referringParams.has("email_address") ? referringParams.getString("email_address") : "",
                                    referringParams.has("phone_number") ? PhoneNumberUtils.formatNumber(referringParams.getString("phone_number"), Locale.getDefault().getCountry()) : "",
                                    referringParams.has("first_name") && referringParams.has("last_name") ? referringParams.getString("first_name") + " " + referringParams.getString("last_name") : "",
                                    claimId);
                        }

                        // App mode 1 makes startFlow load events for the stored token and makes
                        // the link-error checks apply.
                        preferenceManager.setAppMode(1);

                        //The event is new only if both the token and the event id differ from the stored ones
                        isNewEvent = (!referringParams.getString("token").equals(AppUtils.getUserDisplayName())) &&
                                (referringParams.getInt("event_id") != preferenceManager.getEventIdInt());

                        // Example: stored event 12 with token A, and a link for event 12 with
                        // token B and a new referring link. isNewEvent is false because the event
                        // matches. sameEvent is true and the other two are false, so the block
                        // below refreshes only the link and token, without resetting the session.
                        boolean sameEvent = referringParams.getInt("event_id") == preferenceManager.getEventIdInt();
                        boolean sameReferringLink = referringParams.getString("~referring_link").equals(preferenceManager.getReferringLink());
                        boolean sameToken = referringParams.getString("token").equals(AppUtils.getUserDisplayName());

                        if (sameEvent && !sameReferringLink && !sameToken) {
                            preferenceManager.setReferringLink(referringLink);
                            preferenceManager.setBranchToken(token);
                        }

                        // For a new event every link field is copied into preferences. Absent
                        // optional keys are stored as empty strings so the previous event's values
                        // do not linger. Missing "first_name" or "last_name" throws into the
                        // catch.
                        if (isNewEvent) {
                            Analytics.logConditionalEvent("App Startup", "SplashActivity", "Branch - onInitFinished - part 9");
                            preferenceManager.setStartTime();
                            preferenceManager.setReferringLink(referringLink);
                            preferenceManager.setFirstName(referringParams.getString("first_name"));
                            preferenceManager.setLastName(referringParams.getString("last_name"));
                            preferenceManager.setEventId(referringParams.getInt("event_id"));
                            if (referringParams.has("claim_id")) {
                                preferenceManager.setCustomerId(referringParams.getString("claim_id"));
                            } else {
                                preferenceManager.setCustomerId("");
                            }
                            if (referringParams.has("claim_id_label")) {
                                preferenceManager.setCustomerIdLabel(referringParams.getString("claim_id_label"));
                            } else {
                                preferenceManager.setCustomerIdLabel("");
                            }
                            if (referringParams.has("claim_id_2")) {
                                preferenceManager.setCustomerId2(referringParams.getString("claim_id_2"));
                            } else {
                                preferenceManager.setCustomerId2("");
                            }
                            if (referringParams.has("claim_id_2_label")) {
                                preferenceManager.setCustomerId2Label(referringParams.getString("claim_id_2_label"));
                            } else {
                                preferenceManager.setCustomerId2Label("");
                            }
                            if (referringParams.has("email_address")) {
                                preferenceManager.setEmailAddress(referringParams.getString("email_address"));
                            } else {
                                preferenceManager.setEmailAddress("");
                            }
                            if (referringParams.has("phone_number")) {
                                preferenceManager.setPhoneNum(PhoneNumberUtils.formatNumber(referringParams.getString("phone_number"), Locale.getDefault().getCountry()));
                            } else {
                                preferenceManager.setPhoneNum("");
                            }

                            //Clear the current session and reset flags if inspection is new.
                            Analytics.logConditionalEvent("App Startup", "SplashActivity", "Branch - onInitFinished - part 10");
                            // The session is cleared and the popup flags reset so the new
                            // inspection starts from its first screens.
                            VisionApplication.getInstance().clearSession();
                            preferenceManager.resetPopups();

                            preferenceManager.setBranchToken(token);

                            //Disable uhoh.
                            preferenceManager.setUhoh(false);

                            //Reset the permanent dialog
                            preferenceManager.setCaptureDialogHide(false);
                        }
                    }
                } else {
                    // No clicked link: the stored event is kept, and routing later resumes the
                    // persisted screen.
                    isNewEvent = false;
                }
            } catch (Exception e) {
                Analytics.logEventWithProperty("App Startup", "SplashActivity", "Branch - onInitFinished - exception: " + e.getMessage());
                // Errors abort startup only for a Branch launch in app mode 1. In any other mode,
                // or after a Firebase link, the code falls through to startFlow with whatever
                // state was already stored.
                if (preferenceManager.getAppMode() == 1 && !preferenceManager.isFirebaseLinkClicked()) {
                    handleLinkError("Branch DynamicLink error 1: " + e.getMessage());
                    return;
                }
            }
        } else {
            Analytics.logConditionalEvent("App Startup", "SplashActivity", "Branch - onInitFinished - error - " + error.getMessage());
            if (preferenceManager.getAppMode() == 1 && !preferenceManager.isFirebaseLinkClicked()) {
                handleLinkError("Branch DynamicLink error 2: " + error.getMessage());
                return;
            }
        }

        // Reached on every path that does not return early, including a plain open without a link.
        startFlow();
    }
    
    /**
     * Retry recreates the activity, which restarts the whole chain from onCreate; without a
     * connection it simply shows the dialog again.
     */
    private void onConnectivityRetry(BrandedDialog dialog) {
        if (AppUtils.hasInternetConnection()) {
            dialog.dismiss();
            this.recreate();
        } else {
            showConnectivityDialogOnUiThread();
        }
    }
    
    private void showConnectivityDialog() {
        AppUtils.showConnectivityDialog(this, this::onConnectivityRetry);
    }

    /**
     * Resumes the saved screen unless a new event arrived without the EXTRA_EVENT_ID extra. In
     * that case it pushes the stored inspection details to the server, ends the session and opens
     * welcome with a status modal. Ready-for-review or closed wins over expired, and canceled is
     * the fallback. Example: a 401 calls this with only isExpired true, giving SHOW_EXPIRED.
     */
    private void routeByStatus(boolean isExpired, boolean isReadyforReview, boolean isCanceled, boolean isClosed) {
        if ((!isNewFirebaseEvent && !isNewEvent) || getIntent().hasExtra(EXTRA_EVENT_ID)) {
            openLastPersistedScreen(this);
        } else {
            //Update inspection info
            ApiClient.updateInspectionInfo(preferenceManager.getEventId(), AppUtils.getUserDisplayName(),
                    preferenceManager.getFullName(), preferenceManager.getCustomerId(),
                    preferenceManager.getPhoneNum(), preferenceManager.getEmailAddress());

            //End the current session
            VisionApplication.getInstance().shutdownSession();

            // check for a couple of specific terminal statuses
            WelcomeActivity.WelcomeModalType modalTypeToShow;
            if (isReadyforReview || isClosed) {
                modalTypeToShow = WelcomeActivity.WelcomeModalType.SHOW_FINISHED;
            } else if (isExpired) {
                modalTypeToShow = WelcomeActivity.WelcomeModalType.SHOW_EXPIRED;
            } else {
                modalTypeToShow = WelcomeActivity.WelcomeModalType.SHOW_CANCELED;
            }

            VisionApplication.startWelcome(getApplicationContext(), modalTypeToShow);
        }
    }

    private void openLastPersistedScreen(Context context) {
        PreferenceManager.ActivityScreen savedScreen = preferenceManager.getActivityScreen();
        // Every named case finishes the splash after opening its screen. Any other saved screen
        // falls to default, which opens nothing and leaves the splash showing.
        switch (savedScreen) {
            case Hello:
                Analytics.logConditionalEvent("App Startup", "SplashActivity", "loadLastPersistedNavigationActivity - Hello");
                VisionApplication.openLinkWelcome(preferenceManager.getFirstName(), context);
                finish();
                break;
            case Onboarding:
                Analytics.logConditionalEvent("App Startup", "SplashActivity", "loadLastPersistedNavigationActivity - Onboarding");
                startActivity(new Intent(context, OnboardingActivity.class));
                finish();
                break;
            case Gallery:
                Analytics.logConditionalEvent("App Startup", "SplashActivity", "loadLastPersistedNavigationActivity - Gallery");
                VisionApplication.openGallery(context);
                finish();
                break;
            case StartInspection:
                Analytics.logConditionalEvent("App Startup", "SplashActivity", "loadLastPersistedNavigationActivity - StartInspection");
                VisionApplication.openWelcomeFromContext(this);
                finish();
                break;
            case CreateInspection:
                Analytics.logConditionalEvent("App Startup", "SplashActivity", "loadLastPersistedNavigationActivity - CreateInspection");
                VisionApplication.openCreateInspection(this);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the logout flag before opening the link welcome. A later launch from the same event
     * sees that flag in routeFromPersistedState and resumes the saved screen instead.
     */
    private void openLinkWelcomeAfterAuth0Logout() {
        preferenceManager.setLogout(true);
        VisionApplication.openLinkWelcome(preferenceManager.getFirstName(), getApplicationContext());
        finish();
    }

    /**
     * No link this launch, or an intent with EXTRA_EVENT_ID, resumes the saved screen. A new event
     * always opens the link welcome. For the same event the link welcome opens once and sets the
     * logout flag; later launches with that flag set resume the saved screen.
     */
    private void routeFromPersistedState() {
        if ((!openedFromBranchLink && !firebaseLinkReceived) || getIntent().hasExtra(EXTRA_EVENT_ID)) {
            openLastPersistedScreen(this);
        } else if (isNewEvent || isNewFirebaseEvent) {
            openLinkWelcomeAfterAuth0Logout();
        } else {
            if (!preferenceManager.isLogout()) {
                openLinkWelcomeAfterAuth0Logout();
            } else {
                openLastPersistedScreen(this);
            }
        }
    }

    /**
     * In app mode 1 it loads events for the stored token, or opens welcome when there is no token.
     * Any other mode resumes the saved screen without network calls. The ErrorHandler job is
     * enqueued on every call.
     */
    protected void startFlow() {
        Analytics.logConditionalEvent("App Startup", "SplashActivity", "startFlow");

        AppManager.getInstance().addJob(new ErrorHandler());

        if (preferenceManager.getAppMode() == 1) {
            // The value from getUserDisplayName serves as the link token throughout this class; it
            // is compared with incoming link tokens and passed to the jobs.
            if (AppUtils.isEmpty(AppUtils.getUserDisplayName())) {
                openWelcomeAndFinish();
            } else {
                Analytics.logConditionalEvent("App Startup", "SplashActivity", "startFlow - GetEventJob");
                AppManager.getInstance().addJob(new GetEventsJob(AppUtils.getUserDisplayName(), preferenceManager.getEventId()));
            }
        } else {
            openLastPersistedScreen(getApplicationContext());
        }
    }

    /**
     * The Firebase check always runs first; branchSetup is reached only from its callbacks when
     * there is no Firebase link or when the sii state is kept.
     */
    protected void startupFlow() {
        // Firebase dynamic link setup falls back to branch setup
        Analytics.logConditionalEvent("App Startup", "SplashActivity", "startupFlow");
        firebaseDynamicLinkSetup();
    }

    /**
     * Reached after a successful session check. It starts the update check, whose
     * UpdateCheckResult is handled by onMinAppVersionEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCertPinningSuccessEvent(SessionCheckedEvent event) {
        // Each handler removes its sticky event so that a recreated activity, registering again,
        // does not replay a stale result.
        EventBus.getDefault().removeStickyEvent(event);
        Analytics.logConditionalEvent("App Startup", "SplashActivity", "onCertPinningSuccessEvent");
        AppManager.getInstance().addJob(new UpdateCheckTask("android", "3.9.0"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before anything else here, since the offline check below and all later
        // handlers read preferences through this field.
        preferenceManager = PreferenceManager.getInstance();

        pendingLink = false;

        Analytics.logConditionalEvent("App Startup", "SplashActivity", "onCreate");

        // Offline with the gallery saved as the last screen, the app goes straight to the gallery.
        // An exception while reading the saved screen is ignored so that normal startup continues.
        try {
            PreferenceManager.ActivityScreen screen = preferenceManager.getActivityScreen();
            if (!AppUtils.hasInternetConnection() && screen == PreferenceManager.ActivityScreen.Gallery) {
                VisionApplication.openGallery(this);
                finish();
                return;
            }
        } catch (Exception e) {
            // ignore error
        }

        // If the splash is not the task root and the app is returning from the background,
        // finishing it uncovers the existing activity stack without restarting startup.
        if (!isTaskRoot() && preferenceManager.isReturningFromBackground()) {
            Analytics.logConditionalEvent("App Startup", "SplashActivity", "Bring back the app stack from background");
            finish();
            return;
        }

        preferenceManager.setAuth0Login(false);

        setContentView(R.layout.activity_splash);
        // The link flags are reset on each creation, including recreate() after a connectivity
        // retry, so an earlier link's state is not reused.
        openedFromBranchLink = false;
        firebaseLinkReceived = false;
        isNewEvent = false;
        isNewFirebaseEvent = false;

        // Defers Branch's session start until branchSetup or onNewIntent initializes it with the
        // listener.
        Branch.expectDelayedSessionInitialization(true);
        Analytics.logConditionalEvent("App Startup", "SplashActivity", "Branch.expectDelayedSessionInitialization");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String eventId = bundle.getString(EXTRA_EVENT_ID);
            String token = bundle.getString(EXTRA_TOKEN);
            String reflink = bundle.getString(EXTRA_REFLINK);

            // Both the event id and the token are required. When they are present, the link-status
            // job starts now, and onStart skips the session check because pendingLink is set.
            if (eventId != null && token != null) {
                pendingLink = true;
                AppManager.getInstance().addJob(new EventForFirebaseLinkJob(token, eventId, Uri.parse(reflink)));
            }
        }

        // enqueue a job to remove old inspections
        AppManager.getInstance().addJob(new AutoDeleteOldInspectionsJob());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceivedEvent(EventsLoadedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        Analytics.logConditionalEvent("App Startup", "SplashActivity", "onEventReceivedEvent - " + event.getResponseCode());
        // 200 stores the photo list, the consumer address and the subdomain, then fetches skin
        // data. 401 is treated as an expired inspection. Any other code sends the user to welcome.
        switch (event.getResponseCode()) {
            case 200:
                //Update the photo list to the latest
                preferenceManager.setPhotoList(event.getPhotoList(), true);
                //Update the consumer address
                preferenceManager.setConsumerAddressLat(event.getLat());
                preferenceManager.setConsumerAddressLng(event.getLng());
                preferenceManager.setConsumerAddressAccuracy(event.getAccuracy());
                preferenceManager.setConsumerAddress(event.getAddress());
                preferenceManager.setSubdomain(event.subdomain);
                AppManager.getInstance().addJob(new FetchSubdomainJob(AppUtils.getUserDisplayName(), preferenceManager.getSubdomain()));
                break;
            case 401:
                // inspection authorization issue(s)
                routeByStatus(true, false, false, false);
                break;
            default:
                // route to welcome on any other response code
                openWelcomeAndFinish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirebaseDynamicLinkEvent(EventForLinkEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        // Recorded before any early return, so routeFromPersistedState treats this launch as
        // link-driven.
        firebaseLinkReceived = true;

        // For a link passed in the intent extras, a started inspection marks the gallery popup and
        // the photo-list modal as shown. A not-yet-started one resets the popups but still marks
        // the photo-list modal as shown.
        if (pendingLink) {
            if (event.status != ConsumerIdParser.NOT_YET_STARTED) {
                preferenceManager.markPopupGalleryShown();
                preferenceManager.markPhotoListModalShown();
            } else {
                preferenceManager.resetPopups();
                preferenceManager.markPhotoListModalShown();
            }
        }

        // An unauthorized link is routed as expired before any of its data is stored.
        if (event.responseCode == 401) {
            routeByStatus(true, false, false, false);
            return;
        }

        try {
            preferenceManager.setAppMode(1);
            // True only when both the token and the event id differ from the stored ones. Example:
            // stored event "12" and a link for event "12" with a new token gives false.
            isNewFirebaseEvent = event.token.equals(AppUtils.getUserDisplayName()) || event.eventId.equals(preferenceManager.getEventId()) ? false : true;
            // These flags drive the same link-and-token refresh that the Branch path uses for a
            // reused event.
            boolean sameEvent = event.eventId.equals(preferenceManager.getEventId());
            boolean sameReferringLink = event.referringLink.equals(preferenceManager.getReferringLink());
            boolean sameToken = event.token.equals(AppUtils.getUserDisplayName());

            if (sameEvent && !sameReferringLink && !sameToken) {
                preferenceManager.setReferringLink(event.referringLink);
                preferenceManager.setBranchToken(event.token);
            }
            //Update inspection if the event id is new.
            if (isNewFirebaseEvent) {
                //Store the values for dynamic event update.
                preferenceManager.setEventId(Integer.parseInt(event.eventId));
                preferenceManager.setBranchToken(event.token);
                preferenceManager.setSubdomain(event.subdomain);
                preferenceManager.setReferringLink(event.referringLink);
                preferenceManager.setFirstName(event.firstName);
                preferenceManager.setLastName(event.lastName);
                preferenceManager.setCustomerId(event.claimId);
                preferenceManager.setCustomerIdLabel(event.claimIdLabel);
                preferenceManager.setCustomerId2(event.claimId2);
                preferenceManager.setCustomerId2Label(event.claimId2Label);
                preferenceManager.setPhoneNum(PhoneNumberUtils.formatNumber(event.phone, Locale.getDefault().getCountry()));
                preferenceManager.setEmailAddress(event.email);
                //Clear the current session and reset flags if inspection is new.
                VisionApplication.getInstance().clearSession();
                // Skipped for a pending link, because its popups were already set above according
                // to the inspection's status.
                if (!pendingLink) {
                    preferenceManager.resetPopups();
                }
            }
            // The inspection record is stored or updated as the Branch path does it.
            int eventId = Integer.parseInt(event.eventId);
            String clientName = event.firstName + " " + event.lastName;
            String phone = PhoneNumberUtils.formatNumber(event.phone, Locale.getDefault().getCountry());
            if (VisionRepository.getInstance().getInspection(eventId) == null) {
                VisionRepository.getInstance().saveInspection(eventId, event.token, event.referringLink, event.claimId, "",
                        Calendar.getInstance().getTime(), event.email, phone, clientName, event.claimId);
            } else {
                VisionRepository.getInstance().updateInspection(eventId, event.token, event.referringLink, event.claimId,
                        Calendar.getInstance().getTime(), event.email, phone, clientName, event.claimId);
            }
        } catch (Exception e) {
            // ignore error
        }

        // Cleared after handling, so the next onStart runs the session check again.
        pendingLink = false;

        startFlow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMinAppVersionEvent(UpdateCheckResult event) {
        EventBus.getDefault().removeStickyEvent(event);

        Analytics.logConditionalEvent("App Startup", "SplashActivity", "onMinAppVersionEvent");
        // A required update opens the upgrade screen and stops the chain; otherwise link handling
        // begins.
        if (event.isUpdateRequired()) {
            VisionApplication.openUpgradeRequired(this);
        } else {
            startupFlow();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent replaces the old one, so getIntent() in later routing sees the extras of
        // the link that just arrived.
        this.setIntent(intent);

        Analytics.logConditionalEvent("App Startup", "SplashActivity", "onNewIntent - Branch - reInit");
        setupBranchListener();
        // reInit runs the Branch callback again with the same listener, which leads back through
        // onBranchInitFinished to startFlow.
        Branch.sessionBuilder(this).withCallback(branchListener)
                .reInit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoInternetConnectionEvent(SessionCheckFailedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        Analytics.logConditionalEvent("App Startup", "SplashActivity", "onNoInternetConnectionEvent");
        
        // Retrying from this dialog recreates the activity, which repeats the session check from
        // onStart.
        showConnectivityDialogOnUiThread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinDataEvent(SubdomainFetchedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        // The subdomain field of the response holds a JSON string. If parsing fails, responseCode
        // stays -1 and, in app mode 1, falls to the default branch that opens welcome.
        String response = event.getResponse().subdomain;
        int responseCode = -1;
        try {
            JSONObject responseObject = new JSONObject(response);
            responseCode = responseObject.getInt("response_code");
        } catch (JSONException e) {
            // ignore error
        }
        if (preferenceManager.getAppMode() == 1) {
            switch (responseCode) {
                case 200:
                    //Store skin data
                    preferenceManager.setSkinJson(response);
                    //Get the status of the event
                    AppManager.getInstance().addJob(new FetchStatusTask(AppUtils.getUserDisplayName(), preferenceManager.getEventId()));
                    break;
                case 401:
                    routeByStatus(true, false, false, false);
                    break;
                default:
                    openWelcomeAndFinish();
                    break;
            }
        } else {
            openLastPersistedScreen(getApplicationContext());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While a link from the intent extras is pending, the session check is skipped so its
        // status job can drive startup.
        if (pendingLink) {
            return;
        }

        Analytics.logConditionalEvent("App Startup", "SplashActivity", "checkConnection");
        checkConnection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusEvent(StatusEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        String status = event.getStatus();
        // An empty or null status opens nothing, so the splash stays on screen.
        if (!AppUtils.isEmpty(status)) {
            // The four terminal statuses map onto the flag arguments of routeByStatus; any other
            // status routes by persisted state.
            switch (status) {
                case "STATUS_INSPECTION_CLOSED":
                    //inspection closed
                    routeByStatus(false, false, false, true);
                    break;
                case "STATUS_EXPIRED":
                    //Event got expired
                    routeByStatus(true, false, false, false);
                    break;
                case "STATUS_CANCELED":
                    //event got canceled
                    routeByStatus(false, false, true, false);
                    break;
                case "STATUS_READY_FOR_REVIEW":
                    //Event is ready for review
                    routeByStatus(false, true, false, false);
                    break;
                default:
                    // In app mode 1 an active inspection resumes at the gallery, unless the Hello
                    // screen is saved, which is kept.
                    if (preferenceManager.getAppMode() == 1 && preferenceManager.getActivityScreen() != PreferenceManager.ActivityScreen.Hello) {
                        // persist the gallery as the screen to open
                        preferenceManager.setActivityScreen(PreferenceManager.ActivityScreen.Gallery);
                    }
                    routeFromPersistedState();
                    break;
            }
        }
    }

    protected void branchSetup() {
        Analytics.logConditionalEvent("App Startup", "SplashActivity", "branchSetup - start");

        setupBranchListener();

        // The intent's data URI is passed to Branch, or null when there is no intent, so the
        // library can expand the incoming link.
        Uri to_expand = getIntent() != null ? getIntent().getData() : null;

        Branch.sessionBuilder(this).withCallback(branchListener)
                .withData(to_expand)
                .init();
    }

    protected void firebaseDynamicLinkSetup() {
        Analytics.logConditionalEvent("App Startup", "SplashActivity", "firebaseDynamicLinkSetup");
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Analytics.logConditionalEvent("App Startup", "SplashActivity", "firebaseDynamicLinkSetup - onSuccess");

                        // Null data means there is no Firebase link, so the Branch setup takes
                        // over.
                        if (pendingDynamicLinkData != null) {
                            // This flag makes the Branch error handlers skip the link-error screen
                            // for this launch.
                            preferenceManager.setFirebaseLinkClicked(true);
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            String to = deepLink.getQueryParameter("to");
                            // For "sii_login", app mode 2 with a stored event or a logged-in auth0
                            // session continues through Branch; otherwise the session ends and the
                            // sii welcome opens.
                            if (!AppUtils.isEmpty(to) && to.equals("sii_login")) {
                                if (preferenceManager.getAppMode() == 2 && (!AppUtils.isEmpty(preferenceManager.getEventId()) || (VisionApplication.getInstance().auth0Storage != null && VisionApplication.getInstance().auth0Storage.isLoggedIn()))) {
                                    // we're in an sii state, don't alter, and route normally
                                    Analytics.logConditionalEvent("App Startup", "SplashActivity", "firebaseDynamicLinkSetup - onSuccess - not SII - branchSetup");
                                    isNewFirebaseEvent = false;
                                    branchSetup();
                                } else {
                                    VisionApplication.getInstance().shutdownSession();
                                    VisionApplication.openSiiWelcome(getApplicationContext());
                                    finish();
                                }
                            } else {
                                // Any other Firebase link is resolved by its "event_id" and
                                // "token" query parameters; the result arrives in
                                // onFirebaseDynamicLinkEvent.
                                String eventID = deepLink.getQueryParameter("event_id");
                                String token = deepLink.getQueryParameter("token");
                                // find out the status of the event id
                                AppManager.getInstance().addJob(new EventForFirebaseLinkJob(token, eventID, deepLink));
                            }
                        } else {
                            Analytics.logConditionalEvent("App Startup", "SplashActivity", "firebaseDynamicLinkSetup - onSuccess - branchSetup");
                            isNewFirebaseEvent = false;
                            branchSetup();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failed Firebase lookup skips Branch entirely and goes to
                        // handleLinkError.
                        Analytics.logConditionalEvent("App Startup", "SplashActivity", "firebaseDynamicLinkSetup - onFailure");
                        String errored = "Firebase DynamicLink error: " + e.getMessage();
                        handleLinkError(errored);
                    }
                });
    }

}
