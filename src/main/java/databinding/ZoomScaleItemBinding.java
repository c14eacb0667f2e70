/*
 * Wraps the zoom_scale_item layout, binding a number text view and a vertical line view found by
 * ID under a ConstraintLayout root. inflate builds the tree and passes it to bind, which throws a
 * NullPointerException naming the first ID it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvevex.vision.R;

import androidx.viewbinding.ViewBindings;

public final class ZoomScaleItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView number;

  /**
   * A plain View bound from vertical_line, so only View methods apply without a cast.
   */
  @NonNull
  public final View verticalLine;

  private ZoomScaleItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView number,
      @NonNull View verticalLine) {
    this.rootView = rootView;
    this.number = number;
    this.verticalLine = verticalLine;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomScaleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, leaving the root unattached and without parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoomScaleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is added by hand when asked, so it, rather than parent, is what gets
    // bound. A null parent with attach set to true throws at addView.
    View root = inflater.inflate(R.layout.zoom_scale_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomScaleItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // number is looked up before vertical_line, so if both are absent, number is the one reported.
    missingId: {
      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.vertical_line;
      View verticalLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalLine == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a ConstraintLayout.
      return new ZoomScaleItemBinding((ConstraintLayout) rootView, number, verticalLine);
    }
    // id holds the ID that failed, for example vertical_line, giving package:id/vertical_line in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
