/*
 * Provides one-shot view animations. There is a 250 ms alpha fade, a 400 ms vertical slide above
 * the view's resting position, and a combined scale and fade that expands or collapses a
 * RecyclerView from its top edge. The slide methods report start and end through
 * AnimationCallback, called from the per-frame update listener.
 */
package app.analytics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ViewAnimator {
    public static ObjectAnimator fadeView(final boolean visible, final View view, long startDelay, final boolean hideOnEnd)
    {
        final float startAlpha = visible == true ? 0 : 1, finalAlpha = visible == true ? 1 : 0;

        // The view is made visible and set to the start alpha before the animator runs. A fade-in
        // therefore starts from fully transparent, even if the view was GONE.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(startAlpha);
        ObjectAnimator alphaAnimation = ObjectAnimator
                .ofFloat(view, "alpha", startAlpha, finalAlpha);
        alphaAnimation.setDuration(250);
        alphaAnimation.setStartDelay(startDelay);
        alphaAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is disabled while it fades, so it ignores input until the animation
                // ends.
                view.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // When hideOnEnd is set, a fade-out ends with GONE, so the view takes no layout
                // space. A fade-in ends with VISIBLE. Without hideOnEnd, a faded-out view stays
                // VISIBLE at alpha 0.
                if(hideOnEnd) {
                    view.setVisibility(visible == true ? View.VISIBLE : View.GONE);
                }

                view.setEnabled(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        alphaAnimation.start();
        // The animator is returned so the caller can cancel or chain it.
        return alphaAnimation;
    }

    public static void slideInFromTop(final View v, int height, final AnimationCallback callback)
    {
        // The view moves from height pixels above its resting position down to 0.
        final ValueAnimator positionAnimator = ValueAnimator.ofFloat(
                (float) -height,
                0F
        );
        positionAnimator.setDuration(400);
        positionAnimator.addUpdateListener(valueAnimator -> applyTranslationDown(positionAnimator, height, callback, v, valueAnimator));
        positionAnimator.start();

    }

    public static void slideOutToTop(final View v, int height, final AnimationCallback callback)
    {
        final ValueAnimator positionAnimator = ValueAnimator.ofFloat(
                0F,
                (float) - height
        );
        positionAnimator.setDuration(400);
        positionAnimator.addUpdateListener(valueAnimator -> applyTranslationUp(positionAnimator, callback, v, height, valueAnimator));
        positionAnimator.start();
    }

    private static void applyTranslationUp(ValueAnimator positionAnimator, AnimationCallback callback, View v, int height, ValueAnimator valueAnimator) {
        float value = (float) positionAnimator.getAnimatedValue();

        // Both callbacks depend on the animated value exactly equalling an endpoint. With height
        // 0, both endpoints are 0, so onStart and onEnd fire on the same frames.
        if(value == 0 && callback != null)
        {
            callback.onStart();
        }

        v.setTranslationY((float) positionAnimator.getAnimatedValue());

        if(value == -height && callback != null)
        {
            callback.onEnd();
        }
    }

    /**
     * This mirrors applyTranslationUp with the endpoints swapped. onStart fires at -height and
     * onEnd fires at 0.
     */
    private static void applyTranslationDown(ValueAnimator positionAnimator, int height, AnimationCallback callback, View v, ValueAnimator valueAnimator) {
        float value = (float) positionAnimator.getAnimatedValue();

        if(value == -height && callback != null)
        {
            callback.onStart();
        }

        v.setTranslationY((float) positionAnimator.getAnimatedValue());

        if(value == 0 && callback != null)
        {
            callback.onEnd();
        }
    }

    public static void toggleScaleFade(RecyclerView rcView, boolean expand, int ndx)
    {
        float startScale = (expand) ? 0f : 1f;
        float endScale = (expand) ? 1f : 0f;

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rcView, "scaleY", startScale, endScale);//if view.setScaleX() was used: "scaleX" would be appropriate
        ObjectAnimator alpha = ObjectAnimator.ofFloat(rcView, "alpha", startScale, endScale);
        // The original pivot is saved here, because the pivot is forced to 0 below and restored
        // only after an expand.
        final float pivotY = rcView.getPivotY();

        if(expand) {
            rcView.setVisibility(View.VISIBLE);
        }
        // A pivot of 0 makes the list grow or shrink from its top edge instead of its center.
        rcView.setScaleY(0);
        rcView.setPivotY(0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleY, alpha);
        animatorSet.setDuration(250);
        // This interpolator dips slightly backward at the start and passes the target before
        // settling. It is applied to both scale and alpha.
        animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A collapsed list ends GONE. An expanded one gets its pivot back and, with a
                // LinearLayoutManager, scrolls item ndx to the top with no offset.
                if(!expand) {
                    rcView.setVisibility(View.GONE);
                } else {
                    rcView.setPivotY(pivotY);

                    if(rcView.getLayoutManager() != null && rcView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) rcView.getLayoutManager()).scrollToPositionWithOffset(ndx, 0);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.start();
    }

    /**
     * Invoked from the slide animators' update listeners, when the animated value reaches the
     * start or end position.
     */
    public interface AnimationCallback
    {
        void onStart();
        void onEnd();
    }
}
