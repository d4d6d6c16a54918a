// Stand-in for Matisse's Filter (com.zhihu.matisse.filter): the base of a picker filter, with the
// size unit K. The system picker that stands in for Matisse's own applies no filters, so a
// subclass (the app's GifSizeFilter) has nothing to override.
package com.zhihu.matisse.filter;

public abstract class Filter {

    /** One kilobyte, for sizes in bytes. */
    public static final int K = 1024;
}
