/*
 * Holds typed references to the welcome screen's views: email and phone login buttons, several
 * text views including a help link, an image, a progress bar and a nested header binding. Both
 * inflate overloads inflate the welcome layout and pass the root to bind. bind checks nine
 * children in a fixed order and stops at the first one missing, throwing with its resource name.
 * The header child is wrapped in its own binding as soon as it is found. The root must be a
 * ConstraintLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;
import androidx.viewbinding.ViewBindings;

public final class WelcomeSelectBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RalvevexButton loginEmailButton;

  @NonNull
  public final RalvevexButton loginPhoneButton;

  @NonNull
  public final AppCompatTextView existingAccountRequiredText;

  @NonNull
  public final AppCompatTextView hiThereText;

  @NonNull
  public final ImageView howItWorksImage;

  /**
   * A text view, not a button; this holder attaches no listener to it.
   */
  @NonNull
  public final AppCompatTextView needHelpLink;

  /**
   * Nested binding for the included header layout, built in bind from the child under the header
   * id.
   */
  @NonNull
  public final ToolbarHeaderBinding startInspectionHeader;

  @NonNull
  public final ProgressBar startInspectionProgressBar;

  @NonNull
  public final AppCompatTextView welcomeText;

  private WelcomeSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RalvevexButton loginEmailButton, @NonNull RalvevexButton loginPhoneButton,
      @NonNull AppCompatTextView existingAccountRequiredText,
      @NonNull AppCompatTextView hiThereText, @NonNull ImageView howItWorksImage,
      @NonNull AppCompatTextView needHelpLink,
      @NonNull ToolbarHeaderBinding startInspectionHeader,
      @NonNull ProgressBar startInspectionProgressBar, @NonNull AppCompatTextView welcomeText) {
    this.rootView = rootView;
    this.loginEmailButton = loginEmailButton;
    this.loginPhoneButton = loginPhoneButton;
    this.existingAccountRequiredText = existingAccountRequiredText;
    this.hiThereText = hiThereText;
    this.howItWorksImage = howItWorksImage;
    this.needHelpLink = needHelpLink;
    this.startInspectionHeader = startInspectionHeader;
    this.startInspectionProgressBar = startInspectionProgressBar;
    this.welcomeText = welcomeText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, leaving the caller to add the root to a container.
   */
  @NonNull
  public static WelcomeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent because addView is called on it. The root is
   * added before bind, so a bind failure leaves the unbound root in the parent.
   */
  @NonNull
  public static WelcomeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_s_i_i_welcome_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeSelectBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Checked first, so a layout lacking both login buttons reports the email button's id.
      id = R.id.button_login_email;
      RalvevexButton loginEmailButton = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (loginEmailButton == null) {
        break missingId;
      }

      id = R.id.button_login_phone;
      RalvevexButton loginPhoneButton = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (loginPhoneButton == null) {
        break missingId;
      }

      id = R.id.existing_account_required_text;
      AppCompatTextView existingAccountRequiredText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (existingAccountRequiredText == null) {
        break missingId;
      }

      id = R.id.hi_there_text;
      AppCompatTextView hiThereText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (hiThereText == null) {
        break missingId;
      }

      id = R.id.how_it_works;
      ImageView howItWorksImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (howItWorksImage == null) {
        break missingId;
      }

      id = R.id.need_help_link;
      AppCompatTextView needHelpLink = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (needHelpLink == null) {
        break missingId;
      }

      id = R.id.start_inspection_header;
      View startInspectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (startInspectionHeader == null) {
        break missingId;
      }
      // Built at once, before the progress bar and welcome text are checked, so it exists even if
      // bind later throws.
      ToolbarHeaderBinding binding_startInspectionHeader = ToolbarHeaderBinding.bind(startInspectionHeader);

      id = R.id.start_inspection_progress_bar;
      ProgressBar startInspectionProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (startInspectionProgressBar == null) {
        break missingId;
      }

      id = R.id.welcome_text;
      AppCompatTextView welcomeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      return new WelcomeSelectBinding((ConstraintLayout) rootView, loginEmailButton,
          loginPhoneButton, existingAccountRequiredText, hiThereText, howItWorksImage,
          needHelpLink, binding_startInspectionHeader, startInspectionProgressBar, welcomeText);
    }
    // Resolves the numeric id to its resource name for the message. The thrown type is
    // NullPointerException, so callers catching a missing view must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
