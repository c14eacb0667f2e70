/*
 * Fills a CreateInspectionActivity's fields from d_2 calls on a source view, wires six click
 * listeners and two text watchers to activity methods, and undoes all of it in unbind. The two
 * editable fields report each change through onTextChanged to barcodeChanged or productIdChanged.
 * Every clicked or watched view, and each watcher, is kept in a private field because unbind needs
 * those exact objects to detach them. unbind is single-use: it clears target, nulls the sixteen
 * fields, then removes each listener and watcher.
 */
package com.ralvevex.vision.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.d_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvevex.vision.R;

public class CreateInspectionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind call sees this and throws.
   */
  private CreateInspectionActivity target;

  private View barcodeBeginView;

  private View productIdBeginView;

  private View barcodeEditView;

  /**
   * removeTextChangedListener in unbind needs the same watcher object that was added, so it is
   * kept here alongside its view.
   */
  private TextWatcher barcodeTextWatcher;

  private View productIdEditView;

  private TextWatcher productIdTextWatcher;

  private View continueButtonView;

  private View backButtonView;

  private View openVinReaderView;

  private View enterManuallyView;

  public CreateInspectionActivity_ViewBinding(final CreateInspectionActivity target, View source) {
    this.target = target;

    View view;
    target.inspectionTitle = d_2.d(source, R.id.create_inspection_hello, "field 'inspectionTitle'", AppCompatTextView.class);
    target.inspectionDesc = d_2.d(source, R.id.create_inspection_hello_subtext, "field 'inspectionDesc'", AppCompatTextView.class);
    // For views that are both a field and a click source, d_2.c is called on source once, and
    // d_2.b then receives that same view with the field's widget class.
    view = d_2.c(source, R.id.create_inspection_barcode_begin, "field 'beginButtonBarcode' and method 'beginInspectionBarcodeClicked'");
    target.beginButtonBarcode = d_2.b(view, R.id.create_inspection_barcode_begin, "field 'beginButtonBarcode'", AppCompatTextView.class);
    barcodeBeginView = view;
    // Listeners capture the final target parameter, so they still call the activity after
    // this.target is cleared, until unbind removes them.
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.beginInspectionBarcodeClicked();
      }
    });
    view = d_2.c(source, R.id.create_inspection_product_id_begin, "field 'beginButtonProductId' and method 'beginInspectionProductIdClicked'");
    target.beginButtonProductId = d_2.b(view, R.id.create_inspection_product_id_begin, "field 'beginButtonProductId'", AppCompatTextView.class);
    productIdBeginView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.beginInspectionProductIdClicked();
      }
    });
    view = d_2.c(source, R.id.enter_barcode, "field 'mBarcodeEdit' and method 'barcodeChanged'");
    target.mBarcodeEdit = d_2.b(view, R.id.enter_barcode, "field 'mBarcodeEdit'", AppCompatEditText.class);
    barcodeEditView = view;
    // onTextChanged receives the whole current text, so typing "A" then "B" calls barcodeChanged
    // with "A" and then "AB". start, before and count are dropped, and the other two callbacks do
    // nothing.
    barcodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        target.barcodeChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(barcodeTextWatcher);
    // Same pattern as the barcode field, but the view is bound as a TextInputEditText and changes
    // go to productIdChanged.
    view = d_2.c(source, R.id.product_id_text, "field 'productIdEdit' and method 'productIdChanged'");
    target.productIdEdit = d_2.b(view, R.id.product_id_text, "field 'productIdEdit'", TextInputEditText.class);
    productIdEditView = view;
    productIdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        target.productIdChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
          int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(productIdTextWatcher);
    // productIdLabel is a separate TextInputLayout bound straight from source, with no handler.
    target.productIdLabel = d_2.d(source, R.id.product_id_layout, "field 'productIdLabel'", TextInputLayout.class);
    view = d_2.c(source, R.id.create_inspection_continue_btn, "field 'continueListButton' and method 'continueButtonClicked'");
    target.continueListButton = d_2.b(view, R.id.create_inspection_continue_btn, "field 'continueListButton'", AppCompatTextView.class);
    continueButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.continueButtonClicked();
      }
    });
    view = d_2.c(source, R.id.back_button, "field 'backBtn' and method 'exitFromInspectionState'");
    target.backBtn = d_2.b(view, R.id.back_button, "field 'backBtn'", AppCompatTextView.class);
    backButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.exitFromInspectionState();
      }
    });
    // These seven are plain fields with no listeners, so unbind only nulls them.
    target.inspectionList = d_2.d(source, R.id.create_inspection_list, "field 'inspectionList'", RecyclerView.class);
    target.progressBar = d_2.d(source, R.id.create_inspection_progress_bar, "field 'progressBar'", ProgressBar.class);
    target.inspectionListLayout = d_2.d(source, R.id.layout_inspection_list, "field 'inspectionListLayout'", ConstraintLayout.class);
    target.productIdLayout = d_2.d(source, R.id.layout_product_id, "field 'productIdLayout'", ConstraintLayout.class);
    target.barcodeManualLayout = d_2.d(source, R.id.layout_barcode_manual, "field 'barcodeManualLayout'", ConstraintLayout.class);
    target.barcodeSelectLayout = d_2.d(source, R.id.layout_barcode_select, "field 'barcodeSelectLayout'", ConstraintLayout.class);
    target.toolbarTitle = d_2.d(source, R.id.toolbar_title, "field 'toolbarTitle'", AppCompatTextView.class);
    // The VIN reader and manual-entry views get handlers but no activity field, so this binding
    // holds their only stored references.
    view = d_2.c(source, R.id.create_inspection_open_vin_reader, "method 'openVinReaderClicked'");
    openVinReaderView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.openVinReaderClicked();
      }
    });
    view = d_2.c(source, R.id.create_inspection_enter_manual, "method 'enterVinManuallyClicked'");
    enterManuallyView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clickedView) {
        target.enterVinManuallyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CreateInspectionActivity target = this.target;
    // target is checked and cleared first, so a repeated unbind throws before touching any field
    // or listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all sixteen fields set in the constructor, in the same order. A field added there must
    // also be cleared here, or the activity keeps it after unbind.
    target.inspectionTitle = null;
    target.inspectionDesc = null;
    target.beginButtonBarcode = null;
    target.beginButtonProductId = null;
    target.mBarcodeEdit = null;
    target.productIdEdit = null;
    target.productIdLabel = null;
    target.continueListButton = null;
    target.backBtn = null;
    target.inspectionList = null;
    target.progressBar = null;
    target.inspectionListLayout = null;
    target.productIdLayout = null;
    target.barcodeManualLayout = null;
    target.barcodeSelectLayout = null;
    target.toolbarTitle = null;

    // Each click listener is set to null, and each watcher removed from its TextView, before the
    // stored reference is nulled. Reversing that order would leave no handle to detach them with.
    barcodeBeginView.setOnClickListener(null);
    barcodeBeginView = null;
    productIdBeginView.setOnClickListener(null);
    productIdBeginView = null;
    ((TextView) barcodeEditView).removeTextChangedListener(barcodeTextWatcher);
    barcodeTextWatcher = null;
    barcodeEditView = null;
    ((TextView) productIdEditView).removeTextChangedListener(productIdTextWatcher);
    productIdTextWatcher = null;
    productIdEditView = null;
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    openVinReaderView.setOnClickListener(null);
    openVinReaderView = null;
    enterManuallyView.setOnClickListener(null);
    enterManuallyView = null;
  }
}
