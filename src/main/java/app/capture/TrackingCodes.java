/*
 * Integer codes passed to TrUtil.str when a capture is tracked. They cover the event, its
 * category, the capture mode, the flash mode and the certificate term.
 */
package app.capture;

public final class TrackingCodes {
    public static final Integer EVENT_CAPTURE = 1;
    /**
     * This shares EVENT_CAPTURE's value, so the event and category sent for a capture are equal.
     */
    public static final Integer EVENT_CATEGORY = EVENT_CAPTURE;
    public static final Integer EVENT_ACTION = 2;
    public static final Integer EVENT_LABEL = 52;

    public static final Integer MODE_STANDARD = 3;
    public static final Integer MODE_ALTERNATE = 4;

    public static final Integer FLASH_ON = 5;
    public static final Integer FLASH_OFF = 6;
    public static final Integer FLASH_AUTO = 29;

    public static final Integer CERT_SHORT_TERM = 40;
    public static final Integer CERT_LONG_TERM = 41;
    /**
     * The two alias fields reuse the values of MODE_STANDARD and FLASH_ON.
     */
    public static final Integer TRACK_MODE_ALIAS = MODE_STANDARD;
    public static final Integer TRACK_FLASH_ALIAS = FLASH_ON;
    public static final Integer TRACK_EXTRA_ONE = 31;
    public static final Integer TRACK_EXTRA_TWO = 32;
    public static final Integer TRACK_EXTRA_THREE = 34;
    public static final Integer TRACK_EXTRA_FOUR = 37;
    public static final Integer TRACK_EXTRA_FIVE = 44;
    public static final Integer TRACK_EXTRA_SIX = 45;
}
