/*
 * Binds the vision_video_player layout, a ConstraintLayout root with two ImageView children,
 * videoPlayButton and videoPreview. inflate creates the view, adds it to parent only when asked,
 * and calls bind. bind fetches both ids in order and throws a NullPointerException naming the
 * first missing one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class VideoPlayerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView videoPlayButton;

  @NonNull
  public final ImageView videoPreview;

  private VideoPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView videoPlayButton,
      @NonNull ImageView videoPreview) {
    this.rootView = rootView;
    this.videoPlayButton = videoPlayButton;
    this.videoPreview = videoPreview;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching with a null parent would fail in
    // addView below.
    View root = inflater.inflate(R.layout.vision_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.videoPlayButton;
      ImageView videoPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayButton == null) {
        break missingId;
      }

      id = R.id.videoPreview;
      ImageView videoPreview = ViewBindings.findChildViewById(rootView, id);
      if (videoPreview == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new VideoPlayerBinding((ConstraintLayout) rootView, videoPlayButton, videoPreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
