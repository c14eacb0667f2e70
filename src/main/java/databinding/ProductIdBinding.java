/*
 * Binds an already inflated ConstraintLayout that holds a continue button, a TextInputLayout and
 * its TextInputEditText. bind looks up the three ids in order and throws a NullPointerException
 * naming the first one absent. Only bind is offered, so the view must be inflated before it is
 * called.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

public final class ProductIdBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RalvevexButton continueButton;

  @NonNull
  public final TextInputLayout productIdLayout;

  @NonNull
  public final TextInputEditText productIdInput;

  private ProductIdBinding(@NonNull ConstraintLayout rootView,
      @NonNull RalvevexButton createInspectionProductIdBegin,
      @NonNull TextInputLayout productIdLayout, @NonNull TextInputEditText productIdText) {
    this.rootView = rootView;
    this.continueButton = createInspectionProductIdBegin;
    this.productIdLayout = productIdLayout;
    this.productIdInput = productIdText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductIdBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // Checked first; if the button and the text field are both missing, only the button's id is
      // reported.
      id = R.id.create_inspection_product_id_begin;
      RalvevexButton createInspectionProductIdBegin = ViewBindings.findChildViewById(rootView, id);
      if (createInspectionProductIdBegin == null) {
        break missingId;
      }

      id = R.id.product_id_layout;
      TextInputLayout productIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (productIdLayout == null) {
        break missingId;
      }

      id = R.id.product_id_text;
      TextInputEditText productIdText = ViewBindings.findChildViewById(rootView, id);
      if (productIdText == null) {
        break missingId;
      }

      // Throws ClassCastException if the supplied view is not a ConstraintLayout.
      return new ProductIdBinding((ConstraintLayout) rootView, createInspectionProductIdBegin,
          productIdLayout, productIdText);
    }
    // For example, a missing text field gives a message ending in
    // com.ralvevex.vision:id/product_id_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
