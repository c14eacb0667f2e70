/*
 * Wraps the group_list_item layout. bind finds seven required children by ID, including a nested
 * RecyclerView, and stores them in final public fields, throwing a NullPointerException that names
 * the first absent ID. inflate builds the tree from the layout and always passes it through bind,
 * so both routes apply the same checks.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.vision.R;

import androidx.viewbinding.ViewBindings;

public final class GroupListItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  /**
   * Typed as a plain View and bound from group_item_box.
   */
  @NonNull
  public final View groupItemBox;

  @NonNull
  public final AppCompatTextView groupItemName;

  /**
   * Bound from group_item_recycler_view; the field name drops the group_item prefix.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView groupItemRequired;

  @NonNull
  public final AppCompatTextView groupItemSubtext;

  @NonNull
  public final AppCompatTextView groupItemTotals;

  /**
   * Private; bind is the only caller and passes only views it has checked for null.
   */
  private GroupListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
      @NonNull View groupItemBox, @NonNull AppCompatTextView groupItemName,
      @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView groupItemRequired,
      @NonNull AppCompatTextView groupItemSubtext, @NonNull AppCompatTextView groupItemTotals) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.groupItemBox = groupItemBox;
    this.groupItemName = groupItemName;
    this.recyclerView = recyclerView;
    this.groupItemRequired = groupItemRequired;
    this.groupItemSubtext = groupItemSubtext;
    this.groupItemTotals = groupItemTotals;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the inflated root is what gets bound, while a parent
    // still supplies layout parameters. attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.group_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupListItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view can be reported by its resource name.
    int id;
    // Every break jumps to the throw after the block. The order of the lookups decides which ID is
    // reported when more than one view is absent.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.group_item_box;
      View groupItemBox = ViewBindings.findChildViewById(rootView, id);
      if (groupItemBox == null) {
        break missingId;
      }

      id = R.id.group_item_name;
      AppCompatTextView groupItemName = ViewBindings.findChildViewById(rootView, id);
      if (groupItemName == null) {
        break missingId;
      }

      id = R.id.group_item_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.group_item_required;
      AppCompatTextView groupItemRequired = ViewBindings.findChildViewById(rootView, id);
      if (groupItemRequired == null) {
        break missingId;
      }

      id = R.id.group_item_subtext;
      AppCompatTextView groupItemSubtext = ViewBindings.findChildViewById(rootView, id);
      if (groupItemSubtext == null) {
        break missingId;
      }

      id = R.id.group_item_totals;
      AppCompatTextView groupItemTotals = ViewBindings.findChildViewById(rootView, id);
      if (groupItemTotals == null) {
        break missingId;
      }

      // Throws ClassCastException if the list item's root is not a ConstraintLayout.
      return new GroupListItemBinding((ConstraintLayout) rootView, arrow, groupItemBox, groupItemName,
          recyclerView, groupItemRequired, groupItemSubtext, groupItemTotals);
    }
    // id holds the failed lookup's ID, for example group_item_totals, reported as its full
    // package:id/group_item_totals resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
