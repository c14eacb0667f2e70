/*
 * Holds shared app-wide settings: permission sets, GPS threshold, answer length limit, animation
 * delays and media limits.
 */
package app.analytics;

public class AppConstants {
    public static final String[] CAMERA_PERMISSIONS = {android.Manifest.permission.CAMERA};
    public static final String[] LOCATION_PERMISSIONS = {android.Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Combines the single entries of the camera and location sets. Both can then be requested at
     * once.
     */
    public static final String[] ALL_PERMISSIONS = {CAMERA_PERMISSIONS[0], LOCATION_PERMISSIONS[0]};
    /**
     * This value equals the fallback that BrandHelper.getGpsThreshold returns when the skin has
     * none.
     */
    public static int gpsThreshold = 1500;
    /**
     * Longest text answer, in characters.
     */
    public static int maxAnswerLength = 1500;
    public static int shortDelay = 250, mediumDelay = 500;
    public static int maxImages = 1;
    public static int maxFileSize = 1000000;
    public enum MediaType {
        IMAGE,
        VIDEO
    }
}
