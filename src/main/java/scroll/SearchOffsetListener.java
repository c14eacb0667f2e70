package scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

/**
 * Slides a header over a list up with the list's scroll, by at most maxOffset pixels, and back
 * down as the list returns; while a search is typed the header stays in place.
 */
public class SearchOffsetListener extends RecyclerView.OnScrollListener {
    private final View header;
    private final int maxOffset;
    private final BooleanSupplier searching;

    public SearchOffsetListener(View header, int maxOffset, BooleanSupplier searching) {
        this.header = header;
        this.maxOffset = maxOffset;
        this.searching = searching;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (searching.getAsBoolean()) {
            header.setTranslationY(0);
            return;
        }
        header.setTranslationY(Math.max(-maxOffset, Math.min(0, header.getTranslationY() - dy)));
    }
}
