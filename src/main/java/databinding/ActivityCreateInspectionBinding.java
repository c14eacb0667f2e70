/*
 * Wraps the create-inspection layout: a custom toolbar with a title and back text, greeting texts,
 * a progress bar, and five included sub-layouts. Each sub-layout gets its own nested binding.
 * inflate builds the tree from R.layout.activity_create_inspection and calls bind. bind walks the
 * IDs in a fixed order and binds each included layout as soon as its view is found. A missing view
 * anywhere, including inside a sub-layout, aborts the whole bind with an exception, so a returned
 * instance always has every field filled.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class ActivityCreateInspectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView backButton;

  @NonNull
  public final AppCompatTextView createInspectionHello;

  @NonNull
  public final AppCompatTextView createInspectionHelloSubtext;

  @NonNull
  public final ProgressBar createInspectionProgressBar;

  /**
   * These five fields are nested bindings, not views. Each wraps an included layout whose children
   * were checked by that binding's own bind.
   */
  @NonNull
  public final BarcodeEntryBinding layoutBarcodeManual;

  @NonNull
  public final CreateInspectionEntryBinding layoutBarcodeSelect;

  @NonNull
  public final CreateInspectionListBinding layoutInspectionList;

  @NonNull
  public final CreateInspectionMultipleChoiceBinding layoutMultipleChoice;

  @NonNull
  public final ProductIdBinding layoutProductId;

  /**
   * A plain Toolbar view here, unlike screens that use SubsectionToolbarBinding; its title and
   * back text are separate fields found directly under the root.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  /**
   * Reached only from bind once all eleven lookups and five nested binds have succeeded.
   */
  private ActivityCreateInspectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView backButton, @NonNull AppCompatTextView createInspectionHello,
      @NonNull AppCompatTextView createInspectionHelloSubtext,
      @NonNull ProgressBar createInspectionProgressBar,
      @NonNull BarcodeEntryBinding layoutBarcodeManual,
      @NonNull CreateInspectionEntryBinding layoutBarcodeSelect,
      @NonNull CreateInspectionListBinding layoutInspectionList,
      @NonNull CreateInspectionMultipleChoiceBinding layoutMultipleChoice,
      @NonNull ProductIdBinding layoutProductId, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.createInspectionHello = createInspectionHello;
    this.createInspectionHelloSubtext = createInspectionHelloSubtext;
    this.createInspectionProgressBar = createInspectionProgressBar;
    this.layoutBarcodeManual = layoutBarcodeManual;
    this.layoutBarcodeSelect = layoutBarcodeSelect;
    this.layoutInspectionList = layoutInspectionList;
    this.layoutMultipleChoice = layoutMultipleChoice;
    this.layoutProductId = layoutProductId;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The parent, if given, only informs layout params,
    // and attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_create_inspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateInspectionBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Any failed lookup breaks here with id set to the failed ID. Later IDs are then never
    // checked.
    missingId: {
      id = R.id.back_button;
      AppCompatTextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.create_inspection_hello;
      AppCompatTextView createInspectionHello = ViewBindings.findChildViewById(rootView, id);
      if (createInspectionHello == null) {
        break missingId;
      }

      id = R.id.create_inspection_hello_subtext;
      AppCompatTextView createInspectionHelloSubtext = ViewBindings.findChildViewById(rootView, id);
      if (createInspectionHelloSubtext == null) {
        break missingId;
      }

      id = R.id.create_inspection_progress_bar;
      ProgressBar createInspectionProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (createInspectionProgressBar == null) {
        break missingId;
      }

      id = R.id.layout_barcode_manual;
      View layoutBarcodeManual = ViewBindings.findChildViewById(rootView, id);
      if (layoutBarcodeManual == null) {
        break missingId;
      }
      // The nested bind runs right after its lookup. For example, a missing child inside
      // layout_barcode_manual throws from BarcodeEntryBinding.bind before toolbar or toolbar_title
      // are even looked up.
      BarcodeEntryBinding binding_layoutBarcodeManual = BarcodeEntryBinding.bind(layoutBarcodeManual);

      id = R.id.layout_barcode_select;
      View layoutBarcodeSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutBarcodeSelect == null) {
        break missingId;
      }
      // The field name says barcode select, but the view is bound with
      // CreateInspectionEntryBinding. Its children must match that class's expected IDs.
      CreateInspectionEntryBinding binding_layoutBarcodeSelect = CreateInspectionEntryBinding.bind(layoutBarcodeSelect);

      id = R.id.layout_inspection_list;
      View layoutInspectionList = ViewBindings.findChildViewById(rootView, id);
      if (layoutInspectionList == null) {
        break missingId;
      }
      CreateInspectionListBinding binding_layoutInspectionList = CreateInspectionListBinding.bind(layoutInspectionList);

      id = R.id.layout_multiple_choice;
      View layoutMultipleChoice = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultipleChoice == null) {
        break missingId;
      }
      CreateInspectionMultipleChoiceBinding binding_layoutMultipleChoice = CreateInspectionMultipleChoiceBinding.bind(layoutMultipleChoice);

      id = R.id.layout_product_id;
      View layoutProductId = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductId == null) {
        break missingId;
      }
      ProductIdBinding binding_layoutProductId = ProductIdBinding.bind(layoutProductId);

      // The toolbar is looked up as a direct match for its ID, not through a nested binding. A
      // view of another class under this ID throws ClassCastException on assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every ID check has passed.
      return new ActivityCreateInspectionBinding((ConstraintLayout) rootView, backButton,
          createInspectionHello, createInspectionHelloSubtext, createInspectionProgressBar,
          binding_layoutBarcodeManual, binding_layoutBarcodeSelect, binding_layoutInspectionList,
          binding_layoutMultipleChoice, binding_layoutProductId, toolbar, toolbarTitle);
    }
    // Builds a message such as package:id/layout_product_id from the first missing ID in lookup
    // order and throws it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
