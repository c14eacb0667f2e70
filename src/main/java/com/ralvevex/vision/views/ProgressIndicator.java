/*
 * Draws a horizontal progress bar as a gray child view inside this frame, whose width is animated
 * toward a fraction of the frame's own width. setProgress posts the request to the bar,
 * animateProgress clamps the fraction and starts a ValueAnimator, and each animation frame resizes
 * the bar through updateBarWidth.
 */
package com.ralvevex.vision.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

public class ProgressIndicator extends FrameLayout {

  private View bar;
  private int animationDuration = 500, animationDelay = 200;
  private float progress;

  public ProgressIndicator(final Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  private void initViews() {
    bar = new View(getContext());
    bar.setBackgroundColor(Color.GRAY);
    addView(bar);
    // addView has just given the bar FrameLayout layout params, so the cast holds, and a zero
    // width makes the bar start empty.
    final LayoutParams barLp = (LayoutParams) bar.getLayoutParams();
    barLp.width = 0;
    bar.setLayoutParams(barLp);
  }

  private void updateBarWidth(ValueAnimator animation) {
    final LayoutParams lp = (LayoutParams) bar.getLayoutParams();
    lp.width = (Integer) animation.getAnimatedValue();
    bar.setLayoutParams(lp);
  }

  private void animateProgress(float percentage) {
    progress = percentage;
    // Out-of-range input is clamped, so 1.4 draws a full bar and -0.2 an empty one.
    if (progress > 1) {
      progress = 1;
    }
    if (progress < 0) {
      progress = 0;
    }
    final ValueAnimator barAnim =
      ValueAnimator.ofInt(bar.getWidth(), Math.round(getWidth() * progress));
    barAnim.addUpdateListener(animation -> updateBarWidth(animation));
    barAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    barAnim.setDuration(animationDuration);
    barAnim.setStartDelay(animationDelay);
    barAnim.start();
  }

  public void setAnimationDelay(int animationDelay) {
    this.animationDelay = animationDelay;
  }

  public void setAnimationDuration(int animationDuration) {
    this.animationDuration = animationDuration;
  }

  public void setProgress(final float percentage) {
    // Compares against the stored, clamped value, which is only updated when a posted animation
    // actually runs.
    if (progress == percentage) {
      return;
    }
    // Posting defers the work to the view's message queue, so the widths are read later than this
    // call rather than immediately.
    bar.post(() -> animateProgress(percentage));
  }

  public void setProgressColor(int color) {
    bar.setBackgroundColor(color);
  }
}
