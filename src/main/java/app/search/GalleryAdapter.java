/*
 * Displays media items as thumbnail tiles whose overlay reflects each item's upload status, in a
 * compact or a full-size layout chosen at construction. Image and video totals are recomputed
 * whenever the list is replaced, and tapping a tile reports the item's file path through the
 * listener. Progress updates for a single file go through updateItemStatus, which rebinds only
 * that tile. Each bind rebuilds the tile's spoken description from its one-based position, status,
 * note and video duration. It also passes the current list to the holder, so click handling
 * indexes the same list the adapter shows.
 */
package app.search;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralvevex.camera.RalvevexCamera;
import com.ralvevex.vision.R;

import app.upload.AppUtils;
import app.gallery.MediaItem;
import databinding.GalleryItemBinding;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    /**
     * Not final because setItems swaps it; holders keep their own reference, which is refreshed on
     * every bind.
     */
    private List<MediaItem> items;
    private final OnItemClickListener listener;
    /**
     * Selects the small tile height, tighter margins and paddings, and shorter status texts, and
     * hides some labels; set once in the constructor.
     */
    private final boolean compact;
    private int imageCount = 0;
    private int videoCount = 0;

    public GalleryAdapter(List<MediaItem> items, OnItemClickListener listener, boolean compact) {
        this.items = items;
        this.compact = compact;
        this.listener = listener;
        recount();
    }

    /**
     * Counts only Image and Video items, and items of any other media type add to neither total.
     * It runs from the constructor and from setItems, so the totals match the list as last handed
     * to the adapter, not later in-place changes to it.
     */
    private void recount() {
        imageCount = 0;
        videoCount = 0;
        if (!items.isEmpty()) {
            for (MediaItem item : items) {
                if (item.getMediaType() == RalvevexCamera.MediaType.Image) {
                    imageCount++;
                } else if (item.getMediaType() == RalvevexCamera.MediaType.Video) {
                    videoCount++;
                }
            }
        }
    }

    /**
     * Compact tiles stretch the status bar across the parent with centered text. Full tiles size
     * the bar to its content within its constraints, drop the end constraint and align the text to
     * the start.
     */
    private void applyLayout(boolean compact, GalleryItemBinding binding) {
        ConstraintLayout.LayoutParams statusLayoutParams = (ConstraintLayout.LayoutParams) binding.uploadStatusLayout.getLayoutParams();
        LinearLayoutCompat.LayoutParams statusStatusParams = (LinearLayoutCompat.LayoutParams) binding.uploadStatus.getLayoutParams();
        if (compact) {
            statusLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            statusLayoutParams.constrainedWidth = false;
            statusLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

            statusStatusParams.gravity = Gravity.CENTER;
        } else {
            statusLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            statusLayoutParams.constrainedWidth = true;
            statusLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;

            statusStatusParams.gravity = Gravity.START;
        }
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        Context context = holder.binding.getRoot().getContext();
        MediaItem item = items.get(position);
        RalvevexCamera.UploadStatus status = item.getUploadStatus();
        // Starts the spoken description from a video or an image template filled with position +
        // 1, so the first tile is announced as item 1; status, note and duration phrases are
        // appended below.
        StringBuilder contentDescription = new StringBuilder(
                context.getString(
                        (item.getMediaType() == RalvevexCamera.MediaType.Video ? R.string.gallery_video_item_content_description :
                                R.string.gallery_item_content_description),
                        position + 1));
        // Keeps the holder's list in step with the adapter's, since setItems may have replaced it
        // after the holder was created.
        holder.setItems(items);
        // The tile height comes from the small or the normal dimension depending on compact.
        RecyclerView.LayoutParams rootLayoutParams = (RecyclerView.LayoutParams) holder.binding.getRoot().getLayoutParams();
        rootLayoutParams.height = holder.binding.getRoot().getResources()
                .getDimensionPixelSize(compact ? R.dimen.gallery_item_height_small : R.dimen.gallery_item_height);
        // Glide loads the thumbnail from the file path, and a later load into the same view
        // replaces any earlier request for it.
        Glide.with(context)
                .load(item.getFilePath())
                .into(holder.binding.galleryImage);

        // All four margins of the status bar use the same dimension, the small one when compact.
        ViewGroup.MarginLayoutParams statusLayoutParams =
                (ConstraintLayout.LayoutParams) holder.binding.uploadStatusLayout.getLayoutParams();
        statusLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(compact ?
                R.dimen.gal_item_status_layout_margin_small :
                R.dimen.gal_item_status_layout_margin);

        statusLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(compact ?
                R.dimen.gal_item_status_layout_margin_small :
                R.dimen.gal_item_status_layout_margin);

        statusLayoutParams.topMargin = context.getResources().getDimensionPixelSize(compact ?
                R.dimen.gal_item_status_layout_margin_small :
                R.dimen.gal_item_status_layout_margin);

        statusLayoutParams.bottomMargin = context.getResources().getDimensionPixelSize(compact ?
                R.dimen.gal_item_status_layout_margin_small : R.dimen.gal_item_status_layout_margin
        );


        int statusLayoutPaddingHorizontal = holder.binding.uploadStatusLayout.getResources()
                .getDimensionPixelSize(compact ?
                        R.dimen.gal_item_status_layout_padding_horizontal_small :
                        R.dimen.gal_item_status_layout_padding_horizontal);


        // Padding, text style and end margin are applied again on each bind because the Complete
        // case below overrides the horizontal padding, and a recycled holder would otherwise keep
        // that value.
        AppUtils.setPaddingHorizontal(holder.binding.uploadStatusLayout, statusLayoutPaddingHorizontal);
        LinearLayoutCompat.LayoutParams uploadStatusParams = (LinearLayoutCompat.LayoutParams) holder.binding.uploadStatus.getLayoutParams();
        holder.binding.uploadStatus.setTextAppearance(compact ? R.style.TP10MediumWhite : R.style.TP12SemiboldWhite);
        uploadStatusParams.setMarginEnd(compact ?
                0 : context.getResources().getDimensionPixelSize(R.dimen.gal_item_status_margin_start));

        // The failure overlay's padding is set for every status, including those that hide the
        // overlay.
        View failedLayout = holder.binding.failedLayout;
        AppUtils.setPaddingAll(failedLayout, failedLayout.getResources()
                .getDimensionPixelSize(compact ?
                        R.dimen.gallery_item_failed_padding_small : R.dimen.gallery_item_failed_padding));

        // Every case shows either the status bar or the failure overlay and hides the other. The
        // two failure cases dim the thumbnail to 40 percent opacity, and the rest restore it to
        // full.
        switch (status) {
            // While an upload is in progress, the percentage from getProgress is shown and the
            // status text loses any compound drawables; compact tiles show only the percentage.
            case Pending: {
                holder.binding.checkMark.setVisibility(View.GONE);
                holder.binding.uploadStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        null,
                        null
                );

                holder.binding.uploadStatus.setText(R.string.upload_status_uploading);
                holder.binding.failedLayout.setVisibility(View.GONE);
                holder.binding.uploadStatusLayout.setVisibility(View.VISIBLE);
                holder.binding.uploadStatus.setVisibility(compact ? View.GONE : View.VISIBLE);
                holder.binding.uploadProgress.setVisibility(View.VISIBLE);
                holder.binding.galleryImage.setAlpha(1f);
                holder.binding.uploadProgress.setText(context.getString(R.string.upload_status_percentage, item.getProgress()));
                contentDescription.append(context.getString(R.string.upload_status_uploading));
                applyLayout(compact, holder.binding);
                break;
            }

            // Captured items and items whose hash upload succeeded are both shown as pending, with
            // a shorter label in compact tiles.
            case Hash_Upload_Success:
            case Image_Captured: {
                holder.binding.checkMark.setVisibility(View.GONE);
                holder.binding.uploadProgress.setVisibility(View.GONE);
                holder.binding.uploadStatus.setText(compact ?
                        R.string.upload_status_pending_short : R.string.upload_status_pending);
                holder.binding.failedLayout.setVisibility(View.GONE);
                holder.binding.uploadStatusLayout.setVisibility(View.VISIBLE);
                holder.binding.uploadProgress.setVisibility(View.GONE);
                holder.binding.galleryImage.setAlpha(1f);
                holder.binding.uploadStatus.setVisibility(View.VISIBLE);
                contentDescription.append(context.getString(R.string.upload_status_pending));
                applyLayout(compact, holder.binding);
                break;
            }

            // Processing shows only a text label, shortened in compact tiles, and the progress
            // text stays hidden.
            case Image_Processing: {
                holder.binding.checkMark.setVisibility(View.GONE);
                holder.binding.uploadProgress.setVisibility(View.GONE);
                holder.binding.uploadStatus.setText(
                        compact ? R.string.upload_status_processing_short :
                                R.string.upload_status_processing);
                holder.binding.failedLayout.setVisibility(View.GONE);
                holder.binding.uploadStatusLayout.setVisibility(View.VISIBLE);
                holder.binding.galleryImage.setAlpha(1f);
                holder.binding.uploadStatus.setVisibility(View.VISIBLE);
                holder.binding.uploadProgress.setVisibility(View.GONE);
                contentDescription.append(context.getString(R.string.upload_status_processing));
                applyLayout(compact, holder.binding);
                break;
            }

            // Complete always uses the full horizontal padding and the full-size bar layout, even
            // in compact tiles, where the check mark is shown and the text is hidden.
            case Complete: {
                AppUtils.setPaddingHorizontal(holder.binding.uploadStatusLayout, holder.binding.uploadStatusLayout.getResources()
                        .getDimensionPixelSize(R.dimen.gal_item_status_layout_padding_horizontal));
                holder.binding.checkMark.setVisibility(View.VISIBLE);
                holder.binding.uploadProgress.setVisibility(View.GONE);
                holder.binding.uploadStatus.setText(R.string.upload_status_success);
                holder.binding.uploadStatus.setVisibility(compact ? View.GONE : View.VISIBLE);
                holder.binding.failedLayout.setVisibility(View.GONE);
                holder.binding.uploadStatusLayout.setVisibility(View.VISIBLE);
                holder.binding.galleryImage.setAlpha(1f);
                holder.binding.uploadProgress.setVisibility(View.GONE);
                contentDescription.append(context.getString(R.string.upload_status_success));
                applyLayout(false, holder.binding);
                break;
            }
            // A failed hash upload offers a retake action; compact tiles hide the action text and
            // show a short title.
            case Hash_Upload_Failed: {
                holder.binding.failedTitle.setText(compact ?
                        R.string.upload_status_label_unable_process_short :
                        R.string.upload_status_label_unable_process);
                holder.binding.failedAction.setText(R.string.upload_status_label_unable_process_retake);
                holder.binding.failedLayout.setVisibility(View.VISIBLE);
                holder.binding.uploadStatusLayout.setVisibility(View.GONE);
                holder.binding.uploadStatus.setVisibility(View.GONE);
                holder.binding.galleryImage.setAlpha(0.4f);
                holder.binding.failedAction.setVisibility(compact ? View.GONE : View.VISIBLE);
                applyLayout(compact, holder.binding);
                contentDescription.append(context.getString(R.string.upload_status_label_unable_process_retake));
                break;
            }
            // A failed upload offers a retry action and follows the same compact rules as the hash
            // failure.
            case Failed: {
                holder.binding.failedTitle.setText(compact ?
                        R.string.upload_status_label_failed_short : R.string.upload_status_label_failed);
                holder.binding.failedAction.setText(R.string.upload_status_label_failed_retry);
                holder.binding.failedLayout.setVisibility(View.VISIBLE);
                holder.binding.uploadStatusLayout.setVisibility(View.GONE);
                holder.binding.galleryImage.setAlpha(0.4f);
                holder.binding.failedAction.setVisibility(compact ? View.GONE : View.VISIBLE);
                holder.binding.uploadProgress.setVisibility(View.GONE);
                contentDescription.append(context.getString(R.string.upload_status_label_failed_retry));
                applyLayout(compact, holder.binding);

            }
        }

        // The note icon and its spoken phrase appear only when the note is neither null nor empty.
        String itemNote = item.getNote();
        holder.binding.descIcon.setVisibility(itemNote != null && !itemNote.isEmpty() ?
                View.VISIBLE : View.GONE);
        if (itemNote != null && !itemNote.isEmpty()) {
            contentDescription.append(context.getString(R.string.item_note_attached_content_desc));
        }

        // Duration is shown for videos except in the two failure states. getQuantityString uses
        // the duration both to pick the plural form and as the format argument, so a duration of 1
        // selects the singular wording.
        if (item.getMediaType() == RalvevexCamera.MediaType.Video
                && status != RalvevexCamera.UploadStatus.Failed
                && status != RalvevexCamera.UploadStatus.Hash_Upload_Failed) {
            holder.binding.duration.setVisibility(View.VISIBLE);
            holder.binding.duration.setText(AppUtils.formatDuration(item.getDuration(), false));
            contentDescription.append(context.getResources().getQuantityString(
                    R.plurals.video_item_duration_content_desc, item.getDuration(), item.getDuration()));
        } else {
            holder.binding.duration.setVisibility(View.GONE);
        }

        holder.binding.getRoot().setContentDescription(contentDescription);
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GalleryItemBinding galleryItemBinding = GalleryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new GalleryViewHolder(galleryItemBinding, items, listener);
    }

    /**
     * Replaces the whole list, recounts images and videos, and rebinds every tile; existing
     * holders pick up the new list on their next bind.
     */
    public void setItems(List<MediaItem> items) {
        this.items = items;
        recount();
        notifyDataSetChanged();
    }

    /**
     * Updates the progress of the item with the given file name.
     */

    public boolean updateItemStatus(String fileName, int progress) {
        // Finds the item with indexOf on a MediaItem built from the file name, so the match
        // depends on MediaItem's equals. Only the progress changes and only that tile is rebound;
        // false means no item matched and nothing changed.
        int position = items.indexOf(new MediaItem(fileName));
        if (position != -1) {
            items.get(position).setProgress(progress);
            notifyItemChanged(position);
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every tile uses the single view type from the base class.
        return super.getItemViewType(position);
    }

    public interface OnItemClickListener {
        void onItemClick(String filePath);
    }

    /**
     * Holds the tile binding and the list it indexes on click; the constructor attaches the
     * thumbnail listener once, so recycling adds no further listeners.
     */
    static class GalleryViewHolder extends RecyclerView.ViewHolder {
        GalleryItemBinding binding;
        List<MediaItem> items;

        GalleryViewHolder(GalleryItemBinding galleryItemBinding, List<MediaItem> items, OnItemClickListener listener) {
            super(galleryItemBinding.getRoot());
            this.binding = galleryItemBinding;
            this.items = items;
            galleryItemBinding.galleryImage.setOnClickListener(itemView -> handleClick(listener, itemView));
        }

        /**
         * getBindingAdapterPosition gives the current position rather than the one at bind time,
         * and returns NO_POSITION while the holder is not bound to an item, in which case the tap
         * is ignored. Any exception thrown during the lookup or in the listener is printed and not
         * rethrown.
         */
        private void handleClick(OnItemClickListener listener, View itemView) {
            try {
                if (items != null) {
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onItemClick(items.get(position).getFilePath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        void setItems(List<MediaItem> items) {
            this.items = items;
        }
    }
}
