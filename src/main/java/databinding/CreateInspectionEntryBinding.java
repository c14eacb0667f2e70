/*
 * Gives typed access to the children of an already inflated ConstraintLayout through non-null
 * public fields. The static bind method is the only way to build an instance. It looks up six ids
 * in a fixed order, stops at the first that is absent and throws a NullPointerException naming it.
 * If all six are found, it passes them to the private constructor. No inflate method is offered,
 * so callers must inflate the layout themselves before calling bind.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

public final class CreateInspectionEntryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RalvevexButton enterManuallyButton;

  @NonNull
  public final ImageView createInspectionIllustration;

  @NonNull
  public final RalvevexButton scanButton;

  @NonNull
  public final View createInspectionOrDividerEnd;

  @NonNull
  public final View createInspectionOrDividerStart;

  @NonNull
  public final AppCompatTextView createInspectionOrDividerText;

  /**
   * Private, so bind is the only caller, and every field is set from a lookup that already passed
   * its null check.
   */
  private CreateInspectionEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RalvevexButton createInspectionEnterManual,
      @NonNull ImageView createInspectionIllustration,
      @NonNull RalvevexButton createInspectionOpenVinReader,
      @NonNull View createInspectionOrDividerEnd, @NonNull View createInspectionOrDividerStart,
      @NonNull AppCompatTextView createInspectionOrDividerText) {
    this.rootView = rootView;
    this.enterManuallyButton = createInspectionEnterManual;
    this.createInspectionIllustration = createInspectionIllustration;
    this.scanButton = createInspectionOpenVinReader;
    this.createInspectionOrDividerEnd = createInspectionOrDividerEnd;
    this.createInspectionOrDividerStart = createInspectionOrDividerStart;
    this.createInspectionOrDividerText = createInspectionOrDividerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateInspectionEntryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A break from inside this labelled block jumps straight to the throw below it. Only a run in
    // which all six lookups succeed reaches the return.
    missingId: {
      id = R.id.create_inspection_enter_manual;
      RalvevexButton createInspectionEnterManual = ViewBindings.findChildViewById(rootView, id);
      if (createInspectionEnterManual == null) {
        break missingId;
      }

      id = R.id.create_inspection_illustration;
      ImageView createInspectionIllustration = ViewBindings.findChildViewById(rootView, id);
      if (createInspectionIllustration == null) {
        break missingId;
      }

      id = R.id.create_inspection_open_vin_reader;
      RalvevexButton createInspectionOpenVinReader = ViewBindings.findChildViewById(rootView, id);
      if (createInspectionOpenVinReader == null) {
        break missingId;
      }

      id = R.id.create_inspection_or_divider_end;
      View createInspectionOrDividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (createInspectionOrDividerEnd == null) {
        break missingId;
      }

      id = R.id.create_inspection_or_divider_start;
      View createInspectionOrDividerStart = ViewBindings.findChildViewById(rootView, id);
      if (createInspectionOrDividerStart == null) {
        break missingId;
      }

      id = R.id.create_inspection_or_divider_text;
      AppCompatTextView createInspectionOrDividerText = ViewBindings.findChildViewById(rootView, id);
      if (createInspectionOrDividerText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the supplied view is not a ConstraintLayout, even
      // when all six children were found.
      return new CreateInspectionEntryBinding((ConstraintLayout) rootView,
          createInspectionEnterManual, createInspectionIllustration, createInspectionOpenVinReader,
          createInspectionOrDividerEnd, createInspectionOrDividerStart,
          createInspectionOrDividerText);
    }
    // Only the first missing id in lookup order is reported. If both the illustration and the
    // divider text are absent, the message names create_inspection_illustration, in the form
    // com.ralvevex.vision:id/create_inspection_illustration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
