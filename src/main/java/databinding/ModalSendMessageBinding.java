/*
 * Maps the modal_send_message layout to typed fields: a background view, a title, and two included
 * sub-layouts wrapped in their own binding classes. inflate builds the layout and passes its root
 * to bind. bind resolves the children in order, hands each included layout to its binding's bind,
 * and throws on the first absent id. Only the three-argument inflate exists, so callers always
 * state the parent and whether to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class ModalSendMessageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final SupportMessageBinding modalHelpForm;

  /**
   * This is the same object as rootView, so getRoot() and this field refer to one
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout modalLayout;

  @NonNull
  public final HelpThankYouBinding supportMsgThanksParent;

  @NonNull
  public final AppCompatTextView supportMsgTitle;

  private ModalSendMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull SupportMessageBinding modalHelpForm,
      @NonNull ConstraintLayout modalLayout,
      @NonNull HelpThankYouBinding supportMsgThanksParent,
      @NonNull AppCompatTextView supportMsgTitle) {
    this.rootView = rootView;
    this.background = background;
    this.modalHelpForm = modalHelpForm;
    this.modalLayout = modalLayout;
    this.supportMsgThanksParent = supportMsgThanksParent;
    this.supportMsgTitle = supportMsgTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModalSendMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.modal_send_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModalSendMessageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.background;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.modal_help_form;
      View modalHelpForm = ViewBindings.findChildViewById(rootView, id);
      if (modalHelpForm == null) {
        break missingId;
      }
      // This runs before support_msg_thanks_parent and support_msg_title are checked, so anything
      // thrown by the form's own bind surfaces first.
      SupportMessageBinding binding_modalHelpForm = SupportMessageBinding.bind(modalHelpForm);

      // No lookup is made for the modal layout; the root itself is used, so it can never take the
      // missing-id path. A root that is not a ConstraintLayout fails here with ClassCastException
      // before support_msg_thanks_parent is checked.
      ConstraintLayout modalLayout = (ConstraintLayout) rootView;

      id = R.id.support_msg_thanks_parent;
      View supportMsgThanksParent = ViewBindings.findChildViewById(rootView, id);
      if (supportMsgThanksParent == null) {
        break missingId;
      }
      HelpThankYouBinding binding_supportMsgThanksParent = HelpThankYouBinding.bind(supportMsgThanksParent);

      id = R.id.support_msg_title;
      AppCompatTextView supportMsgTitle = ViewBindings.findChildViewById(rootView, id);
      if (supportMsgTitle == null) {
        break missingId;
      }

      return new ModalSendMessageBinding((ConstraintLayout) rootView, background,
          binding_modalHelpForm, modalLayout, binding_supportMsgThanksParent, supportMsgTitle);
    }
    // id names the last lookup attempted. It is never the modal layout, since that step sets no
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
