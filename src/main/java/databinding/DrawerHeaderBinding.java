/*
 * Binds an already-inflated drawer_header view to typed fields for its close button, logo and name
 * text. There is no inflate(): callers pass the header's root to bind(), which checks the three
 * children in order and throws naming the first missing id.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

/**
 * Binds the drawer_header layout included at the top of the gallery drawer.
 */
public final class DrawerHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final AppCompatTextView nameText;

  private DrawerHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton,
      @NonNull ImageView logo, @NonNull AppCompatTextView nameText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.logo = logo;
    this.nameText = nameText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    // The first view that is not found is reported by its id.
    int id;
    // A miss breaks out of this labelled block with id set to that view; a full match returns from
    // inside it.
    missingId: {
      id = R.id.drawer_header_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.drawer_header_logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.drawer_header_name;
      AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; only its descendants are searched, not the root
      // itself.
      return new DrawerHeaderBinding((ConstraintLayout) rootView, closeButton, logo, nameText);
    }
    // Reached only after a break, so id names the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
