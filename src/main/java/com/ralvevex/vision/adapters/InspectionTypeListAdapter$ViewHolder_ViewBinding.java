/*
 * Wires the four views of one inspection-type row into an InspectionTypeListAdapter.ViewHolder by
 * id and releases them again. The constructor fills the text, check icon, check background and
 * parent layout fields. unbind clears them and may run once.
 */
package com.ralvevex.vision.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevex.vision.R;

public class InspectionTypeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InspectionTypeListAdapter.ViewHolder target;

  /**
   * A missing id, or a view of a different class, makes the lookup throw with the field name in
   * its message.
   */
  public InspectionTypeListAdapter$ViewHolder_ViewBinding(InspectionTypeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.inspection_type_item_text, "field 'mText'", AppCompatTextView.class);
    target.mRadioCheck = Utils.findRequiredViewAsType(source, R.id.inspection_type_item_check, "field 'mRadioCheck'", AppCompatImageView.class);
    target.mRadioBg = Utils.findRequiredViewAsType(source, R.id.inspection_type_item_check_bg, "field 'mRadioBg'", ImageView.class);
    target.mParentBg = Utils.findRequiredViewAsType(source, R.id.inspection_type_item_parent, "field 'mParentBg'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    InspectionTypeListAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    // Nulling target first turns a second unbind into the exception above.
    this.target = null;

    target.mText = null;
    target.mRadioCheck = null;
    target.mRadioBg = null;
    target.mParentBg = null;
  }
}
