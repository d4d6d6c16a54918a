/*
 * Operations a host screen exposes to update its title, an ExoPlayer audio player, notification
 * and basket counts, and a user picture.
 */
package com.evvidor.seminarma.models.interfaces;

import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;

public interface IViewModel {
    void updateTitle(CharSequence title);

    void showPlayer(SimpleExoPlayer musicPlayer, String title);

    void hidePlayer();

    void updateNotificationNumber(int count);

    void updateBasketNumbre(int count);

    void updatePicUser(String urlImage, ImageView img);
}
