/*
 * Holds typed references to the views of the support screen: contact and title texts, call, email
 * and web buttons, a scroll container, a divider, an image and a nested toolbar. Both inflate
 * overloads inflate the support layout and hand the root to bind. bind looks up eleven children in
 * a fixed order and stops at the first missing one, throwing with its resource name. The toolbar
 * child is wrapped in its own binding as soon as it is found, so the holder exposes that binding
 * rather than the raw view. All fields are final and set once in the private constructor.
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

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;
import androidx.viewbinding.ViewBindings;

public final class SupportBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView poweredByImage;

  /**
   * A nested binding for the included toolbar layout, built in bind from the child found under the
   * toolbar id.
   */
  @NonNull
  public final SubsectionToolbarBinding toolbar;

  @NonNull
  public final RalvevexButton callButton;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final RalvevexButton emailButton;

  @NonNull
  public final AppCompatTextView helpContactText;

  @NonNull
  public final AppCompatTextView helpTitleText;

  @NonNull
  public final AppCompatTextView technicalContactText;

  /**
   * Typed only as View, so no cast is applied when it is looked up.
   */
  @NonNull
  public final View technicalDivider;

  @NonNull
  public final AppCompatTextView technicalTitleText;

  @NonNull
  public final RalvevexButton technicalWebButton;

  private SupportBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView poweredByImage,
      @NonNull SubsectionToolbarBinding toolbar, @NonNull RalvevexButton callButton,
      @NonNull ScrollView contentScrollView, @NonNull RalvevexButton emailButton,
      @NonNull AppCompatTextView helpContactText, @NonNull AppCompatTextView helpTitleText,
      @NonNull AppCompatTextView technicalContactText, @NonNull View technicalDivider,
      @NonNull AppCompatTextView technicalTitleText, @NonNull RalvevexButton technicalWebButton) {
    this.rootView = rootView;
    this.poweredByImage = poweredByImage;
    this.toolbar = toolbar;
    this.callButton = callButton;
    this.contentScrollView = contentScrollView;
    this.emailButton = emailButton;
    this.helpContactText = helpContactText;
    this.helpTitleText = helpTitleText;
    this.technicalContactText = technicalContactText;
    this.technicalDivider = technicalDivider;
    this.technicalTitleText = technicalTitleText;
    this.technicalWebButton = technicalWebButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout parameters from a parent
   * until the caller adds it somewhere.
   */
  @NonNull
  public static SupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The root is added before bind runs, so
   * if bind throws, the unbound root stays in the parent.
   */
  @NonNull
  public static SupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.powered_by;
      ImageView poweredByImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (poweredByImage == null) {
        break missingId;
      }

      id = R.id.subsection_toolbar;
      View subsectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subsectionToolbar == null) {
        break missingId;
      }
      // Built right away, before the remaining children are checked, so the toolbar binding is
      // created even if a later lookup fails and the whole bind throws.
      SubsectionToolbarBinding binding_subsectionToolbar = SubsectionToolbarBinding.bind(subsectionToolbar);

      id = R.id.support_call;
      RalvevexButton callButton = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.support_content;
      ScrollView contentScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.support_email;
      RalvevexButton emailButton = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.support_help_contact;
      AppCompatTextView helpContactText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (helpContactText == null) {
        break missingId;
      }

      id = R.id.support_help_title;
      AppCompatTextView helpTitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (helpTitleText == null) {
        break missingId;
      }

      id = R.id.support_technical_contact;
      AppCompatTextView technicalContactText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (technicalContactText == null) {
        break missingId;
      }

      id = R.id.support_technical_divider;
      View technicalDivider = ViewBindings.findChildViewById(rootView, id);
      if (technicalDivider == null) {
        break missingId;
      }

      id = R.id.support_technical_title;
      AppCompatTextView technicalTitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (technicalTitleText == null) {
        break missingId;
      }

      id = R.id.support_technical_web;
      RalvevexButton technicalWebButton = (RalvevexButton) ViewBindings.findChildViewById(rootView, id);
      if (technicalWebButton == null) {
        break missingId;
      }

      return new SupportBinding((ConstraintLayout) rootView, poweredByImage,
          binding_subsectionToolbar, callButton, contentScrollView, emailButton, helpContactText,
          helpTitleText, technicalContactText, technicalDivider, technicalTitleText,
          technicalWebButton);
    }
    // For example, a layout missing both the email button and the divider reports the email id,
    // since that is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
