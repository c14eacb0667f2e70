/*
 * Renders a drawer menu in which row i shows titles[i] and the drawable at index i of icons, each
 * icon tinted with one shared color. The row count comes from titles alone, so icons must hold at
 * least as many entries. A tap reports the holder's adapter position to the listener.
 */
package com.ralvevex.vision.adapters;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.vision.R;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.ViewHolder> {

  private String[] titles;

  private TypedArray icons;

  private NavigationItemListener listener;

  private int tintColor;

  public interface NavigationItemListener {
    void onItemClick(int position);
  }

  /**
   * An inner rather than static class, so it can read the adapter's listener and tintColor
   * directly.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.drawer_item_icon)
    ImageView icon;

    @BindView(R.id.drawer_item_text)
    TextView text;

    ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);

      view.setOnClickListener(v -> handleItemClick(v));
    }

    private void handleItemClick(View v) {
      if (listener != null) {
        // getAdapterPosition can return NO_POSITION, and that value is passed on unchanged.
        listener.onItemClick(getAdapterPosition());
      }
    }

    void bind(String title, Drawable icon) {
      this.text.setText(title);
      this.icon.setImageDrawable(icon);
      // A single-color filter recolors the icon's opaque pixels with tintColor, replacing the
      // drawable's own colors.
      this.icon.setColorFilter(tintColor);
    }
  }

  public NavigationAdapter(String[] titles, TypedArray icons, int tintColor,
      NavigationItemListener listener) {
    this.titles = titles;
    this.icons = icons;
    this.listener = listener;
    this.tintColor = tintColor;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    holder.bind(titles[position], this.icons.getDrawable(position));
  }

  @Override
  public NavigationAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_menu_item,
        viewGroup, false);
    return new NavigationAdapter.ViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return titles.length;
  }
}
