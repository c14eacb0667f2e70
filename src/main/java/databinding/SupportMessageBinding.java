/*
 * Holds typed references to the support message form: title and value text views for name, mobile
 * number and customer id, a description editor, send and cancel buttons, a progress bar, a group
 * and a filler view. Only bind is offered, so the caller inflates the layout and passes its root.
 * bind looks up thirteen children in a fixed order. It builds the holder only when all are
 * present, and otherwise throws naming the first missing id. The root must be a ConstraintLayout.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.HelpEditText;
import com.ralvevex.vision.views.RalvevexButton;
import androidx.viewbinding.ViewBindings;

public final class SupportMessageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its visibility setting to every view it references, so one
   * call can show or hide several views at once.
   */
  @NonNull
  public final Group customerInfoGroup;

  /**
   * Only a plain View; the lookup applies no cast, so any view type under this id is accepted.
   */
  @NonNull
  public final View filler;

  @NonNull
  public final RalvevexButton cancelButton;

  @NonNull
  public final AppCompatTextView customerIdText;

  @NonNull
  public final AppCompatTextView customerIdTitle;

  /**
   * Custom edit text type; a view under this id of another class fails the cast with
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final HelpEditText descriptionEditText;

  @NonNull
  public final AppCompatTextView descriptionTitle;

  @NonNull
  public final AppCompatTextView mobileNumberText;

  @NonNull
  public final AppCompatTextView mobileNumberTitle;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView nameTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RalvevexButton sendButton;

  /**
   * Private, so instances come only from bind after each of the thirteen children has been checked
   * for null.
   */
  private SupportMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group customerInfoGroup, @NonNull View filler,
      @NonNull RalvevexButton cancelButton, @NonNull AppCompatTextView customerIdText,
      @NonNull AppCompatTextView customerIdTitle, @NonNull HelpEditText descriptionEditText,
      @NonNull AppCompatTextView descriptionTitle, @NonNull AppCompatTextView mobileNumberText,
      @NonNull AppCompatTextView mobileNumberTitle, @NonNull AppCompatTextView nameText,
      @NonNull AppCompatTextView nameTitle, @NonNull ProgressBar progressBar,
      @NonNull RalvevexButton sendButton) {
    this.rootView = rootView;
    this.customerInfoGroup = customerInfoGroup;
    this.filler = filler;
    this.cancelButton = cancelButton;
    this.customerIdText = customerIdText;
    this.customerIdTitle = customerIdTitle;
    this.descriptionEditText = descriptionEditText;
    this.descriptionTitle = descriptionTitle;
    this.mobileNumberText = mobileNumberText;
    this.mobileNumberTitle = mobileNumberTitle;
    this.nameText = nameText;
    this.nameTitle = nameTitle;
    this.progressBar = progressBar;
    this.sendButton = sendButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * There is no inflate here: rootView must already hold the support message layout, and it must
   * be a ConstraintLayout or the final cast fails.
   */
  @NonNull
  public static SupportMessageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are absent. With both
      // the filler and the send button missing, the filler is named.
      id = R.id.customer_info_group;
      Group customerInfoGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (customerInfoGroup == null) {
        break missingId;
      }

      id = R.id.filler;
      View filler = ViewBindings.findChildViewById(rootView, id);
      if (filler == null) {
        break missingId;
      }

      id = R.id.support_msg_cancel_btn;
      RalvevexButton cancelButton = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.support_msg_customer_id;
      AppCompatTextView customerIdText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (customerIdText == null) {
        break missingId;
      }

      id = R.id.support_msg_customer_id_title;
      AppCompatTextView customerIdTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (customerIdTitle == null) {
        break missingId;
      }

      id = R.id.support_msg_desc_edittext;
      HelpEditText descriptionEditText = (HelpEditText) ViewBindings.findChildViewById(rootView, id);
      if (descriptionEditText == null) {
        break missingId;
      }

      id = R.id.support_msg_desc_title;
      AppCompatTextView descriptionTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = R.id.support_msg_mobile_number;
      AppCompatTextView mobileNumberText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberText == null) {
        break missingId;
      }

      id = R.id.support_msg_mobile_number_title;
      AppCompatTextView mobileNumberTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberTitle == null) {
        break missingId;
      }

      id = R.id.support_msg_name;
      AppCompatTextView nameText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.support_msg_name_title;
      AppCompatTextView nameTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTitle == null) {
        break missingId;
      }

      id = R.id.support_msg_progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.support_msg_send_btn;
      RalvevexButton sendButton = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      return new SupportMessageBinding((ConstraintLayout) rootView, customerInfoGroup, filler,
          cancelButton, customerIdText, customerIdTitle, descriptionEditText, descriptionTitle,
          mobileNumberText, mobileNumberTitle, nameText, nameTitle, progressBar, sendButton);
    }
    // id keeps the value set just before the failed lookup, so the message names exactly that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
