/*
 * Wraps a photo-view layout with a close button, a title, the image, loading text with a progress
 * bar, and an error icon with two error texts. inflate builds the tree from
 * R.layout.fragment_example_photo and hands it to bind. bind checks eight IDs in order and stops
 * at the first missing one with an exception. Loading, error and image views all exist at once,
 * and nothing here chooses which is visible; that is left to the code that uses the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class FragmentExamplePhotoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * close, error and image are ImageViews. A view of another class under any of these IDs throws
   * ClassCastException on assignment in bind, not a missing-view error.
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView error;

  @NonNull
  public final TextView errorStatus;

  @NonNull
  public final TextView errorStatusDescription;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView loading;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after all eight lookups succeeded, so every field is set and non-null.
   */
  private FragmentExamplePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView close, @NonNull ImageView error, @NonNull TextView errorStatus,
      @NonNull TextView errorStatusDescription, @NonNull ImageView image,
      @NonNull TextView loading, @NonNull ProgressBar progress, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.error = error;
    this.errorStatus = errorStatus;
    this.errorStatusDescription = errorStatusDescription;
    this.image = image;
    this.loading = loading;
    this.progress = progress;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExamplePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater. The parent, if any, is used for layout params, and
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_example_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExamplePhotoBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Labelled block for the lookups. A break leaves id at the ID that failed, and the views after
    // it are never looked up.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.error;
      ImageView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.error_status;
      TextView errorStatus = ViewBindings.findChildViewById(rootView, id);
      if (errorStatus == null) {
        break missingId;
      }

      id = R.id.error_status_description;
      TextView errorStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorStatusDescription == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading;
      TextView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // progress is declared as a ProgressBar, so a different view class under this ID fails at
      // the cast, not as a missing view.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child was found, so a wrong root
      // type surfaces last.
      return new FragmentExamplePhotoBinding((ConstraintLayout) rootView, close, error, errorStatus,
          errorStatusDescription, image, loading, progress, title);
    }
    // Turns the failed ID into a name such as package:id/error_status and throws it as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
