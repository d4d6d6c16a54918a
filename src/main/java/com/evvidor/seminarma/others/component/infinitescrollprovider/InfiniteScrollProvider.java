package com.evvidor.seminarma.others.component.infinitescrollprovider;

import android.support.v7.widget.RecyclerView;

/**
 * Watches a RecyclerView and calls onLoadMore when the user scrolls down to its end, or when a
 * layout leaves rows that fit without scrolling. It fires once for each length of the list: again
 * when new rows have come, or after scrolling away from the end and back.
 */
public class InfiniteScrollProvider {

    public void attach(RecyclerView recyclerView, final OnLoadMoreListener onLoadMoreListener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The item count when onLoadMore was last called at the end, -1 when away from it.
            private int loadedCount = -1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (recyclerView.canScrollVertically(1)) {
                    loadedCount = -1;
                    return;
                }
                int count = recyclerView.getAdapter().getItemCount();
                // dy 0 is a layout; a list that cannot scroll at all has its end in view
                boolean fits = dy == 0 && count > 0 && !recyclerView.canScrollVertically(-1);
                if ((dy > 0 || fits) && count != loadedCount) {
                    loadedCount = count;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }
}
