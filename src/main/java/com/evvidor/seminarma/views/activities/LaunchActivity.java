/*
 * Splash screen: onCreate draws edge to edge with a transparent status bar on Lollipop and later
 * and loads the background image with Glide. Navigation waits for a connectivity report: when
 * BaseActivity's receiver reports a connection, a task posted two seconds later opens
 * PrimaryActivity for a logged-in user or LoginActivity otherwise, then finishes this screen.
 * While offline, the inherited offline dialog is shown instead.
 */
package com.evvidor.seminarma.views.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.bumptech.glide.Glide;

public class LaunchActivity extends BaseActivity {

    private ImageView back_image;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onConnectivityChange(boolean isConnectedOrConnecting) {
        // Calling super first keeps the stored state and the offline dialog; each connected report
        // posts its own delayed task.
        super.onConnectivityChange(isConnectedOrConnecting);
        if (isConnectedOrConnecting) {
            // The 2000 ms delay on the application's shared handler keeps the splash visible for
            // two seconds after a connected report.
            ApplicationLoader.applicationHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An earlier report's task, or Back, already finished the splash.
                    if (isFinishing()) return;
                    UserHelper userHelper = UserHelper.getInstance();
                    boolean login = userHelper.isLogin();

                    Intent intent = new Intent(LaunchActivity.this, login ? PrimaryActivity.class : LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // FLAG_LAYOUT_NO_LIMITS lets the layout extend under the status bar, which is then
            // made transparent.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }

        setContentView(R.layout.activity_lunch);

        back_image = findViewById(R.id.bg_image);
        // Glide's request is tied to this activity's lifecycle.
        Glide.with(this)
                .load(R.drawable.bg_login)
                .into(back_image);
    }

}
