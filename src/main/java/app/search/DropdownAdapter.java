/*
 * Shows a list of text rows in a RecyclerView, each with a name from the item list and a label
 * fetched per position from the callbacks, and highlights one selected row. During binding it asks
 * the callbacks whether each position is required. Only those rows pass clicks back through
 * onSelect, and the others are styled italic gray. The adapter keeps the selected index itself, so
 * the caller moves the highlight with setSelectedPosition. The activity is held weakly and used
 * for color lookups and for each holder's BrandHelper.
 */
package app.search;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.TableRow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.vision.R;

import java.lang.ref.WeakReference;
import java.util.List;

import app.analytics.BrandHelper;

public class DropdownAdapter extends RecyclerView.Adapter<DropdownAdapter.DropdownViewHolder> {
    private final List<String> items;
    private final DropdownCallbacks callbacks;
    /**
     * Held weakly so the adapter does not keep the activity reachable; get() is read on each bind
     * and each holder creation.
     */
    private WeakReference<AppCompatActivity> activityRef;
    private int selectedPosition;

    public DropdownAdapter(List<String> items, AppCompatActivity activity, int preSelectedPosition, DropdownCallbacks callbacks) {
        this.items = items;
        activityRef = new WeakReference<>(activity);
        selectedPosition = preSelectedPosition;
        this.callbacks = callbacks;
    }

    /**
     * Passes a row click to the callbacks stored on the holder, which are the same instance the
     * adapter was built with.
     */
    private static void dispatchSelect(DropdownViewHolder holder, int position, View view) {
        holder.callbacks.onSelect(position);
    }

    @Override
    public void onBindViewHolder(final DropdownViewHolder holder, final int position) {
        boolean required = false;
        String count = callbacks.getLabel(position);
        holder.nameView.setText(items.get(position));
        StringBuilder stringBuilder = new StringBuilder(holder.nameView.getText().toString());
        // An item whose text contains "* " gets the required-marker string added to its spoken
        // description, and then every "* " is removed; for example "* Photos" is read as "Photos"
        // followed by that string.
        boolean isRequiredItem = stringBuilder.toString().contains("* ");
        if (isRequiredItem) {
            stringBuilder.append(holder.nameView.getContext().getString(R.string.preview_dropdown_required));
        }
        holder.nameView.setContentDescription(stringBuilder.toString().replace("* ", ""));
        holder.countView.setText(count);

        // Adds a click action labelled with preview_dropdown_select, so accessibility services
        // announce that label for activating the row; a new delegate is set on every bind.
        holder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                AccessibilityNodeInfo.AccessibilityAction intermediateAction = new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, holder.itemView.getContext().getString(R.string.preview_dropdown_select));
                info.addAction(intermediateAction);
            }
        });

        // If isRequired throws, the click listener is removed and required stays false, so the row
        // is styled like a non-required one. The listener is reset in every branch because a
        // recycled holder may still carry the previous row's listener.
        try {
            required = callbacks.isRequired(position);
            if (required) {
                holder.textContainer.setOnClickListener(itemView -> dispatchSelect(holder, position, itemView));
            } else {
                holder.textContainer.setOnClickListener(null);
            }
        } catch (Exception e) {
            holder.textContainer.setOnClickListener(null);
        }

        // The selected row gets semibold text and a gray_50 tint whether or not it is required.
        // Other rows reset the tint to transparent so a recycled highlight does not remain.
        if (position == selectedPosition) {
            holder.nameView.setTextAppearance(R.style.TP14SemiboldGray900);
            holder.countView.setTextAppearance(R.style.TP14SemiboldGray900);
            holder.row.setBackgroundTintList(ColorStateList
                    .valueOf(ContextCompat.getColor(activityRef.get(), R.color.gray_50)));
        } else {
            if (required) {
                holder.nameView.setTextAppearance(R.style.TP14RegularGray900);
                holder.countView.setTextAppearance(R.style.TP14RegularGray900);
            } else {
                holder.nameView.setTextAppearance(R.style.TP14RegularItalicGray600);
                holder.countView.setTextAppearance(R.style.TP14RegularItalicGray600);
            }
            holder.row.setBackgroundTintList(ColorStateList
                    .valueOf(ContextCompat.getColor(activityRef.get(), R.color.transparent)));
        }
    }

    @Override
    public DropdownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dropdown_list_item, parent, false);
        return new DropdownViewHolder(frameLayout, activityRef.get(), callbacks);
    }

    /**
     * Sets the selected position and refreshes the previous and new rows.
     */
    public void setSelectedPosition(int position) {
        // Both the old and the new row are rebound so the highlight moves; if the position is
        // unchanged, the same row is refreshed twice.
        int lastSelectedPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(lastSelectedPosition);
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Supplies, per position, the click handler, the count text shown beside the name, and whether
     * the row accepts clicks.
     */
    public interface DropdownCallbacks {
        void onSelect(int position);

        String getLabel(int position);

        boolean isRequired(int position);
    }

    static class DropdownViewHolder extends RecyclerView.ViewHolder {
        TableRow row;
        BrandHelper colors;
        AppCompatTextView nameView;
        AppCompatTextView countView;
        FrameLayout textContainer;
        DropdownCallbacks callbacks;

        DropdownViewHolder(FrameLayout itemView, AppCompatActivity activity, DropdownCallbacks callbacks) {
            super(itemView);
            row = itemView.findViewById(R.id.dropdown_table_row);
            nameView = itemView.findViewById(R.id.dropdown_item_name);
            countView = itemView.findViewById(R.id.camera_dropdown_item_file_count);
            textContainer = itemView.findViewById(R.id.dropdown_item_text_container);
            colors = new BrandHelper(activity);
            this.callbacks = callbacks;
        }

    }
}
