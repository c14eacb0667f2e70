/*
 * Wraps the activity_link_welcome layout. inflate builds the view tree from that layout and hands
 * its root to bind, which finds eight required child views by ID and keeps them in final public
 * fields; the header is wrapped in its own ToolbarHeaderBinding. An instance exists only after
 * every lookup has succeeded, so callers can use the fields without null checks. getRoot returns
 * the same ConstraintLayout that bind received.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

import androidx.viewbinding.ViewBindings;

public final class ActivityLinkWelcomeBinding {
  /**
   * Private, so the only way to reach it is getRoot; it is the view bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView agreeText;

  @NonNull
  public final AppCompatCheckBox agreeCheckbox;

  @NonNull
  public final View filler;

  @NonNull
  public final AppCompatTextView helloSubtext;

  @NonNull
  public final AppCompatTextView helloText;

  @NonNull
  public final RalvevexButton advanceButton;

  /**
   * Holds a nested binding for the header, not the header view itself; the raw view found under
   * welcome_header is passed to ToolbarHeaderBinding.bind.
   */
  @NonNull
  public final ToolbarHeaderBinding welcomeHeader;

  @NonNull
  public final AppCompatTextView logOutText;

  /**
   * Private: instances come only from bind, which passes every argument after checking that its
   * lookup was non-null.
   */
  private ActivityLinkWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView agreeText, @NonNull AppCompatCheckBox agreeCheckbox,
      @NonNull View filler, @NonNull AppCompatTextView helloSubtext,
      @NonNull AppCompatTextView helloText, @NonNull RalvevexButton advanceButton,
      @NonNull ToolbarHeaderBinding welcomeHeader, @NonNull AppCompatTextView logOutText) {
    this.rootView = rootView;
    this.agreeText = agreeText;
    this.agreeCheckbox = agreeCheckbox;
    this.filler = filler;
    this.helloSubtext = helloSubtext;
    this.helloText = helloText;
    this.advanceButton = advanceButton;
    this.welcomeHeader = welcomeHeader;
    this.logOutText = logOutText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinkWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent still supplies layout
    // parameters, and the view is added by hand below, so the value bound is the inflated root and
    // not the parent. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_link_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkWelcomeBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // Every failed lookup breaks out of this block to the throw below; the return at its end is
    // the only normal exit. Lookups run in a fixed order, so when several views are absent, only
    // the first in this order is named.
    missingId: {
      id = R.id.agree_text;
      AppCompatTextView agreeText = ViewBindings.findChildViewById(rootView, id);
      if (agreeText == null) {
        break missingId;
      }

      // The ID and the field name differ here: checkbox_agree feeds agreeCheckbox, as
      // welcome_advanceBtn later feeds advanceButton.
      id = R.id.checkbox_agree;
      AppCompatCheckBox agreeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckbox == null) {
        break missingId;
      }

      id = R.id.filler;
      View filler = ViewBindings.findChildViewById(rootView, id);
      if (filler == null) {
        break missingId;
      }

      id = R.id.hello_subtext;
      AppCompatTextView helloSubtext = ViewBindings.findChildViewById(rootView, id);
      if (helloSubtext == null) {
        break missingId;
      }

      id = R.id.hello_text;
      AppCompatTextView helloText = ViewBindings.findChildViewById(rootView, id);
      if (helloText == null) {
        break missingId;
      }

      id = R.id.welcome_advanceBtn;
      RalvevexButton advanceButton = ViewBindings.findChildViewById(rootView, id);
      if (advanceButton == null) {
        break missingId;
      }

      id = R.id.welcome_header;
      View welcomeHeader = ViewBindings.findChildViewById(rootView, id);
      if (welcomeHeader == null) {
        break missingId;
      }
      // This runs only after the null check, so this method never passes null to
      // ToolbarHeaderBinding.bind.
      ToolbarHeaderBinding binding_welcomeHeader = ToolbarHeaderBinding.bind(welcomeHeader);

      id = R.id.welcome_logOutText;
      AppCompatTextView logOutText = ViewBindings.findChildViewById(rootView, id);
      if (logOutText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityLinkWelcomeBinding((ConstraintLayout) rootView, agreeText, agreeCheckbox,
          filler, helloSubtext, helloText, advanceButton, binding_welcomeHeader, logOutText);
    }
    // Reached only through a break, so id still holds the ID whose lookup failed; getResourceName
    // turns it into a name of the form package:id/welcome_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
