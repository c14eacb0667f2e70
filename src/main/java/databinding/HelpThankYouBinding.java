/*
 * Holds typed references to the two text views and the return button of the thank-you screen. Only
 * bind is offered, so the caller must inflate the layout itself and pass its root. bind checks the
 * three children in order, throws naming the first one it cannot find, and needs the root to be a
 * ConstraintLayout.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;
import androidx.viewbinding.ViewBindings;

public final class HelpThankYouBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView thankYouMessageText;

  @NonNull
  public final AppCompatTextView thankYouTitleText;

  @NonNull
  public final RalvevexButton returnButton;

  /**
   * Reached only from bind, after each child has been checked for null.
   */
  private HelpThankYouBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView thankYouMessageText,
      @NonNull AppCompatTextView thankYouTitleText, @NonNull RalvevexButton returnButton) {
    this.rootView = rootView;
    this.thankYouMessageText = thankYouMessageText;
    this.thankYouTitleText = thankYouTitleText;
    this.returnButton = returnButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpThankYouBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.help_thank_you_msg_text;
      AppCompatTextView thankYouMessageText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (thankYouMessageText == null) {
        break missingId;
      }

      id = R.id.help_thank_you_title;
      AppCompatTextView thankYouTitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (thankYouTitleText == null) {
        break missingId;
      }

      // A view with this id that is not the custom button type fails the cast with a
      // ClassCastException, not the missing-view error below.
      id = R.id.support_return_btn;
      RalvevexButton returnButton = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (returnButton == null) {
        break missingId;
      }

      return new HelpThankYouBinding((ConstraintLayout) rootView, thankYouMessageText,
          thankYouTitleText, returnButton);
    }
    // Reports the id of the last lookup tried, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
