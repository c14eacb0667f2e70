/*
 * Wires the icon and text views of one drawer menu row into a NavigationAdapter.ViewHolder by id,
 * and unbind nulls them. Because target is cleared first, a second unbind throws.
 */
package com.ralvevex.vision.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevex.vision.R;

public class NavigationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NavigationAdapter.ViewHolder target;

  public NavigationAdapter$ViewHolder_ViewBinding(NavigationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another class.
    target.icon = Utils.findRequiredViewAsType(source, R.id.drawer_item_icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.drawer_item_text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    NavigationAdapter.ViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    this.target = null;

    target.icon = null;
    target.text = null;
  }
}
