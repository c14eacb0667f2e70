/*
 * Wraps a small action layout whose root is a LinearLayoutCompat holding a title and two text
 * options, take photo and upload existing. inflate builds it from R.layout.fragment_gallery_action
 * and passes the root to bind. bind checks the three IDs in order and throws on the first one
 * missing. Only the three-argument inflate exists, so a caller always chooses a parent and whether
 * to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class FragmentGalleryActionBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView takePhoto;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView uploadExisting;

  private FragmentGalleryActionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView takePhoto, @NonNull TextView title, @NonNull TextView uploadExisting) {
    this.rootView = rootView;
    this.takePhoto = takePhoto;
    this.title = title;
    this.uploadExisting = uploadExisting;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then attaches manually when asked. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_gallery_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryActionBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // The three lookups run in order, and the first failure breaks out with id set to that ID.
    missingId: {
      id = R.id.take_photo;
      TextView takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upload_existing;
      TextView uploadExisting = ViewBindings.findChildViewById(rootView, id);
      if (uploadExisting == null) {
        break missingId;
      }

      // This cast needs a LinearLayoutCompat root; any other root type throws ClassCastException
      // after the lookups.
      return new FragmentGalleryActionBinding((LinearLayoutCompat) rootView, takePhoto, title,
          uploadExisting);
    }
    // The message names the failed ID, for example package:id/upload_existing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
