/*
 * Fills an AccountActivity's view fields and attaches two click listeners, then reverses both in
 * unbind. The constructor stores the result of a d_2 call for each resource id in an activity
 * field. The logout and back views also get listeners whose a method calls onLogoutClicked or
 * onBackClicked, and they are kept here so unbind can detach them. unbind works once: it clears
 * target, nulls all fifteen fields and removes both listeners.
 */
package com.ralvevex.vision.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.d_2;

import com.ralvevex.vision.R;

public class AccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeat call is detected.
   */
  private AccountActivity target;

  private View logoutView;

  private View backButtonView;

  public AccountActivity_ViewBinding(final AccountActivity target, View source) {
    this.target = target;

    View view;
    target.accountName = d_2.d(source, R.id.account_name, "field 'accountName'", AppCompatTextView.class);
    target.accountCustomerIdTitle = d_2.d(source, R.id.account_customer_id_title, "field 'accountCustomerIdTitle'", AppCompatTextView.class);
    target.accountCustomerId = d_2.d(source, R.id.account_customer_id, "field 'accountCustomerId'", AppCompatTextView.class);
    target.accountCustomerId2Title = d_2.d(source, R.id.account_customer_id_2_title, "field 'accountCustomerId2Title'", AppCompatTextView.class);
    target.accountCustomerId2 = d_2.d(source, R.id.account_customer_id_2, "field 'accountCustomerId2'", AppCompatTextView.class);
    target.accountPhoneNumberTitle = d_2.d(source, R.id.account_mobile_number_title, "field 'accountPhoneNumberTitle'", AppCompatTextView.class);
    target.accountPhoneNumber = d_2.d(source, R.id.account_mobile_number, "field 'accountPhoneNumber'", AppCompatTextView.class);
    target.accountEmailAddressTitle = d_2.d(source, R.id.account_email_address_title, "field 'accountEmailAddressTitle'", AppCompatTextView.class);
    target.accountEmailAddress = d_2.d(source, R.id.account_email_address, "field 'accountEmailAddress'", AppCompatTextView.class);
    target.accountIcon = d_2.d(source, R.id.account_activity_icon, "field 'accountIcon'", ImageView.class);
    // Unlike the fields around it, accountIconBg goes through d_2.c with no widget class argument.
    target.accountIconBg = d_2.c(source, R.id.account_activity_icon_bg, "field 'accountIconBg'");
    target.toolbar = d_2.d(source, R.id.subsection_toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = d_2.d(source, R.id.subsection_toolbar_header_title, "field 'toolbarTitle'", AppCompatTextView.class);
    // The logout view is obtained once from source, then d_2.b receives that same view with
    // AppCompatTextView.class for the field, so the field and the click source are one object.
    view = d_2.c(source, R.id.subsection_toolbar_logout, "field 'toolbarLogout' and method 'onLogoutClicked'");
    target.toolbarLogout = d_2.b(view, R.id.subsection_toolbar_logout, "field 'toolbarLogout'", AppCompatTextView.class);
    logoutView = view;
    // The listener captures the final constructor parameter, not this.target, so it keeps reaching
    // the activity after unbind clears the field. Only removing the listener in unbind breaks that
    // link.
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.onLogoutClicked();
      }
    });
    target.makeChangesFooterText = d_2.d(source, R.id.account_make_changes, "field 'makeChangesFooterText'", AppCompatTextView.class);
    // The back button has no activity field; backButtonView is the only reference kept, so that
    // unbind can reach it.
    view = d_2.c(source, R.id.subsection_toolbar_back_btn, "method 'onBackClicked'");
    backButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountName = null;
    target.accountCustomerIdTitle = null;
    target.accountCustomerId = null;
    target.accountCustomerId2Title = null;
    target.accountCustomerId2 = null;
    target.accountPhoneNumberTitle = null;
    target.accountPhoneNumber = null;
    target.accountEmailAddressTitle = null;
    target.accountEmailAddress = null;
    target.accountIcon = null;
    target.accountIconBg = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarLogout = null;
    target.makeChangesFooterText = null;

    // Each listener is removed before its stored view is nulled, since the field is the only
    // handle left to detach it.
    logoutView.setOnClickListener(null);
    logoutView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
