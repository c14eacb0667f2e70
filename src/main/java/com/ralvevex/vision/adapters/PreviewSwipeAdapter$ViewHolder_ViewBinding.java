/*
 * Fills the holder's four view fields by finding each id in the item view and casting it to the
 * field's type. ButterKnife.bind in the holder's constructor finds this class by name and runs
 * this constructor. If a view is missing or has the wrong type, the lookup fails with an error
 * naming that field, so the layout must contain all four ids.
 */
package com.ralvevex.vision.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.VisionVideoPlayer;

public class PreviewSwipeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PreviewSwipeAdapter.ViewHolder target;

  public PreviewSwipeAdapter$ViewHolder_ViewBinding(PreviewSwipeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.previewVideo, "field 'videoView'", VisionVideoPlayer.class);
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.previewImage, "field 'imagePreview'", ImageView.class);
    target.statusPrecentage = Utils.findRequiredViewAsType(source, R.id.preview_status_percentage, "field 'statusPrecentage'", AppCompatTextView.class);
    target.statusLabel = Utils.findRequiredViewAsType(source, R.id.preview_status_label, "field 'statusLabel'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {

  }
}
