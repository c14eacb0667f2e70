/*
 * Extends VideoView so that each start and pause is reported to a single PlayPauseListener. It
 * rewinds to 1 ms when a new path is loaded, when the view becomes visible, and when playback
 * completes, and it does not reload a path that is already set.
 */
package com.ralvevex.vision.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import app.upload.AppUtils;

public class VisionVideoView extends VideoView {

  private PlayPauseListener playPauseListener;

  private String videoPath;

  public VisionVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Calling the overridden pause on completion makes the listener hear onPause before the rewind
   * to 1 ms.
   */
  private void onPlaybackCompleted(MediaPlayer mediaPlayer) {
    pause();
    seekTo(1);
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (visibility == VISIBLE) {
      // Each time the view becomes visible, playback position goes back to 1 ms.
      seekTo(1);
    }
  }

  @Override
  public void pause() {
    super.pause();
    // The listener is notified after the superclass pause has already run.
    if (playPauseListener != null) {
      playPauseListener.onPause();
    }
  }

  public void setPlayPauseListener(PlayPauseListener listener) {
    playPauseListener = listener;
  }

  @Override
  public void setVideoPath(String path) {
    // skip reloading when the same path is already set
    if (AppUtils.isEmpty(videoPath) || !videoPath.equals(path)) {
      videoPath = path;
      super.setVideoPath(videoPath);
      seekTo(1);

      // The completion handler is installed again each time a different path is loaded.
      setOnCompletionListener(
        mediaPlayer -> onPlaybackCompleted(mediaPlayer));
    }
  }

  @Override
  public void start() {
    // The listener is notified after the superclass start has run.
    super.start();
    if (playPauseListener != null) {
      playPauseListener.onStart();
    }
  }

  public interface PlayPauseListener {
    void onPause();

    void onStart();
  }
}
