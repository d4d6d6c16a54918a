/*
 * Holds one process-wide ExoPlayer behind a lazily built singleton and gives it one remote media
 * URL at a time. Callers get the player through simpleExoPlayer, which prepares a new source only
 * when the URL changes. They may then attach a playback notification with showNotification, whose
 * title is read from setTitle each time the notification is drawn. releasePlayer frees the player
 * and installs a fresh instance, so callers must call simpleInstance again afterwards.
 */
package com.evvidor.seminarma.others.mediaplayer;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.views.activities.PrimaryActivity;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class MediaManager implements Player.EventListener {
    /**
     * Built on the first simpleInstance call and swapped for a new object by releasePlayer.
     */
    private static MediaManager ourInstance;
    /**
     * Set to true by showNotification and never reset on this object, but the fresh instance made
     * by releasePlayer starts as false.
     */
    private boolean isShowNotification;
    private SimpleExoPlayer mPlayer;
    /**
     * URL of the prepared source. It is null before the first load and after release, and
     * getOnPlayer treats null as nothing loaded.
     */
    private String mUrl;
    private String mThumbnail;
    private String mTitle;
    private PlayerNotificationManager mPlayerNotificationManager;

    public static MediaManager simpleInstance() {
        if (ourInstance == null) {
            ourInstance = new MediaManager();
        }

        return ourInstance;
    }

    private MediaManager() {
        // The player is built before any URL is known, from the application context rather than an
        // activity.
        mPlayer = ExoPlayerFactory.newSimpleInstance(ApplicationLoader.applicationContext, new DefaultTrackSelector());
    }

    public MediaManager setTitle(String title) {
        mTitle = title;
        return this;
    }
    public String getTitle() {
        return mTitle;
    }

    public boolean isShowNotification() {
        return isShowNotification;
    }

    public MediaManager setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
        return this;
    }

    public SimpleExoPlayer simpleExoPlayer(String url) {
        // A repeated URL keeps the prepared source and its position, so calling twice with the
        // same link does not restart playback.
        if (mUrl == null || !(mUrl.equals(url))) {
            mUrl = url;
            String userAgent = Util.getUserAgent(
                    ApplicationLoader.applicationContext,
                    ApplicationLoader.applicationContext.getString(R.string.app_name)
            );

            ExtractorMediaSource mediaSource = new ExtractorMediaSource(
                    Uri.parse(mUrl),
                    new DefaultDataSourceFactory(ApplicationLoader.applicationContext, userAgent),
                    new DefaultExtractorsFactory(),
                    null,
                    null
            );
            mPlayer.prepare(mediaSource);
            // The source is prepared but paused until something sets play-when-ready.
            mPlayer.setPlayWhenReady(false);
        }

        mPlayer.addListener(this);
        return mPlayer;
    }

    public void releasePlayer() {
        // Replaces the singleton so the next simpleInstance() call builds a fresh player. Anyone
        // still holding this object sees a null player. Replaced first, so a listener told of the
        // cancelled notification below already gets the fresh one.
        ourInstance = new MediaManager();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mUrl = null;
            if (mPlayerNotificationManager != null) {
                mPlayerNotificationManager.setPlayer(null);
            }
        }
    }

    /**
     * Returns null both before the first load and after release, so callers can tell whether
     * anything is loaded.
     */
    public SimpleExoPlayer getOnPlayer() {
        if (mUrl != null) {
            return mPlayer;
        }
        return null;
    }

    public MediaManager showNotification(PlayerNotificationManager.NotificationListener listener) {
        isShowNotification = true;
        // Calling this again builds a second manager and replaces the stored reference to the
        // first.
        mPlayerNotificationManager = PlayerNotificationManager.createWithNotificationChannel(
                ApplicationLoader.applicationContext,
                "PLAYBACK_CHANNEL_ID",
                R.string.playback_channel_name,
                123456,
                new PlayerNotificationManager.MediaDescriptionAdapter() {
                    @Override
                    public String getCurrentContentTitle(Player player) {
                        // The title is read at draw time, so a later setTitle shows up without
                        // rebuilding the notification.
                        return mTitle;
                    }

                    @Nullable
                    @Override
                    public PendingIntent createCurrentContentIntent(Player player) {
                        Intent intent = new Intent(ApplicationLoader.applicationContext, PrimaryActivity.class);
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, which
                        // opens PrimaryActivity on tap.
                        return PendingIntent.getActivity(ApplicationLoader.applicationContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    @Nullable
                    @Override
                    public String getCurrentContentText(Player player) {
                        return "";
                    }

                    @Nullable
                    @Override
                    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                        return null;
                    }
                }
        );
        mPlayerNotificationManager.setNotificationListener(listener);
        mPlayerNotificationManager.setSmallIcon(R.drawable.ic_music);
        // The notification cannot be swiped away while the player is attached to it.
        mPlayerNotificationManager.setOngoing(true);
        mPlayerNotificationManager.setStopAction("com.google.android.exoplayer.stop");
        mPlayerNotificationManager.setPlayer(mPlayer);

        return this;
    }
}
