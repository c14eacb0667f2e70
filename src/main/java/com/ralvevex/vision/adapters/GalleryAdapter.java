/*
 * Binds a list of gallery media items to grid cells, each showing a thumbnail, an upload-status
 * label, a checkmark, a progress percentage, a failed title, a description icon and a video
 * duration. Which views show, and what they say, is chosen from the item's upload status on every
 * bind. A tap on the thumbnail turns the tag list into parallel lists and hands them, with the
 * tapped item's data, to the GalleryActionListener. Each holder keeps its own reference to the
 * item list, and onBindViewHolder refreshes it. updateItemProgress changes one item's progress in
 * place and asks for that row to be redrawn.
 */
package com.ralvevex.vision.adapters;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.sdk.RalvevexSdk;
import com.ralvevex.sdk.data.GalleryItem;
import com.ralvevex.vision.R;
import com.ralvevex.vision.data.GalleryTag;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
  /**
   * The same list object is handed to every holder; after setItems replaces it, each holder only
   * picks up the new list on its next bind.
   */
  private List<GalleryItem> mediaItems;
  private List<GalleryTag> tags;
  /**
   * A weak reference does not keep the activity from being collected; it is read only when Glide
   * loads a thumbnail.
   */
  private WeakReference<AppCompatActivity> contextRef;
  private GalleryActionListener listener;

  public interface GalleryActionListener {
    /**
     * tagLabels, tagIDs, drawables, tagImageCoordX and tagImageCoordY are parallel lists indexed
     * alike, one entry per tag, and selectedTag is an index into them or -1.
     */
    void onItemOpened(String path, String displayName, RalvevexSdk.UploadStatus uploadstatus,
        int uploadProgress, int selectedTag, ArrayList<String> tagLabels, ArrayList<Integer> tagIDs,
        ArrayList<String> drawables, ArrayList<Integer> tagImageCoordX,
        ArrayList<Integer> tagImageCoordY);
  }

  public GalleryAdapter(List<GalleryItem> items, List<GalleryTag> tags, AppCompatActivity ctx,
      GalleryActionListener listener) {
    this.mediaItems = items;
    this.tags = GalleryTag.fromList(tags);
    this.contextRef = new WeakReference<AppCompatActivity>(ctx);
    this.listener = listener;
  }

  /**
   * Turns whole seconds into minutes:seconds with no hours field: 125 gives 2:05 and 3600 gives
   * 60:00, while zero or negative input keeps 0:00.
   */
  private String formatDuration(int seconds) {
    String result = "0:00";

    try {
      if (seconds > 0) {
        String mod = String.valueOf(seconds % 60);
        String quotient = String.valueOf(seconds / 60);
        // Pads single-digit seconds, so 61 becomes 1:01 rather than 1:1.
        if (seconds % 60 < 10) {
          mod = "0" + mod;
        }

        result = quotient + ":" + mod;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Swaps the failed title in for the normal status label when isFailed is true, and dims the
   * thumbnail to 40% opacity.
   */
  private void bindFailedState(ViewHolder holder, boolean isFailed) {
    // Color the first line of the failed title message.
    final Spannable mSpannable = new SpannableString(holder.mFailedTitle.getText());
    // The span runs from index 0 to the first newline, so the title text is expected to hold a
    // newline; the failed cases set their new title before calling here so the span covers that
    // text.
    mSpannable.setSpan(new ForegroundColorSpan(
            ContextCompat.getColor(holder.itemView.getContext(), R.color.gallery_item_text_failed_light)), 0,
        holder.mFailedTitle.getText().toString().indexOf("\n"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    holder.mFailedTitle.setText(mSpannable);

    holder.mFailedTitle.setVisibility(isFailed ? View.VISIBLE : View.GONE);
    holder.mStatus.setVisibility(isFailed ? View.GONE : View.VISIBLE);
    holder.mImage.setAlpha(isFailed ? 0.4f : 1);
  }

  /**
   * Shows or hides the percentage label and switches the status label's end padding between two
   * dimension resources, keeping its other three paddings as they are.
   */
  private void bindUploadProgress(ViewHolder holder, boolean isUploading) {
    AppCompatTextView statusTextView = holder.mStatus;

    if (isUploading) {
      holder.uploadProgress.setVisibility(View.VISIBLE);
      statusTextView.setPadding(statusTextView.getPaddingLeft(), statusTextView.getPaddingTop(), statusTextView.getContext().getResources().getDimensionPixelSize(R.dimen.gallery_item_upload_status_progress_padding_end), statusTextView.getPaddingBottom());
    } else {
      holder.uploadProgress.setVisibility(View.GONE);
      statusTextView.setPadding(statusTextView.getPaddingLeft(), statusTextView.getPaddingTop(), statusTextView.getContext().getResources().getDimensionPixelSize(R.dimen.gallery_item_upload_status_padding_end), statusTextView.getPaddingBottom());
    }
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    GalleryItem item = mediaItems.get(position);
    RalvevexSdk.UploadStatus status = item.getUploadStatus();
    // Pushes the current list into the holder, so a later tap reads the list this row was bound
    // from, even after setItems has replaced it.
    holder.setItems(mediaItems);

    // Binding a recycled holder starts a new Glide load of this item's path into the same
    // thumbnail view.
    com.bumptech.glide.Glide.with(contextRef.get()).load(item.getPath())
        .into(holder.mImage);

    // Every case sets the checkmark, the failed-title and status visibility, the alpha and the
    // progress label, because holders are recycled and would otherwise keep the previous item's
    // state. Only Complete shows the checkmark, only Pending shows the percentage, and the two
    // failure cases show the failed title instead of the status label.
    switch (status) {
      case Pending:
        holder.mCheckmark.setVisibility(View.GONE);
        holder.mStatus.setText(R.string.upload_status_uploading);
        bindFailedState(holder, false);
        bindUploadProgress(holder, true);
        // The string resource receives the item's upload progress as its format argument.
        holder.uploadProgress.setText(holder.itemView.getContext().getString(R.string.upload_status_percentage, item.getUploadProgress()));
        break;
      case Complete:
        holder.mCheckmark.setVisibility(View.VISIBLE);
        holder.uploadProgress.setVisibility(View.GONE);
        holder.mStatus.setText(R.string.upload_status_success);
        bindFailedState(holder, false);
        bindUploadProgress(holder, false);
        break;
      case Failed:
        holder.mCheckmark.setVisibility(View.GONE);
        holder.uploadProgress.setVisibility(View.GONE);
        // Set before bindFailedState so the first-line color span is built over this new text.
        holder.mFailedTitle.setText(R.string.upload_status_label_failed_retry);
        bindFailedState(holder, true);
        bindUploadProgress(holder, false);
        break;
      case Image_Processing:
        holder.mCheckmark.setVisibility(View.GONE);
        holder.uploadProgress.setVisibility(View.GONE);
        holder.mStatus.setText(R.string.upload_status_processing);
        bindFailedState(holder, false);
        bindUploadProgress(holder, false);
        break;
      case Hash_Upload_Success:
        holder.mCheckmark.setVisibility(View.GONE);
        holder.uploadProgress.setVisibility(View.GONE);
        holder.mStatus.setText(R.string.upload_status_pending);
        bindFailedState(holder, false);
        bindUploadProgress(holder, false);
        break;
      case Hash_Upload_Failed:
        holder.mCheckmark.setVisibility(View.GONE);
        holder.uploadProgress.setVisibility(View.GONE);
        holder.mFailedTitle.setText(R.string.upload_status_label_unable_process_retake);
        bindFailedState(holder, true);
        bindUploadProgress(holder, false);
        break;
    }

    // Description icon.
    String desc = item.getDescription();
    // Null and empty descriptions both hide the icon.
    holder.mDescIcon.setVisibility(desc != null && !desc.isEmpty() ? View.VISIBLE : View.GONE);

    // Duration text view text.
    if (item.getMediaType() == RalvevexSdk.MediaType.Video && status != RalvevexSdk.UploadStatus.Failed
        && status != RalvevexSdk.UploadStatus.Hash_Upload_Failed) {
      holder.mVidDuration.setVisibility(View.VISIBLE);
      holder.mVidDuration.setText(formatDuration(item.getDuration()));
    } else {
      holder.mVidDuration.setVisibility(View.GONE);
    }

  }

  /**
   * Static, so it reaches adapter data only through what it is given: the click lambda captures
   * the tags and listener once, while items can be replaced through setItems.
   */
  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.galleryImageView)
    ImageView mImage;

    @BindView(R.id.galleryDescIcon)
    ImageView mDescIcon;

    @BindView(R.id.gal_item_check_mark)
    ImageView mCheckmark;

    @BindView(R.id.gal_item_upload_progress)
    AppCompatTextView uploadProgress;

    @BindView(R.id.gal_item_duration)
    AppCompatTextView mVidDuration;

    @BindView(R.id.gal_item_upload_status)
    AppCompatTextView mStatus;

    @BindView(R.id.item_failed_title)
    AppCompatTextView mFailedTitle;

    List<GalleryItem> items;

    ViewHolder(View itemView, List<GalleryItem> items, List<GalleryTag> tags,
        GalleryActionListener listener) {
      super(itemView);
      // ButterKnife.bind has to run before the click listener is attached, since mImage is null
      // until binding fills it.
      ButterKnife.bind(this, itemView);
      this.items = items;

      mImage.setOnClickListener(v -> {
        handleItemClick(tags, listener, v);
      });
    }

    /**
     * Builds five parallel lists from the tags, one entry per tag in order, and prefixes the title
     * of each required tag with "* ". selectedTagPosition is the index of the first tag whose
     * tagId equals the item's tagId: with tag ids 4, 7, 7 and item tag 7 it is 1, and with no
     * match it stays -1.
     */
    private void handleItemClick(List<GalleryTag> tags, GalleryActionListener listener, View v) {
      try {
        if (items != null && tags != null) {
          int position = l();

          // A holder with no valid position reports nothing.
          if (position != RecyclerView.NO_POSITION) {
            int tagID = items.get(position).getTagId();
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<Integer> ids = new ArrayList<>();
            ArrayList<String> drawables = new ArrayList<>();
            ArrayList<Integer> x_vals = new ArrayList<>();
            ArrayList<Integer> y_vals = new ArrayList<>();

            int selectedTagPosition = -1;

            for (int i = 0; i < tags.size(); i++) {
              GalleryTag currTag = tags.get(i);

              String title = currTag.title;
              if (currTag.required) {
                title = "* " + title;
              }

              titles.add(title);
              ids.add(tags.get(i).tagId);
              drawables.add(tags.get(i).drawable);
              x_vals.add(tags.get(i).coordX);
              y_vals.add(tags.get(i).coordY);

              if (tags.get(i).tagId == tagID && selectedTagPosition == -1) {
                selectedTagPosition = i;
              }
            }

            if (listener != null) {
              listener.onItemOpened(items.get(position).getPath(), items.get(position).getDisplayName(),
                  items.get(position).getUploadStatus(), items.get(position).getUploadProgress(),
                  selectedTagPosition, titles, ids, drawables, x_vals, y_vals);
            }
          }
        }
      } catch (Exception e) {
        // Any exception during the lookup or the callback is printed, and that tap is dropped.
        e.printStackTrace();
      }
    }

    void setItems(List<GalleryItem> items) {
      this.items = items;
    }
  }

  /**
   * Replaces the list and redraws every row; existing holders receive the new list when they are
   * rebound.
   */
  public void setItems(List<GalleryItem> items) {
    mediaItems = items;
    notifyDataSetChanged();
  }

  /**
   * Finds the item with indexOf, which compares a probe GalleryItem built from id against each
   * item using GalleryItem.equals. On a match it updates that item's progress in place and returns
   * true; with no match it changes nothing and returns false.
   */
  public boolean updateItemProgress(String id, int progress) {
    int index = mediaItems.indexOf(new GalleryItem(id));
    if (index != -1) {
      mediaItems.get(index).setUploadProgress(progress);
      m(index);
      return true;
    }

    return false;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
    View view =
        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallery_item, viewGroup, false);
    return new GalleryAdapter.ViewHolder(view, mediaItems, tags, listener);
  }

  @Override
  public int getItemCount() {
    return mediaItems.size();
  }

  /**
   * Delegates to the default, so all rows share one view type.
   */
  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }
}
