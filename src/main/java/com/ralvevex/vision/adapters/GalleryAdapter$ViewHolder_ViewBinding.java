/*
 * Wires the views of one gallery cell into the fields of a GalleryAdapter.ViewHolder and releases
 * them again. The constructor looks up seven views in the inflated item by id and stores each in
 * its matching field. unbind reverses this and may run once per instance.
 */
package com.ralvevex.vision.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevex.vision.R;

public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.ViewHolder target;

  /**
   * Each lookup throws if the id is missing from source or the view found is not of the requested
   * class; the quoted field name is used only in that error message.
   */
  public GalleryAdapter$ViewHolder_ViewBinding(GalleryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.galleryImageView, "field 'mImage'", ImageView.class);
    target.mDescIcon = Utils.findRequiredViewAsType(source, R.id.galleryDescIcon, "field 'mDescIcon'", ImageView.class);
    target.mCheckmark = Utils.findRequiredViewAsType(source, R.id.gal_item_check_mark, "field 'mCheckmark'", ImageView.class);
    target.uploadProgress = Utils.findRequiredViewAsType(source, R.id.gal_item_upload_progress, "field 'uploadProgress'", AppCompatTextView.class);
    target.mVidDuration = Utils.findRequiredViewAsType(source, R.id.gal_item_duration, "field 'mVidDuration'", AppCompatTextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.gal_item_upload_status, "field 'mStatus'", AppCompatTextView.class);
    target.mFailedTitle = Utils.findRequiredViewAsType(source, R.id.item_failed_title, "field 'mFailedTitle'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    GalleryAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Clearing target before the fields makes a second unbind fail at the null check above rather
    // than nulling the fields again.
    this.target = null;

    target.mImage = null;
    target.mDescIcon = null;
    target.mCheckmark = null;
    target.uploadProgress = null;
    target.mVidDuration = null;
    target.mStatus = null;
    target.mFailedTitle = null;
  }
}
