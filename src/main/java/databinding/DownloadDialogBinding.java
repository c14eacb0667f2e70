/*
 * Binds the download_dialog layout (title, message, and allow and deny buttons under a
 * ConstraintLayout root) to typed fields for the dialog's code. Both inflate() forms end in
 * bind(), which resolves the four children in order and throws with the first missing id's
 * resource name. A returned binding therefore always has every field set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.ralvevex.vision.R;

/**
 * Holds the views of the download_dialog layout, the content of the download-all dialog.
 */
public final class DownloadDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final MaterialButton allowButton;

  @NonNull
  public final MaterialButton denyButton;

  private DownloadDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView message,
      @NonNull MaterialButton allowButton, @NonNull MaterialButton denyButton) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.allowButton = allowButton;
    this.denyButton = denyButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the view unattached.
   */
  @NonNull
  public static DownloadDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind() gets this layout's root.
    View root = inflater.inflate(R.layout.download_dialog, parent, false);
    // Attaching needs a non-null parent; the one-argument form never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadDialogBinding bind(@NonNull View rootView) {
    // The first view that is not found is reported by its id.
    int id;
    // Lookups run in the order title, message, allow, deny. The first miss breaks out with id
    // still set to that view, and the code past this block runs only then.
    missingId: {
      id = R.id.download_dialog_title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.download_dialog_message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.download_dialog_allow;
      MaterialButton allowButton = ViewBindings.findChildViewById(rootView, id);
      if (allowButton == null) {
        break missingId;
      }

      id = R.id.download_dialog_deny;
      MaterialButton denyButton = ViewBindings.findChildViewById(rootView, id);
      if (denyButton == null) {
        break missingId;
      }

      // Only the root's children are searched, and the root must be a ConstraintLayout for this
      // cast.
      return new DownloadDialogBinding((ConstraintLayout) rootView, title, message, allowButton,
          denyButton);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
