/*
 * Shows a swipeable list of gallery items, each as an image or a video player with an
 * upload-status overlay on top. The owner hands over the list with setItems and calls
 * refreshPositions or refreshPositionsWithPayload when items change. A payload equal to
 * statusPayloadKey makes the holder redraw only the overlay, while a null payload leads to a full
 * bind of media and status. The static compactMode flag is read by every holder and hides the
 * media views but keeps the overlay. Each holder remembers the last status it drew, so its label
 * fades in only on a change.
 */
package com.ralvevex.vision.adapters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralvevex.sdk.RalvevexSdk;
import com.ralvevex.sdk.data.GalleryItem;
import com.ralvevex.vision.R;
import com.ralvevex.vision.views.VisionVideoPlayer;
import com.ralvevex.vision.views.VisionVideoView;

import java.util.ArrayList;
import java.util.List;

public class PreviewSwipeAdapter extends RecyclerView.Adapter<PreviewSwipeAdapter.ViewHolder> {

    /**
     * After setItems this is the caller's own list, not a copy, so later changes to it show up in
     * getItemCount and at the next bind.
     */
    private ArrayList<GalleryItem> mediaItems;
    private VisionVideoView.PlayPauseListener playPauseListener;

    /**
     * Static, so every adapter instance shares it and every ViewHolder reads it directly. The
     * constructor sets it back to false, and setCompactMode rebinds all rows so the change shows
     * at once.
     */
    public static boolean compactMode = false;

    /**
     * Sent as the payload of notifyItemChanged and matched with equals against the first payload
     * only. Any other first payload leaves the row as it was.
     */
    public static String statusPayloadKey = "statusPayload";

    public void refreshPositions(List<Integer> positions) {
        refreshPositionsWithPayload(positions, null);
    }

    /**
     * Sends one change notification per listed position, in list order. For positions [2, 5] it
     * calls notifyItemChanged(2, payload) and then notifyItemChanged(5, payload). With a null
     * payload RecyclerView delivers an empty payload list, which takes the full bind path.
     */
    public void refreshPositionsWithPayload(List<Integer> positions, Object payload) {
        for (Integer position : positions) {
            notifyItemChanged(position, payload);
        }
    }

    public PreviewSwipeAdapter(VisionVideoView.PlayPauseListener listener) {
        playPauseListener = listener;
        mediaItems = new ArrayList<>();
        compactMode = false;
    }

    @Override
    public int getItemCount() {
        return mediaItems.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mediaItems.get(position), playPauseListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // An empty list means a full rebind was asked for, for example through refreshPositions,
        // so both media and status are rebound.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // A status payload only refreshes the upload status overlay
            if (payloads.get(0).equals(PreviewSwipeAdapter.statusPayloadKey)) {
                // Neither bindImage nor bindVideo runs here, so the media views are not reloaded
                // during progress updates.
                holder.bindStatus(mediaItems.get(position));
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself. The
        // parent is still passed so the layout's parameters are applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preview_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Reported as a full data set change, so every visible row is rebound from the new list.
     */
    public void setItems(ArrayList<GalleryItem> items) {
        mediaItems = items;
        notifyDataSetChanged();
    }

    public void setCompactMode(boolean isCompactMode) {
        compactMode = isCompactMode;
        notifyDataSetChanged();
    }

    /**
     * Static nested class with no reference to the adapter; it reads compactMode through the
     * static field.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.previewVideo)
        VisionVideoPlayer videoView;

        @BindView(R.id.previewImage)
        ImageView imagePreview;

        @BindView(R.id.preview_status_percentage)
        AppCompatTextView statusPrecentage;

        @BindView(R.id.preview_status_label)
        AppCompatTextView statusLabel;

        private Context context;
        /**
         * The status this holder last drew, which may belong to another item because RecyclerView
         * reuses holders. It starts as null, so the first bind with a visible label always fades
         * in.
         */
        private RalvevexSdk.UploadStatus previousStatus;
        /**
         * Holds the label's colours from the layout, so resetStatusStyle can undo the black text a
         * failure state set.
         */
        private ColorStateList defaultTextColors;

        ViewHolder(View view) {
            super(view);
            context = view.getContext();
            // Must run before the next line reads statusLabel, because the field is null until the
            // binding fills it.
            ButterKnife.bind(this, view);
            defaultTextColors = statusLabel.getTextColors();
        }

        /**
         * Any media type other than Video goes through bindImage. The status is always bound last,
         * after the media views' visibility is set.
         */
        void bind(GalleryItem item, VisionVideoView.PlayPauseListener listener) {
            if (item.getMediaType() == RalvevexSdk.MediaType.Video) {
                bindVideo(item, listener);
            } else {
                bindImage(item);
            }
            bindStatus(item);
        }

        private void fadeInStatusLabel() {
            // Alpha goes from 0 to 0.75 over 1200 ms at constant speed, so the label ends slightly
            // transparent, not fully opaque.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(statusLabel, "alpha", 0f, 0.75f);
            fadeIn.setDuration(1200);
            fadeIn.setInterpolator(new LinearInterpolator());
            fadeIn.start();
        }

        private void bindImage(GalleryItem item) {
            // In compact mode the image stays hidden, but Glide below still loads into it.
            if (compactMode) {
                imagePreview.setVisibility(View.GONE);
            } else {
                imagePreview.setVisibility(View.VISIBLE);
            }
            // The player is hidden for images even outside compact mode, as a reused holder may
            // have shown a video before.
            videoView.setVisibility(View.GONE);

            Glide.with(imagePreview.getContext())
                    .load(item.getPreviewPath())
                    .into(imagePreview);
        }

        // Error style: white label background with black text
        private void applyStatusStyle(Drawable statusBackground, AppCompatTextView statusLabel) {
            // mutate() gives this label its own drawable state, so the white tint does not spread
            // to other views that share the same background drawable. Both callers pass the
            // label's own background and the label itself.
            Drawable statusBackgroundWrapped = DrawableCompat.wrap(statusBackground.mutate());
            statusBackgroundWrapped.setTint(ContextCompat.getColor(context, R.color.preview_status_white));
            statusLabel.setTextColor(ContextCompat.getColor(context, R.color.preview_status_black));
        }

        // Normal style: untinted label background with the layout's text colours
        private void resetStatusStyle() {
            // Setting a null tint list removes any white tint that applyStatusStyle left from an
            // earlier bind of this holder.
            DrawableCompat.setTintList(DrawableCompat.wrap(statusLabel.getBackground().mutate()), null);
            statusLabel.setTextColor(defaultTextColors);
        }

        /**
         * Mirrors bindImage: the image view is always hidden, and the player is hidden only in
         * compact mode. The listener and preview path are set on every bind; setVideoPath runs
         * only when the item has a video path.
         */
        private void bindVideo(GalleryItem item, VisionVideoView.PlayPauseListener listener) {
            imagePreview.setVisibility(View.GONE);
            if (compactMode) {
                videoView.setVisibility(View.GONE);
            } else {
                videoView.setVisibility(View.VISIBLE);
            }

            videoView.setPlayPauseListener(listener);
            videoView.setPreviewPath(item.getPreviewPath());
            if (item.getVideoPath() != null) {
                videoView.setVideoPath(item.getVideoPath());
            }
        }

        private void bindStatus(GalleryItem item) {
            // Image items get the photo string and every other type gets the video string. The
            // result is passed as the format argument of each status message below.
            String mediaType = context.getString(item.getMediaType() == RalvevexSdk.MediaType.Image ? R.string.preview_photo : R.string.preview_video);
            // The percentage text is refreshed on every bind, even for statuses that hide it
            // below; only Pending shows it.
            statusPrecentage.setText(context.getString(R.string.upload_status_percentage, item.getUploadProgress()));

            // Runs first so that only the two failure cases end in the white-and-black style,
            // whatever this holder showed before.
            resetStatusStyle();
            // Only Pending shows the percentage and uses the end padding resource; the other
            // visible states use preview_status_padding. Complete hides the whole overlay and
            // leaves the padding as it was. Playback is allowed for Complete and both failure
            // cases, and blocked for Pending, Image_Processing and Hash_Upload_Success.
            switch (item.getUploadStatus()) {
                case Complete:
                    statusLabel.setVisibility(View.GONE);
                    statusPrecentage.setVisibility(View.GONE);
                    videoView.setPlayEnabled(true);
                    break;

                case Pending:
                    statusLabel.setVisibility(View.VISIBLE);
                    statusLabel.setText(context.getString(R.string.preview_status_uploading, mediaType));
                    statusLabel.setPadding(statusLabel.getPaddingLeft(), statusLabel.getPaddingTop(),
                            context.getResources().getDimensionPixelSize(R.dimen.preview_status_padding_end),
                            statusLabel.getPaddingBottom());
                    statusPrecentage.setVisibility(View.VISIBLE);

                    videoView.setPlayEnabled(false);
                    break;

                case Hash_Upload_Failed:
                    statusLabel.setVisibility(View.VISIBLE);
                    applyStatusStyle(statusLabel.getBackground(), statusLabel);
                    statusLabel.setPadding(statusLabel.getPaddingLeft(), statusLabel.getPaddingTop(),
                            context.getResources().getDimensionPixelSize(R.dimen.preview_status_padding),
                            statusLabel.getPaddingBottom());
                    statusLabel.setText(context.getString(R.string.preview_status_meta_failed, mediaType));
                    statusPrecentage.setVisibility(View.GONE);

                    videoView.setPlayEnabled(true);
                    break;

                case Failed:
                    statusLabel.setVisibility(View.VISIBLE);
                    statusLabel.setPadding(statusLabel.getPaddingLeft(), statusLabel.getPaddingTop(),
                            context.getResources().getDimensionPixelSize(R.dimen.preview_status_padding),
                            statusLabel.getPaddingBottom());

                    applyStatusStyle(statusLabel.getBackground(), statusLabel);
                    statusLabel.setText(context.getString(R.string.preview_status_upload_failed, mediaType));
                    statusPrecentage.setVisibility(View.GONE);

                    videoView.setPlayEnabled(true);
                    break;

                case Image_Processing:
                    statusLabel.setVisibility(View.VISIBLE);
                    statusLabel.setText(context.getString(R.string.preview_status_processing, mediaType));
                    statusLabel.setPadding(statusLabel.getPaddingLeft(), statusLabel.getPaddingTop(),
                            context.getResources().getDimensionPixelSize(R.dimen.preview_status_padding),
                            statusLabel.getPaddingBottom());
                    statusPrecentage.setVisibility(View.GONE);

                    videoView.setPlayEnabled(false);
                    break;

                case Hash_Upload_Success:
                    statusLabel.setVisibility(View.VISIBLE);
                    statusLabel.setText(context.getString(R.string.preview_status_pending, mediaType));
                    statusLabel.setPadding(statusLabel.getPaddingLeft(), statusLabel.getPaddingTop(),
                            context.getResources().getDimensionPixelSize(R.dimen.preview_status_padding),
                            statusLabel.getPaddingBottom());
                    statusPrecentage.setVisibility(View.GONE);

                    videoView.setPlayEnabled(false);
                    break;
            }

            // Animate the label only when the status actually changed
            if (previousStatus != item.getUploadStatus() && statusLabel.getVisibility() == View.VISIBLE) {
                // For example, a progress payload while still Pending skips the fade, but Pending
                // followed by Failed fades the label in again. Complete hides the label, so it
                // never fades.
                fadeInStatusLabel();
            }
            // Recorded even when the label is hidden, so Complete followed by Pending counts as a
            // change and fades in.
            previousStatus = item.getUploadStatus();
        }
    }
}
