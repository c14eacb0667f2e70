/*
 * Holds typed references to the views of the help modal layout, so callers can reach each child
 * without repeated lookups. Callers get an instance from inflate, which inflates the layout and
 * passes its root to bind, or by calling bind on a root they already have. bind looks up six
 * children by id in a fixed order and checks each for null. It builds the holder only when all six
 * are found, and otherwise throws naming the first missing id. The root must be a
 * ConstraintLayout, and the container field refers to that same root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ralvevex.vision.R;
import androidx.viewbinding.ViewBindings;

public final class HelpModalBinding {
  /**
   * Private and exposed through getRoot; the public container field holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addPhotosIcon;

  @NonNull
  public final Group addPhotosGroup;

  @NonNull
  public final AppCompatTextView addPhotosLabel;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView generalHelpIcon;

  @NonNull
  public final AppCompatTextView generalHelpLabel;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private HelpModalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addPhotosIcon,
      @NonNull Group addPhotosGroup, @NonNull AppCompatTextView addPhotosLabel,
      @NonNull ImageView closeIcon, @NonNull ImageView generalHelpIcon,
      @NonNull AppCompatTextView generalHelpLabel, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.addPhotosIcon = addPhotosIcon;
    this.addPhotosGroup = addPhotosGroup;
    this.addPhotosLabel = addPhotosLabel;
    this.closeIcon = closeIcon;
    this.generalHelpIcon = generalHelpIcon;
    this.generalHelpLabel = generalHelpLabel;
    this.container = container;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so the parent can still supply layout parameters, then adds the
   * root to the parent only when attachToParent is true. In that case parent must not be null,
   * because addView is called on it.
   */
  @NonNull
  public static HelpModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.modal_menu_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpModalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.help_modal_addphotos;
      ImageView addPhotosIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (addPhotosIcon == null) {
        break missingId;
      }

      id = R.id.help_modal_addphotos_group;
      Group addPhotosGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (addPhotosGroup == null) {
        break missingId;
      }

      id = R.id.help_modal_addphotos_label;
      AppCompatTextView addPhotosLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (addPhotosLabel == null) {
        break missingId;
      }

      id = R.id.help_modal_close;
      ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.help_modal_generalhelp;
      ImageView generalHelpIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (generalHelpIcon == null) {
        break missingId;
      }

      id = R.id.help_modal_generalhelp_label;
      AppCompatTextView generalHelpLabel = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (generalHelpLabel == null) {
        break missingId;
      }

      // Not looked up by id: the container is the root itself, so container and getRoot return the
      // same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new HelpModalBinding((ConstraintLayout) rootView, addPhotosIcon, addPhotosGroup,
          addPhotosLabel, closeIcon, generalHelpIcon, generalHelpLabel, container);
    }
    // id still holds the id of the lookup that failed. For example, if the close icon and the
    // general help label are both absent, the close id was tried first, so it is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
