/*
 * Provides typed access to the preview_item layout, a ConstraintLayout holding an image, a custom
 * video preview view and two status labels. inflate builds the layout against a parent the caller
 * gives and hands its root to bind. bind fetches the four children in order and throws on the
 * first one that is missing.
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
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.VisionVideoPreview;

public final class PreviewItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final AppCompatTextView previewStatusLabel;

  @NonNull
  public final AppCompatTextView previewStatusPercentage;

  @NonNull
  public final VisionVideoPreview previewVideo;

  /**
   * previewStatusLabel and previewStatusPercentage share a type and sit next to each other, so
   * swapping them in the call from bind would compile unnoticed.
   */
  private PreviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView previewImage, @NonNull AppCompatTextView previewStatusLabel,
      @NonNull AppCompatTextView previewStatusPercentage,
      @NonNull VisionVideoPreview previewVideo) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.previewStatusLabel = previewStatusLabel;
    this.previewStatusPercentage = previewStatusPercentage;
    this.previewVideo = previewVideo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The ids mix camelCase and snake_case (previewImage, preview_status_label), so each must
      // match the layout's spelling exactly.
      id = R.id.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.preview_status_label;
      AppCompatTextView previewStatusLabel = ViewBindings.findChildViewById(rootView, id);
      if (previewStatusLabel == null) {
        break missingId;
      }

      id = R.id.preview_status_percentage;
      AppCompatTextView previewStatusPercentage = ViewBindings.findChildViewById(rootView, id);
      if (previewStatusPercentage == null) {
        break missingId;
      }

      id = R.id.previewVideo;
      // The layout must declare VisionVideoPreview for this id. Any other view class there throws
      // ClassCastException at this assignment instead of reaching the missing-id error.
      VisionVideoPreview previewVideo = ViewBindings.findChildViewById(rootView, id);
      if (previewVideo == null) {
        break missingId;
      }

      return new PreviewItemBinding((ConstraintLayout) rootView, previewImage, previewStatusLabel,
          previewStatusPercentage, previewVideo);
    }
    // A root without previewVideo, for example, gets past the first three checks and is reported
    // here by the previewVideo resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
