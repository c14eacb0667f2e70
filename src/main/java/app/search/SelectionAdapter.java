/*
 * Lists dropdown entries by name and marks at most one as selected, using the brand color from
 * BrandHelper. A tap gives the position and entry to the listener but does not change the
 * selection. The caller moves the mark with setSelectedPosition, which rebinds every row.
 */
package app.search;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.vision.R;

import databinding.InspectionTypeItemBinding;

import java.util.ArrayList;

import api.DropdownItem;

import app.analytics.BrandHelper;

public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder> {
    private ArrayList<DropdownItem> items;
    private OnSelectListener listener;
    private BrandHelper colors;
    /**
     * -1 matches no row, so nothing is marked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public SelectionAdapter(ArrayList<DropdownItem> items, AppCompatActivity activity,
                            OnSelectListener listener) {
        this.items = items;
        this.listener = listener;
        this.colors = new BrandHelper(activity);
    }

    /**
     * Reports the tapped entry from the adapter's current list, at the position captured when the
     * row was bound.
     */
    private void notifySelection(int position, View view) {
        if (position != RecyclerView.NO_POSITION) {
            listener.onSelect(position, items.get(position));
        }
    }

    @Override
    public void onBindViewHolder(final SelectionViewHolder holder, final int position) {
        holder.bind(items.get(position).name, position == selectedPosition);
        // The listener is replaced on every bind so the captured position matches the row's
        // current content.
        holder.itemView.setOnClickListener(itemView -> notifySelection(position, itemView));
    }

    @Override
    public SelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectionViewHolder(InspectionTypeItemBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false), colors);
    }

    /**
     * Sets selected position.
     */

    public void setSelectedPosition(int position) {
        // Every row is rebound, which clears the old mark and draws the new one without tracking
        // the previous index.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnSelectListener {
        void onSelect(int position, DropdownItem item);
    }

    public static class SelectionViewHolder extends RecyclerView.ViewHolder {
        private final InspectionTypeItemBinding binding;
        private final BrandHelper colors;

        SelectionViewHolder(InspectionTypeItemBinding binding, BrandHelper colors) {
            super(binding.getRoot());
            this.colors = colors;
            this.binding = binding;
        }

        /**
         * Selected rows get brand-colored text, a visible check icon tinted with the brand color,
         * and the brand color drawn onto the check background with SRC_OUT. Unselected rows get
         * back the list text color and have both filters cleared, which undoes a recycled row's
         * state.
         */
        public void bind(String text, boolean isSelected) {
            binding.itemText.setText(text);
            binding.itemText.setTextColor(
                    isSelected ? colors.getBrandColor() : ContextCompat.getColor(binding.itemText.getContext(),
                            R.color.create_inspection_list_item));
            binding.checkIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            if (isSelected) {
                binding.checkBackground.setColorFilter(colors.getBrandColor(), PorterDuff.Mode.SRC_OUT);
                binding.checkIcon.setColorFilter(colors.getBrandColor());
            } else {
                binding.checkBackground.clearColorFilter();
                binding.checkIcon.clearColorFilter();
            }
            // The container background becomes the brand color when selected and transparent
            // otherwise. The drawable read before the color change gets alpha 30 of 255, about 12
            // percent, when selected and full opacity when not.
            Drawable background = binding.itemContainer.getBackground();
            int backgroundColorId = isSelected ? colors.getBrandColor() : ContextCompat
                    .getColor(binding.itemContainer.getContext(), android.R.color.transparent);
            binding.itemContainer.setBackgroundColor(backgroundColorId);
            background.setAlpha(isSelected ? 30 : 255);
        }
    }
}
