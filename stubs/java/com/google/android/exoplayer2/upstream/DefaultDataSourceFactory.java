// Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream):
// the stand-in player fetches no media, so the context and user agent go unused.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
