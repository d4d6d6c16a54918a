/*
 * Plays one video full screen in landscape: onCreate reads link, filePath and title from the
 * intent extras, builds a video Gallary from the title and places a MediaFragment for it in the
 * container. The activity listens to the player controller's visibility and slides the toolbar in
 * or out with it. It extends BaseActivity but is exempt from the offline dialog there, and asks
 * for portrait again when paused.
 */
package com.evvidor.seminarma.views.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.enums.GallaryType;
import com.evvidor.seminarma.models.model.Gallary;
import com.evvidor.seminarma.others.animation.ViewAnimUtils;
import com.evvidor.seminarma.views.fragments.MediaFragment;
import com.google.android.exoplayer2.ui.PlayerControlView;

public class FullScreenPlayerActivity extends BaseActivity implements PlayerControlView.VisibilityListener {

    /**
     * Each of these stays null when the intent has no extras or lacks the key, and is passed to
     * MediaFragment as it is.
     */
    private String link, filePath, title;
    private MediaFragment mediaFragment;
    private ImageView img_back;
    private Toolbar toolbar;

    @Override
    public void onPause() {
        // Portrait is requested before leaving, so the screen returned to is not left in
        // landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the player in landscape until onPause.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_full_screen_player);
        initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            link = bundle.getString("link");
            filePath = bundle.getString("filePath");
            title = bundle.getString("title");
        }

        // Uses the replace form without a back-stack entry, so Back leaves the activity instead of
        // popping the fragment.
        replaceFragment(getSupportFragmentManager(), getMediaFragment(), R.id.container_media_fragmnet);
    }

    private void initViews() {
        img_back = findViewById(R.id.img_back);
        toolbar = findViewById(R.id.toolbar);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private MediaFragment getMediaFragment() {
        // The title is both the Gallary constructor argument and its name.
        Gallary gallary = new Gallary(title);
        gallary.setFileType(GallaryType.Video);
        gallary.setName(title);

        mediaFragment = MediaFragment.instance(gallary, filePath, link);
        // This activity becomes the controller's visibility listener, which drives
        // onVisibilityChange.
        mediaFragment.setControllerVisibilityListener(this);
        return mediaFragment;
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // The toolbar follows the player controls: it slides in from the top when they appear and
        // slides out when they hide.
        if (visibility == View.VISIBLE) {

            ViewAnimUtils.visibleView(this, toolbar, R.anim.slide_in_top);

        } else {
            ViewAnimUtils.goneView(this, toolbar, R.anim.slide_out_top);
        }
    }

}
