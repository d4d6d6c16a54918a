// Stand-in for ExoPlayer 2.9's PlayerControlView (com.google.android.exoplayer2.ui): the
// controller bar that SimpleExoPlayerView shows over the player. A plain view with one button
// that turns play-when-ready on and off and says which it will do.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerControlView extends FrameLayout {

    /** Told when the controller is shown or hidden. */
    public interface VisibilityListener {

        void onVisibilityChange(int visibility);
    }

    private final Button playPauseButton;
    private SimpleExoPlayer player;
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updateButton();
        }
    };

    PlayerControlView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        playPauseButton = new Button(context);
        playPauseButton.setTextColor(Color.WHITE);
        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null)
                    player.setPlayWhenReady(!player.getPlayWhenReady());
            }
        });
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateButton();
    }

    void setPlayer(SimpleExoPlayer player) {
        if (this.player != null)
            this.player.removeListener(playerListener);
        this.player = player;
        if (player != null)
            player.addListener(playerListener);
        updateButton();
    }

    private void updateButton() {
        // "pause" while playing, "play" otherwise
        playPauseButton.setText(player != null && player.getPlayWhenReady() ? "مکث" : "پخش");
    }
}
