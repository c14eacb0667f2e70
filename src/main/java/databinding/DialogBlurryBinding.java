/*
 * Binds R.layout.dialog_blurry, a ConstraintLayout root with three buttons, an image and two text
 * views, to final fields. inflate builds the view tree and delegates to bind. bind looks up the
 * six children in order and either constructs the binding or throws, naming the first absent id.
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

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;
import androidx.viewbinding.ViewBindings;

public final class DialogBlurryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three button fields share the RalvevexButton type. Only the constructor's argument order
   * (keep, next, retake) keeps each field on its own view.
   */
  @NonNull
  public final RalvevexButton dialogButtonKeep;

  @NonNull
  public final RalvevexButton dialogButtonNext;

  @NonNull
  public final RalvevexButton dialogButtonRetake;

  @NonNull
  public final ImageView image;

  @NonNull
  public final AppCompatTextView text;

  @NonNull
  public final AppCompatTextView title;

  private DialogBlurryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RalvevexButton dialogButtonKeep, @NonNull RalvevexButton dialogButtonNext,
      @NonNull RalvevexButton dialogButtonRetake, @NonNull ImageView image,
      @NonNull AppCompatTextView text, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.dialogButtonKeep = dialogButtonKeep;
    this.dialogButtonNext = dialogButtonNext;
    this.dialogButtonRetake = dialogButtonRetake;
    this.image = image;
    this.text = text;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's own layout params from the XML are dropped and the view is returned
   * detached. Use the three-argument form when the container is known.
   */
  @NonNull
  public static DialogBlurryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBlurryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_blurry, parent, false);
    // parent is used for attaching only when attachToParent is true. Adding after inflation means
    // the returned binding always wraps the layout root rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBlurryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    missingId: {
      id = R.id.dialog_button_keep;
      RalvevexButton dialogButtonKeep = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonKeep == null) {
        break missingId;
      }

      id = R.id.dialog_button_next;
      RalvevexButton dialogButtonNext = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonNext == null) {
        break missingId;
      }

      id = R.id.dialog_button_retake;
      RalvevexButton dialogButtonRetake = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (dialogButtonRetake == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only after all six children were found. A wrong
      // root type therefore fails here with ClassCastException, not with the missing-view message.
      return new DialogBlurryBinding((ConstraintLayout) rootView, dialogButtonKeep,
          dialogButtonNext, dialogButtonRetake, image, text, title);
    }
    // Example: if only title is missing, five lookups succeed and the message names ":id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
