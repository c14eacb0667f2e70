/*
 * Wraps the zoom_view layout, which holds two custom views, a ZoomScaleView and a ZoomCircles,
 * under a ConstraintLayout root. inflate builds the tree and passes it to bind, which finds both
 * by ID, stores them in final fields, and throws a NullPointerException naming whichever lookup
 * fails first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvevex.camera.views.ZoomCircles;
import com.ralvevex.camera.views.ZoomScaleView;
import com.ralvevex.vision.R;

import androidx.viewbinding.ViewBindings;

public final class ZoomViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under scaleScrollView and stored with its custom type, so its own methods can be called
   * without a cast.
   */
  @NonNull
  public final ZoomScaleView scaleScrollView;

  @NonNull
  public final ZoomCircles zoomCircles;

  private ZoomViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZoomScaleView scaleScrollView, @NonNull ZoomCircles zoomCircles) {
    this.rootView = rootView;
    this.scaleScrollView = scaleScrollView;
    this.zoomCircles = zoomCircles;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand so that bind gets the inflated root. With attachToParent true, a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.zoom_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomViewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // A break jumps to the throw. scaleScrollView is checked before zoomCircles, so it is the one
    // reported when both are absent.
    missingId: {
      id = R.id.scaleScrollView;
      ZoomScaleView scaleScrollView = ViewBindings.findChildViewById(rootView, id);
      if (scaleScrollView == null) {
        break missingId;
      }

      id = R.id.zoomCircles;
      ZoomCircles zoomCircles = ViewBindings.findChildViewById(rootView, id);
      if (zoomCircles == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new ZoomViewBinding((ConstraintLayout) rootView, scaleScrollView, zoomCircles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
