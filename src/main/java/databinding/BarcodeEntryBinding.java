/*
 * Binds a barcode entry view tree that has already been inflated. bind looks up a button, an edit
 * text, an image and a label by ID and stores them in final fields, throwing a
 * NullPointerException that names the first ID not found. No inflate method is offered, so the
 * tree has to be built elsewhere and handed to bind.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvevex.vision.R;
import com.ralvevex.vision.views.RalvevexButton;

import androidx.viewbinding.ViewBindings;

public final class BarcodeEntryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the constructor's beginButton parameter.
   */
  @NonNull
  public final RalvevexButton continueButton;

  @NonNull
  public final AppCompatEditText barcodeInput;

  @NonNull
  public final ImageView barcodeGraphic;

  @NonNull
  public final AppCompatTextView barcodeLabel;

  /**
   * Private; only bind builds instances, passing views it has found under rootView and checked for
   * null.
   */
  private BarcodeEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RalvevexButton beginButton, @NonNull AppCompatEditText barcodeInput,
      @NonNull ImageView barcodeGraphic, @NonNull AppCompatTextView barcodeLabel) {
    this.rootView = rootView;
    this.continueButton = beginButton;
    this.barcodeInput = barcodeInput;
    this.barcodeGraphic = barcodeGraphic;
    this.barcodeLabel = barcodeLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeEntryBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // A break leaves this block for the throw below; the return at its end is the only other exit.
    missingId: {
      // The field is named continueButton while the ID is create_inspection_barcode_begin.
      id = R.id.create_inspection_barcode_begin;
      RalvevexButton beginButton = ViewBindings.findChildViewById(rootView, id);
      if (beginButton == null) {
        break missingId;
      }

      id = R.id.enter_barcode;
      AppCompatEditText barcodeInput = ViewBindings.findChildViewById(rootView, id);
      if (barcodeInput == null) {
        break missingId;
      }

      id = R.id.enter_barcode_graphic;
      ImageView barcodeGraphic = ViewBindings.findChildViewById(rootView, id);
      if (barcodeGraphic == null) {
        break missingId;
      }

      id = R.id.enter_barcode_label;
      AppCompatTextView barcodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (barcodeLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the bound root is a ConstraintLayout.
      return new BarcodeEntryBinding((ConstraintLayout) rootView, beginButton, barcodeInput,
          barcodeGraphic, barcodeLabel);
    }
    // id still holds the ID whose lookup returned null, for example enter_barcode_label, which
    // appears in the message as a package:id/enter_barcode_label name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
