/*
 * Wraps the about-screen layout in typed, non-null fields. inflate builds the view tree from
 * R.layout.activity_about and passes its root to bind. bind looks up each required child by ID,
 * wraps the included toolbar in a SubsectionToolbarBinding, and hands everything to the private
 * constructor. Instances come only from inflate or bind, so each field is set once and cannot be
 * null afterwards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class ActivityAboutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView aboutText;

  @NonNull
  public final AppCompatTextView aboutTitle;

  @NonNull
  public final ImageView poweredBy;

  @NonNull
  public final SubsectionToolbarBinding subsectionToolbar;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView aboutText, @NonNull AppCompatTextView aboutTitle,
      @NonNull ImageView poweredBy, @NonNull SubsectionToolbarBinding subsectionToolbar) {
    this.rootView = rootView;
    this.aboutText = aboutText;
    this.aboutTitle = aboutTitle;
    this.poweredBy = poweredBy;
    this.subsectionToolbar = subsectionToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is done by hand below, so a given
    // parent still shapes the root's layout params. If attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Each lookup either succeeds or breaks out of this block, so the return is reached only when
    // all four views exist.
    missingId: {
      id = R.id.about_text;
      AppCompatTextView aboutText = ViewBindings.findChildViewById(rootView, id);
      if (aboutText == null) {
        break missingId;
      }

      id = R.id.about_title;
      AppCompatTextView aboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (aboutTitle == null) {
        break missingId;
      }

      id = R.id.powered_by;
      ImageView poweredBy = ViewBindings.findChildViewById(rootView, id);
      if (poweredBy == null) {
        break missingId;
      }

      id = R.id.subsection_toolbar;
      View subsectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subsectionToolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its view is wrapped in its own binding. That bind
      // checks the toolbar's children and can throw for them.
      SubsectionToolbarBinding binding_subsectionToolbar = SubsectionToolbarBinding.bind(subsectionToolbar);

      // The cast assumes the layout root is a ConstraintLayout. Binding any other view throws
      // ClassCastException here, after every lookup has passed.
      return new ActivityAboutBinding((ConstraintLayout) rootView, aboutText, aboutTitle, poweredBy,
          binding_subsectionToolbar);
    }
    // Reached only through a break, with id holding the first missing ID in lookup order. For
    // example, if about_title and powered_by are both absent, the message names about_title, in
    // the form package:id/about_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
