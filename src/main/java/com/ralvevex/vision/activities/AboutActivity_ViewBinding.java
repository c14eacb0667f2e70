/*
 * Connects the about screen's views to an AboutActivity. The constructor looks up the toolbar and
 * its title by id inside the source view, stores them on the activity, and makes the back button
 * call onBackClicked. Calling unbind once afterwards clears those fields and removes the listener.
 */
package com.ralvevex.vision.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.vision.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Held here only so unbind can remove the back listener, because the activity has no field for
   * this view.
   */
  private View backView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.subsection_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.subsection_toolbar_header_title, "field 'toolbarTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.subsection_toolbar_back_btn, "method 'onBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Because target is cleared right after this check, a second unbind call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
