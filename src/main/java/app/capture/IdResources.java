/*
 * Exposes the camera view's ID from the generated R class.
 */
package app.capture;

import com.ralvevex.vision.R;

public final class IdResources {
    public static final int ID_CAMERA_VIEW = R.id.id_camera_view;
}
