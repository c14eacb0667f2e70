/*
 * Holds typed references to the check icon, its background and the text of one inspection type
 * list item. inflate inflates the item layout and passes the root to bind. bind looks up three
 * children by id, treats the root itself as the item container, and throws naming the first child
 * it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralvevex.vision.R;
import androidx.viewbinding.ViewBindings;

public final class InspectionTypeItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkIcon;

  @NonNull
  public final AppCompatImageView checkBackground;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final AppCompatTextView itemText;

  private InspectionTypeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView checkIcon, @NonNull AppCompatImageView checkBackground,
      @NonNull ConstraintLayout itemContainer, @NonNull AppCompatTextView itemText) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.checkBackground = checkBackground;
    this.itemContainer = itemContainer;
    this.itemText = itemText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent, since the root is added with addView. The parent
   * is also given to the inflater, so the root gets layout parameters suited to it.
   */
  @NonNull
  public static InspectionTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inspection_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InspectionTypeItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.inspection_type_item_check;
      AppCompatImageView checkIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.inspection_type_item_check_bg;
      AppCompatImageView checkBackground = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkBackground == null) {
        break missingId;
      }

      // Set between lookups but never changes id, so a missing text view is still reported under
      // the text id.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.inspection_type_item_text;
      AppCompatTextView itemText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      return new InspectionTypeItemBinding((ConstraintLayout) rootView, checkIcon, checkBackground,
          itemContainer, itemText);
    }
    // For example, a layout with both check views but no text view reaches here with id set to the
    // text id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
