/*
 * Binds the six views of a photo row holder to their layout ids and releases them again. The
 * constructor looks up each required view in the source view and stores it in the matching holder
 * field. unbind then forgets the holder and sets each of those fields to null. Each instance can
 * unbind only once: a second call finds the holder already cleared and throws
 * IllegalStateException.
 */
package com.ralvevex.vision.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevex.vision.R;

public class PhotoListAdapter$ViewHolderImage_ViewBinding implements Unbinder {
    private PhotoListAdapter.ViewHolderImage target;

    /**
     * findRequiredViewAsType fails if an id is missing from source or its view is not of the
     * stated class. The inflated layout must therefore contain all six ids with matching widget
     * types.
     */
    public PhotoListAdapter$ViewHolderImage_ViewBinding(PhotoListAdapter.ViewHolderImage target, View source) {
        this.target = target;
        target.mText = Utils.findRequiredViewAsType(source, R.id.photo_item_name, "field 'mText'", AppCompatTextView.class);
        target.mPhotoRecycler = Utils.findRequiredViewAsType(source, R.id.photo_item_recycler_view, "field 'mPhotoRecycler'", RecyclerView.class);
        target.mCameraBtn = Utils.findRequiredViewAsType(source, R.id.photo_item_camera_launch, "field 'mCameraBtn'", ImageView.class);
        target.mExpandedSubtext = Utils.findRequiredViewAsType(source, R.id.photo_item_subtext, "field 'mExpandedSubtext'", AppCompatTextView.class);
        target.mAddMediaBg = Utils.findRequiredViewAsType(source, R.id.photo_item_add_bg, "field 'mAddMediaBg'", AppCompatImageView.class);
        target.mAddMediaPlus = Utils.findRequiredViewAsType(source, R.id.photo_item_add_plus, "field 'mAddMediaPlus'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        // Copying the holder to a local first lets this.target be cleared before the fields are
        // nulled.
        PhotoListAdapter.ViewHolderImage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
        target.mPhotoRecycler = null;
        target.mCameraBtn = null;
        target.mExpandedSubtext = null;
        target.mAddMediaBg = null;
        target.mAddMediaPlus = null;
    }
}
