// Stand-in for ExoPlayer 2.9's Player (com.google.android.exoplayer2.Player): the playback states
// the stand-in player goes through and the listener told of their changes. Nothing is decoded.
package com.google.android.exoplayer2;

public interface Player {

    /** Nothing prepared, or released. */
    int STATE_IDLE = 1;
    /** A media source is prepared. */
    int STATE_READY = 3;

    interface EventListener {

        /** Called when play-when-ready or the playback state changes. */
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
