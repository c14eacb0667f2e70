/*
 * Wraps one drawer menu row: an icon, a label, an arrow and a divider, with the row's own
 * ConstraintLayout exposed twice, as getRoot and as itemLayout. inflate builds a row from
 * R.layout.drawer_menu_item and passes it to bind. bind checks the four child IDs in order and
 * throws on the first one missing. Only the three-argument inflate exists, so callers must say
 * whether the row is attached to a parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralvevex.vision.R;

public final class DrawerMenuItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView drawerItemArrow;

  @NonNull
  public final ImageView drawerItemIcon;

  @NonNull
  public final AppCompatTextView drawerItemText;

  /**
   * Holds the same object as rootView, so changes made through itemLayout and through getRoot
   * affect one view.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  private DrawerMenuItemBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView drawerItemArrow, @NonNull ImageView drawerItemIcon,
      @NonNull AppCompatTextView drawerItemText, @NonNull ConstraintLayout itemLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.drawerItemArrow = drawerItemArrow;
    this.drawerItemIcon = drawerItemIcon;
    this.drawerItemText = drawerItemText;
    this.itemLayout = itemLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. The parent is used for layout params and for the manual
    // addView below, which fails on null if attachToParent is true.
    View root = inflater.inflate(R.layout.drawer_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerMenuItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported by name.
    int id;
    // Four child lookups in fixed order; the first absent ID ends the block with id pointing at
    // it.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.drawer_item_arrow;
      ImageView drawerItemArrow = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemArrow == null) {
        break missingId;
      }

      id = R.id.drawer_item_icon;
      ImageView drawerItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemIcon == null) {
        break missingId;
      }

      id = R.id.drawer_item_text;
      AppCompatTextView drawerItemText = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemText == null) {
        break missingId;
      }

      // The item layout is the root itself, so it is taken by casting rather than found among the
      // children. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      return new DrawerMenuItemBinding((ConstraintLayout) rootView, divider, drawerItemArrow,
          drawerItemIcon, drawerItemText, itemLayout);
    }
    // Converts the missing ID into a name such as package:id/drawer_item_text for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
