/*
 * Combines a VisionVideoView, a play button and a preview image from an inflated layout into one
 * player. The player registers itself as the video view's start/pause listener, uses those
 * callbacks to toggle the button, the preview and a MediaController, and forwards them to an
 * optional outside listener. setVideoPath wires the click handler and that listener, so until it
 * is called the play button has no handler from this class and no callbacks arrive. The preview
 * bitmap is loaded separately through Glide.
 */
package com.ralvevex.vision.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralvevex.vision.databinding.VisionVideoPlayerBinding;

public class VisionVideoPlayer extends FrameLayout
  implements VisionVideoView.PlayPauseListener {

  /**
   * Inflated with attachToRoot true, so the layout's views become children of this frame.
   */
  private VisionVideoPlayerBinding binding;
  /**
   * Exists only while playing: created in onStart and dropped in onPause.
   */
  private MediaController mediaController;
  private VisionVideoView.PlayPauseListener playPauseListener;

  public VisionVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    initBinding();
  }

  private void initBinding() {
    binding = VisionVideoPlayerBinding.inflate(LayoutInflater.from(getContext()
    ), this, true);
  }

  /**
   * Starting the custom video view triggers its onStart callback, which then hides the button and
   * preview here.
   */
  private void onPlayClicked(View view) {
    binding.videoView.start();
  }

  /**
   * Called by VisionVideoView.pause, including on completion and when this player is hidden.
   */
  @Override
  public void onPause() {
    if (playPauseListener != null) {
      playPauseListener.onPause();
    }
    binding.playButton.setVisibility(VISIBLE);
    // show the preview again only near the start or the end of the video
    if ((binding.videoView.getCurrentPosition() < 500
          || binding.videoView.getDuration() - binding.videoView.getCurrentPosition() < 500)) {
      // For a 10000 ms video paused at 9700 ms, the 300 ms remaining is under 500, so the preview
      // returns; paused at 5000 ms it stays hidden.
      binding.previewImage.setVisibility(VISIBLE);
    }
    // The controller is hidden and detached so that the next start builds and anchors a new one.
    if (mediaController != null) {
      mediaController.setVisibility(GONE);
      mediaController = null;
      binding.videoView.setMediaController(null);
    }
  }

  @Override
  public void onStart() {
    if (playPauseListener != null) {
      playPauseListener.onStart();
    }
    binding.playButton.setVisibility(GONE);
    binding.previewImage.setVisibility(GONE);
    // The null check stops repeated start calls from stacking extra controllers.
    if (mediaController == null) {
      mediaController = new MediaController(getContext());
      binding.videoView.setMediaController(mediaController);
      mediaController.setAnchorView(this);
    }
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Pausing here calls back into onPause, which restores the play button.
    if (visibility != VISIBLE) {
      binding.videoView.pause();
    }
  }

  public void setPlayEnabled(boolean playEnabled) {
    // The button stays hidden while the video plays, even when play is enabled.
    if (!playEnabled || binding.videoView.isPlaying()) {
      binding.playButton.setVisibility(GONE);
      return;
    }
    binding.playButton.setVisibility(View.VISIBLE);
  }

  public void setPlayPauseListener(
    VisionVideoView.PlayPauseListener visionVideoPlayPauseListener) {
    playPauseListener = visionVideoPlayPauseListener;
  }

  public void setPreviewPath(String previewPath) {
    Glide.with(getContext()).load(previewPath).
      into(new CustomTarget<Drawable>() {

        @Override
        public void onResourceReady(final Drawable resource,
          Transition<? super Drawable> transition) {
          // Landscape previews are centered without stretching, while portrait or square ones are
          // stretched to fill the view.
          if (resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
            binding.previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
          } else {
            binding.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
          }
          binding.previewImage.setImageDrawable(resource);
        }

        @Override
        public void onLoadCleared(final Drawable placeholder) {
          // does nothing
        }
      });
  }

  public void setVideoPath(String videoPath) {
    binding.videoView.setVideoPath(videoPath);
    binding.playButton.setOnClickListener(
      view -> onPlayClicked(view)
    );
    binding.videoView.setPlayPauseListener(this);
  }
}
