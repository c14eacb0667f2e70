/*
 * Grid layout manager for RecyclerView that catches an IndexOutOfBoundsException thrown while
 * laying out children and logs it as a warning, so the layout pass ends instead of passing the
 * exception on.
 */
package com.ralvevex.vision.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.upload.MediaUploader;

public class GridLayoutManagerWrapper extends GridLayoutManager {

    public GridLayoutManagerWrapper(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Only the exception message is logged, not its stack trace.
            MediaUploader.logWarning("TAG", "FAILED TO LAYOUT GRID MANAGER CHILDREN | Trace: " + e.getMessage());
        }
    }

}
