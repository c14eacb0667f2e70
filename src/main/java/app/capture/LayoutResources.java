/*
 * Exposes the capture overlay layout ID from the generated R class.
 */
package app.capture;

import com.ralvevex.vision.R;

public final class LayoutResources {
    public static final int RES_CAPTURE_OVERLAY = R.layout.overlay_channel_capture;
}
