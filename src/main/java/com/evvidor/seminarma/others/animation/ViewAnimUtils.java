package com.evvidor.seminarma.others.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Shows or hides a view with a view animation from res/anim.
 */
public class ViewAnimUtils {

    /**
     * Makes the view visible and plays the enter animation on it.
     */
    public static void visibleView(Context context, View view, int animRes) {
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * Plays the exit animation, then sets the view GONE. A later visibleView replaces the
     * animation, and then this one never ends, so it cannot hide the view again.
     */
    public static void goneView(Context context, final View view, int animRes) {
        Animation animation = AnimationUtils.loadAnimation(context, animRes);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }
}
