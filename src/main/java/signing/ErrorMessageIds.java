package signing;

import com.ralvevex.vision.R;

/**
 * String resource ids of the messages LensSecurity reports with its errors.
 */
public final class ErrorMessageIds {
    public static final int error_secure_storage = R.string.error_secure_storage;
    public static final int error_device_rooted = R.string.error_device_rooted;
    public static final int error_network = R.string.error_network;
    public static final int error_dev_mode_off = R.string.error_dev_mode_off;
    public static final int error_usb_debugging_on = R.string.error_usb_debugging_on;
    public static final int error_play_services = R.string.error_play_services;
    public static final int error_enrollment_expired = R.string.error_enrollment_expired;
}
