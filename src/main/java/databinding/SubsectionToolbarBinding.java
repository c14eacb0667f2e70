/*
 * Wraps the included subsection toolbar, whose root is itself a Toolbar holding a back text, a
 * header title and a logout text. Other bindings call bind on the included view. bind casts that
 * view to Toolbar first, then checks the three child IDs in order and throws on the first missing
 * one.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class SubsectionToolbarBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * Holds the same Toolbar as rootView, so getRoot and this field return one object.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView backButton;

  @NonNull
  public final AppCompatTextView headerTitle;

  @NonNull
  public final AppCompatTextView logout;

  private SubsectionToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView backButton, @NonNull AppCompatTextView headerTitle,
      @NonNull AppCompatTextView logout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.backButton = backButton;
    this.headerTitle = headerTitle;
    this.logout = logout;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static SubsectionToolbarBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root that is not a Toolbar throws ClassCastException before
    // child IDs are checked.
    Toolbar toolbar = (Toolbar) rootView;

    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Child lookups in fixed order; a break leaves id at the first ID that failed.
    missingId: {
      id = R.id.subsection_toolbar_back_btn;
      AppCompatTextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.subsection_toolbar_header_title;
      AppCompatTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.subsection_toolbar_logout;
      AppCompatTextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // The root is cast again here, but it is the same object already held in toolbar.
      return new SubsectionToolbarBinding((Toolbar) rootView, toolbar, backButton, headerTitle,
          logout);
    }
    // Names the missing child, for example package:id/subsection_toolbar_logout, in the thrown
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
