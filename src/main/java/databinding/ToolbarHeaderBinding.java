/*
 * Binds an already inflated view whose root is a RelativeLayout, giving three ImageView fields for
 * its children. There is no inflate method, so callers pass an existing view, such as an included
 * layout, to bind. bind checks the three ids in order and throws a NullPointerException naming the
 * first one missing.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class ToolbarHeaderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView siiToolbarHeaderBack;

  @NonNull
  public final ImageView toolbarHeaderDivider;

  @NonNull
  public final ImageView toolbarHeaderLogo;

  private ToolbarHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView siiToolbarHeaderBack, @NonNull ImageView toolbarHeaderDivider,
      @NonNull ImageView toolbarHeaderLogo) {
    this.rootView = rootView;
    this.siiToolbarHeaderBack = siiToolbarHeaderBack;
    this.toolbarHeaderDivider = toolbarHeaderDivider;
    this.toolbarHeaderLogo = toolbarHeaderLogo;
  }

  /**
   * The view passed in is kept as the root, and lookups search only under it.
   */
  @NonNull
  public static ToolbarHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.sii_toolbar_header_back;
      ImageView siiToolbarHeaderBack = ViewBindings.findChildViewById(rootView, id);
      if (siiToolbarHeaderBack == null) {
        break missingId;
      }

      id = R.id.toolbar_header_divider;
      ImageView toolbarHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeaderDivider == null) {
        break missingId;
      }

      id = R.id.toolbar_header_logo;
      ImageView toolbarHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeaderLogo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new ToolbarHeaderBinding((RelativeLayout) rootView, siiToolbarHeaderBack,
          toolbarHeaderDivider, toolbarHeaderLogo);
    }
    // id still holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
