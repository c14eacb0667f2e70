/*
 * Shows a list of menu entries, each with a title, an optional icon tinted with one shared color,
 * and an optional divider. A tap passes only the row's current adapter position to the listener.
 */
package app.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import databinding.DrawerMenuItemBinding;

import java.util.List;

import app.model.PreviewItem;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {
    private final List<PreviewItem> items;
    /**
     * Applied as a color filter each time an icon is set.
     */
    private final int tintColor;
    private final OnPreviewClickListener listener;

    public PreviewAdapter(List<PreviewItem> items, int tintColor, OnPreviewClickListener listener) {
        this.tintColor = tintColor;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final PreviewAdapter.PreviewViewHolder holder, final int position) {
        holder.bind(items.get(position));
    }

    @Override
    public PreviewAdapter.PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreviewAdapter.PreviewViewHolder(DrawerMenuItemBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public interface OnPreviewClickListener {
        void onPreviewClick(int position);
    }

    /**
     * An inner class rather than a static one, so its click handler can read the adapter's
     * listener.
     */
    class PreviewViewHolder extends RecyclerView.ViewHolder {
        private final DrawerMenuItemBinding binding;

        PreviewViewHolder(DrawerMenuItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The listener is attached once at creation and stays with the holder across rebinds.
            itemView.setOnClickListener(itemView -> onItemClicked(itemView));
        }

        private void onItemClicked(View itemView) {
            if (listener != null) {
                // The click reports the holder's adapter position, which needs no rebind after the
                // list changes.
                listener.onPreviewClick(getBindingAdapterPosition());
            }
        }

        void bind(PreviewItem item) {
            // The title is used both as the visible text and as the row's spoken description.
            binding.getRoot().setContentDescription(item.getTitle());
            binding.drawerItemText.setText(item.getTitle());
            // With no icon the row's drawable is cleared, so a recycled row shows no earlier item's
            // icon.
            if (item.getIcon() != null) {
                binding.drawerItemIcon.setImageDrawable(item.getIcon());
                binding.drawerItemIcon.setColorFilter(tintColor);
            } else {
                binding.drawerItemIcon.setImageDrawable(null);
            }
            // a hidden divider keeps its space in the layout
            binding.divider.setVisibility(item.hasDivider() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
