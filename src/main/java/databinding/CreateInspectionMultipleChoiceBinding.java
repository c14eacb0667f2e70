/*
 * Binds an already inflated ConstraintLayout that holds a continue button, a RecyclerView and an
 * embedded search section. The search section is exposed as its own SearchLayoutBinding rather
 * than as a raw view. bind looks up the three ids in order and throws a NullPointerException
 * naming the first one missing. It builds the nested binding from the found view before
 * constructing this one.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

public final class CreateInspectionMultipleChoiceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RalvevexButton continueButton;

  @NonNull
  public final RecyclerView choiceList;

  @NonNull
  public final SearchLayoutBinding searchSection;

  private CreateInspectionMultipleChoiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RalvevexButton createInspectionMultipleChoiceBtn,
      @NonNull RecyclerView multipleChoiceList, @NonNull SearchLayoutBinding searchLayout) {
    this.rootView = rootView;
    this.continueButton = createInspectionMultipleChoiceBtn;
    this.choiceList = multipleChoiceList;
    this.searchSection = searchLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateInspectionMultipleChoiceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.create_inspection_multiple_choice_btn;
      RalvevexButton createInspectionMultipleChoiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (createInspectionMultipleChoiceBtn == null) {
        break missingId;
      }

      // The field choiceList is found by the create_inspection_multiple_choice_list id.
      id = R.id.create_inspection_multiple_choice_list;
      RecyclerView multipleChoiceList = ViewBindings.findChildViewById(rootView, id);
      if (multipleChoiceList == null) {
        break missingId;
      }

      // The embedded layout's root must carry the search_layout id for this lookup to find it.
      id = R.id.search_layout;
      View searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }
      // Runs only after the null check above, so SearchLayoutBinding.bind always receives a
      // non-null view.
      SearchLayoutBinding binding_searchLayout = SearchLayoutBinding.bind(searchLayout);

      // Built only after the nested binding succeeded, so searchSection is never null.
      return new CreateInspectionMultipleChoiceBinding((ConstraintLayout) rootView,
          createInspectionMultipleChoiceBtn, multipleChoiceList, binding_searchLayout);
    }
    // If search_layout is the first id that is absent, the message ends in
    // com.ralvevex.vision:id/search_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
