/*
 * Binds an already inflated ConstraintLayout that holds a continue button and a RecyclerView to
 * two non-null fields. bind checks the two ids in order and throws a NullPointerException naming
 * the first one it cannot find. Callers must inflate the layout themselves, because only bind is
 * offered.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

public final class CreateInspectionListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RalvevexButton confirmButton;

  @NonNull
  public final RecyclerView inspectionList;

  private CreateInspectionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RalvevexButton createInspectionContinueBtn, @NonNull RecyclerView list) {
    this.rootView = rootView;
    // confirmButton is filled from the create_inspection_continue_btn id; the field name and the
    // id do not match.
    this.confirmButton = createInspectionContinueBtn;
    this.inspectionList = list;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateInspectionListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Checked first, so if both views are missing the error names this id.
      id = R.id.create_inspection_continue_btn;
      RalvevexButton createInspectionContinueBtn = ViewBindings.findChildViewById(rootView, id);
      if (createInspectionContinueBtn == null) {
        break missingId;
      }

      // The field is called inspectionList but is looked up by the create_inspection_list id.
      id = R.id.create_inspection_list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after both
      // lookups have already succeeded.
      return new CreateInspectionListBinding((ConstraintLayout) rootView,
          createInspectionContinueBtn, list);
    }
    // For example, a missing list gives a message ending in
    // com.ralvevex.vision:id/create_inspection_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
