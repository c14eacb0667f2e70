/*
 * Maps five capture failures (inaccurate location, unexpected location, mock location, image
 * capture error and camera error) to Android string resource ids; the constants are int ids, not
 * texts.
 */
package app.capture;

import com.ralvevex.vision.R;

/**
 * Gives the capture error messages constant names so callers need not reference R directly.
 */
public final class StringResources {
    public static final int STRING_LOCATION_NOT_ACCURATE = R.string.lenssdk_location_not_accurate;
    public static final int STRING_NOT_EXPECTED_LOCATION = R.string.lenssdk_not_expected_location;
    public static final int STRING_MOCK_LOCATION = R.string.lenssdk_mock_location;
    public static final int STRING_CAPTURE_IMAGE_ERROR = R.string.lenssdk_capture_image_error;
    public static final int STRING_CAMERA_ERROR = R.string.lenssdk_camera_error_detail;
}
