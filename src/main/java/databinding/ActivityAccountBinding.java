/*
 * Wraps the account-screen layout in typed fields for its icon, the paired title and value text
 * views, the scroll view and the included toolbar. inflate builds the tree from
 * R.layout.activity_account and hands the root to bind. bind checks fourteen IDs in a fixed order
 * and fails on the first one it cannot find. Only when all are present does it call the private
 * constructor, so every public field is non-null for the life of the instance.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class ActivityAccountBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountActivityIcon;

  /**
   * Declared as a plain View, so the lookup accepts whatever view type carries this ID. The typed
   * fields around it instead require their exact class.
   */
  @NonNull
  public final View accountActivityIconBg;

  @NonNull
  public final AppCompatTextView accountCustomerId;

  @NonNull
  public final AppCompatTextView accountCustomerId2;

  @NonNull
  public final AppCompatTextView accountCustomerId2Title;

  @NonNull
  public final AppCompatTextView accountCustomerIdTitle;

  @NonNull
  public final AppCompatTextView accountEmailAddress;

  @NonNull
  public final AppCompatTextView accountEmailAddressTitle;

  @NonNull
  public final AppCompatTextView accountMobileNumber;

  @NonNull
  public final AppCompatTextView accountMobileNumberTitle;

  @NonNull
  public final AppCompatTextView accountName;

  @NonNull
  public final AppCompatTextView accountNameTitle;

  @NonNull
  public final ImageView poweredBy;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A nested binding rather than a view; the toolbar view itself is reached through the binding's
   * getRoot.
   */
  @NonNull
  public final SubsectionToolbarBinding subsectionToolbar;

  private ActivityAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountActivityIcon, @NonNull View accountActivityIconBg,
      @NonNull AppCompatTextView accountCustomerId,
      @NonNull AppCompatTextView accountCustomerId2,
      @NonNull AppCompatTextView accountCustomerId2Title,
      @NonNull AppCompatTextView accountCustomerIdTitle,
      @NonNull AppCompatTextView accountEmailAddress,
      @NonNull AppCompatTextView accountEmailAddressTitle,
      @NonNull AppCompatTextView accountMobileNumber,
      @NonNull AppCompatTextView accountMobileNumberTitle, @NonNull AppCompatTextView accountName,
      @NonNull AppCompatTextView accountNameTitle, @NonNull ImageView poweredBy,
      @NonNull ScrollView scrollView, @NonNull SubsectionToolbarBinding subsectionToolbar) {
    this.rootView = rootView;
    this.accountActivityIcon = accountActivityIcon;
    this.accountActivityIconBg = accountActivityIconBg;
    this.accountCustomerId = accountCustomerId;
    this.accountCustomerId2 = accountCustomerId2;
    this.accountCustomerId2Title = accountCustomerId2Title;
    this.accountCustomerIdTitle = accountCustomerIdTitle;
    this.accountEmailAddress = accountEmailAddress;
    this.accountEmailAddressTitle = accountEmailAddressTitle;
    this.accountMobileNumber = accountMobileNumber;
    this.accountMobileNumberTitle = accountMobileNumberTitle;
    this.accountName = accountName;
    this.accountNameTitle = accountNameTitle;
    this.poweredBy = poweredBy;
    this.scrollView = scrollView;
    this.subsectionToolbar = subsectionToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root is detached and has no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the inflater never attaches. Attaching happens
    // manually below, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set.
    // The order of these lookups decides which missing ID gets reported.
    missingId: {
      id = R.id.account_activity_icon;
      // The generic lookup's result is cast to the declared type on assignment. A view of another
      // class under this ID throws ClassCastException rather than producing null.
      ImageView accountActivityIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountActivityIcon == null) {
        break missingId;
      }

      id = R.id.account_activity_icon_bg;
      View accountActivityIconBg = ViewBindings.findChildViewById(rootView, id);
      if (accountActivityIconBg == null) {
        break missingId;
      }

      id = R.id.account_customer_id;
      AppCompatTextView accountCustomerId = ViewBindings.findChildViewById(rootView, id);
      if (accountCustomerId == null) {
        break missingId;
      }

      id = R.id.account_customer_id_2;
      AppCompatTextView accountCustomerId2 = ViewBindings.findChildViewById(rootView, id);
      if (accountCustomerId2 == null) {
        break missingId;
      }

      id = R.id.account_customer_id_2_title;
      AppCompatTextView accountCustomerId2Title = ViewBindings.findChildViewById(rootView, id);
      if (accountCustomerId2Title == null) {
        break missingId;
      }

      id = R.id.account_customer_id_title;
      AppCompatTextView accountCustomerIdTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountCustomerIdTitle == null) {
        break missingId;
      }

      id = R.id.account_email_address;
      AppCompatTextView accountEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailAddress == null) {
        break missingId;
      }

      id = R.id.account_email_address_title;
      AppCompatTextView accountEmailAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailAddressTitle == null) {
        break missingId;
      }

      id = R.id.account_mobile_number;
      AppCompatTextView accountMobileNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountMobileNumber == null) {
        break missingId;
      }

      id = R.id.account_mobile_number_title;
      AppCompatTextView accountMobileNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountMobileNumberTitle == null) {
        break missingId;
      }

      id = R.id.account_name;
      AppCompatTextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.account_name_title;
      AppCompatTextView accountNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountNameTitle == null) {
        break missingId;
      }

      id = R.id.powered_by;
      ImageView poweredBy = ViewBindings.findChildViewById(rootView, id);
      if (poweredBy == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The toolbar comes last, so its own children are checked only after all thirteen other
      // views were found.
      id = R.id.subsection_toolbar;
      View subsectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subsectionToolbar == null) {
        break missingId;
      }
      // Delegates to the toolbar's binding, which can throw its own missing-view error for IDs
      // inside the included layout.
      SubsectionToolbarBinding binding_subsectionToolbar = SubsectionToolbarBinding.bind(subsectionToolbar);

      // Casting the root to ConstraintLayout happens only here, so a wrong root type is reported
      // after the ID checks, not before.
      return new ActivityAccountBinding((ConstraintLayout) rootView, accountActivityIcon,
          accountActivityIconBg, accountCustomerId, accountCustomerId2, accountCustomerId2Title,
          accountCustomerIdTitle, accountEmailAddress, accountEmailAddressTitle,
          accountMobileNumber, accountMobileNumberTitle, accountName, accountNameTitle, poweredBy,
          scrollView, binding_subsectionToolbar);
    }
    // id still holds the ID whose lookup failed. getResourceName turns it into a readable name
    // such as package:id/account_name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
