/*
 * Binds the vision_video_player layout, a ConstraintLayout holding a VisionVideoView and two
 * ImageViews for play and preview, to typed fields. inflate() builds the layout and hands its root
 * to bind(). bind() looks up each child by id and fails fast with the missing id's resource name,
 * so callers can use every field without null checks.
 */
package com.ralvevex.vision.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.VisionVideoView;

/**
 * Holds the views of the vision_video_player layout for VisionVideoPlayer: the video, its first
 * frame and the play button.
 */
public final class VisionVideoPlayerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VisionVideoView videoView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView previewImage;

  private VisionVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull VisionVideoView videoView, @NonNull ImageView playButton,
      @NonNull ImageView previewImage) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.playButton = playButton;
    this.previewImage = previewImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since it is used directly to add the
   * view.
   */
  @NonNull
  public static VisionVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind() gets this layout's root.
    View root = inflater.inflate(R.layout.vision_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VisionVideoPlayerBinding bind(@NonNull View rootView) {
    // The first view that is not found is reported by its id.
    int id;
    // Each failed lookup breaks out of this labelled block with id holding that view's id. The
    // block otherwise ends only by returning, so the code after it runs only on a miss.
    missingId: {
      id = R.id.video_view;
      VisionVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.videoPlayButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.videoPreview;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      // Only the root's children are searched, not the root itself, and the root must be a
      // ConstraintLayout or this cast throws.
      return new VisionVideoPlayerBinding((ConstraintLayout) rootView, videoView, playButton,
          previewImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
