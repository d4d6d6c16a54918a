package com.evvidor.seminarma.others.component.infinitescrollprovider;

/**
 * Told when the list has been scrolled to its end, so the next page can be asked for.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
