/*
 * Drives a screen that asks for camera and location access and shows, for each, a button whose
 * label, style and enabled state reflect whether the permission is granted, denied but askable
 * again, or must be granted in system settings. Taps request the permission through the system
 * dialog or open the app's settings page. Denial outcomes are saved in PreferenceManager under
 * "camera" and "location" as the label text that was shown, so onResume can rebuild the same
 * button state. The button label itself decides what a tap does. Once AppUtils reports every
 * permission held, the screen resets those saved states and closes with RESULT_OK, returning the
 * incoming list id.
 */
package com.ralvevex.vision.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import app.analytics.AppConstants;
import app.analytics.Analytics;
import app.analytics.BrandHelper;
import app.analytics.PreferenceManager;
import app.upload.AppUtils;

import com.ralvevex.vision.R;
import com.ralvevex.vision.VisionApplication;
import com.ralvevex.vision.views.RalvevexButton;

import databinding.ActivityPermissionsBinding;

import base.BaseActivity;

public class PermissionsActivity extends BaseActivity {

    /**
     * The two request codes must differ, because onRequestPermissionsResult uses them to tell
     * camera results from location results.
     */
    private final int cameraRequestCode = 10;
    private final int locationRequestCode = 30;

    private ActivityPermissionsBinding binding;

    /**
     * These are loaded once in onCreate and compared against saved preference values and button
     * text, so they must be set before any state check runs.
     */
    private String allowRedLabel;
    private String permissionsInSettingsLabel;
    private String enableInSettingsLabel;
    private String allowInSettingsLabel;

    /**
     * Stays 0 when the launching intent has no extras, and Bundle.getInt also gives 0 when the
     * "ListID" key is missing; it is handed back unchanged in the result intent.
     */
    private int listId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPermissionsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        BrandHelper brandHelper = new BrandHelper(this);

        binding.subsectionToolbar.subsectionToolbarHeaderTitle.setText(R.string.permissions_title);

        allowRedLabel = getString(R.string.allow_red);
        permissionsInSettingsLabel = getString(R.string.permissions_in_settings);
        enableInSettingsLabel = getString(R.string.enable_in_settings);
        allowInSettingsLabel = getString(R.string.allow_in_settings);

        // Tints the compound drawables of both description texts with the brand color from
        // BrandHelper.
        TextViewCompat.setCompoundDrawableTintList(binding.enableCameraText, ColorStateList.valueOf(brandHelper.getBrandColor()));
        TextViewCompat.setCompoundDrawableTintList(binding.locationText, ColorStateList.valueOf(brandHelper.getBrandColor()));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            listId = extras.getInt("ListID");
        }

        binding.subsectionToolbar.subsectionToolbarBackBtn.setOnClickListener((View view) -> onDoneClick(view));
        binding.cameraButton.setOnClickListener((View view) -> onCameraClick(view));
        binding.locationButton.setOnClickListener((View view) -> onLocationClick(view));
    }

    /**
     * Each result in grantResults updates the same button and label, so if more than one result
     * arrives the last one decides the shown state. For a denial, a false
     * shouldShowRequestPermissionRationale is read as "the dialog will not be shown again", and
     * the settings label is stored and shown. A true value stores the red allow label instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays are skipped, which can happen when the request is interrupted, and the
        // buttons keep their current state.
        if (requestCode == cameraRequestCode && permissions.length > 0 && grantResults.length > 0) {
            for(int result : grantResults) {
                if(result == PackageManager.PERMISSION_GRANTED) {
                    Analytics.logOpenPermissionOutcome(true, "Camera");
                    // When this grant completes the full permission set, setAllowedButton finishes
                    // the activity, but the required label below is still updated first.
                    setAllowedButton(binding.cameraButton);
                    setRequiredLabel(binding.enableCameraRequired, View.GONE, R.anim.permissions_required_slide_down_animation);
                } else {
                    Analytics.logOpenPermissionOutcome(false, "Camera");
                    // Example: camera denied with "don't ask again" makes this false.
                    // enableInSettingsLabel is stored under "camera", and the next onResume
                    // matches it through isInSettingsText and shows the settings button again.
                    if(!shouldShowRequestPermissionRationale(AppConstants.CAMERA_PERMISSIONS[0])) {
                        PreferenceManager.getInstance().putValue("camera", enableInSettingsLabel);
                        setEnableInSettingsButton(binding.cameraButton, enableInSettingsLabel);
                    } else {
                        PreferenceManager.getInstance().putValue("camera", allowRedLabel);
                        setAllowRedButton(binding.cameraButton);
                    }
                    setRequiredLabel(binding.enableCameraRequired, View.VISIBLE, R.anim.permissions_required_slide_down_animation);
                }
            }
        } else if (requestCode == locationRequestCode && permissions.length > 0 && grantResults.length > 0) {
            for(int result : grantResults) {
                if(result == PackageManager.PERMISSION_GRANTED) {
                    Analytics.logOpenPermissionOutcome(true, "Location");
                    setAllowedButton(binding.locationButton);
                    setRequiredLabel(binding.locationRequired, View.GONE, R.anim.permissions_required_blink_animation);
                } else {
                    Analytics.logOpenPermissionOutcome(false, "Location");
                    if(!shouldShowRequestPermissionRationale(AppConstants.LOCATION_PERMISSIONS[0])) {
                        PreferenceManager.getInstance().putValue("location", allowInSettingsLabel);
                        setEnableInSettingsButton(binding.locationButton, allowInSettingsLabel);
                    } else {
                        PreferenceManager.getInstance().putValue("location", allowRedLabel);
                        setAllowRedButton(binding.locationButton);
                    }
                    setRequiredLabel(binding.locationRequired, View.VISIBLE, R.anim.permissions_required_blink_animation);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the settings page or the permission
        // dialog closes, so a change made outside the app is picked up.
        updatePermissionStates();
    }

    /**
     * For each permission, checks in order: an actual grant wins first, then a saved settings
     * state, then a saved red allow state, and otherwise the plain enabled "Allow" button with the
     * hint blanked.
     */
    private void updatePermissionStates() {
        if (ContextCompat.checkSelfPermission(VisionApplication.getInstance(), AppConstants.CAMERA_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            setAllowedButton(binding.cameraButton);
            setRequiredLabel(binding.enableCameraRequired, View.GONE, R.anim.permissions_required_slide_down_animation);
        } else if(isInSettingsText(PreferenceManager.getInstance().getStringPref("camera"))) {
            setEnableInSettingsButton(binding.cameraButton, enableInSettingsLabel);
            setRequiredLabel(binding.enableCameraRequired, View.VISIBLE, R.anim.permissions_required_slide_down_animation);
        } else if(matchesAllowRed(PreferenceManager.getInstance().getStringPref("camera"))) {
            setAllowRedButton(binding.cameraButton);
            setRequiredLabel(binding.enableCameraRequired, View.VISIBLE, R.anim.permissions_required_slide_down_animation);
        } else {
            setAllowButton(binding.cameraButton);
            setRequiredLabel(binding.enableCameraRequired, View.GONE, R.anim.permissions_required_slide_down_animation);
        }

        if (ContextCompat.checkSelfPermission(VisionApplication.getInstance(), AppConstants.LOCATION_PERMISSIONS[0]) == PackageManager.PERMISSION_GRANTED) {
            setAllowedButton(binding.locationButton);
            setRequiredLabel(binding.locationRequired, View.GONE, R.anim.permissions_required_blink_animation);
        } else if(isInSettingsText(PreferenceManager.getInstance().getStringPref("location"))) {
            setEnableInSettingsButton(binding.locationButton, allowInSettingsLabel);
            setRequiredLabel(binding.locationRequired, View.VISIBLE, R.anim.permissions_required_blink_animation);
        } else if(matchesAllowRed(PreferenceManager.getInstance().getStringPref("location"))) {
            setAllowRedButton(binding.locationButton);
            setRequiredLabel(binding.locationRequired, View.VISIBLE, R.anim.permissions_required_blink_animation);
        } else {
            setAllowButton(binding.locationButton);
            setRequiredLabel(binding.locationRequired, View.GONE, R.anim.permissions_required_blink_animation);
        }
    }

    private boolean matchesAllowRed(String state) {
        // Exact equality with allowRedLabel, unlike the substring checks used for the settings
        // state.
        return state.equals(allowRedLabel);
    }

    /**
     * The button's current text decides the click path in handleCameraRequest and
     * handleLocationRequest, so any label containing permissionsInSettingsLabel opens settings
     * instead of the dialog.
     */
    private boolean isInSettingsButton(RalvevexButton button) {
        return button.getText().contains(permissionsInSettingsLabel);
    }

    private boolean isInSettingsText(String state) {
        return state.contains(permissionsInSettingsLabel);
    }

    /**
     * The content description is chosen by comparing references against the two bound buttons, so
     * another button gets only the text and the enabled state.
     */
    private void setAllowButton(RalvevexButton button) {
        button.setText(getString(R.string.allow));
        if(button == binding.cameraButton) {
            button.setContentDescription(getString(R.string.allowed_camera_content_desc));
        }

        if(button == binding.locationButton) {
            button.setContentDescription(getString(R.string.allowed_location_content_desc));
        }
        button.setEnabled(true);
    }

    private void setAllowedButton(RalvevexButton button) {
        button.setText(getString(R.string.allowed));
        button.setDesignStyle(RalvevexButton.ButtonStyle.PRIMARY);
        button.setIconLeft(ContextCompat.getDrawable(this, R.drawable.checkmark));
        // Disables the button while keeping its primary look, so a granted permission cannot be
        // requested again from this screen.
        button.setEnabledRetainStyle(false);
        // Overwrites both saved states with "Init" before leaving, so a later visit does not start
        // from a stale denial label.
        if(AppUtils.hasAllPermissions()) {
            PreferenceManager.getInstance().putValue("camera", "Init");
            PreferenceManager.getInstance().putValue("location", "Init");
            Intent returnIntent = new Intent();
            returnIntent.putExtra("ListID", listId);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * Uses the error style with the button left enabled, so the user can tap to ask through the
     * dialog again.
     */
    private void setAllowRedButton(RalvevexButton button) {
        button.setText(allowRedLabel);
        if(button == binding.cameraButton) {
            button.setContentDescription(getString(R.string.allow_red_camera_content_desc));
        }

        if(button == binding.locationButton) {
            button.setContentDescription(getString(R.string.allow_red_location_content_desc));
        }
        button.setDesignStyle(RalvevexButton.ButtonStyle.ERROR);
        button.setEnabled(true);
    }

    /**
     * The title is passed in because camera and location use different settings labels (enable
     * versus allow). Both are later checked through isInSettingsButton.
     */
    private void setEnableInSettingsButton(RalvevexButton button, String title) {
        button.setText(title);
        if(button == binding.cameraButton) {
            button.setContentDescription(getString(R.string.enable_in_settings_camera_content_desc));
        }
        if(button == binding.locationButton) {
            button.setContentDescription(getString(R.string.allow_in_settings_location_content_desc));
        }
        button.setDesignStyle(RalvevexButton.ButtonStyle.ERROR);
        button.setEnabled(true);
    }

    // Shows the animated "permissions required" hint when VISIBLE is passed, otherwise blanks the label.
    private void setRequiredLabel(AppCompatTextView label, int visibility, int animationResId) {
        // For any value other than VISIBLE, including GONE, the view stays visible with a
        // single-space text and no running animation, so it is blanked but not removed.
        if(visibility != View.VISIBLE) {
            label.setText(" ");
            label.setVisibility(View.VISIBLE);
            label.clearAnimation();
        } else {
            label.setText(getString(R.string.permissions_required));
            label.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(PermissionsActivity.this, animationResId);
            // Reset and clearAnimation let a repeated call restart the slide or blink from the
            // beginning instead of leaving an earlier run in place.
            animation.reset();
            label.clearAnimation();
            label.startAnimation(animation);
        }
    }

    private void onDoneClick(View view) {
        finishWithResult();
    }

    private void onCameraClick(View view) {
        handleCameraRequest();
    }

    private void onLocationClick(View view) {
        handleLocationRequest();
    }

    /**
     * The back button in the toolbar also returns RESULT_OK with the list id, so the caller gets
     * the same result code whether or not the permissions were granted.
     */
    void finishWithResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("ListID",listId);
        setResult(Activity.RESULT_OK,returnIntent);
        finish();
    }

    /**
     * Logs whether the tap opened settings or the system dialog, then takes that path.
     */
    void handleCameraRequest() {
        if(isInSettingsButton(binding.cameraButton)) {
            Analytics.logOpenPermissionSettings("Camera", "Settings");
            openAppSettings();
        } else {
            Analytics.logOpenPermissionSettings("Camera", "Modal");
            ActivityCompat.requestPermissions(this, AppConstants.CAMERA_PERMISSIONS, cameraRequestCode);
        }
    }

    void handleLocationRequest() {
        if(isInSettingsButton(binding.locationButton)) {
            Analytics.logOpenPermissionSettings("Location", "Settings");
            openAppSettings();
        } else {
            Analytics.logOpenPermissionSettings("Location", "Modal");
            ActivityCompat.requestPermissions(this, AppConstants.LOCATION_PERMISSIONS, locationRequestCode);
        }
    }

    private void openAppSettings() {
        // Opens the system details page for this package, where permissions can be changed by
        // hand. onResume then reads the outcome when the user comes back.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
}
