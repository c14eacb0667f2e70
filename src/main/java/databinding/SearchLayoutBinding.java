/*
 * Binds an inflated search_layout view to typed fields: the TextInputLayout and its
 * TextInputEditText, a search icon, a result-count TextView and a clear button, all under a
 * ConstraintLayout root. bind() resolves the five children in order and throws naming the first
 * missing id, so a caller that receives a binding can use each field directly.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralvevex.vision.R;

/**
 * Binds the search_layout include of the multiple-choice step and the gallery: field, icon, clear
 * button and result count.
 */
public final class SearchLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView searchResultsText;

  @NonNull
  public final ImageView clearButton;

  private SearchLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout searchLayout, @NonNull TextInputEditText searchInput,
      @NonNull ImageView searchIcon, @NonNull TextView searchResultsText,
      @NonNull ImageView clearButton) {
    this.rootView = rootView;
    this.searchLayout = searchLayout;
    this.searchInput = searchInput;
    this.searchIcon = searchIcon;
    this.searchResultsText = searchResultsText;
    this.clearButton = clearButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchLayoutBinding bind(@NonNull View rootView) {
    // The first view that is not found is reported by its id.
    int id;
    // Order matters only for the error: if both the input layout and the input are absent, the
    // message names search_input_layout.
    missingId: {
      id = R.id.search_input_layout;
      TextInputLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // The edit text is looked up from the root, not from searchLayout, so it is found wherever
      // it sits below the root.
      id = R.id.search_input;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_results_text;
      TextView searchResultsText = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsText == null) {
        break missingId;
      }

      id = R.id.search_clear_button;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // This cast needs a ConstraintLayout root; the root itself is excluded from the lookups.
      return new SearchLayoutBinding((ConstraintLayout) rootView, searchLayout, searchInput,
          searchIcon, searchResultsText, clearButton);
    }
    // id holds the view whose lookup broke out, and getResourceName gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
