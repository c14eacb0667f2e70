/*
 * Binds a toolbar layout whose root is itself an appcompat Toolbar to three fields: the toolbar
 * and two AppCompatTextView children. bind is the only entry point. It casts the root first, then
 * looks up the two children and either builds the binding or throws, naming the first missing id.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.ralvevex.vision.R;
import androidx.viewbinding.ViewBindings;

public final class SubsectionToolbarBinding2 {
  @NonNull
  private final Toolbar rootView;

  /**
   * toolbar and the private rootView hold the same Toolbar instance, since bind passes the cast
   * root for both.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView subsectionToolbarBackBtn;

  @NonNull
  public final AppCompatTextView subsectionToolbarHeaderTitle;

  private SubsectionToolbarBinding2(@NonNull Toolbar rootView, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView subsectionToolbarBackBtn,
      @NonNull AppCompatTextView subsectionToolbarHeaderTitle) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.subsectionToolbarBackBtn = subsectionToolbarBackBtn;
    this.subsectionToolbarHeaderTitle = subsectionToolbarHeaderTitle;
  }

  @NonNull
  public static SubsectionToolbarBinding2 bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a Toolbar fails with
    // ClassCastException even when both children exist.
    Toolbar toolbar = (Toolbar) rootView;
    int id;
    missingId: {
      id = R.id.subsection_toolbar_back_btn;
      AppCompatTextView subsectionToolbarBackBtn = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subsectionToolbarBackBtn == null) {
        break missingId;
      }

      id = R.id.subsection_toolbar_header_title;
      AppCompatTextView subsectionToolbarHeaderTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (subsectionToolbarHeaderTitle == null) {
        break missingId;
      }

      return new SubsectionToolbarBinding2((Toolbar) rootView, toolbar, subsectionToolbarBackBtn,
          subsectionToolbarHeaderTitle);
    }
    // Example: if only the header title is missing, the back button lookup passes and the message
    // names subsection_toolbar_header_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
