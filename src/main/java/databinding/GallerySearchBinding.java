/*
 * Binds a gallery search layout whose root is a ConstraintLayout, offering only bind, so callers
 * pass an already inflated root. bind finds five children by id and uses the root itself as
 * gallerySearchContainer. It then either builds the binding or throws, naming the first missing
 * id.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvevex.vision.R;
import androidx.viewbinding.ViewBindings;

public final class GallerySearchBinding {
  /**
   * rootView and gallerySearchContainer are the same object, since both come from the root passed
   * to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton gallerySearchCancelButton;

  /**
   * Declared as plain View, so any view class at gallery_search_divider is accepted without a
   * cast.
   */
  @NonNull
  public final View gallerySearchDivider;

  /**
   * gallerySearchEditText and gallerySearchView are each found independently by their own id from
   * the root, so neither lookup relies on the other.
   */
  @NonNull
  public final TextInputEditText gallerySearchEditText;

  @NonNull
  public final ConstraintLayout gallerySearchContainer;

  @NonNull
  public final TextView gallerySearchResults;

  @NonNull
  public final TextInputLayout gallerySearchView;

  private GallerySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton gallerySearchCancelButton, @NonNull View gallerySearchDivider,
      @NonNull TextInputEditText gallerySearchEditText,
      @NonNull ConstraintLayout gallerySearchContainer, @NonNull TextView gallerySearchResults,
      @NonNull TextInputLayout gallerySearchView) {
    this.rootView = rootView;
    this.gallerySearchCancelButton = gallerySearchCancelButton;
    this.gallerySearchDivider = gallerySearchDivider;
    this.gallerySearchEditText = gallerySearchEditText;
    this.gallerySearchContainer = gallerySearchContainer;
    this.gallerySearchResults = gallerySearchResults;
    this.gallerySearchView = gallerySearchView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GallerySearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one ends the lookup.
    int id;
    missingId: {
      id = R.id.gallery_search_cancel_button;
      MaterialButton gallerySearchCancelButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (gallerySearchCancelButton == null) {
        break missingId;
      }

      id = R.id.gallery_search_divider;
      View gallerySearchDivider = ViewBindings.findChildViewById(rootView, id);
      if (gallerySearchDivider == null) {
        break missingId;
      }

      id = R.id.gallery_search_edit_text;
      TextInputEditText gallerySearchEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (gallerySearchEditText == null) {
        break missingId;
      }

      // No lookup is done for the container; the root itself is used. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException before gallery_search_results is
      // searched.
      ConstraintLayout gallerySearchContainer = (ConstraintLayout) rootView;

      id = R.id.gallery_search_results;
      TextView gallerySearchResults = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (gallerySearchResults == null) {
        break missingId;
      }

      id = R.id.gallery_search_view;
      TextInputLayout gallerySearchView = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (gallerySearchView == null) {
        break missingId;
      }

      return new GallerySearchBinding((ConstraintLayout) rootView, gallerySearchCancelButton,
          gallerySearchDivider, gallerySearchEditText, gallerySearchContainer, gallerySearchResults,
          gallerySearchView);
    }
    // Example: if gallery_search_view alone is absent, four lookups succeed and the message names
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
