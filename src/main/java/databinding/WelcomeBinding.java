/*
 * Inflates the activity_s_i_i_welcome layout, or binds a view already inflated from it, and
 * exposes seven of its children through non-null fields. One of them, the start inspection header,
 * is wrapped in its own InspectionHeaderBinding. Both inflate overloads end in bind. bind looks up
 * the ids in order, builds the nested header binding once its view is found, and throws a
 * NullPointerException naming the first id that is absent.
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
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

public final class WelcomeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RalvevexButton loginButton;

  @NonNull
  public final AppCompatTextView hiThereText;

  @NonNull
  public final ImageView howItWorks;

  @NonNull
  public final AppCompatTextView needHelpLink;

  @NonNull
  public final InspectionHeaderBinding startInspectionHeader;

  @NonNull
  public final ProgressBar startInspectionProgressBar;

  @NonNull
  public final AppCompatTextView welcomeText;

  /**
   * The constructor's buttonLogin parameter is stored in loginButton; the other parameters map to
   * fields of the same name.
   */
  private WelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull RalvevexButton buttonLogin,
      @NonNull AppCompatTextView hiThereText, @NonNull ImageView howItWorks,
      @NonNull AppCompatTextView needHelpLink,
      @NonNull InspectionHeaderBinding startInspectionHeader,
      @NonNull ProgressBar startInspectionProgressBar, @NonNull AppCompatTextView welcomeText) {
    this.rootView = rootView;
    this.loginButton = buttonLogin;
    this.hiThereText = hiThereText;
    this.howItWorks = howItWorks;
    this.needHelpLink = needHelpLink;
    this.startInspectionHeader = startInspectionHeader;
    this.startInspectionProgressBar = startInspectionProgressBar;
    this.welcomeText = welcomeText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root for bind. Attaching is done with
    // addView afterwards, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_s_i_i_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Checked first, so a layout missing both the button and the welcome text reports
      // button_login.
      id = R.id.button_login;
      RalvevexButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.hi_there_text;
      AppCompatTextView hiThereText = ViewBindings.findChildViewById(rootView, id);
      if (hiThereText == null) {
        break missingId;
      }

      id = R.id.how_it_works;
      ImageView howItWorks = ViewBindings.findChildViewById(rootView, id);
      if (howItWorks == null) {
        break missingId;
      }

      id = R.id.need_help_link;
      AppCompatTextView needHelpLink = ViewBindings.findChildViewById(rootView, id);
      if (needHelpLink == null) {
        break missingId;
      }

      id = R.id.start_inspection_header;
      View startInspectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (startInspectionHeader == null) {
        break missingId;
      }
      // Runs only after the start_inspection_header view passed its null check, and its result is
      // stored in place of the raw view.
      InspectionHeaderBinding binding_startInspectionHeader = InspectionHeaderBinding.bind(startInspectionHeader);

      id = R.id.start_inspection_progress_bar;
      ProgressBar startInspectionProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (startInspectionProgressBar == null) {
        break missingId;
      }

      id = R.id.welcome_text;
      AppCompatTextView welcomeText = ViewBindings.findChildViewById(rootView, id);
      if (welcomeText == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied root is not a ConstraintLayout, after all seven
      // lookups have succeeded.
      return new WelcomeBinding((ConstraintLayout) rootView, buttonLogin, hiThereText, howItWorks,
          needHelpLink, binding_startInspectionHeader, startInspectionProgressBar, welcomeText);
    }
    // For example, a missing progress bar gives a message ending in
    // com.ralvevex.vision:id/start_inspection_progress_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
