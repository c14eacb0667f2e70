/*
 * Holds a typed reference to the single player view of the video screen. inflate inflates the
 * video layout and passes the root to bind. bind finds the player view by id and throws naming
 * that id if it is absent. The root must be a ConstraintLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.ralvevex.vision.R;
import androidx.viewbinding.ViewBindings;

public final class VideoBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An ExoPlayer StyledPlayerView; this holder only locates it and attaches no player.
   */
  @NonNull
  public final StyledPlayerView playerView;

  private VideoBinding(@NonNull ConstraintLayout rootView, @NonNull StyledPlayerView playerView) {
    this.rootView = rootView;
    this.playerView = playerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, as the root is added to it before bind runs.
   */
  @NonNull
  public static VideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoBinding bind(@NonNull View rootView) {
    // The player view is required; a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.playerView;
      StyledPlayerView playerView = (StyledPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      return new VideoBinding((ConstraintLayout) rootView, playerView);
    }
    // Only the player id can be reported here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
