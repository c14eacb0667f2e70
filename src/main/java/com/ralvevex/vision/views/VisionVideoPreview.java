/*
 * Video thumbnail view that inflates the player layout into itself, loads the image for a path
 * with Glide and picks its scale type from the image's shape. Callers set the play button's
 * visibility and click listener. Content descriptions are moved to the inner image view, so they
 * are read from the image rather than from this frame.
 */
package com.ralvevex.vision.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import databinding.VideoPlayerBinding;

public class VisionVideoPreview extends FrameLayout {

    private VideoPlayerBinding binding;

    public VisionVideoPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
        // The View constructor applies the XML description through the overridden
        // setContentDescription before binding exists, so it lands on this frame. Here it is moved
        // to the image, and the frame's copy is cleared through super to skip the override.
        CharSequence description = getContentDescription();
        if (description != null) {
            super.setContentDescription(null);
            binding.videoPreview.setContentDescription(description);
        }
    }

    private void initBinding() {
        binding = VideoPlayerBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void setPath(String path) {
        Glide.with(getContext())
                .load(path)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Wider than tall, for example 1920 by 1080, keeps the aspect ratio with
                        // CENTER_INSIDE; square or taller images are stretched to fill with
                        // FIT_XY.
                        if (resource.getIntrinsicWidth() > resource.getIntrinsicHeight()) {
                            binding.videoPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        } else {
                            binding.videoPreview.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        binding.videoPreview.setImageDrawable(resource);
                    }
                });
    }

    public void setPlayEnabled(boolean enabled) {
        binding.videoPlayButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setVideoPlayClickListener(OnClickListener listener) {
        binding.videoPlayButton.setOnClickListener(listener);
    }

    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // A null binding means the call came from the superclass constructor. The value is stored
        // on the frame, and the constructor then moves it to the image.
        if (binding == null) {
            super.setContentDescription(contentDescription);
            return;
        }
        binding.videoPreview.setContentDescription(contentDescription);
    }

}
