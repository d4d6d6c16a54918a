package com.evvidor.seminarma.others.component;

import com.zhihu.matisse.filter.Filter;

/**
 * Picker filter for GIFs of at least minWidth x minHeight pixels and at most maxSizeInBytes. The
 * picker in use applies no filters, so the limits are not kept.
 */
public class GifSizeFilter extends Filter {

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
    }
}
