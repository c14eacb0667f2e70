/*
 * Runs a capture screen that lets a host app take photos or videos only while several gates all
 * hold: a fresh, accurate, non-mocked location, a network connection, developer options off in
 * release builds, a received configuration and a passed integrity check. onCreate copies intent
 * extras into static fields, starts the integrity check and sensor setup, and requests camera,
 * location and audio permissions; initViews builds the UI either right away or from the permission
 * callbacks. Location, connectivity, integrity and configuration callbacks all lead to
 * refreshCaptureState, which updates the status banner and the per-list upload limit and then
 * enables or dims the capture controls. Sensor events fill a shared SensorSession and the
 * accelerometer array that a timer polls to rotate buttons. finishCapture, reached from back, the
 * next button or a pause that is not waiting on a permission, returns the collected media paths
 * and closes the activity.
 */
package com.ralvevex.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.transition.Slide;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.sdk.adapter.PhotoListAdapter;
import com.ralvevex.sdk.analytics.Analytics;
import com.ralvevex.sdk.data.CaptureRecord;
import com.ralvevex.sdk.data.GalleryItem;
import com.ralvevex.sdk.data.SessionInfo;
import com.ralvevex.sdk.data.sensor.AccelerometerReading;
import com.ralvevex.sdk.data.sensor.GravityReading;
import com.ralvevex.sdk.data.sensor.GyroscopeReading;
import com.ralvevex.sdk.data.sensor.OrientationReading;
import com.ralvevex.sdk.data.sensor.PressureReading;
import com.ralvevex.sdk.data.sensor.SensorSession;
import com.ralvevex.sdk.integrity.IntegrityChecker;
import com.ralvevex.sdk.messaging.events.ConfigureCompleteEvent;
import com.ralvevex.sdk.messaging.events.GalleryItemsEvent;
import com.ralvevex.sdk.messaging.events.ServerIntegrityEvent;
import com.ralvevex.sdk.messaging.tracking.analytics.events.CaptureScreenEvent;
import com.ralvevex.sdk.messaging.tracking.analytics.events.NamedAnalyticsEvent;
import com.ralvevex.sdk.messaging.tracking.session.events.SessionEvent;
import com.ralvevex.sdk.messaging.tracking.trackers.EventTracker;
import com.ralvevex.sdk.messaging.tracking.trackers.SessionTracker;
import com.ralvevex.sdk.util.MediaFileType;
import com.ralvevex.sdk.util.SdkLog;
import com.ralvevex.sdk.util.SdkPreferences;
import com.ralvevex.sdk.util.SdkUtils;
import com.ralvevex.sdk.util.ViewAnimations;
import com.ralvevex.sdk.views.FlashSelector;
import com.ralvevex.sdk.views.StatusBanner;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.OpenCVLoader;

/**
 * Activity that also serves as the click, permission-result, sensor, flash-picker,
 * photo-list-selection and integrity-check listener for everything it creates, so each of those
 * components calls back into the shared state below.
 */
public class RalvevexSdk extends BaseActivity implements
        View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback,
        SensorEventListener,
        FlashSelector.Listener,
        PhotoListAdapter.OnPhotoListSelectedListener,
        IntegrityChecker.Listener
{
    /**
     * Request codes route results in onRequestPermissionsResult; the camera request also covers
     * fine location because it sends the cameraPermissions array.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 123;
    /**
     * Used when a mode switch needs audio, and at startup before the camera request; its result
     * either chains to the camera request or sets refreshPending.
     */
    private static final int AUDIO_PERMISSION_REQUEST_CODE = 124;
    /**
     * Used when camera and location are already granted but startup is in video mode without
     * audio; its result builds the views directly.
     */
    private static final int AUDIO_PERMISSION_RESUME_REQUEST_CODE = 125;

    public enum BuildMode {
        DEBUG,
        RELEASE
    }

    /**
     * With RELEASE, isCaptureAllowed refuses capture whenever developer options are on and
     * refreshCaptureState reports that to the banner; DEBUG lifts only that one check.
     */
    public static final BuildMode buildMode = BuildMode.RELEASE;

    /**
     * Pending, Complete, Image_Processing and Hash_Upload_Success count toward a photo list's
     * limit in updateUploadState and getPendingSuffix; Failed and Hash_Upload_Failed do not.
     */
    public enum UploadStatus {
        Pending, Complete, Failed, Image_Processing, Hash_Upload_Failed, Hash_Upload_Success
    }

    public enum MediaType {
        Image, Video
    }

    /**
     * Indexes 0 to 2 hold the x, y and z of the latest accelerometer event and index 3 its
     * timestamp; static so the static getDeviceOrientation can read it.
     */
    private static final float[] accelValues = new float[4];

    /**
     * Banner that shows which capture gate failed; refreshCaptureEnabled toggles it open or shut.
     */
    private StatusBanner cameraController;
    private FlashSelector flashController;

    private LocationManager locationManager;
    private LocationListener locationListener;

    /**
     * Only one of these two fragments is used per launch, chosen by useCameraView; each is created
     * once by updateCaptureFragment and reused afterwards.
     */
    private Camera2Fragment cameraFragment;
    private CameraViewFragment videoFragment;

    private ConnectivityReceiver connectivityReceiver;

    /**
     * Set from the PreferenceUseCameraViewSDK extra, default true; picks CameraViewFragment when
     * true and Camera2Fragment when false, and every cast on the capture fragment follows it.
     */
    private static boolean useCameraView;

    private static String configId;
    /**
     * Latest reading, reset to -1 whenever a fix is missing or has no accuracy; only the saved
     * values below go into capture records.
     */
    private static double latitude;
    /**
     * Copied from the latest reading only while that reading is valid, so a capture uses the last
     * good fix even if the current one is poor.
     */
    private static double savedLatitude;
    private static double longitude;
    private static double savedLongitude;
    /**
     * Whole meters, truncated from the fix's float accuracy; 0 means no usable accuracy.
     */
    private static int accuracy;
    private static int savedAccuracy;
    private static String username;
    private static String userId;
    private static String appId;
    private static String apiKey;
    private static String uniqueId;
    private static boolean saveFlash;
    /**
     * A photo list ID, not a list position; positions come from photoListIds.indexOf on this
     * value.
     */
    private static int selectedPhotoListId;
    /**
     * Static so the mode survives across methods that have no instance; onCreate resets it to
     * CAMERA before reading extras.
     */
    private static CaptureMode captureMode = CaptureMode.CAMERA;
    private static int captureCount;
    /**
     * Set by requestPreferenceReset and consumed by the next onCreate, which clears both callout
     * flags.
     */
    private static boolean prefsResetPending = false;
    private static boolean squareAspect;
    private static boolean disableCamSelect;
    private static boolean frontIsDefault;
    private RecyclerView dropdownList;
    private PhotoListAdapter dropdownAdapter;

    /**
     * IDs of the buttons pollOrientation turns to match how the device is held; null until
     * initViews runs.
     */
    private int[] rotatableViewIds;
    /**
     * Last rotation in degrees applied to the rotatable views; pollOrientation skips work while it
     * matches.
     */
    private int lastRotation;
    private ImageView statusIcon;
    private ImageView fadeImage;
    private ValueAnimator fadeAnimator;

    public static final String TAG = RalvevexSdk.class.getSimpleName();

    private static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static final String[] audioPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO
    };

    private SensorManager sensorManager;
    /**
     * Delay used for every sensor registration in onResume.
     */
    private int sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;
    private Sensor accelerometer;
    private Sensor gyroscope;
    private Sensor gravitySensor;
    private Sensor magnetometer;
    private Sensor pressureSensor;

    private int sensorEventCount;
    /**
     * Last accelerometer and magnetometer value arrays, both needed before an orientation reading
     * can be derived.
     */
    private float[] accelerometerValues;
    private float[] magnetometerValues;

    /**
     * Collects every sensor reading taken while this screen runs; replaced with a new session in
     * each onCreate.
     */
    public static SensorSession sensorSession;

    /**
     * Result of the last updateLocation check; together with the flags below it feeds
     * isCaptureAllowed.
     */
    private static boolean locationValid;
    private static boolean networkConnected;
    private static boolean locationMocked;
    /**
     * Previous value of locationValid, so updateLocation refreshes the UI only when validity
     * changes.
     */
    private static boolean locationWasValid;
    private static boolean captureEnabled;
    /**
     * From the PreferenceDisabledCapture extra; when true, updateUploadState keeps the capture
     * controls enabled even if capture is not allowed, except when a list limit is reached.
     */
    private static boolean disabledCapture;
    /**
     * Stored as the inverse of the switchEnabled flag from configuration.
     */
    private static boolean switchHidden;
    private static boolean useFrontCamera;

    /**
     * Maximum video length from the PreferenceVideoMaxLength extra, default 30.
     */
    static int getVideoMaxLength() {
        return videoMaxLength;
    }

    private static int videoMaxLength = 30;
    /**
     * Location fixes with accuracy above this many meters, or with zero accuracy, make capture
     * unavailable.
     */
    private static int accuracyThreshold = 1500; // in meters

    public static boolean is_openCV_ready;
    /**
     * Pending from onCreate until an integrity result arrives; Pending makes isConfigReady false
     * and anything but Passed makes isCaptureAllowed false.
     */
    private static IntegrityChecker.Status integrityStatus;

    public static int getCaptureCount() {
        return captureCount;
    }

    /**
     * Paths added through addMediaPath and handed back to the caller in finishCapture's result; a
     * new list is made in each onCreate.
     */
    private static ArrayList<String> mediaPaths = new ArrayList<>();

    /**
     * Parallel lists from the intent extras: the same index refers to one photo list across
     * titles, IDs, types, minimums and maximums, so they must keep equal lengths and order.
     */
    private static ArrayList<String> photoListTitles = new ArrayList<>();
    public static ArrayList<Integer> photoListIds = new ArrayList<>();
    public static ArrayList<String> photoListTypes = new ArrayList<>();
    public static ArrayList<Integer> photoListMins = new ArrayList<>();
    public static ArrayList<Integer> photoListMaxs = new ArrayList<>();

    /**
     * Replaced wholesale by each GalleryItemsEvent; its items are counted per list against
     * photoListMaxs.
     */
    public static ArrayList<GalleryItem> galleryItems = new ArrayList<>();

    private static boolean galleryEnabled;

    /**
     * Brand color from extras, default R.color.default_brand, applied to the status banner.
     */
    static int brandColor;

    /**
     * Accuracy changes are not used; readings are recorded as they arrive.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Ordinals index CameraViewFragment.Mode.values() and Camera2Fragment.Mode.values() in
     * updateCaptureFragment, so those enums must list their camera mode first and their video mode
     * second, as setMode's mapping does.
     */
    enum CaptureMode {
        CAMERA, VIDEO
    }

    /**
     * A position of -1 is ignored; picking the current list only collapses the dropdown, while
     * picking another list updates selection, limit state, switch visibility and, when needed, the
     * capture mode.
     */
    @Override
    public void onPhotoListSelected(int position) {
        if (position == -1) {
            return;
        }
        // Compares IDs, so picking the already selected list skips the reset below.
        if (selectedPhotoListId != photoListIds.get(position)) {
            // The limit banner is hidden first; updateUploadState shows it again if the new list
            // is already full.
            setDropdownVisibility(View.GONE);
            selectedPhotoListId = photoListIds.get(position);
            dropdownAdapter.setSelectedPosition(position);
            updateUploadState(); // the newly selected list may already be at its limit

            // Only the exact type "VIDEO" selects video; "PHOTO" or any other type, for example a
            // mixed list, selects the camera.
            CaptureMode newMode = photoListTypes.get(position).equals("VIDEO") ? CaptureMode.VIDEO : CaptureMode.CAMERA;
            updateCameraSwitchVisibility();
            if (newMode != captureMode) {
                captureMode = newMode;
                // Passes false so the mode just set is applied rather than flipped.
                updateCaptureFragment(false);
            }

        }

        toggleDropdownExpandedOrCollapsed();

    }

    /**
     * Only the basic integrity flag decides Passed or Failed; the result then re-runs every
     * capture gate.
     */
    public void onIntegrityCheckComplete(boolean isBasicIntegrityPassed, boolean isCtsProfileMatched) {
        integrityStatus = isBasicIntegrityPassed ? IntegrityChecker.Status.Passed : IntegrityChecker.Status.Failed;

        SdkLog.info(TAG, "onIntegrityCheckComplete | basicIntegrityPassed: " + isBasicIntegrityPassed);
        refreshCaptureState();
    }


    /**
     * Keeps networkConnected current: the constructor seeds it so isCaptureAllowed has a value
     * before the first connectivity broadcast, and each broadcast updates it and re-checks the
     * gates.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        public ConnectivityReceiver(Context context) {
            super();
            networkConnected = isNetworkConnected(context);
        }

        private boolean isNetworkConnected(Context context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager or no active network both count as disconnected.
            NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            return activeNetwork != null && activeNetwork.isConnected();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            networkConnected = isNetworkConnected(context);
            refreshCaptureState();
        }
    }

    public static FlashSelector.FlashMode getFlashMode() {
        return flashMode;
    }

    /**
     * Starts at AUTO; onCreate may change it from extras and initViews from saved preferences when
     * saveFlash is set.
     */
    private static FlashSelector.FlashMode flashMode = FlashSelector.FlashMode.AUTO;

    /**
     * Shared map that buildCaptureRecord fills with device details and then clones, so each record
     * gets its own copy of the entries at that moment.
     */
    private static HashMap<String, String> metadata = new HashMap<String, String>();

    public static String getConfigId() {
        return configId;
    }

    /**
     * A null or empty ID is ignored, keeping the current one.
     */
    public static void setConfigId(String newConfigId) {
        if (newConfigId != null && !newConfigId.isEmpty()) {
            configId = newConfigId;
        }
    }

    /**
     * Sent as the SDK version field of every capture record.
     */
    public static String getSdkVersion() {
        return "2.3.51";
    }

    // Extra argument passed along with the capture state to the capture fragments.
    static int getCaptureOption() {
        return 0;
    }

    /**
     * Starts from the public DCIM folder, or the app-specific external DCIM folder when
     * saveInternal is true and a context is given, and returns its Ralvevex subfolder, creating it
     * if missing.
     */
    public static File getMediaDirectory(Context context, boolean saveInternal) {
        File mediaDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        if (saveInternal && context != null) {
            mediaDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        }

        File ralvevexDirectory = new File(mediaDirectory, "Ralvevex");

        boolean success = true;
        if (!ralvevexDirectory.exists()) {

            success = ralvevexDirectory.mkdirs();
        }
        // If the Ralvevex folder can't be created, the parent DCIM directory is returned instead.
        return success ? ralvevexDirectory : mediaDirectory;
    }

    /**
     * Builds a file in the same Ralvevex folder as getMediaDirectory, named by formatTimestamp
     * followed by the suffix, so a ".jpg" suffix gives a name of the form day-month-year
     * hour:minute:second.millis.jpg.
     */
    public static File createMediaFile(Context context, String suffix, boolean saveInternal) {
        File mediaDirectory = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM);
        if (saveInternal && context != null) {
            mediaDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        }

        File ralvevexDirectory = new File(mediaDirectory, "Ralvevex");
        if (!ralvevexDirectory.exists() && !ralvevexDirectory.mkdirs()) {
            return mediaDirectory;
        }
        return new File(ralvevexDirectory, formatTimestamp() + suffix);
    }

    public static String getUniqueId() {
        return uniqueId;
    }

    /**
     * File.createTempFile puts random characters between the millisecond prefix and the videoType
     * suffix, so two calls in the same millisecond still get distinct names in the app's Movies
     * folder.
     */
    public static File createTempVideoFile(Context context, String videoType) throws IOException {
        String timestamp = String.valueOf(System.currentTimeMillis());
        return File.createTempFile(timestamp, videoType, context.getExternalFilesDir(Environment.DIRECTORY_MOVIES));
    }

    /**
     * Builds one record per captured file from the current static state: a new random ID, the
     * selected list, the last valid saved location, a clone of the metadata map, and the
     * configuration and identity values from extras.
     */
    public static CaptureRecord buildCaptureRecord(File media, MediaFileType mediaType, int duration) {
        String timestampMillis = String.valueOf(System.currentTimeMillis());

        // Device details are best effort; a failure here is swallowed so the record is still built
        // with whatever metadata the map already holds.
        try {
            metadata.put("device_api", SdkUtils.getDeviceApi());
            metadata.put("device_make", SdkUtils.getDeviceMake());
            metadata.put("device_model", SdkUtils.getDeviceModel());
        } catch (Exception e) {
        }

        // The same millisecond string fills all three time fields, and the boolean is true
        // whenever integrity is Pending, Failed or unset rather than Passed.
        return new CaptureRecord(UUID.randomUUID().toString(),
                media,
                mediaType,
                duration,
                selectedPhotoListId,
                timestampMillis,
                TimeZone.getDefault().getID(),
                username,
                savedAccuracy,
                savedLatitude,
                savedLongitude,
                (HashMap<String, String>) metadata.clone(),
                timestampMillis,
                configId,
                appId,
                apiKey,
                uniqueId,
                timestampMillis,
                integrityStatus != IntegrityChecker.Status.Passed,
                getSdkVersion(),
                "Android");
    }

    /**
     * A new formatter per call because SimpleDateFormat is not thread safe; Locale.US keeps the
     * digits and separators fixed whatever the device locale.
     */
    private static String formatTimestamp() {
        final String TIMESTAMP_FORMAT = "dd-MM-yyyy HH:mm:ss.SSS";
        SimpleDateFormat sdf = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US);
        return sdf.format(new Date());
    }

    public static void cancelUploads() {
        SdkApp.getInstance().cancelUploads();
    }

    /**
     * Checks both entries of cameraPermissions, so it returns false if either the camera or the
     * fine location permission is missing.
     */
    boolean hasLocationPermission() {
        for (String permission : cameraPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when RECORD_AUDIO is granted.
     */
    boolean hasAudioPermission() {
        for (String permission : audioPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Each check returns false before onCreate sets sensorManager and when the device lists no
     * sensor of that type; onResume registers only the sensors that pass.
     */
    public boolean hasAccelerometer() {
        return sensorManager != null && sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0;
    }

    public boolean hasGyroscope() {
        return sensorManager != null && sensorManager.getSensorList(Sensor.TYPE_GYROSCOPE).size() > 0;
    }

    public boolean hasGravitySensor() {
        return sensorManager != null && sensorManager.getSensorList(Sensor.TYPE_GRAVITY).size() > 0;
    }

    public boolean hasMagnetometer() {
        return sensorManager != null && sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD).size() > 0;
    }

    public boolean hasPressureSensor() {
        return sensorManager != null && sensorManager.getSensorList(Sensor.TYPE_PRESSURE).size() > 0;
    }

    /**
     * Resets the reading first so a null fix or one with zero accuracy leaves latitude and
     * longitude at -1 and accuracy at 0, which fails validity; only a valid fix is copied into the
     * saved values used by capture records.
     */
    private void updateLocation(Location location) {
        latitude = -1;
        longitude = -1;
        accuracy = 0;
        if (location != null) {
            if (location.getAccuracy() > 0) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                accuracy = (int) location.getAccuracy();
                // The mock flag changes only for fixes that have an accuracy; a rejected fix keeps
                // the previous flag.
                locationMocked = location.isFromMockProvider();
            }
        }
        // Accuracy is truncated to int first, so with the default threshold of 1500 a 12.7 m fix
        // becomes 12 and passes, a 1600 m fix fails, and a 0.4 m fix becomes 0 and fails the
        // greater-than-zero test.
        locationValid = accuracy <= accuracyThreshold && accuracy > 0 && isLocationAvailable(this) && (!locationMocked);

        if (locationValid) {
            savedLatitude = latitude;
            savedLongitude = longitude;
            savedAccuracy = accuracy;
        }
        // Re-checks the gates only when validity flips, not on every fix that arrives each second.
        if (locationWasValid != locationValid) {
            refreshCaptureState();
        }
        locationWasValid = locationValid;
    }

    /**
     * Registers one listener for both GPS and network updates every second with no minimum
     * distance; the null check on locationListener stops repeated onResume calls from registering
     * twice, and onPause clears it so the next resume registers again.
     */
    private void startLocationUpdates() {
        try {
            if (locationManager != null && hasLocationPermission() && locationListener == null) {
                // Listen only when both GPS and network providers exist
                if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER) &&
                        locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                    locationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            // Drops fixes whose time is 5 seconds or more behind the wall clock,
                            // for example a cached fix delivered on registration.
                            if (System.currentTimeMillis() - location.getTime() < 5000) {
                                updateLocation(location);
                            }
                        }

                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String provider) {
                            // A provider being turned on or off changes isLocationAvailable, so
                            // the gates are re-checked without waiting for a new fix.
                            refreshCaptureState();
                        }

                        @Override
                        public void onProviderDisabled(String provider) {
                            refreshCaptureState();
                        }
                    };
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
                }
            }
        } catch (SecurityException e) {
            // A SecurityException, for example a permission revoked between the check and the
            // request, is logged and leaves location updates off.
            SdkLog.error(TAG, "Encountered a security exception or general error when performing location work");
        }
    }

    /**
     * Passes each gate separately to the banner so it can show which one failed, then sets the
     * status icon, then the list-limit state, and last the banner's shown state, because
     * updateUploadState also sets the control state that the banner reflects.
     */
    private void refreshCaptureState() {
        if (cameraController != null) {
            cameraController.updateStatus(
                    isCaptureAllowed(this),
                    accuracy <= accuracyThreshold && accuracy > 0,
                    isLocationAvailable(this),
                    networkConnected,
                    locationMocked,
                    buildMode == BuildMode.RELEASE && isDevelopmentSettingsEnabled(this),
                    isConfigReady(),
                    integrityStatus == IntegrityChecker.Status.Passed);
        }
        if (statusIcon != null) {
            statusIcon.setImageResource(isCaptureAllowed(this) ?
                    R.drawable.ic_status_ready : R.drawable.ic_status_not_ready);
        }

        updateUploadState();
        refreshCaptureEnabled();

    }

    // Toggles the status banner when its shown state doesn't match whether capture is allowed.
    private synchronized void refreshCaptureEnabled() {
        if (!isCaptureAllowed(this) && !isFinishing()) {
            if (cameraController != null && !cameraController.isShowing()) {
                cameraController.toggle(true, false, true);
                return;
            }
        }
        if (cameraController != null && cameraController.isShowing() && isCaptureAllowed(this)) {
            cameraController.toggle(true, false, true);
        }
    }


    /**
     * Counts the selected list's items whose status counts toward its limit and compares that to
     * the list's maximum; for a maximum of 3 with items Pending, Complete and Failed the count is
     * 2, so the limit banner hides and controls follow the capture gates.
     */
    private void updateUploadState() {
        try {

            int photoListId = selectedPhotoListId;
            int numOfFiles = 0;
            for (int i=0; i < galleryItems.size(); i++) {
                GalleryItem item = galleryItems.get(i);
                if (item.getPhotoListId() == photoListId) {
                    UploadStatus status = item.getUploadStatus();
                    if (status == UploadStatus.Pending || status == UploadStatus.Complete || status == UploadStatus.Image_Processing || status == UploadStatus.Hash_Upload_Success) {
                        numOfFiles++;
                    }
                }
            }

            // An unknown selected ID makes indexOf return -1 and get throw, and null lists throw
            // too; both land in the catch below, which treats the list as under its limit.
            if (numOfFiles >= photoListMaxs.get(photoListIds.indexOf(selectedPhotoListId))) {
                // limit reached for the selected list
                setDropdownVisibility(View.VISIBLE);
                // At the limit the controls are disabled whatever the other gates say.
                updateCaptureControls(false);
            } else {
                setDropdownVisibility(View.GONE);
                updateCaptureControls(isCaptureAllowed(this) ||disabledCapture);

            }


        } catch (Exception e) {
            setDropdownVisibility(View.GONE);
            updateCaptureControls(isCaptureAllowed(this) ||disabledCapture);
        }


    }

    /**
     * True when either the network or the GPS provider is enabled; a missing LocationManager or
     * any exception while asking counts as unavailable.
     */
    private static boolean isLocationAvailable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean locationAvailable = false;
        try {
            if (locationManager != null &&
                    (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                locationAvailable = true;
            }
        } catch (Exception e) {
            //couldn't verify location is available
            locationAvailable = false;
        }

        return locationAvailable;
    }

    /**
     * @return true if we have a non-empty SDK configuration and the integrity check is no longer pending
     */
    public static boolean isConfigReady() {
        return configId != null && !configId.isEmpty() && integrityStatus != IntegrityChecker.Status.Pending;
    }

    /**
     * Returns whether capturing is allowed given location, network, device settings, configuration and
     * integrity state.
     *
     * @return true if we are allowed to continue with capturing the image (e.g. take a picture, save and upload)
     */
    public static boolean isCaptureAllowed(Context context) {
        // Every gate must hold at once; an integrityStatus that is still null before onCreate
        // fails the last test, and a DEBUG build skips the developer-options test.
        return locationValid &&
                isLocationAvailable(context) &&
                networkConnected &&
                (BuildMode.DEBUG == buildMode || !isDevelopmentSettingsEnabled(context)) &&
                isConfigReady() && integrityStatus == IntegrityChecker.Status.Passed;
    }

    public static boolean isGalleryEnabled() {
        return galleryEnabled;
    }

    /**
     * Reads the developer options setting with a default of 0, so a device without the setting
     * counts as not enabled.
     */
    private static boolean isDevelopmentSettingsEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1;
    }

    /**
     * Stores the configuration and inverts two flags: galleryDisabled becomes galleryEnabled and
     * switchEnabled becomes switchHidden; the button update is posted to the UI thread because it
     * looks up a view.
     */
    private void applyConfig(String configId, int accuracyThreshold, boolean captureEnabled, boolean switchEnabled, boolean galleryDisabled) {

        RalvevexSdk.configId = configId;
        RalvevexSdk.galleryEnabled = !galleryDisabled;
        RalvevexSdk.captureEnabled = captureEnabled;
        RalvevexSdk.switchHidden = !switchEnabled;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateCameraSwitchVisibility();
            }
        });
    }

    /**
     * Clearing configId makes isConfigReady false, which blocks capture until a new configuration
     * is applied.
     */
    private void clearConfig(String configId) {
        RalvevexSdk.configId = null;
    }

    /**
     * switchHidden decides visibility first, then lists typed "PHOTO" or "VIDEO" hide the button
     * anyway; an unknown selected list throws inside the try and leaves the visibility set by
     * switchHidden.
     */
    private void updateCameraSwitchVisibility(){

        ImageView switchCameraButton = (ImageView) findViewById(R.id.mode_switch_button);
        if (switchCameraButton != null) {
            // The button is visible when switchHidden is false; applyConfig stores !switchEnabled.
            if (switchHidden) {
                switchCameraButton.setVisibility(View.GONE);
            } else {
                switchCameraButton.setVisibility(View.VISIBLE);
            }
            try {
                String type = photoListTypes.get(photoListIds.indexOf(selectedPhotoListId));
                if (type.equals("PHOTO") || type.equals("VIDEO")) {
                    switchCameraButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {}

        }
    }

    /**
     * Does nothing if the layout has no next button, for example before initViews runs.
     */
    public void setNextButtonEnabled(boolean enabled) {
        ImageView nextButton = (ImageView) findViewById(R.id.next_button);
        if (nextButton != null) {
            nextButton.setEnabled(enabled);
        }
    }

    static void incrementCaptureCount() {
        captureCount++;
    }

    public static void resetCaptureCount() {
        captureCount = 0;
    }

    /**
     * Only sets a flag; the callout flags are cleared at the start of the next onCreate.
     */
    public static void requestPreferenceReset() {
        prefsResetPending = true;
    }

    /**
     * Uses ±5 on the x and y accelerometer axes to pick the nearest screen rotation: upright with
     * x near 0 and y near 9.8 gives ROTATION_0, x near 9.8 and y near 0 gives ROTATION_90, and
     * flat on a table, where both are near 0, falls through to ROTATION_0.
     */
    static int getDeviceOrientation() {

        if (accelValues[0] < 5 && accelValues[0] > -5 && accelValues[1] > 5) {
            return Surface.ROTATION_0;
        } else if (accelValues[0] < -5 && accelValues[1] < 5 && accelValues[1] > -5) {
            return Surface.ROTATION_270;
        } else if (accelValues[0] < 5 && accelValues[0] > -5 && accelValues[1] < -5) {
            return Surface.ROTATION_180;
        } else if (accelValues[0] > 5 && accelValues[1] < 5 && accelValues[1] > -5) {
            return Surface.ROTATION_90;
        } else {
            return Surface.ROTATION_0;
        }
    }

    /**
     * Passes the enabled state to the current capture fragment only when it matches the fragment
     * type selected by useCameraView, then sets enabled state and dimming on each capture button
     * found, and finally re-hides the mode switch for single-type lists.
     */
    private void updateCaptureControls(boolean enabled) {

        Fragment captureFragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.capture_fragment_tag));
        if (captureFragment != null && captureFragment.l0()) {
            if (useCameraView) {
                if (captureFragment instanceof CameraViewFragment) {
                    ((CameraViewFragment) captureFragment).setCaptureEnabled(enabled, getCaptureOption());
                }
            } else {
                if (captureFragment instanceof Camera2Fragment) {
                    ((Camera2Fragment) captureFragment).setCaptureEnabled(enabled, getCaptureOption());
                }
            }
        }

        int[] viewIds = new int[]{
                R.id.capture_button,
                R.id.mode_switch_button,
                R.id.camera_switch_button,
                R.id.secondary_button
        };

        for (int viewId : viewIds) {
            try {
                View view = findViewById(viewId);
                if (view != null) {
                    // Disabled buttons are drawn at 45% opacity so the blocked state is visible.
                    view.setAlpha(enabled ? 1f: 0.45f); //dim buttons
                    view.setEnabled(enabled);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The mode switch stays hidden for lists that only accept one media type
        try {
            String type = photoListTypes.get(photoListIds.indexOf(selectedPhotoListId));
            if (type.equals("PHOTO") || type.equals("VIDEO")) {
                ImageView galleryButton = (ImageView) findViewById(R.id.mode_switch_button);
                if (galleryButton != null) {
                    galleryButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {}

    }

    /**
     * Shows or hides the limit_banner view; updateUploadState shows it when the selected list is
     * full.
     */
    private void setDropdownVisibility(int visibility) {
        View dropdownPanel = findViewById(R.id.limit_banner);
        if (dropdownPanel != null) {
            dropdownPanel.setVisibility(visibility);
        }

    }

    /**
     * Sets the dropdown header text, limit label and colors; with updateCurrent true it reflects
     * the list's current visibility, and with false it is called just before a toggle and so shows
     * the state the toggle will produce.
     */
    private void updateDropdownTitle(boolean updateCurrent) {
        AppCompatTextView categoryCurrent = findViewById(R.id.dropdown_title);
        AppCompatTextView categoryButton = findViewById(R.id.dropdown_limit);
        AppCompatImageView categoryDropdownButton = findViewById(R.id.dropdown_arrow);
        if (categoryCurrent != null && categoryButton != null) {

            categoryButton.setVisibility(View.VISIBLE);
            String limLabel = "";
            if (updateCurrent && dropdownList != null && dropdownList.getVisibility() == View.VISIBLE) {
                // while the dropdown is shown, the title must not look like any particular option
                categoryCurrent.setText(getString(R.string.dropdown_header));
                categoryButton.setText("");
                categoryButton.setVisibility(View.GONE);

                categoryCurrent.setTextColor((getResources().getColor(R.color.dropdown_header_text)));
                if (categoryDropdownButton != null) categoryDropdownButton.setColorFilter(getResources().getColor(R.color.dropdown_header_text));
                return;
            }
            // Reached before opening a closed list, so the header text is shown ahead of the
            // opening animation.
            if (!updateCurrent && (dropdownList == null || dropdownList.getVisibility() != View.VISIBLE)) {
                categoryCurrent.setText(getString(R.string.dropdown_header));
                categoryButton.setText("");

                categoryCurrent.setTextColor((getResources().getColor(R.color.dropdown_header_text)));
                if (categoryDropdownButton != null) categoryDropdownButton.setColorFilter(getResources().getColor(R.color.dropdown_header_text));
                return;
            }

            // Reached when the selected list should be displayed: its title with the pending
            // count, plus its limit label.
            String category = photoListTitles.get(photoListIds.indexOf(selectedPhotoListId));
            String numPending = getPendingSuffix(photoListIds.indexOf(selectedPhotoListId));
            int currLimit = photoListMaxs.get(photoListIds.indexOf(selectedPhotoListId));
            // A maximum of 1000000 marks a list without a limit, so the label is hidden; a maximum
            // of 5 on a title "Roof" with two counted items shows "Roof (2)" and "LIMIT 5", and a
            // title starting with "* " gets four leading spaces before LIMIT.
            if (currLimit == 1000000) { // no limit
                categoryButton.setText("");
                categoryButton.setVisibility(View.GONE);
            } else {
                limLabel = category.startsWith("* ") ? "    LIMIT " + currLimit : "LIMIT " + currLimit;
            }
            categoryCurrent.setText(category + numPending);
            categoryButton.setText(limLabel);

            categoryCurrent.setTextColor((getResources().getColor(R.color.dropdown_title_text)));
            if (categoryDropdownButton != null) categoryDropdownButton.setColorFilter(getResources().getColor(R.color.dropdown_title_text));

        }

    }

    /**
     * Takes a list position, converts it to the list ID, counts the items that count toward the
     * limit and returns, for example, " (2)" for two items or an empty string for none or for a
     * bad position that throws.
     */
    public static String getPendingSuffix(int catID) {
        int numOfFiles = 0;
        try {
            catID = photoListIds.get(catID);
            for (int i=0; i < galleryItems.size(); i++) {
                GalleryItem item = galleryItems.get(i);
                if (item.getPhotoListId() == catID) {
                    UploadStatus status = item.getUploadStatus();
                    if (status == UploadStatus.Pending || status == UploadStatus.Complete || status == UploadStatus.Image_Processing || status == UploadStatus.Hash_Upload_Success) {
                        numOfFiles++;
                    }
                }
            }
        } catch (Exception e) {}

        return numOfFiles == 0 ? "" : " (" + numOfFiles + ")";
    }

    /**
     * Deletes each entry directly in the internal Ralvevex folder; File.delete does not remove
     * directories that still have contents.
     */
    public static void clearMediaDirectory(Context context){
        File mediaDirectory = getMediaDirectory(context, true);
        File[] mediaFiles = mediaDirectory.listFiles();
        if (mediaDirectory.exists() && mediaFiles.length > 0) {
            for (File mediaFile : mediaFiles) {
                if (mediaFile.exists()) {
                    mediaFile.delete();
                }
            }
        }
    }

    static void addMediaPath(String mediaPath) {
        mediaPaths.add(mediaPath);
    }

    /**
     * Drives pollOrientation; started in onStart and cancelled in finishCapture and before each
     * restart.
     */
    Timer refreshTimer;
    /**
     * Main-thread handler for the delayed dropdown refresh in onGalleryItemsEvent.
     */
    Handler mainHandler;

    /**
     * Called from the timer thread, so all view work is posted to the UI thread; it turns the
     * rotatable buttons to the device rotation, with ROTATION_270 mapped to -90 degrees so the
     * turn from 0 goes the short way.
     */
    private void pollOrientation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    int currentRotation = 0;
                    switch (getDeviceOrientation()) {
                        case Surface.ROTATION_90:
                            currentRotation = 90;
                            break;
                        case Surface.ROTATION_180:
                            currentRotation = 180;
                            break;
                        case Surface.ROTATION_270:
                            currentRotation = -90;
                            break;
                        case Surface.ROTATION_0:
                        default:
                            currentRotation = 0;
                            break;
                    }

                    // lastRotation is updated only after the views are animated, so a later poll
                    // retries when the views were not yet set up.
                    if (currentRotation == lastRotation) return;
                    if (rotatableViewIds == null || rotatableViewIds.length <= 0) return;
                    for (int viewId : rotatableViewIds) {
                        animateRotation(findViewById(viewId), currentRotation);
                    }
                    lastRotation = currentRotation;
                } catch (Exception ef){}

            }

        });
    }

    /**
     * Animates from the view's present rotation to the target with a decelerating curve and the
     * default ValueAnimator duration; a null view, such as a button missing from the layout, is
     * skipped.
     */
    private void animateRotation(View view, int newRotation) {
        if (view != null) {
            ValueAnimator rotationAnimator = ValueAnimator.ofFloat(view.getRotation(), newRotation);
            rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    view.setRotation((Float) rotationAnimator.getAnimatedValue());
                }
            });

            rotationAnimator.setInterpolator(new DecelerateInterpolator());
            rotationAnimator.start();
        }
    }

    /**
     * The two messages differ by fragment type; after a denial only the Camera2Fragment path also
     * falls back to camera mode.
     */
    private void showCaptureModeToast() {
        if (useCameraView) {
            Toast.makeText(this, R.string.audio_permission_denied_camera_view, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.audio_permission_denied, Toast.LENGTH_SHORT).show();
        }
    }

    private void showCameraDeniedAndExit() {
        // Show an error and leave the activity when the camera permission is denied.
        Toast.makeText(this, R.string.camera_permission_required, Toast.LENGTH_SHORT).show();
        // Leaves the screen once the denial has been shown.
        recreateOrFinish(new WeakReference<>(this));
    }

    /**
     * The platform returns true after an earlier denial that was not marked to stop asking.
     */
    private boolean shouldShowCameraRationale() {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
    }

    /**
     * When a rationale is due, PermissionDialog explains first and its OK button sends the same
     * request; otherwise the camera and location request goes out directly.
     */
    void requestCameraPermission() {
        // Keeps onPause from finishing the capture while the permission request is shown
        awaitingPermission = true;
        if (shouldShowCameraRationale()) {
            PermissionDialog.newInstance().b2(getSupportFragmentManager(), "dialog");
        } else {
            ActivityCompat.requestPermissions(this, cameraPermissions, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    void requestAudioPermission() {
        // Keeps onPause from finishing the capture while the permission request is shown
        awaitingPermission = true;
        // The result comes back under AUDIO_PERMISSION_REQUEST_CODE, which chains to the camera
        // request if camera or location is still missing.
        ActivityCompat.requestPermissions(this, audioPermissions, AUDIO_PERMISSION_REQUEST_CODE);
    }

    void requestAudioPermissionAndResume() {
        // Keeps onPause from finishing the capture while the permission request is shown
        awaitingPermission = true;
        // The result comes back under AUDIO_PERMISSION_RESUME_REQUEST_CODE, whose handler builds
        // the views.
        ActivityCompat.requestPermissions(this, audioPermissions, AUDIO_PERMISSION_RESUME_REQUEST_CODE);
    }

    /**
     * Stores the mode statically so later fragments and finishCapture see it, then forwards it to
     * the current capture fragment; a cast failure is swallowed.
     */
    @Override
    public void onFlashModeChanged(FlashSelector.FlashMode mode) {
        flashMode = mode;

        Fragment captureFragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.capture_fragment_tag));
        if (captureFragment != null) {
            try {
                if (useCameraView) {
                    ((CameraViewFragment) captureFragment).setFlashMode(getFlashMode());
                } else {
                    ((Camera2Fragment) captureFragment).setFlashMode(getFlashMode());
                }

            } catch (Exception e) {
            }
        }

    }

    /**
     * Forwards the returned result code and data as this activity's result before closing it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass through any activity results
        setResult(resultCode, data);
        recreateOrFinish(new WeakReference<>(this));
    }

    /**
     * finishCapture sets RESULT_OK with the media paths before the platform back handling runs.
     */
    @Override
    public void onBackPressed() {
        Analytics.getInstance().logEvent("Back Button");
        finishCapture(false);
        super.onBackPressed();
    }

    /**
     * Routes clicks from every view registered in initViews by view ID.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.video_max_callout) {
            findViewById(R.id.video_max_callout).setVisibility(View.GONE);
            // Persists the dismissal so the video-length callout stays hidden on later video
            // sessions.
            saveVideoMaxCallout(true);
        } else if (viewId == R.id.mode_switch_button) {
            updateCaptureFragment(true);
        } else if (viewId == R.id.camera_switch_button) {
            // Flips the camera flag and turns the switch icon 90 degrees for the front camera
            // before telling the fragment to switch.
            useFrontCamera = !useFrontCamera;
            ImageView rotateButton = (ImageView) view;
            rotateButton.setRotation(useFrontCamera ? 90 : 0);

            Fragment captureFragment = getSupportFragmentManager().findFragmentByTag(getString(R.string.capture_fragment_tag));
            if (useCameraView) {
                ((CameraViewFragment) captureFragment).switchCamera();
            } else {
                ((Camera2Fragment) captureFragment).switchCamera();
            }


        } else if (viewId == R.id.status_button) {
            // The banner can also be opened by hand; this call passes toggle flags that differ
            // from the automatic ones.
            if (cameraController != null)
                cameraController.toggle(true, true, false);
        } else if (viewId == R.id.next_button) {
            finishCapture(false);
        } else if (viewId == R.id.dropdown_title) {
            toggleDropdownExpandedOrCollapsed();
        } else if (viewId == R.id.dropdown_background) {
            toggleDropdownExpandedOrCollapsed();
        }
    }

    /**
     * Reads the list's visibility before the animation starts, so the arrow, the backdrop and the
     * title are set to the state after the toggle; opening is logged, and any missing view is
     * swallowed.
     */
    private void toggleDropdownExpandedOrCollapsed() {
        if (dropdownList == null) {
            return;
        }
        try {
            if (dropdownList.getVisibility() != View.VISIBLE) {
                Analytics.getInstance().logDropdownOpened();
            }
            findViewById(R.id.dropdown_arrow).setRotation((dropdownList.getVisibility() == View.VISIBLE) ? 0 : 180);
            findViewById(R.id.dropdown_background).setVisibility((dropdownList.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);

            updateDropdownTitle(false);

            // Passes the selected list's position along with the new open state to the dropdown
            // animation.
            ViewAnimations.toggleDropdown(dropdownList, dropdownList.getVisibility() != View.VISIBLE, photoListIds.indexOf(selectedPhotoListId));

        } catch (Exception e){}
    }

    /**
     * With toggleMode true it flips between camera and video first; entering video without audio
     * permission requests it and returns with captureMode already VIDEO, and the permission result
     * sets refreshPending so onResume applies the mode.
     */
    private void updateCaptureFragment(boolean toggleMode) {
        if (toggleMode) {
            captureMode = captureMode == CaptureMode.CAMERA ? CaptureMode.VIDEO : CaptureMode.CAMERA;

            if (captureMode == CaptureMode.VIDEO && !hasAudioPermission()) {
                requestAudioPermission();
                return;
            }
        }

        // The first call creates the fragment with its starting mode set through the enum ordinal,
        // and later calls switch the existing fragment's mode.
        if (useCameraView) {
            if (videoFragment == null) {
                videoFragment = new CameraViewFragment();
                videoFragment.mode = CameraViewFragment.Mode.values()[captureMode.ordinal()];
                showFragment(videoFragment);
            } else {
                videoFragment.setMode(captureMode == CaptureMode.CAMERA ? CameraViewFragment.Mode.Camera : CameraViewFragment.Mode.Video);
            }

            // In video mode the max-length callout shows until it has been dismissed once.
            if (captureMode == CaptureMode.VIDEO) {
                boolean hasShownVideoMax = getPreferences(Context.MODE_PRIVATE).getBoolean("PrefKeyCalloutVideoMax", false);
                findViewById(R.id.video_max_callout).setVisibility(hasShownVideoMax ? View.GONE : View.VISIBLE);
            } else {
                findViewById(R.id.video_max_callout).setVisibility(View.GONE);
            }

        } else {
            if (cameraFragment == null) {
                cameraFragment = new Camera2Fragment();
                cameraFragment.mode = Camera2Fragment.Mode.values()[captureMode.ordinal()];
                showFragment(cameraFragment);
            } else {
                cameraFragment.setMode(captureMode == CaptureMode.CAMERA ? Camera2Fragment.Mode.Camera : Camera2Fragment.Mode.Video);
            }
            if (captureMode == CaptureMode.VIDEO) {
                boolean hasShownVideoMax = getPreferences(Context.MODE_PRIVATE).getBoolean("PrefKeyCalloutVideoMax", false);
                findViewById(R.id.video_max_callout).setVisibility(hasShownVideoMax ? View.GONE : View.VISIBLE);
            } else {
                findViewById(R.id.video_max_callout).setVisibility(View.GONE);
            }
        }
        ((ImageView) findViewById(R.id.mode_switch_button))
                .setImageResource(captureMode == CaptureMode.CAMERA ? R.drawable.ic_mode_camera : R.drawable.ic_mode_video);
    }

    /**
     * Activity-private preferences, so the callout flags belong to this screen only.
     */
    private void saveVideoMaxCallout(boolean hasShownVideoMax) {
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        prefs.edit().putBoolean("PrefKeyCalloutVideoMax", hasShownVideoMax).apply();
    }

    private void savePhotoListCallout(boolean hasShownPhotoList) {
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        prefs.edit().putBoolean("PrefKeyCalloutPhotoList", hasShownPhotoList).apply();
    }

    /**
     * Builds the UI only on API 21 and above: the status banner, the photo-list dropdown when
     * titles and IDs are present with equal sizes, click listeners, rotatable buttons, the flash
     * picker, the fade animator, and finally the capture fragment for the current mode.
     */
    private void initViews() {
        if (isLollipopOrAbove()) {
            setContentView(R.layout.activity_ralvevex);

            cameraController = new StatusBanner(this);
            cameraController.setBrandColor(brandColor);

            FrameLayout dropdownPanel = findViewById(R.id.dropdown_container);
            dropdownPanel.setVisibility(View.GONE);
            if (photoListTitles != null && !photoListTitles.isEmpty() && photoListIds != null) {
                if (photoListTitles.size() == photoListIds.size()) {


                    // Position of the selected list, or -1 when its ID is not in the list, handed
                    // to the adapter as the initial selection.
                    int position = photoListIds.indexOf(selectedPhotoListId);

                    updateDropdownTitle(true);

                    dropdownList = findViewById(R.id.dropdown_list);
                    dropdownList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                    dropdownList.setItemAnimator(null);
                    dropdownAdapter = new PhotoListAdapter(photoListTitles, this, position, this);
                    dropdownList.setAdapter(dropdownAdapter);

                    dropdownPanel.setVisibility(View.VISIBLE);
                }
            }

            // Waits for the first layout so the capture buttons exist before their enabled state
            // and the limit banner are applied.
            RelativeLayout parentLayout = findViewById(R.id.root_layout);
            parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first so the sync runs once rather than on every later
                            // layout pass.
                            parentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            refreshCaptureEnabled();
                            updateUploadState();
                        }
                    }
            );

            statusIcon = (ImageView) findViewById(R.id.status_icon);
            fadeImage = (ImageView) findViewById(R.id.fade_overlay);


            findViewById(R.id.status_button).setOnClickListener(this);

            findViewById(R.id.video_max_callout).setOnClickListener(this);
            findViewById(R.id.next_button).setOnClickListener(this);
            findViewById(R.id.dropdown_title).setOnClickListener(this);
            findViewById(R.id.dropdown_background).setOnClickListener(this);

            rotatableViewIds = new int[]{
                    R.id.camera_switch_button,
                    R.id.mode_switch_button,
                    R.id.capture_button
            };

            for (int i : rotatableViewIds) {
                View view = findViewById(i);
                if (view != null) {
                    // The capture button rotates with the others but its clicks are not routed
                    // through onClick.
                    if (i != R.id.capture_button) {
                        view.setOnClickListener(this);
                    }
                }
            }

            flashController = new FlashSelector(this, this);
            fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
            fadeAnimator.setDuration(500);
            fadeAnimator.setInterpolator(new DecelerateInterpolator());

            fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    // get the intermediate value
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fadeImage.setAlpha((Float) animation.getAnimatedValue());
                        }
                    });
                }
            });

            // finishCapture stores flashMode.ordinal(), so this mapping of 0 to AUTO, 1 to ON and
            // anything else to OFF matches only while FlashSelector.FlashMode lists AUTO, ON, OFF
            // in that order.
            if (saveFlash) {
                int defaultFlash = new SdkPreferences(this).getFlashMode();

                if (defaultFlash == 0) flashMode = FlashSelector.FlashMode.AUTO;
                else if (defaultFlash == 1) flashMode = FlashSelector.FlashMode.ON;
                else flashMode = FlashSelector.FlashMode.OFF;
            }

            // Each build of the views starts on the camera chosen by the PreferenceFrontIsDefault
            // extra.
            useFrontCamera = frontIsDefault;

            if (disableCamSelect){
                // INVISIBLE keeps the button's space in the layout so the other controls do not
                // shift.
                findViewById(R.id.camera_switch_button).setVisibility(View.INVISIBLE);
            }

            // Applies the current mode without flipping it and then sets the mode switch
            // visibility for the selected list.
            updateCaptureFragment(false);
            updateCameraSwitchVisibility();

        } else {
            Toast.makeText(this, "Ralvevex SDK runs on Lollipop and above, using default change_mode_camera app", Toast.LENGTH_SHORT).show();
        }
    }

    private void recreateOrFinish(final WeakReference<AppCompatActivity> actRef) {
        // Posted to the UI thread so it can be called from any thread; below API 21 the activity
        // just finishes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLollipopOrAbove()) {
                    ActivityCompat.l((Activity) actRef.get());
                } else {
                    finish();
                }
            }
        });
    }


    private boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static void logEvent(String event) {
        EventTracker.getInstance().track(new NamedAnalyticsEvent(event));
    }

    /**
     * Scans the given media file so gallery applications can pick it up.
     *
     * @param mediaFilePath The absolute path to the media file.
     */
    static void scanMediaFile(String mediaFilePath) {
        // A null or empty path is ignored; the application context is used so the scan does not
        // hold this activity.
        if (mediaFilePath == null || mediaFilePath.isEmpty()) {
            return;
        }
        Context scanContext = SdkApp.getInstance();
        MediaScannerConnection.scanFile(scanContext, new String[]{mediaFilePath}, null,
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    private void popFragmentBackStack() {
        // Pops every entry of the framework fragment manager's back stack, since a null name with
        // POP_BACK_STACK_INCLUSIVE matches all.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Clears the back stack first; the capture_fragment_tag used here is how
     * updateCaptureControls, onFlashModeChanged, onClick and notifyCameraFragmentPaused find the
     * fragment later.
     */
    private void showFragment(Fragment fragment) {
        popFragmentBackStack();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.o(R.id.fragment_container,
                fragment, getString(R.string.capture_fragment_tag));
        fragmentTransaction.r(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.f();
    }

    /**
     * Only Camera2Fragment gets the pause callback; with useCameraView set nothing is sent, and a
     * cast failure is swallowed.
     */
    private void notifyCameraFragmentPaused() {
        // Notify the camera fragment that the activity is no longer focused.
        Fragment captureFragment = getSupportFragmentManager().findFragmentByTag(
                getString(R.string.capture_fragment_tag));
        if (captureFragment != null) {
            try {
                if (!useCameraView)
                    ((Camera2Fragment) captureFragment).onHostPause();

            } catch (Exception e) {}
        }
    }

    /**
     * Explains the camera permission; OK repeats the request with CAMERA_PERMISSION_REQUEST_CODE
     * so the result reaches onRequestPermissionsResult, and Cancel finishes the host activity.
     */
    public static class PermissionDialog extends DialogFragment {
        public static PermissionDialog newInstance() {
            return new PermissionDialog();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(l())
                    .setMessage(R.string.camera_permission_required)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Request permission again from the Activity.
                                    ActivityCompat.requestPermissions(
                                            l(),
                                            cameraPermissions,
                                            CAMERA_PERMISSION_REQUEST_CODE);
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    l().finish();
                                }
                            })
                    .create();
        }
    }


    /**
     * Sets up state in a fixed order: transitions before any content, static resets, connectivity,
     * integrity and sensors, then extras, then the permission chain that decides when initViews
     * runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainHandler = new Handler(getMainLooper());

        is_openCV_ready = OpenCVLoader.a();

        SdkLog.info(TAG, "Init OpenCV: " + String.valueOf(is_openCV_ready));


        captureMode = CaptureMode.CAMERA;

        // Window features must be requested before setContentView, which happens later in
        // initViews.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setEnterTransition(new Slide(Gravity.BOTTOM));
        getWindow().setExitTransition(new Slide(Gravity.BOTTOM));

        // Clears the configuration so capture stays blocked until a new ConfigureCompleteEvent
        // applies one, and starts a new result list.
        configId = null;
        mediaPaths = new ArrayList<>(); //used by result


        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Constructing the receiver seeds networkConnected before any broadcast arrives.
        connectivityReceiver = new ConnectivityReceiver(this);

        // Init Server integrity
        integrityStatus = IntegrityChecker.Status.Pending;
        IntegrityChecker integrityManager = new IntegrityChecker(this, this);
        integrityManager.start();

        //init sensor entity and sensor manager
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        sensorSession = new SensorSession();

        Analytics.getInstance();
        // Unregistered in onDestroy.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        // Handle extras
        Bundle extras = this.getIntent().getExtras();
        // Without extras the static fields keep the values of an earlier launch.
        if (extras != null) {

            apiKey = extras.getString("PreferenceApiKey");
            appId = extras.getString("PreferenceAppId");
            // Identity fields fall back to fixed placeholder strings when absent.
            username = extras.getString("PreferenceUsername", "empty_username");
            userId = extras.getString("PreferenceUserId", "empty_id");
            uniqueId = extras.getString("PreferenceUniqueId", "null");
            squareAspect = extras.getBoolean("PreferenceSquareAspect", false);
            disableCamSelect = extras.getBoolean("PreferenceDisableCamSelect", false);
            frontIsDefault = extras.getBoolean("PreferenceFrontIsDefault", false);
            galleryEnabled = extras.getBoolean("PreferenceEnableGallery", true);

            // Defaults to 0 when absent; the starting mode is then looked up from that list's
            // type.
            selectedPhotoListId = extras.getInt("PreferencePhotoListID");
            photoListTitles = extras.getStringArrayList("ResultExtraPhotoListTitles");
            photoListIds = extras.getIntegerArrayList("ResultExtraPhotoListIds");
            photoListTypes = extras.getStringArrayList("ResultExtraTypes");
            photoListMins = extras.getIntegerArrayList("ResultExtraMins");
            photoListMaxs = extras.getIntegerArrayList("ResultExtraMaxs");

            try {
                // An ID not in the list or missing list extras throw and fall back to camera mode.
                String prefCaptureMode = photoListTypes.get(photoListIds.indexOf(selectedPhotoListId));
                captureMode = prefCaptureMode.equals("VIDEO") ? CaptureMode.VIDEO : CaptureMode.CAMERA;
            } catch (Exception e) {
                captureMode = CaptureMode.CAMERA;
            }

            saveFlash = extras.getBoolean("PreferenceSaveFlash", false);
            int defaultFlash = extras.getInt("PreferenceDefaultFlash", 0);
            // 1 gives ON and 2 gives OFF; any other value, including 0, leaves flashMode as it
            // was, which is AUTO on first load.
            if (defaultFlash == 1) flashMode = FlashSelector.FlashMode.ON;
            else if (defaultFlash == 2) flashMode = FlashSelector.FlashMode.OFF;
            useCameraView = extras.getBoolean("PreferenceUseCameraViewSDK", true);
            accuracyThreshold = extras.getInt("PreferenceAccuracyThreshold", 1500); //in meters

            videoMaxLength = extras.getInt("PreferenceVideoMaxLength", 30);
            brandColor = extras.getInt("PreferenceBrandColor", getResources().getColor(R.color.default_brand));

            disabledCapture = extras.getBoolean("PreferenceDisabledCapture", false);

        }

        // Clears both callout flags so they show again, then drops the request.
        if (prefsResetPending){

            savePhotoListCallout(false);
            saveVideoMaxCallout(false);

            prefsResetPending = false;

        }

        // Without camera and location permission, a needed audio request comes first and the
        // camera request follows from its result. Views are built only in the permission callbacks.
        if (!hasLocationPermission()) {
            // Audio is asked first; its result triggers the camera request because location is
            // still missing.
            if (captureMode == CaptureMode.VIDEO && !hasAudioPermission()) {
                requestAudioPermission();
            } else {
                requestCameraPermission();
            }
        } else if (captureMode == CaptureMode.VIDEO && !hasAudioPermission()) {
            // Camera and location are granted here, so only audio is needed before the views are
            // built.
            requestAudioPermissionAndResume();
        } else {
            // All needed permissions are present, so the UI is built at once.
            initViews();
        }

        lastRotation = getDeviceOrientation();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(connectivityReceiver);
    }

    private static MediaPlayer mediaPlayer;


    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
    }

    /**
     * Set by the request methods and cleared at the end of onRequestPermissionsResult; while set,
     * onPause does not finish the capture for the permission dialog.
     */
    boolean awaitingPermission;
    /**
     * Set after an audio result so onResume re-applies the capture fragment for the current mode.
     */
    boolean refreshPending;

    /**
     * Results with empty arrays, as when a request is interrupted, skip all three branches but
     * still clear awaitingPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE &&
                permissions.length > 0 &&
                grantResults.length > 0) {
            // Camera permission is required
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    Analytics.getInstance().logPermissionResult(false);
                    showCameraDeniedAndExit();
                    return;
                }
            }
            Analytics.getInstance().logPermissionResult(true);
            initViews();
            // Views come first, then location updates start because the location permission is now
            // held.
            startLocationUpdates();

        } else if (requestCode == AUDIO_PERMISSION_REQUEST_CODE && permissions.length > 0 && grantResults.length > 0) {
            // Audio permission is required to switch to video mode
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    showCaptureModeToast();
                    // After a denial only the Camera2Fragment path goes back to camera mode; the
                    // CameraViewFragment path keeps the mode it had.
                    if (!useCameraView) captureMode = CaptureMode.CAMERA;
                }
            }
            // At startup the camera and location request follows the audio result, and
            // awaitingPermission stays set for it.
            if (!hasLocationPermission()) {
                // At startup the camera request follows the audio result
                requestCameraPermission();
                return;
            }
            refreshPending = true;

        } else if (requestCode == AUDIO_PERMISSION_RESUME_REQUEST_CODE && permissions.length > 0 && grantResults.length > 0) {
            // Audio permission is required to start up in video mode
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    showCaptureModeToast();
                    if (!useCameraView) captureMode = CaptureMode.CAMERA;
                }
            }
            refreshPending = true;
            // This request is sent only once camera and location are held, so the views can be
            // built here.
            initViews();
        }
        awaitingPermission = false;
    }


    /**
     * Stops location and sensor updates, releases the media player, tells the fragment, and
     * finishes the capture unless a permission dialog caused the pause, so leaving the app ends
     * the session.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Analytics.getInstance().logEvent("App Background");

        // Stop listening for location changes
        if (locationManager != null && locationListener != null && hasLocationPermission()) {
            locationManager.removeUpdates(locationListener);
            // Clearing the listener lets startLocationUpdates register again on the next resume.
            locationListener = null;
        }


        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }


        if (sensorManager != null) {
            // don't receive any more updates from listener
            sensorManager.unregisterListener(this);
        }


        // Notify the camera fragment that the activity is no longer focused.
        notifyCameraFragmentPaused();

        if (!awaitingPermission) {
            finishCapture(false);
        }
    }

    /**
     * Restarts location when allowed and registers each sensor the device has at the shared delay;
     * a pending refresh from a permission result is applied here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (hasLocationPermission()) {
            startLocationUpdates();
        }

        if (hasAccelerometer()) {
            sensorManager.registerListener(this, accelerometer, sensorDelay);
        }
        if (hasGyroscope()) {
            sensorManager.registerListener(this, gyroscope, sensorDelay);
        }
        if (hasGravitySensor()) {
            sensorManager.registerListener(this, gravitySensor, sensorDelay);
        }
        if (hasMagnetometer()) {
            sensorManager.registerListener(this, magnetometer, sensorDelay);
        }
        if (hasPressureSensor()) {
            sensorManager.registerListener(this, pressureSensor, sensorDelay);
        }


        if (refreshPending) {
            updateCaptureFragment(false);
            refreshPending = false;
        }

    }

    /**
     * Each call makes a new session ID.
     */
    private static SessionInfo createSessionInfo() {
        return new SessionInfo(
                UUID.randomUUID().toString(),
                appId,
                apiKey,
                uniqueId);
    }

    /**
     * Records each event into sensorSession, converting the event's boot-relative nanosecond time
     * to wall-clock milliseconds, and derives an orientation reading once both accelerometer and
     * magnetometer values exist; any exception is swallowed.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (sensorSession == null)
            return;//do nothing if no sensor data's being collected

        try {

            sensorEventCount = 0;

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelValues[0] = event.values[0];
                accelValues[1] = event.values[1];
                accelValues[2] = event.values[2];
                // Also feeds getDeviceOrientation, which the orientation timer reads.
                accelValues[3] = event.timestamp;

                AccelerometerReading aServer = new AccelerometerReading();
                aServer.x = event.values[0];
                aServer.y = event.values[1];
                aServer.z = event.values[2];
                // event.timestamp minus the current elapsedRealtimeNanos is how long ago the event
                // happened, negative, in nanoseconds; an event 20 ms old gives a timestamp of now
                // minus 20 ms.
                aServer.timestamp = System.currentTimeMillis() + (event.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L;
                if (sensorSession != null) {
                    sensorSession.accelerometerReadings.add(aServer);
                }
                // Keeps the event's own array for the rotation matrix below.
                this.accelerometerValues = event.values; //use for rotation matrix
            }

            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                GyroscopeReading gServer = new GyroscopeReading();
                gServer.x = event.values[0];
                gServer.y = event.values[1];
                gServer.z = event.values[2];
                gServer.timestamp = System.currentTimeMillis() + (event.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L;
                if (sensorSession != null) {
                    sensorSession.gyroscopeReadings.add(gServer);
                }
            }

            if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                GravityReading grvServer = new GravityReading();
                grvServer.x = event.values[0];
                grvServer.y = event.values[1];
                grvServer.z = event.values[2];
                grvServer.timestamp = System.currentTimeMillis() + (event.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L;
                if (sensorSession != null) {
                    sensorSession.gravityReadings.add(grvServer);
                }


            }

            if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                PressureReading pServer = new PressureReading();
                pServer.value = event.values[0];
                pServer.timestamp = System.currentTimeMillis() + (event.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L;
                if (sensorSession != null) {
                    sensorSession.pressureReadings.add(pServer);
                }


            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                this.magnetometerValues = event.values;
            }

            // Runs on every sensor event once both arrays have been seen, not only on
            // accelerometer or magnetometer events.
            if (sensorSession != null && this.accelerometerValues != null && this.magnetometerValues != null) {

                float[] R = new float[9];
                float[] I = new float[9];
                // Returns false, for example in free fall, and then no orientation reading is
                // added.
                boolean success = SensorManager.getRotationMatrix(R, I, accelerometerValues, magnetometerValues);
                if (success) {
                    float[] values = new float[3];
                    SensorManager.getOrientation(R, values);

                    OrientationReading rServer = new OrientationReading();
                    // getOrientation gives azimuth, pitch and roll in radians, stored as z, y and
                    // x.
                    rServer.z = values[0];
                    rServer.y = values[1];
                    rServer.x = values[2];

                    rServer.timestamp = System.currentTimeMillis() + (event.timestamp - SystemClock.elapsedRealtimeNanos()) / 1000000L;
                    if (sensorSession != null) {
                        sensorSession.rotationReadings.add(rServer);
                    }

                }
            }


        } catch (Exception e){}
    }


    /**
     * Any failure to complete the check marks integrity Failed, which blocks capture.
     */
    @Override
    public void onIntegrityCheckFailed(String error) {
        SdkLog.info(TAG, "onIntegrityCheckFailed | err" + error);
        integrityStatus = IntegrityChecker.Status.Failed;

        refreshCaptureState();
    }

    /**
     * Applies or clears the SDK configuration delivered by the server.
     */

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)

    public void onConfigureCompleteEvent(ConfigureCompleteEvent event) {
        EventBus.getDefault().s(event);

        if (event.isError()) {
            clearConfig(event.getError());
        } else {
            applyConfig(event.getConfigId(), event.getAccuracyThreshold(), event.isCaptureEnabled(), event.isSwitchEnabled(), event.isGalleryDisabled());
            refreshCaptureState();

        }
    }

    /**
     * Replaces the gallery items, re-checks the selected list's limit, and half a second later
     * refreshes the dropdown rows and title; a missing adapter is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGalleryItemsEvent(GalleryItemsEvent event) {
        EventBus.getDefault().s(event);

        galleryItems = event.getItems();

        updateUploadState();

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dropdownAdapter.notifyDataSetChanged();
                    updateDropdownTitle(true);
                } catch (Exception e) {}
            }
        }, 500);

    }

    /**
     * A failed server check becomes an integrity failure, and a success is handled like a local
     * check result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onServerIntegrityCheckComplete(ServerIntegrityEvent event) {

        EventBus.getDefault().s(event);
        if (event.success) {
            onIntegrityCheckComplete(event.basicIntegrity, event.ctsProfileMatch);
        } else {
            onIntegrityCheckFailed("Server check failed");
        }
    }

    /**
     * Records a session start when a configuration is set, then starts the orientation timer fresh
     * and logs the capture screen.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (SdkUtils.isNotEmpty(configId)) {
            SessionTracker.getInstance().track(new SessionEvent(10, createSessionInfo()));
        }

        // Cancels any earlier timer so only one polls at a time.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        refreshTimer = new Timer();
        // Polls every 500 ms after a 1 second delay on the timer's own thread, which is why
        // pollOrientation posts to the UI thread.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                pollOrientation();
            }
        }, 1000, 500);

        EventTracker.getInstance().track(new CaptureScreenEvent(false));

    }

    /**
     * Stops the timer, clears the fragment back stack, returns RESULT_OK with the media paths and
     * the exit flag, saves the flash mode and exit flag, marks the photo-list callout as shown,
     * and closes the activity; back press followed by onPause can reach it twice.
     */
    void finishCapture(boolean photoListExit) {

        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }

        popFragmentBackStack();
        // Return media paths back to the caller
        Intent resultIntent = new Intent();
        resultIntent.putStringArrayListExtra("ResultExtraMedia", mediaPaths);
        resultIntent.putExtra("ResultExtraPhotoListExit", photoListExit);

        setResult(Activity.RESULT_OK, resultIntent);
        SdkPreferences prefs = new SdkPreferences(this);
        prefs.setFlashMode(flashMode.ordinal());
        prefs.setPhotoListExit(photoListExit);

        // Without saveFlash the next session starts at AUTO again.
        if (!saveFlash) flashMode = FlashSelector.FlashMode.AUTO;

        savePhotoListCallout(true);
        recreateOrFinish(new WeakReference<>(this));

        System.gc();
    }
}
