/*
 * Drives a status banner on the camera overlay. updateStatus maps a LensError, or null for
 * success, to icons, colors, texts and a PanelState, and may show a toast or ask the PanelHost to
 * close. The banner slides between three vertical positions by animating the root's translationY,
 * with targets measured once on first layout; until then togglePosition does nothing. Tapping the
 * banner calls openDeviceSettings, which picks a settings screen from the last stored PanelState.
 * A main-looper Handler runs a delayed task that fully closes the panel while the status is
 * enabled, and errors bring a hidden panel back into view.
 */
package ui.status;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ralvevex.lenssdk.LensError;
import com.ralvevex.vision.R;

import app.upload.AppUtils;
import app.upload.MediaUploader;

import databinding.CameraOverlayBinding;

import app.analytics.Analytics;
import app.analytics.PreferenceManager;

/**
 * Camera's notification panel showing the enablement state, with an accent color and an
 * expandable/collapsible slide animation.
 */
public class StatusPanel {

    /**
     * Last status shown, read by openDeviceSettings to choose a screen; Enabled,
     * DisabledInitializing and DisabledUnknown have no case there, and DisabledNotInLocation and
     * DisabledRooted are handled as no action, so a tap in those states opens nothing.
     */
    private enum PanelState {
        Enabled,
        DisabledLocation,
        DisabledAccuracy,
        DisabledNetwork,
        DisabledInitializing,
        DisabledMockLocation,
        DisabledDevMode,
        DisabledUnknown,
        DisabledRooted,
        DisabledPlayServices,
        DisabledNotInLocation
    }

    /**
     * Expanded shows everything, Collapsed shifts the root up by the bannerContainer height, and
     * Closed shifts it up by the bannerContainer plus topUiContainer heights.
     */
    public enum PanelPosition {
        Expanded,
        Collapsed,
        Closed
    }

    /**
     * Host that opens settings screens and closes the camera.
     */
    public interface PanelHost {
        void startActivity(Intent intent);
        void close();
    }

    /**
     * Stays DisabledInitializing until updateStatus stores another state; some error types leave
     * it unchanged.
     */
    private PanelState state = PanelState.DisabledInitializing;

    private final CameraOverlayBinding binding;
    private final PanelHost host;
    private final Handler handler;
    /**
     * Starts as the colorDefaultBlue resource; setAccentColor replaces it for later enabled
     * updates.
     */
    private int accentColor;

    /**
     * Flipped on every togglePosition call that passes its guard, separately from position; it
     * sets the arrow rotation and decides whether the auto-collapse task is posted or removed.
     */
    private boolean expanded = true;
    private PanelPosition position = PanelPosition.Expanded;
    /**
     * True only after updateStatus(null); any non-null error sets it false, including errors that
     * leave the views unchanged. While false the auto-collapse task does nothing and a full cycle
     * from Collapsed returns to Expanded instead of Closed.
     */
    private boolean enabled;

    /**
     * Translation targets for the root, fixed at first layout; since heights are non-negative,
     * closedY is at most collapsedY, which is at most expandedY.
     */
    private float closedY;
    private float expandedY;
    private float collapsedY;

    /**
     * Heights read at first layout; rootHeight is the base for the height set after every
     * animation, so repeated toggles start from the same value.
     */
    private int panelHeight;
    private int titleHeight;
    private int rootHeight;

    /**
     * Set while an animator runs so togglePosition ignores overlapping requests; laidOut blocks
     * toggles until the targets exist.
     */
    private boolean animating;
    private boolean laidOut;

    /**
     * Steps one position, alternating Expanded and Collapsed and sending Closed to Expanded,
     * rather than running the full cycle.
     */
    private void onExpandClick(View v) {
        togglePosition(false);
    }

    private void onFixClick(View v) {
        openDeviceSettings();
    }

    /**
     * togglePosition casts the root's layout params to ConstraintLayout.LayoutParams, so the root
     * must sit in a ConstraintLayout.
     */
    public StatusPanel(CameraOverlayBinding binding, PanelHost host) {
        this.binding = binding;
        this.host = host;

        binding.closeNotifBtn.setOnClickListener(this::onExpandClick);

        // Bound to the main looper so the delayed auto-collapse task runs on the UI thread, where
        // view changes are allowed.
        handler = new Handler(Looper.getMainLooper());
        accentColor = ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorDefaultBlue);

        // The whole banner is the tap target for opening the settings screen that matches the
        // stored state.
        binding.bannerContainer.setOnClickListener(this::onFixClick);

        //measure the panel once to compute the translation targets
        binding.bannerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Measured heights are only valid once layout has run, which is why they are read
                // in this callback and not in the constructor.
                panelHeight = binding.bannerContainer.getMeasuredHeight();
                titleHeight = binding.topUiContainer.getMeasuredHeight();
                // Removes itself after the first callback, so later layouts, including those
                // caused by the height change after each animation, never remeasure or reset the
                // targets.
                binding.bannerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                //save layout Y positions for the expanded, collapsed and closed states
                View root = binding.getRoot();
                rootHeight = root.getHeight();
                expandedY = root.getTranslationY();
                // Example: with expandedY 0, panelHeight 200 and titleHeight 80, collapsedY is
                // -200 and closedY is -280, so Collapsed hides the banner and Closed also hides
                // the top container.
                collapsedY = expandedY - panelHeight;
                closedY = expandedY - (titleHeight + panelHeight);
                // Set last, so togglePosition only proceeds once every target is stored.
                laidOut = true;
            }
        });
    }

    /**
     * Takes the user to the settings screen matching the current disabled state.
     */
    public void openDeviceSettings() {
        // The outer catch turns an ActivityNotFoundException from host.startActivity in any case
        // into a logged warning.
        try {
            switch (state) {
                case DisabledLocation:
                    host.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    break;
                // Poor accuracy and lost network both open the wireless settings screen.
                case DisabledAccuracy:
                case DisabledNetwork:
                    host.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    break;
                case DisabledMockLocation:
                case DisabledDevMode:
                    host.startActivity(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
                    break;
                case DisabledPlayServices:
                    // Tries the market URI first; if the host throws ActivityNotFoundException,
                    // the web URL for the same package is opened instead, and a failure there
                    // reaches the outer catch.
                    try {
                        host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "market://details?id=com.google.android.gms")));
                    } catch (android.content.ActivityNotFoundException anfe) {
                        host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=com.google.android.gms")));
                    }
                // The Play Services branch continues into this shared break, so nothing more
                // happens after it.
                case DisabledNotInLocation:
                case DisabledRooted:
                    //no action
                    break;
            }
        } catch (android.content.ActivityNotFoundException anfe) {
            MediaUploader.logWarning(StatusPanel.class.getSimpleName(), "Failed to open your device settings, currently unavailable");
        }
    }

    /**
     * Sets the accent color used when the status is next shown as enabled by
     * {@link #updateStatus(LensError)}.
     */
    public void setAccentColor(int color) {
        accentColor = color;
    }

    /**
     * @param isFullCycle use false for change to next state, use true for change to next cycle
     */
    public void togglePosition(boolean isFullCycle) {
        // Calls before first layout or during an animation are dropped, not queued, so position
        // and the expanded flag stay as they were.
        if (!laidOut || animating) { //cannot perform view manipulations for non-ready views
            return;
        }
        expanded = !expanded;
        float targetY;
        final LinearLayout layout = binding.getRoot();

        // Full cycle: Expanded goes to Closed, Closed to Expanded, and Collapsed to Closed when
        // enabled or back to Expanded when not, which is how expandIfHidden reopens a collapsed
        // panel on error.
        if (isFullCycle) {
            switch (position) {
                case Expanded:
                    targetY = closedY;
                    position = PanelPosition.Closed;
                    break;
                case Collapsed:
                    targetY = enabled ? closedY : expandedY;
                    position = enabled ? PanelPosition.Closed : PanelPosition.Expanded;
                    break;
                case Closed:
                    targetY = expandedY;
                    position = PanelPosition.Expanded;
                    break;
                // Every PanelPosition is handled above; this branch only gives targetY a value on
                // all paths, as Java requires before it is used.
                default:
                    targetY = 0;
            }
        } else {
            //transition to next state
            switch (position) {
                case Expanded:
                    targetY = collapsedY;
                    position = PanelPosition.Collapsed;
                    break;
                case Collapsed:
                    targetY = expandedY;
                    position = PanelPosition.Expanded;
                    break;
                case Closed:
                    targetY = expandedY;
                    position = PanelPosition.Expanded;
                    break;
                default:
                    targetY = 0;
            }
        }

        // Starts from the view's current translation, not a stored position, so the slide is
        // continuous from wherever the root sits.
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationY",
                layout.getTranslationY(), targetY);
        // Upward shift as a positive number, used for the height after the animation; a closedY of
        // -280 gives an offset of 280.
        final float offset = -targetY;

        // 350 ms, easing in and out.
        animator.setDuration(350);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // The cast throws ClassCastException unless the root's parent is a
                // ConstraintLayout.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layout.getLayoutParams();
                // The height grows by the upward shift so the bottom edge stays in place after
                // translating up. For example, a height of 500 with an offset of 280 becomes 780.
                // The new height builds on the height at first layout, so toggles don't accumulate.
                params.height = (int) (rootHeight + offset);
                layout.setLayoutParams(params);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        //start animation immediately
        animator.start();

        // The arrow follows the expanded flag: 180 degrees when true, 0 when false.
        binding.dropdownMenu.setRotation(expanded ? 180 : 0);

        //automatically collapse this panel layout
        if (null != handler) {
            // When the flag becomes true the close task is posted for 1500 ms later; when it
            // becomes false any pending run is removed.
            if (expanded) {
                handler.postDelayed(autoCollapseTask, 1500);
            } else {
                handler.removeCallbacks(autoCollapseTask);
            }
        }
    }

    /**
     * Updates action notification UI to reflect current enablement state.
     */
    public void updateStatus(LensError lensError) {
        Resources resources = binding.getRoot().getResources();
        // A null error means the camera is enabled.
        if (lensError == null) {
            // Set before scheduleAutoCollapse so that a Collapsed panel goes straight to Closed in
            // the full cycle.
            enabled = true;
            binding.notifPhotoIcon.setImageResource(R.drawable.sdk_camera_icon);
            binding.notifPhotoIcon.setBackgroundColor(accentColor);
            binding.verificationBullet.setColorFilter(accentColor);
            binding.textVerificationStatus.setImageResource(R.drawable.sdk_camera_enabled);
            binding.notifTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexEnabledNotifTitle));
            binding.notifTitle.setText(resources.getString(R.string.notification_title_enabled));
            binding.notifMsg.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexEnabledNotifMsg));
            binding.notifMsg.setText(resources.getString(R.string.notification_msg_enabled));

            binding.notificationTextBackground.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorPrimary));
            state = PanelState.Enabled;

            // The accent color applied above is the one stored at this moment; later
            // setAccentColor calls take effect on the next enabled update.
            scheduleAutoCollapse();
        } else {
            // Set before any branch so expandIfHidden sees enabled as false and a Collapsed panel
            // returns to Expanded rather than Closed.
            enabled = false;
            switch (lensError.errorType()) {
                // Native and camera failures show a toast, ask the host to close, and leave the
                // banner views and stored state as they were.
                case Native:
                    Toast.makeText(binding.getRoot().getContext(), R.string.lenssdk_native_error, Toast.LENGTH_LONG).show();
                    host.close();
                    expandIfHidden();
                    break;
                case Camera:
                case CaptureImageError:
                case CaptureVideoError:
                    Toast.makeText(binding.getRoot().getContext(), R.string.lenssdk_camera_error, Toast.LENGTH_LONG).show();
                    host.close();
                    expandIfHidden();
                    break;
                case Env_Location:
                    binding.notifPhotoIcon.setImageResource(R.drawable.sdk_alert_icon_nogps);
                    binding.verificationBullet.setColorFilter(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorVerificationRed));
                    binding.textVerificationStatus.setImageResource(R.drawable.sdk_camera_disabled);
                    binding.notifTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledNotifTitle));
                    binding.notifTitle.setText(resources.getString(R.string.notification_title_disabled_noGps));
                    binding.notifMsg.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledNotifMsg));
                    binding.notifMsg.setText(resources.getString(R.string.notification_msg_disabled_noGps));
                    binding.notificationTextBackground.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledBackground));
                    state = PanelState.DisabledLocation;
                    expandIfHidden();
                    break;
                case Env_Network:
                case Env_AirplaneMode:
                    binding.notifPhotoIcon.setImageResource(R.drawable.sdk_alert_icon_nonetwork);
                    binding.verificationBullet.setColorFilter(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorVerificationRed));
                    binding.textVerificationStatus.setImageResource(R.drawable.sdk_camera_disabled);
                    binding.notifTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledNotifTitle));
                    binding.notifTitle.setText(resources.getString(R.string.notification_title_disabled_noNetwork));
                    binding.notifMsg.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledNotifMsg));
                    binding.notifMsg.setText(resources.getString(R.string.notification_msg_disabled_noNetwork));
                    binding.notificationTextBackground.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledBackground));
                    state = PanelState.DisabledNetwork;
                    expandIfHidden();
                    break;
                case Env_DevMode:
                    binding.notifPhotoIcon.setImageResource(R.drawable.sdk_alert_icon_devmode);
                    binding.verificationBullet.setColorFilter(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorVerificationRed));
                    binding.textVerificationStatus.setImageResource(R.drawable.sdk_camera_disabled);
                    binding.notifTitle.setText(resources.getString(R.string.notification_title_disabled_devMode));
                    binding.notifTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledNotifTitle));
                    binding.notifMsg.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledNotifMsg));
                    binding.notifMsg.setText(resources.getString(R.string.notification_msg_disabled_devMode));
                    binding.notificationTextBackground.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledBackground));
                    state = PanelState.DisabledDevMode;
                    expandIfHidden();
                    break;
                // Uses enabled-style text colors with a yellow bullet; its DisabledInitializing
                // state gives the banner tap no settings screen.
                case Env_Location_Not_Ready:
                    binding.notifPhotoIcon.setImageResource(R.drawable.sdk_alert_icon_poorgps);
                    binding.verificationBullet.setColorFilter(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorVerificationYellow));
                    binding.textVerificationStatus.setImageResource(R.drawable.sdk_camera_disabled);
                    binding.notifTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexEnabledNotifTitle));
                    binding.notifTitle.setText(resources.getString(R.string.notification_title_disabled_init));
                    binding.notifMsg.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexEnabledNotifMsg));
                    binding.notifMsg.setText(resources.getString(R.string.notification_msg_disabled_init));
                    binding.notificationTextBackground.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorPrimary));
                    state = PanelState.DisabledInitializing;
                    expandIfHidden();
                    break;
                // Maps to DisabledAccuracy, which the banner tap sends to wireless settings.
                case Env_Location_Not_Accurate:
                    binding.notifPhotoIcon.setImageResource(R.drawable.sdk_alert_icon_poorgps);
                    binding.verificationBullet.setColorFilter(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorVerificationYellow));
                    binding.textVerificationStatus.setImageResource(R.drawable.sdk_camera_disabled);
                    binding.notifTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexEnabledNotifTitle));
                    binding.notifTitle.setText(resources.getString(R.string.notification_title_disabled_poorGps));
                    binding.notifMsg.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexEnabledNotifMsg));
                    binding.notifMsg.setText(resources.getString(R.string.notification_msg_disabled_poorGps));
                    binding.notificationTextBackground.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorPrimary));
                    state = PanelState.DisabledAccuracy;
                    expandIfHidden();
                    break;
                // Uses a red bullet with enabled-style text colors; DisabledNotInLocation opens no
                // settings screen on tap.
                case Env_Not_Expected_Location:
                    binding.notifPhotoIcon.setImageResource(R.drawable.sdk_alert_icon_nogps);
                    binding.verificationBullet.setColorFilter(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorVerificationRed));
                    binding.textVerificationStatus.setImageResource(R.drawable.sdk_camera_disabled);
                    binding.notifTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexEnabledNotifTitle));
                    binding.notifTitle.setText(resources.getString(R.string.notification_title_not_in_location));
                    binding.notifMsg.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexEnabledNotifMsg));
                    // The message template is filled with a value from PreferenceManager and then
                    // parsed as HTML, so markup in the resource is rendered.
                    binding.notifMsg.setText(AppUtils.fromHtml(resources.getString(R.string.notification_msg_not_in_location, PreferenceManager.getInstance().getConsumerAddress())));
                    binding.notificationTextBackground.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorPrimary));
                    state = PanelState.DisabledNotInLocation;
                    expandIfHidden();
                    break;
                // Reuses the rooted alert icon; its state lets the banner tap open the Play Store
                // page for the services package.
                case Env_PlayStoreServices:
                    binding.notifPhotoIcon.setImageResource(R.drawable.sdk_alert_icon_rooted);
                    binding.verificationBullet.setColorFilter(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorVerificationRed));
                    binding.textVerificationStatus.setImageResource(R.drawable.sdk_camera_disabled);
                    binding.notifTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledNotifTitle));
                    binding.notifTitle.setText(resources.getString(R.string.notification_title_disabled_play_services));
                    binding.notifMsg.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledNotifMsg));
                    binding.notifMsg.setText(resources.getString(R.string.notification_msg_disabled_play_services));
                    binding.notificationTextBackground.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledBackground));
                    state = PanelState.DisabledPlayServices;
                    expandIfHidden();
                    break;
                // Key, attestation, enrollment and root errors share one integrity message and
                // DisabledRooted, for which the banner tap does nothing.
                case KeyGeneration:
                case Attestation:
                case LongValidityAttestation:
                case ShortValidityAttestation:
                case Enrollment:
                case Env_Rooted:
                    binding.notifPhotoIcon.setImageResource(R.drawable.sdk_alert_icon_rooted);
                    binding.verificationBullet.setColorFilter(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorVerificationRed));
                    binding.textVerificationStatus.setImageResource(R.drawable.sdk_camera_disabled);
                    binding.notifTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledNotifTitle));
                    binding.notifTitle.setText(resources.getString(R.string.notification_title_disabled_device_integrity));
                    binding.notifMsg.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledNotifMsg));
                    binding.notifMsg.setText(resources.getString(R.string.notification_msg_disabled_device_integrity));
                    binding.notificationTextBackground.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledBackground));
                    state = PanelState.DisabledRooted;
                    expandIfHidden();
                    break;
                // Permission errors ask the host to close without a toast or any banner change.
                case Permissions_Location:
                case Permissions_Camera:
                    host.close();
                    expandIfHidden();
                    break;
                // TSA is logged, then continues into StrongBoxError's break; neither changes the
                // views or stored state, and the panel is not expanded.
                case TSA:
                    Analytics.logLensSdkTsa(lensError.errorMessage());
                case StrongBoxError:
                    break;
                // Only logged; the views and state keep the previous status even though enabled is
                // now false.
                case JPEG_Error:
                    Analytics.logJpegError(lensError.errorMessage());
                    break;
                case RecordingVideo:
                    // Recording failures follow the same toast-then-close pattern as camera
                    // errors, with their own message.
                    Toast.makeText(binding.getRoot().getContext(), R.string.lenssdk_recording_error, Toast.LENGTH_LONG).show();
                    host.close();
                    expandIfHidden();
                    break;
                // Any other error type gets a generic disabled message and DisabledUnknown.
                default:
                    binding.notifPhotoIcon.setImageResource(R.drawable.sdk_alert_icon_devmode);
                    binding.verificationBullet.setColorFilter(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorVerificationRed));
                    binding.textVerificationStatus.setImageResource(R.drawable.sdk_camera_disabled);
                    binding.notifTitle.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledNotifTitle));
                    binding.notifTitle.setText(resources.getString(R.string.notification_title_disabled));
                    binding.notifMsg.setTextColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledNotifMsg));
                    binding.notifMsg.setText(resources.getString(R.string.notification_msg_disabled));
                    binding.notificationTextBackground.setBackgroundColor(ContextCompat.getColor(binding.getRoot().getContext(), R.color.colorRalvevexDisabledBackground));
                    state = PanelState.DisabledUnknown;
                    expandIfHidden();
                    break;
            }
        }
    }

    // Fully closes the panel after a delay while the camera is enabled
    private final Runnable autoCollapseTask = new Runnable() {
        @Override
        public void run() {
            if (position != PanelPosition.Closed && enabled) {
                togglePosition(true);
            }
        }
    };

    /**
     * Runs when the status becomes enabled: a Collapsed panel closes at once and a Closed one
     * expands through the full cycle, while an Expanded panel is closed after 1500 ms. Before
     * first layout the toggle is dropped.
     */
    private void scheduleAutoCollapse() {
        if (position != PanelPosition.Expanded) {
            togglePosition(true);
        } else {
            handler.postDelayed(autoCollapseTask, 1500);
        }
    }

    /**
     * Uses the full cycle from a hidden position; because enabled is already false for errors,
     * both Collapsed and Closed lead to Expanded.
     */
    private void expandIfHidden() {
        //bring a collapsed or closed panel back so the new status is visible
        if (position == PanelPosition.Collapsed || position == PanelPosition.Closed) {
            togglePosition(true);
        }
    }
}
