// Stand-in for ExoPlayer 2.9's SimpleExoPlayer (com.google.android.exoplayer2), a media renderer
// that is not rebuilt here. It keeps a player's state and decodes nothing: the prepared media
// source, play-when-ready, a position that only seekTo moves, the playback state, and the
// listeners, which it tells (on the calling thread, as ExoPlayer 2.9 does for play-when-ready) of
// every change of play-when-ready or state.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    private final CopyOnWriteArraySet<Player.EventListener> listeners = new CopyOnWriteArraySet<>();
    private ExtractorMediaSource mediaSource;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long positionMs;

    SimpleExoPlayer() {
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        this.mediaSource = mediaSource;
        positionMs = 0;
        playbackState = STATE_READY;
        notifyStateChanged();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyStateChanged();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /** Used by the stand-in's control view when it lets go of a player. */
    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public long getCurrentPosition() {
        return positionMs;
    }

    /** Moves the position; it does not go below the start. */
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
    }

    /** Lets go of the source and the listeners; the player is told nothing more. */
    public void release() {
        listeners.clear();
        mediaSource = null;
        playbackState = STATE_IDLE;
    }

    private void notifyStateChanged() {
        for (Player.EventListener listener : listeners)
            listener.onPlayerStateChanged(playWhenReady, playbackState);
    }
}
