/*
 * Exposes the seven children of the activity_welcome layout as typed fields. These are the
 * greeting and welcome texts, a how-it-works image, help and login texts, a progress bar, and an
 * included header bound through ToolbarHeaderBinding. The no-parent inflate delegates to the
 * three-argument one, which inflates without attaching, attaches by hand if asked and passes the
 * root to bind. bind checks the children in constructor order and throws a NullPointerException
 * naming the first missing id. Anything thrown by the header's own bind propagates unchanged.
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

public final class WelcomeActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under hi_there_text; the field name does not follow the id.
   */
  @NonNull
  public final AppCompatTextView helloText;

  @NonNull
  public final ImageView howItWorks;

  @NonNull
  public final AppCompatTextView needHelpLink;

  @NonNull
  public final ToolbarHeaderBinding startInspectionHeader;

  @NonNull
  public final AppCompatTextView startInspectionLogin;

  @NonNull
  public final ProgressBar startInspectionProgressBar;

  @NonNull
  public final AppCompatTextView welcomeText;

  /**
   * Four arguments are AppCompatTextView, so helloText, needHelpLink, startInspectionLogin and
   * welcomeText must be passed in this order. A slip binds texts to the wrong fields without a
   * compile error.
   */
  private WelcomeActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView helloText, @NonNull ImageView howItWorks,
      @NonNull AppCompatTextView needHelpLink,
      @NonNull ToolbarHeaderBinding startInspectionHeader,
      @NonNull AppCompatTextView startInspectionLogin,
      @NonNull ProgressBar startInspectionProgressBar, @NonNull AppCompatTextView welcomeText) {
    this.rootView = rootView;
    this.helloText = helloText;
    this.howItWorks = howItWorks;
    this.needHelpLink = needHelpLink;
    this.startInspectionHeader = startInspectionHeader;
    this.startInspectionLogin = startInspectionLogin;
    this.startInspectionProgressBar = startInspectionProgressBar;
    this.welcomeText = welcomeText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container; the three-argument form
    // supplies them through parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.hi_there_text;
      AppCompatTextView helloText = ViewBindings.findChildViewById(rootView, id);
      if (helloText == null) {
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
      // Binding the header here, before start_inspection_login and the later ids are checked,
      // means a fault in the header is reported ahead of those.
      ToolbarHeaderBinding binding_startInspectionHeader = ToolbarHeaderBinding.bind(startInspectionHeader);

      id = R.id.start_inspection_login;
      AppCompatTextView startInspectionLogin = ViewBindings.findChildViewById(rootView, id);
      if (startInspectionLogin == null) {
        break missingId;
      }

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

      // The root is cast after all the lookups, so a root that is not a ConstraintLayout passes
      // them and fails here with ClassCastException.
      return new WelcomeActivityBinding((ConstraintLayout) rootView, helloText, howItWorks,
          needHelpLink, binding_startInspectionHeader, startInspectionLogin,
          startInspectionProgressBar, welcomeText);
    }
    // A root missing only welcome_text clears six checks and reaches this line with id set to
    // R.id.welcome_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
