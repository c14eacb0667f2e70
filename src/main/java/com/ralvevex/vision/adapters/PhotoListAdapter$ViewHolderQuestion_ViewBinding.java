/*
 * Binds the six views of a question row holder, including the q_item_name label, to their layout
 * ids and releases them again. The constructor looks up each required view in the source view and
 * stores it in the holder's field. unbind forgets the holder and sets those fields to null.
 * Calling unbind a second time throws IllegalStateException because the holder is already gone.
 */
package com.ralvevex.vision.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevex.vision.R;

public class PhotoListAdapter$ViewHolderQuestion_ViewBinding implements Unbinder {
    private PhotoListAdapter.ViewHolderQuestion target;

    /**
     * Each lookup fails unless source holds a view with that id and of that class, so the question
     * layout must provide all six ids.
     */
    public PhotoListAdapter$ViewHolderQuestion_ViewBinding(PhotoListAdapter.ViewHolderQuestion target, View source) {
        this.target = target;
        target.mQuestionText = Utils.findRequiredViewAsType(source, R.id.question_item_name, "field 'mQuestionText'", AppCompatTextView.class);
        target.mQuestionBtn = Utils.findRequiredViewAsType(source, R.id.question_item_launch, "field 'mQuestionBtn'", ImageView.class);
        target.mQuestionExpandedSubtext = Utils.findRequiredViewAsType(source, R.id.question_item_subtext, "field 'mQuestionExpandedSubtext'", AppCompatTextView.class);
        target.mAddMediaBg = Utils.findRequiredViewAsType(source, R.id.question_item_add_bg, "field 'mAddMediaBg'", AppCompatImageView.class);
        target.mAddMediaPlus = Utils.findRequiredViewAsType(source, R.id.question_item_add_plus, "field 'mAddMediaPlus'", AppCompatImageView.class);
        target.q_item_name = Utils.findRequiredViewAsType(source, R.id.q_item_name, "field 'q_item_name'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        // Because the local copy is taken first, a repeated unbind sees null and throws before any
        // field is touched.
        PhotoListAdapter.ViewHolderQuestion target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQuestionText = null;
        target.mQuestionBtn = null;
        target.mQuestionExpandedSubtext = null;
        target.mAddMediaBg = null;
        target.mAddMediaPlus = null;
        target.q_item_name = null;
    }
}
