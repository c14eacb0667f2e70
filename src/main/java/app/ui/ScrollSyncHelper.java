package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps views in step with a scrolling view: the top view shows while the content is scrolled
 * away from its start, the bottom view while more content lies below. Either may be null.
 */
public class ScrollSyncHelper {
    private final View scroll;
    private final View topView;
    private final View bottomView;

    public ScrollSyncHelper(View scroll, View topView, View bottomView) {
        this.scroll = scroll;
        this.topView = topView;
        this.bottomView = bottomView;
    }

    private void sync() {
        if (topView != null) topView.setVisibility(scroll.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        if (bottomView != null) bottomView.setVisibility(scroll.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
    }

    public View.OnScrollChangeListener createScrollListener() {
        return (v, scrollX, scrollY, oldScrollX, oldScrollY) -> sync();
    }

    public RecyclerView.OnScrollListener build() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                sync();
            }
        };
    }
}
