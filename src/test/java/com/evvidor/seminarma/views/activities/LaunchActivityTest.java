package com.evvidor.seminarma.views.activities;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends TestSupport.WithServer {

    /**
     * Building the activity and then sending the connectivity broadcast copies the order in which
     * Android starts the screen and then reports the network.
     */
    private LaunchActivity splash() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestSupport.connectivityBroadcast();
        return activity;
    }

    @Test
    public void signedOutGoesToLoginAfterTheSplash() {
        LaunchActivity activity = splash();
        // At 1900 ms nothing has started yet, and by 2100 ms the login screen has, so the splash
        // delay falls between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestSupport.next(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedInGoesToTheMainScreen() {
        // The user is stored before the splash is built, so the splash finds someone signed in.
        TestSupport.signIn(server);
        LaunchActivity activity = splash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.next(activity, PrimaryActivity.class);
    }

    @Test
    public void offlineOffersTheDownloadedFiles() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LaunchActivity activity = splash();
        // Three seconds is past the two-second mark at which the signed-out test moves on, yet
        // here nothing starts; the screen waits on the dialog instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button open = dialog.findViewById(R.id.btn_ok);
        open.performClick();
        TestSupport.next(activity, MyCourseActivity.class);
    }
}
