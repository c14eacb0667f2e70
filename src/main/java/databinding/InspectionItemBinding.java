/*
 * Inflates the inspection_item layout, or binds a view already inflated from it, and exposes seven
 * of its children through non-null fields. inflate always inflates without attaching, optionally
 * adds the result to the parent, and then hands the root to bind. bind looks up the seven ids in
 * order. It throws a NullPointerException naming the first id it cannot find and otherwise builds
 * the binding around the ConstraintLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class InspectionItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * The Barrier is bound like any other child, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatCheckBox inspectionCheckbox;

  @NonNull
  public final TextView inspectionCurrent;

  @NonNull
  public final TextView inspectionExpire;

  @NonNull
  public final TextView inspectionId;

  @NonNull
  public final TextView inspectionStatus;

  private InspectionItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull Barrier barrier, @NonNull AppCompatCheckBox inspectionCheckbox,
      @NonNull TextView inspectionCurrent, @NonNull TextView inspectionExpire,
      @NonNull TextView inspectionId, @NonNull TextView inspectionStatus) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.barrier = barrier;
    this.inspectionCheckbox = inspectionCheckbox;
    this.inspectionCurrent = inspectionCurrent;
    this.inspectionExpire = inspectionExpire;
    this.inspectionId = inspectionId;
    this.inspectionStatus = inspectionStatus;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InspectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inspection_item, parent, false);
    // addView is called on parent, so a true attachToParent needs a non-null parent. With false,
    // for example when a list adapter attaches the view itself, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspectionItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.inspection_checkbox;
      AppCompatCheckBox inspectionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (inspectionCheckbox == null) {
        break missingId;
      }

      id = R.id.inspection_current;
      TextView inspectionCurrent = ViewBindings.findChildViewById(rootView, id);
      if (inspectionCurrent == null) {
        break missingId;
      }

      id = R.id.inspection_expire;
      TextView inspectionExpire = ViewBindings.findChildViewById(rootView, id);
      if (inspectionExpire == null) {
        break missingId;
      }

      id = R.id.inspection_id;
      TextView inspectionId = ViewBindings.findChildViewById(rootView, id);
      if (inspectionId == null) {
        break missingId;
      }

      id = R.id.inspection_status;
      TextView inspectionStatus = ViewBindings.findChildViewById(rootView, id);
      if (inspectionStatus == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, even when all seven
      // children were found.
      return new InspectionItemBinding((ConstraintLayout) rootView, arrow, barrier,
          inspectionCheckbox, inspectionCurrent, inspectionExpire, inspectionId, inspectionStatus);
    }
    // A missing checkbox, for example, yields a message ending in
    // com.ralvevex.vision:id/inspection_checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
