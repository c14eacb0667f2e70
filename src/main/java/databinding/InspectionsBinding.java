/*
 * Binds the activity_inspections layout: a ConstraintLayout root holding two buttons, a
 * RecyclerView, an ImageView and an included toolbar, which gets its own nested binding. The
 * one-argument inflate delegates to the three-argument one with no parent, which inflates the
 * layout, attaches it if asked and calls bind. bind looks the views up in order and throws a
 * NullPointerException naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

public final class InspectionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RalvevexButton cancelButton;

  @NonNull
  public final RalvevexButton deleteButton;

  @NonNull
  public final RecyclerView inspectionsRecyclerview;

  @NonNull
  public final ImageView poweredBy;

  /**
   * Nested binding built from the view that carries the subsection_toolbar id, so the toolbar's
   * children are reached through it.
   */
  @NonNull
  public final SubsectionToolbarBinding subsectionToolbar;

  private InspectionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RalvevexButton cancelButton, @NonNull RalvevexButton deleteButton,
      @NonNull RecyclerView inspectionsRecyclerview, @NonNull ImageView poweredBy,
      @NonNull SubsectionToolbarBinding subsectionToolbar) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.inspectionsRecyclerview = inspectionsRecyclerview;
    this.poweredBy = poweredBy;
    this.subsectionToolbar = subsectionToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not applied; this suits a view that becomes
   * a whole activity's content.
   */
  @NonNull
  public static InspectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InspectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the layout root, not the parent, is returned; attaching with attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_inspections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspectionsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.cancel_button;
      RalvevexButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      RalvevexButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.inspections_recyclerview;
      RecyclerView inspectionsRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (inspectionsRecyclerview == null) {
        break missingId;
      }

      id = R.id.powered_by;
      ImageView poweredBy = ViewBindings.findChildViewById(rootView, id);
      if (poweredBy == null) {
        break missingId;
      }

      // The toolbar is checked last. A failure inside its nested bind throws from that call and is
      // not turned into this method's message.
      id = R.id.subsection_toolbar;
      View subsectionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (subsectionToolbar == null) {
        break missingId;
      }
      SubsectionToolbarBinding binding_subsectionToolbar = SubsectionToolbarBinding.bind(subsectionToolbar);

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new InspectionsBinding((ConstraintLayout) rootView, cancelButton, deleteButton,
          inspectionsRecyclerview, poweredBy, binding_subsectionToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
