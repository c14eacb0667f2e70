/*
 * Wraps the zoom_circles layout, whose root is a LinearLayout rather than a ConstraintLayout. bind
 * finds four text circles and one wide image by ID and keeps them in final fields. inflate creates
 * the tree from the layout and hands its root to bind, which throws a NullPointerException naming
 * the first ID not found.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvevex.vision.R;

import androidx.viewbinding.ViewBindings;

public final class ZoomCirclesBinding {
  /**
   * Typed as LinearLayout to match the cast in bind, and getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView circle1;

  @NonNull
  public final TextView circle2;

  @NonNull
  public final TextView circle3;

  @NonNull
  public final TextView circle4;

  @NonNull
  public final ImageView circleWide;

  private ZoomCirclesBinding(@NonNull LinearLayout rootView, @NonNull TextView circle1,
      @NonNull TextView circle2, @NonNull TextView circle3, @NonNull TextView circle4,
      @NonNull ImageView circleWide) {
    this.rootView = rootView;
    this.circle1 = circle1;
    this.circle2 = circle2;
    this.circle3 = circle3;
    this.circle4 = circle4;
    this.circleWide = circleWide;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomCirclesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is left detached with no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoomCirclesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The manual addView keeps the inflated root as the value bound. Passing true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.zoom_circles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomCirclesBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // A break skips to the throw. Lookups run from circle1 to circle4 and then circleWide, and the
    // first absent one is reported.
    missingId: {
      id = R.id.circle1;
      TextView circle1 = ViewBindings.findChildViewById(rootView, id);
      if (circle1 == null) {
        break missingId;
      }

      id = R.id.circle2;
      TextView circle2 = ViewBindings.findChildViewById(rootView, id);
      if (circle2 == null) {
        break missingId;
      }

      id = R.id.circle3;
      TextView circle3 = ViewBindings.findChildViewById(rootView, id);
      if (circle3 == null) {
        break missingId;
      }

      id = R.id.circle4;
      TextView circle4 = ViewBindings.findChildViewById(rootView, id);
      if (circle4 == null) {
        break missingId;
      }

      id = R.id.circleWide;
      ImageView circleWide = ViewBindings.findChildViewById(rootView, id);
      if (circleWide == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ZoomCirclesBinding((LinearLayout) rootView, circle1, circle2, circle3, circle4,
          circleWide);
    }
    // id still holds the failed ID, so an absent circleWide, for example, is reported as
    // package:id/circleWide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
