package com.ralvevex.lenssdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.view.MotionEvent;

import com.ralvevex.lenssdk.data.sensor.Odometry;

import java.util.Date;

/**
 * This is the capture surface. Focus flags are bit positions, so MODE_AF | MODE_AE gives 3 and all
 * three flags give 7.
 */
public interface LensCamera {
    /**
     * Flag for auto focus in
     * {@link LensCamera#focusMeteringOnTap(MotionEvent, int, Runnable)}
     */
    int MODE_AF = 1 << 0;

    /**
     * Flag for auto exposure in
     * {@link LensCamera#focusMeteringOnTap(MotionEvent, int, Runnable)}
     */
    int MODE_AE = 1 << 1;

    /**
     * Flag for auto white balance in
     * {@link LensCamera#focusMeteringOnTap(MotionEvent, int, Runnable)}
     */
    int MODE_AWB = 1 << 2;

    /**
     * Initializes the security layer and starts enrollment.
     *
     * @param context Application context.
     * @param apiKey  API key.
     * @param isDebug Whether debug mode is used.
     */
    static void init(Context context, String apiKey, boolean isDebug) {
        // Delegates to the process-wide singleton. Calling init again re-initializes and starts
        // enrollment again on the same LensSecurity.
        LensSecurityHelper.getInstance().init(context, apiKey, isDebug);
    }

    /**
     * Sets the expected location for security verification.
     *
     * @param lat The latitude of the center of the accuracy circle.
     * @param lng The longitude of the center of the accuracy circle.
     * @param acc The radius of the accuracy circle.
     */
    void setExpectedLocation(double lat, double lng, float acc);

    /**
     * Applies the specified capture mode, available from {@link LensCaptureMode}.
     *
     * @param captureMode The capture mode to set.
     */
    void setCaptureMode(LensCaptureMode captureMode);

    /**
     * @return The currently configured capture mode.
     */
    LensCaptureMode getLensCaptureMode();

    /**
     * Applies the specified camera facing, available from {@link LensCameraFacing}.
     *
     * @param lensCameraFacing The camera facing to set.
     */
    void setLensFacing(LensCameraFacing lensCameraFacing);

    /**
     * @return The currently configured camera facing.
     */
    LensCameraFacing getLensCameraFacing();


    /**
     * Applies zoom to the camera preview.
     *
     * @param ratio The zoom ratio you'd like apply to the {@link LensCamera}.
     */
    void setZoomRatio(float ratio);

    /**
     * @return the maximum allowed zoom ratio.
     */
    float getMaxZoomRatio();


    /**
     * @return the minimum allowed zoom ratio.
     */
    float getMinZoomRatio();

    /**
     * Sets the API key.
     *
     * @param apiKey      The API key.
     * @param lensHandler The handler for capture state and errors.
     * @param isDebug     Whether debug mode is used.
     */
    void setApiKey(String apiKey, LensHandler lensHandler, boolean isDebug);


    /**
     * @return The current version of the SDK.
     */
    String sdkVersion();


    /**
     * @return The version number of the C2PA library.
     */
    public String getC2PALibraryVersion();

    /**
     * Get the accuracy threshold in meters required to permit capture. This corresponds to the value
     * from {@link android.location.Location#getAccuracy()}.
     *
     * @return The accuracy threshold in meters.
     */
    float getLocationAccuracyThreshold();

    /**
     * Set the accuracy threshold in meters required to permit capture. This will determine which {@link android.location.Location}s
     * are considered "accurate".
     *
     * @param threshold The value, in meters, of the required threshold.
     */
    void setLocationAccuracyThreshold(float threshold);

    /**
     * Sets the {@link LensFlashMode}.
     *
     * @param flashMode The {@link LensFlashMode}.
     */
    void setFlashMode(LensFlashMode flashMode);

    /**
     * @return The {@link LensFlashMode} corresponding to the most current configuration.
     */
    LensFlashMode getLensFlashMode();

    /**
     * Provide the {@link LensCamera} with a video recording directory.
     *
     * @param directory The directory for the video files.
     */
    void setVideoDirectory(String directory);

    /**
     * Request the wide angle camera.
     *
     * @param request Whether or not to request the wide angle camera.
     */
    void requestWideCamera(boolean request);

    /**
     * @return Whether or not the wide angle camera is available.
     */
    boolean isWideCameraAvailable();

    /**
     * Configures the {@link LensLocationMode} requirement for capture.
     *
     * @param locationMode     The {@link LensLocationMode} requirement.
     * @param preferDeviceTime Whether or not to use the device time for the capture time.
     */
    void setLocationRequirement(LensLocationMode locationMode, boolean preferDeviceTime);

    /**
     * Scaling preference associated with the preview view.
     *
     * @param scale The preferred scaling method to use.
     */
    void setPreviewScale(LensPreviewScale scale);

    /**
     * @return the current capture frame aspect ratio.
     */
    LensPreviewAspectRatio getPreviewAspectRatio();

    /**
     * Sets whether the front facing preview is mirrored.
     *
     * @param isMirrored Whether or not the front facing preview is mirrored.
     */
    void setIsFrontFacingPreviewMirrored(boolean isMirrored);

    /**
     * @return whether or not the front facing preview is mirrored.
     */
    boolean getIsFrontFacingPreviewMirrored();

    /**
     * Gets the most recent {@link Location} retrieved based on the {@link LensLocationMode}.
     *
     * @return The most recent {@link Location} registered.
     */
    Location getLatestLocation();

    /**
     * @return A snapshot preview bitmap.
     */
    Bitmap getPreviewBitmap();

    /**
     * @return The expiration date of the long term certificate.
     */
    Date getLongTermCertificateExpiration();

    /**
     * Starts a secured photo capture.
     *
     * @param callback The handler to be invoked with the capture results.
     */
    void startPhotoCapture(LensPhotoCaptureHandler callback);

    /**
     * Begins recording secured video with {@link RalvevexVideo} instances.
     *
     * @param videoCaptureHandler The handler to be invoked based on the success or failure of the recording.
     */
    void startRecordingVideo(LensVideoCaptureHandler videoCaptureHandler);

    /**
     * Stops the active video recording.
     */
    void stopRecordingVideo();

    // region Odometry

    /**
     * @return The latest {@link Odometry} data.
     */
    Odometry getOdometry();

    /**
     * @return The latest {@link Odometry} data as JSON.
     */
    String getOdometryJSON();

    // endregion

    /**
     * Focuses and meters on the tapped point.
     *
     * @param event   The tap event.
     * @param action  The combination of {@link #MODE_AF}, {@link #MODE_AE} and {@link #MODE_AWB} flags.
     * @param handler The handler to be invoked afterwards.
     */
    void focusMeteringOnTap(MotionEvent event, int action, Runnable handler);

    /**
     * Adds a custom assertion.
     *
     * @param label The assertion label.
     * @param data  The assertion data.
     */
    void addCustomAssertion(String label, String data);
}
