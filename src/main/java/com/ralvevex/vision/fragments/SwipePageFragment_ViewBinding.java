/*
 * Fills the fragment's image view and two text views by finding their ids in the inflated root and
 * casting each to its field type; ButterKnife.bind in onCreateView runs this constructor. A
 * missing or mistyped view fails there with an error naming the field.
 */
package com.ralvevex.vision.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevex.vision.R;

public class SwipePageFragment_ViewBinding implements Unbinder {
  private SwipePageFragment target;

  public SwipePageFragment_ViewBinding(SwipePageFragment target, View source) {
    this.target = target;

    target.imageContainer = Utils.findRequiredViewAsType(source, R.id.swipe_page_image, "field 'imageContainer'", AppCompatImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.swipe_page_copy, "field 'title'", AppCompatTextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.swipe_page_copy_sub, "field 'subTitle'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {

  }
}
