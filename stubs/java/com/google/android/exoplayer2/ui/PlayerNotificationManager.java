// Stand-in for ExoPlayer 2.9's PlayerNotificationManager (com.google.android.exoplayer2.ui).
// It keeps its description adapter and listener. Given a player, it posts a plain notification
// (small icon, ongoing flag, and the adapter's title, text, large icon and content intent) and
// tells the listener it started; when the player is taken away (setPlayer(null) or another
// player) it cancels it and tells the listener. No media buttons: the stand-in player plays nothing.
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.exoplayer2.Player;

public class PlayerNotificationManager {

    public interface MediaDescriptionAdapter {

        String getCurrentContentTitle(Player player);

        PendingIntent createCurrentContentIntent(Player player);

        String getCurrentContentText(Player player);

        Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);
    }

    public interface NotificationListener {

        void onNotificationStarted(int notificationId, Notification notification);

        void onNotificationCancelled(int notificationId);
    }

    /** Handed to the adapter for a large icon loaded later; the stand-in takes none later. */
    public static final class BitmapCallback {

        private BitmapCallback() {
        }
    }

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final MediaDescriptionAdapter mediaDescriptionAdapter;
    private NotificationListener notificationListener;
    private int smallIconResourceId;
    private boolean ongoing;
    private Player player;

    private PlayerNotificationManager(Context context, String channelId, int notificationId,
                                      MediaDescriptionAdapter mediaDescriptionAdapter) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.mediaDescriptionAdapter = mediaDescriptionAdapter;
    }

    public static PlayerNotificationManager createWithNotificationChannel(Context context, String channelId,
                                                                          int channelName, int notificationId,
                                                                          MediaDescriptionAdapter mediaDescriptionAdapter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(channelName),
                    NotificationManager.IMPORTANCE_LOW));
        }
        return new PlayerNotificationManager(context, channelId, notificationId, mediaDescriptionAdapter);
    }

    public void setNotificationListener(NotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    public void setSmallIcon(int smallIconResourceId) {
        this.smallIconResourceId = smallIconResourceId;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    /** The stop button belongs to the media buttons, which the stand-in does not show. */
    public void setStopAction(String stopAction) {
    }

    public void setPlayer(Player player) {
        if (this.player == player)
            return;
        if (this.player != null) {
            this.player = null;
            NotificationManagerCompat.from(context).cancel(notificationId);
            if (notificationListener != null)
                notificationListener.onNotificationCancelled(notificationId);
        }
        this.player = player;
        if (player != null) {
            Notification notification = new NotificationCompat.Builder(context, channelId)
                    .setSmallIcon(smallIconResourceId)
                    .setOngoing(ongoing)
                    .setContentTitle(mediaDescriptionAdapter.getCurrentContentTitle(player))
                    .setContentText(mediaDescriptionAdapter.getCurrentContentText(player))
                    .setLargeIcon(mediaDescriptionAdapter.getCurrentLargeIcon(player, new BitmapCallback()))
                    .setContentIntent(mediaDescriptionAdapter.createCurrentContentIntent(player))
                    .build();
            NotificationManagerCompat.from(context).notify(notificationId, notification);
            if (notificationListener != null)
                notificationListener.onNotificationStarted(notificationId, notification);
        }
    }
}
