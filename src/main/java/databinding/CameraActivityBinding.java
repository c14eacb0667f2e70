/*
 * Gives typed access to the fifteen children of the camera_activity_true_pic layout, whose root is
 * a ConstraintLayout. The children include capture and navigation controls, a camera view with its
 * circular progress bar, tooltips, a zoom control and a nested overlay. The inflate overloads
 * build the layout and pass its root to bind, and bind can also be called directly on a root
 * obtained elsewhere. bind looks the children up one by one in alphabetical field order and hands
 * the header_parent child to CameraOverlayBinding for its own lookup. It then either returns a
 * fully populated binding or throws for the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.ralvevex.camera.views.ZoomView;
import com.ralvevex.lenssdk.LensCameraView;
import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexBubble;
import com.ralvevex.vision.views.RalvevexButton;

public final class CameraActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomBackground;

  @NonNull
  public final RalvevexButton cameraFinishButton;

  @NonNull
  public final ImageView captureButton;

  @NonNull
  public final ImageView flipCameraButton;

  @NonNull
  public final AppCompatImageView focusImageView;

  /**
   * This field is not a view but the binding of the included overlay. The overlay's views are
   * reached through this object, and its root is not stored as a separate field.
   */
  @NonNull
  public final CameraOverlayBinding headerParent;

  @NonNull
  public final LensCameraView lensCamera;

  @NonNull
  public final CircularProgressBar lensCameraProgressBar;

  @NonNull
  public final RalvevexBubble maxCaptureTooltip;

  @NonNull
  public final ImageView maxVideoTooltip;

  @NonNull
  public final AppCompatImageButton nextButton;

  @NonNull
  public final TextView photoPositionCount;

  @NonNull
  public final AppCompatImageButton prevButton;

  @NonNull
  public final ImageView uploadExistingButton;

  @NonNull
  public final ZoomView zoomView;

  /**
   * The arguments are positional, and several share a type (four ImageView, two
   * AppCompatImageButton). An order slip in the call from bind still compiles and silently binds
   * the wrong widget.
   */
  private CameraActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomBackground, @NonNull RalvevexButton cameraFinishButton,
      @NonNull ImageView captureButton, @NonNull ImageView flipCameraButton,
      @NonNull AppCompatImageView focusImageView, @NonNull CameraOverlayBinding headerParent,
      @NonNull LensCameraView lensCamera, @NonNull CircularProgressBar lensCameraProgressBar,
      @NonNull RalvevexBubble maxCaptureTooltip, @NonNull ImageView maxVideoTooltip,
      @NonNull AppCompatImageButton nextButton, @NonNull TextView photoPositionCount,
      @NonNull AppCompatImageButton prevButton, @NonNull ImageView uploadExistingButton,
      @NonNull ZoomView zoomView) {
    this.rootView = rootView;
    this.bottomBackground = bottomBackground;
    this.cameraFinishButton = cameraFinishButton;
    this.captureButton = captureButton;
    this.flipCameraButton = flipCameraButton;
    this.focusImageView = focusImageView;
    this.headerParent = headerParent;
    this.lensCamera = lensCamera;
    this.lensCameraProgressBar = lensCameraProgressBar;
    this.maxCaptureTooltip = maxCaptureTooltip;
    this.maxVideoTooltip = maxVideoTooltip;
    this.nextButton = nextButton;
    this.photoPositionCount = photoPositionCount;
    this.prevButton = prevButton;
    this.uploadExistingButton = uploadExistingButton;
    this.zoomView = zoomView;
  }

  /**
   * Returns the same ConstraintLayout that bind was given.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. If attachToParent is true, the root is added below, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.camera_activity_true_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the inflated layout's own root because the inflater was told not to attach;
    // attaching there would have returned parent instead.
    return bind(root);
  }

  @NonNull
  public static CameraActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.bottom_background;
      View bottomBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomBackground == null) {
        break missingId;
      }

      id = R.id.camera_finish_button;
      RalvevexButton cameraFinishButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraFinishButton == null) {
        break missingId;
      }

      id = R.id.capture_button;
      ImageView captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.flip_camera_btn;
      ImageView flipCameraButton = ViewBindings.findChildViewById(rootView, id);
      if (flipCameraButton == null) {
        break missingId;
      }

      id = R.id.focusImageView;
      AppCompatImageView focusImageView = ViewBindings.findChildViewById(rootView, id);
      if (focusImageView == null) {
        break missingId;
      }

      id = R.id.header_parent;
      // Fetched as a plain View because it is the root of an included layout; its typed children
      // come from the nested bind below.
      View headerParent = ViewBindings.findChildViewById(rootView, id);
      if (headerParent == null) {
        break missingId;
      }
      // This runs before the later siblings are checked, so anything thrown by the overlay's bind
      // surfaces ahead of a missing camera control such as lens_camera.
      CameraOverlayBinding binding_headerParent = CameraOverlayBinding.bind(headerParent);

      id = R.id.lens_camera;
      LensCameraView lensCamera = ViewBindings.findChildViewById(rootView, id);
      if (lensCamera == null) {
        break missingId;
      }

      id = R.id.lens_camera_progress_bar;
      CircularProgressBar lensCameraProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (lensCameraProgressBar == null) {
        break missingId;
      }

      id = R.id.max_capture_tooltip;
      RalvevexBubble maxCaptureTooltip = ViewBindings.findChildViewById(rootView, id);
      if (maxCaptureTooltip == null) {
        break missingId;
      }

      id = R.id.max_video_tooltip;
      ImageView maxVideoTooltip = ViewBindings.findChildViewById(rootView, id);
      if (maxVideoTooltip == null) {
        break missingId;
      }

      id = R.id.next_button;
      // nextButton and prevButton are AppCompatImageButton here, unlike the RalvevexButton fields
      // of the same names in AnswerNavigationBinding.
      AppCompatImageButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.photo_position_count;
      TextView photoPositionCount = ViewBindings.findChildViewById(rootView, id);
      if (photoPositionCount == null) {
        break missingId;
      }

      id = R.id.prev_button;
      AppCompatImageButton prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.upload_existing_button;
      ImageView uploadExistingButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadExistingButton == null) {
        break missingId;
      }

      id = R.id.zoomView;
      ZoomView zoomView = ViewBindings.findChildViewById(rootView, id);
      if (zoomView == null) {
        break missingId;
      }

      // rootView is cast only after every lookup has succeeded, so a root of the wrong type passes
      // all the lookups and fails here with ClassCastException.
      return new CameraActivityBinding((ConstraintLayout) rootView, bottomBackground,
          cameraFinishButton, captureButton, flipCameraButton, focusImageView,
          binding_headerParent, lensCamera, lensCameraProgressBar, maxCaptureTooltip,
          maxVideoTooltip, nextButton, photoPositionCount, prevButton, uploadExistingButton,
          zoomView);
    }
    // For example, a layout that lacks only zoomView reaches this point with id equal to
    // R.id.zoomView, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
