// Stand-in for ExoPlayer 2.9's SimpleExoPlayerView (com.google.android.exoplayer2.ui), built from
// layouts. A plain black view that holds the player, shows the default artwork (nothing is
// decoded, so there is no picture) and the controller bar (PlayerControlView) at its bottom; a
// tap shows or hides the controller and tells the visibility listener.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private final ImageView artworkView;
    private final PlayerControlView controller;
    private PlayerControlView.VisibilityListener controllerVisibilityListener;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        artworkView = new ImageView(context);
        artworkView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(artworkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new PlayerControlView(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.setVisibility(isControllerVisible() ? GONE : VISIBLE);
                if (controllerVisibilityListener != null)
                    controllerVisibilityListener.onVisibilityChange(controller.getVisibility());
            }
        });
    }

    public boolean isControllerVisible() {
        return controller.getVisibility() == VISIBLE;
    }

    public void setDefaultArtwork(Bitmap defaultArtwork) {
        artworkView.setImageBitmap(defaultArtwork);
    }

    public void setPlayer(SimpleExoPlayer player) {
        controller.setPlayer(player);
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        this.controllerVisibilityListener = listener;
    }
}
