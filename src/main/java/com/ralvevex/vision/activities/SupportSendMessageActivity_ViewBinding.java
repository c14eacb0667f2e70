/*
 * Binds the support activity's views and handlers. The constructor fills each view field on the
 * target from source, connects the send, close and return buttons to their click methods, and
 * forwards text changes in the message editor to onTextChanged. The views that carry listeners are
 * kept in fields so that unbind can detach them. unbind clears every field the constructor set on
 * the target and removes those listeners, and it may run only once.
 */
package com.ralvevex.vision.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.d_2;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.HelpEditText;
import com.ralvevex.vision.views.RalvevexButton;

public class SupportSendMessageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats a null value here as a second call.
   */
  private SupportSendMessageActivity target;

  /**
   * The send, editor, close and return views are stored only so that unbind can remove their
   * listeners.
   */
  private View sendButton;

  private View descriptionEdit;

  private TextWatcher descriptionWatcher;

  private View closeButton;

  private View returnButton;

  public SupportSendMessageActivity_ViewBinding(final SupportSendMessageActivity target,
      View source) {
    this.target = target;

    // Reused for each view that also gets a handler: the same value is passed on for the typed
    // field, stored for unbind, and given the listener.
    View view;
    target.parentLayout = d_2.d(source, R.id.support_msg_parent, "field 'parentLayout'", ConstraintLayout.class);
    view = d_2.c(source, R.id.support_msg_send_btn, "field 'mSendBtn' and method 'onSendButtonClicked'");
    target.mSendBtn = d_2.b(view, R.id.support_msg_send_btn, "field 'mSendBtn'", RalvevexButton.class);
    sendButton = view;
    // Each click hands the tapped view to onSendButtonClicked.
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.onSendButtonClicked(clicked);
      }
    });
    view = d_2.c(source, R.id.support_msg_desc_edittext, "field 'mEdit' and method 'onTextChanged'");
    target.mEdit = d_2.b(view, R.id.support_msg_desc_edittext, "field 'mEdit'", HelpEditText.class);
    descriptionEdit = view;
    // Only onTextChanged is forwarded, with the current text; the before and after callbacks do
    // nothing.
    descriptionWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(descriptionWatcher);
    target.blurredBackground = d_2.d(source, R.id.blurredBackground, "field 'blurredBackground'", AppCompatImageView.class);
    target.background = d_2.c(source, R.id.background, "field 'background'");
    target.modalHelpForm = d_2.d(source, R.id.modal_help_form, "field 'modalHelpForm'", ConstraintLayout.class);
    target.modalHelpThankYou = d_2.d(source, R.id.support_msg_thanks_parent, "field 'modalHelpThankYou'", ConstraintLayout.class);
    target.thankYouTitle = d_2.d(source, R.id.help_thank_you_title, "field 'thankYouTitle'", AppCompatTextView.class);
    target.thankYouText = d_2.d(source, R.id.help_thank_you_msg_text, "field 'thankYouText'", AppCompatTextView.class);
    target.title = d_2.d(source, R.id.support_msg_title, "field 'title'", AppCompatTextView.class);
    target.progressBar = d_2.d(source, R.id.support_msg_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.customerName = d_2.d(source, R.id.support_msg_name, "field 'customerName'", AppCompatTextView.class);
    target.customerPhone = d_2.d(source, R.id.support_msg_mobile_number, "field 'customerPhone'", AppCompatTextView.class);
    target.customerId = d_2.d(source, R.id.support_msg_customer_id, "field 'customerId'", AppCompatTextView.class);
    target.customerInfoGroup = d_2.d(source, R.id.customer_info_group, "field 'customerInfoGroup'", Group.class);
    // The close and return buttons bind no field, only a click handler, so their views are kept
    // just for unbind.
    view = d_2.c(source, R.id.support_msg_close_x, "method 'onCloseButtonClicked'");
    closeButton = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.onCloseButtonClicked();
      }
    });
    view = d_2.c(source, R.id.support_return_btn, "method 'onReturnButtonClicked'");
    returnButton = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.onReturnButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SupportSendMessageActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails the check above.
    this.target = null;

    target.parentLayout = null;
    target.mSendBtn = null;
    target.mEdit = null;
    target.blurredBackground = null;
    target.background = null;
    target.modalHelpForm = null;
    target.modalHelpThankYou = null;
    target.thankYouTitle = null;
    target.thankYouText = null;
    target.title = null;
    target.progressBar = null;
    target.customerName = null;
    target.customerPhone = null;
    target.customerId = null;
    target.customerInfoGroup = null;

    // Each listener is detached before its reference is dropped, so the views stop calling into
    // the activity.
    sendButton.setOnClickListener(null);
    sendButton = null;
    ((TextView) descriptionEdit).removeTextChangedListener(descriptionWatcher);
    // Nulled only after the removal above, which needs the same watcher instance the constructor
    // added.
    descriptionWatcher = null;
    descriptionEdit = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    returnButton.setOnClickListener(null);
    returnButton = null;
  }
}
