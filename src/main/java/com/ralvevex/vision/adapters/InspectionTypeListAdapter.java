/*
 * Shows inspection types as a single-choice list in which at most one row is highlighted in the
 * theme color. The selected row is set only from outside, through setSelectedPosition, which
 * redraws every row. Tapping a row just reports its position and item to the listener and does not
 * move the highlight itself. All holders share one ColorResolver built from the activity.
 */
package com.ralvevex.vision.adapters;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.vision.R;
import com.ralvevex.vision.data.InspectionType;
import com.ralvevex.vision.util.ColorResolver;

import java.util.ArrayList;

public class InspectionTypeListAdapter extends RecyclerView.Adapter<InspectionTypeListAdapter.ViewHolder> {
  /**
   * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
   */
  private int selectedPosition = -1;
  private ArrayList<InspectionType> items;
  private InspectionTypeListAdapter.InspectionTypeListener listener;
  private ColorResolver colorResolver;

  public interface InspectionTypeListener {
    void onItemSelected(int pos, InspectionType item);
  }

  public InspectionTypeListAdapter(ArrayList<InspectionType> list, AppCompatActivity ctx,
      InspectionTypeListAdapter.InspectionTypeListener listener) {
    this.items = list;
    this.listener = listener;
    colorResolver = new ColorResolver(ctx);
  }

  /**
   * The position is the one captured when this row was last bound.
   */
  private void dispatchItemClick(int position, View v) {
    if (position != RecyclerView.NO_POSITION) {
      listener.onItemSelected(position, this.items.get(position));
    }
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    InspectionType item = this.items.get(position);
    holder.bind(item, position == selectedPosition);
    // The lambda captures this bind's position, and each rebind replaces it with a listener for
    // the new position.
    holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
    ConstraintLayout parent =
        (ConstraintLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.inspection_type_item, viewGroup, false);
    return new ViewHolder(parent, colorResolver);
  }

  // Marks the item at the given position as selected.
  public void setSelectedPosition(int position) {
    this.selectedPosition = position;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.inspection_type_item_text)
    AppCompatTextView mText;

    @BindView(R.id.inspection_type_item_check)
    AppCompatImageView mRadioCheck;

    @BindView(R.id.inspection_type_item_check_bg)
    ImageView mRadioBg;

    @BindView(R.id.inspection_type_item_parent)
    ConstraintLayout mParentBg;

    private ColorResolver colorResolver;

    ViewHolder(View itemView, ColorResolver colorResolver) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      this.colorResolver = colorResolver;
    }

    /**
     * Every visual attribute is set in both states, so a recycled row never keeps an earlier
     * highlight.
     */
    public void bind(InspectionType inspectionType, boolean selected) {
      this.mText.setText(inspectionType.name);
      this.mText.setTextColor(selected ? colorResolver.getThemeColor()
          : mText.getContext().getResources().getColor(R.color.create_inspection_list_item));

      mRadioCheck.setVisibility(selected ? View.VISIBLE : View.GONE);
      if (selected) {
        // SRC_OUT keeps the theme color only where the background image is transparent, so the
        // colored area sits outside the image's own shape.
        mRadioBg.setColorFilter(colorResolver.getThemeColor(), PorterDuff.Mode.SRC_OUT);
        mRadioCheck.setColorFilter(colorResolver.getThemeColor());
      } else {
        mRadioBg.clearColorFilter();
        mRadioCheck.clearColorFilter();
      }

      // The alpha applies to the drawable read before setBackgroundColor: 30 out of 255, about 12%
      // opacity, when selected, and fully opaque otherwise.
      Drawable d = mParentBg.getBackground();
      mParentBg.setBackgroundColor(selected ? colorResolver.getThemeColor()
          : mParentBg.getContext().getResources().getColor(android.R.color.transparent));
      d.setAlpha(selected ? 30 : 255);
    }
  }
}
