/*
 * Connects the support screen's views to a SupportActivity. The constructor looks up each view by
 * id in the source view and stores the toolbar, title, help texts, divider and the call and email
 * buttons on the activity. It also attaches click listeners that forward to the activity's call,
 * email, back and technical-email handlers. Call unbind exactly once afterwards: it nulls every
 * field it set and removes the four listeners it added.
 */
package com.ralvevex.vision.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

public class SupportActivity_ViewBinding implements Unbinder {
  private SupportActivity target;

  /**
   * Each of these four fields holds a clicked view so unbind can remove its listener. The back and
   * technical-email views are stored only here, not on the activity.
   */
  private View callView;

  private View emailView;

  private View backView;

  private View techEmailView;

  public SupportActivity_ViewBinding(final SupportActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click source, so it is looked up once, untyped, and then
    // cast. The description string names both uses so that a missing view can be reported.
    view = Utils.findRequiredView(source, R.id.support_call, "field 'callButton' and method 'onCallClicked'");
    target.callButton = Utils.castView(view, R.id.support_call, "field 'callButton'", RalvevexButton.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.support_email, "field 'emailButton' and method 'onEmailClicked'");
    target.emailButton = Utils.castView(view, R.id.support_email, "field 'emailButton'", RalvevexButton.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailClicked();
      }
    });
    target.helpContact = Utils.findRequiredViewAsType(source, R.id.support_help_contact, "field 'helpContact'", AppCompatTextView.class);
    target.helpTitle = Utils.findRequiredViewAsType(source, R.id.support_help_title, "field 'helpTitle'", AppCompatTextView.class);
    // The divider is stored as a plain View, with no cast to a narrower type.
    target.divider = Utils.findRequiredView(source, R.id.support_technical_divider, "field 'divider'");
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
    view = Utils.findRequiredView(source, R.id.support_technical_email, "method 'onTechEmailClicked'");
    techEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTechEmailClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SupportActivity target = this.target;
    // Clearing target right after this check makes any repeated unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callButton = null;
    target.emailButton = null;
    target.helpContact = null;
    target.helpTitle = null;
    target.divider = null;
    target.toolbar = null;
    target.toolbarTitle = null;

    // Each anonymous listener captured the activity. Removing it stops these views from keeping
    // the activity reachable after unbinding.
    callView.setOnClickListener(null);
    callView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    backView.setOnClickListener(null);
    backView = null;
    techEmailView.setOnClickListener(null);
    techEmailView = null;
  }
}
