/*
 * Shows one gallery item on a pager page. An image is loaded into an ImageView with Glide; any
 * other type is played through the player that MediaManager hands out, with a small thumbnail as
 * its artwork. onResume and setUserVisibleHint call setGallary only when the page is both resumed
 * and in view, and onPause or hiding calls leavePlayer. setMedia plays a downloaded copy under
 * filePath when one exists and streams link otherwise. The download button runs PRDownloader into
 * that same path, so the next setMedia finds the file.
 */
package com.evvidor.seminarma.views.fragments;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.interfaces.IViewModel;
import com.evvidor.seminarma.models.model.Gallary;
import com.evvidor.seminarma.others.component.CircleProgressBar;
import com.evvidor.seminarma.others.constant.C;
import com.evvidor.seminarma.others.mediaplayer.MediaManager;
import com.evvidor.seminarma.views.activities.FullScreenPlayerActivity;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.BitmapRequestListener;
import com.bumptech.glide.Glide;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import java.io.File;

/**
 * Both click targets wired in initViews, btn_download and img_fullscreen, are handled by onClick
 * here.
 */
public class MediaFragment extends BaseFragment implements Player.EventListener, View.OnClickListener {

    /**
     * Directory of downloaded copies: setMedia looks for filePath + "/" + the item's name, and
     * downloadMedia writes the file into this directory under that name.
     */
    private String filePath;

    /**
     * True only when the three-argument instance built the page. It hides the download and
     * fullscreen buttons in initViews, and it keeps setMedia from showing the download button
     * while streaming.
     */
    private boolean hideTopController;

    private Gallary gallary;

    private ImageView img_gallary;
    private ViewGroup contente_player;
    private SimpleExoPlayerView mPlayerView;
    private CircleProgressBar prg_download;
    private ViewGroup btn_download;
    private ImageView img_download;
    private ImageView img_fullscreen;

    private IViewModel iViewModel;
    private PlayerControlView.VisibilityListener visibilityListener;
    /**
     * URL that is streamed when there is no local copy, and that downloadMedia fetches. The
     * two-argument instance takes it from the item itself.
     */
    private String link;
    /**
     * Set on the first permission prompt, so each instance asks once and later setMedia calls go
     * on to play. It is not kept in the arguments, so a copy built again starts at false.
     */
    private boolean askedStorage;
    /**
     * Kept so that leavePlayer can remove exactly these listener objects. Each initializePlayer
     * call replaces both.
     */
    private Player.EventListener notificationListener, viewModelListener;

    /**
     * Returns this so it can be chained after instance(...). The view model is not kept in the
     * arguments, so a copy built again has none until this is called, and the listeners then skip
     * it.
     */
    public MediaFragment setViewModelListener(IViewModel iViewModel) {
        this.iViewModel = iViewModel;
        return this;
    }

    /**
     * Must be called before onCreateView, because initViews hands the listener to the player view
     * only once.
     */
    public MediaFragment setControllerVisibilityListener(PlayerControlView.VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
        return this;
    }

    /**
     * Reports false until onCreateView has found the player view.
     */
    public boolean isControllerVisible() {
        if (mPlayerView == null)
            return false;
        else
            return mPlayerView.isControllerVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The content is rebuilt on every resume of the page the user sees. The pager resumes its
        // neighbours too; they wait until they come into view, so they leave MediaManager's one
        // player to the page in view. The views from onCreateView must already exist.
        if (getUserVisibleHint())
            setGallary();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page lets go of the player until it is resumed in view, which takes it again.
        leavePlayer();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed())
            setGallary();
        else if (!isVisibleToUser)
            leavePlayer();
    }

    /**
     * This page lets go of MediaManager's one player, which plays on in the mini player: its two
     * listeners and its view leave it. The view is not there yet when the pager first hides a page.
     */
    private void leavePlayer() {
        // getOnPlayer can be null before any player exists; the listener removal is then skipped,
        // but the view is still detached.
        SimpleExoPlayer player = MediaManager.simpleInstance().getOnPlayer();
        if (player != null) {
            player.removeListener(notificationListener);
            player.removeListener(viewModelListener);
        }
        if (mPlayerView != null)
            mPlayerView.setPlayer(null);
    }

    /**
     * Takes the link separately from the item, and hides the top controls.
     */
    public static MediaFragment instance(Gallary gallary, String filePath, String link) {
        MediaFragment mediaFragment = new MediaFragment();
        mediaFragment.gallary = gallary;
        mediaFragment.filePath = filePath;
        mediaFragment.link = link;
        mediaFragment.hideTopController = true;
        // Kept in the arguments too, so a copy the system builds again after a rotation or a
        // process restore shows the same item.
        Bundle args = new Bundle();
        args.putSerializable("gallary", gallary);
        args.putString("filePath", filePath);
        args.putString("link", link);
        args.putBoolean("hideTopController", true);
        mediaFragment.setArguments(args);
        return mediaFragment;
    }

    /**
     * hideTopController is not put in the arguments, so getBoolean reads its default of false and
     * the controls stay visible.
     */
    public static MediaFragment instance(Gallary gallary, String filePath) {
        MediaFragment mediaFragment = new MediaFragment();
        mediaFragment.gallary = gallary;
        mediaFragment.filePath = filePath;
        mediaFragment.link = gallary.getLink();
        Bundle args = new Bundle();
        args.putSerializable("gallary", gallary);
        args.putString("filePath", filePath);
        args.putString("link", gallary.getLink());
        mediaFragment.setArguments(args);
        return mediaFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the next line sets MATCH_PARENT layout params in both
        // directions by hand.
        View view = inflater.inflate(R.layout.fragment_media, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The fields are read back from the arguments, overwriting those set in instance. For a
        // copy the system builds again, the arguments are the only source.
        gallary = (Gallary) getArguments().getSerializable("gallary");
        filePath = getArguments().getString("filePath");
        link = getArguments().getString("link");
        hideTopController = getArguments().getBoolean("hideTopController");

        initViews(view);
        return view;
    }

    /**
     * A null file type shows nothing. Image goes to setImage, and every other type goes to
     * setMedia.
     */
    private void setGallary() {
        if (gallary.getFileType() == null)
            return;
        switch (gallary.getFileType()) {
            case Image:
                setImage();
                break;
            default:
                setMedia();
                break;
        }
    }

    private void setMedia() {
        img_gallary.setVisibility(View.GONE);
        contente_player.setVisibility(View.VISIBLE);
        // The thumbnail is fetched at no more than 100 by 100 pixels, as ARGB_8888, and set as the
        // player view's default artwork when it arrives.
        AndroidNetworking.get(gallary.getThumbnail())
                .setTag("imageRequestTag")
                .setPriority(Priority.MEDIUM)
                .setBitmapMaxHeight(100)
                .setBitmapMaxWidth(100)
                .setBitmapConfig(Bitmap.Config.ARGB_8888)
                .build()
                .getAsBitmap(new BitmapRequestListener() {
                    @Override
                    public void onResponse(Bitmap response) {
                        mPlayerView.setDefaultArtwork(response);
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });

        img_gallary.setVisibility(View.GONE);
        contente_player.setVisibility(View.VISIBLE);
        // Without read permission the first call asks for it and returns before a player is
        // created. A later call, such as the onResume after the answer, plays: the local copy once
        // the permission has been granted, otherwise the link, which needs no storage.
        if (!askedStorage && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            askedStorage = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // onRequestPermissionsResult checks for this request code.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, C.PERMISSION_READ_REQUEST_CODE);
            }
            return;
        }

        // Play the local copy when it was already downloaded, otherwise stream it
        if (new File(filePath + "/" + gallary.getName()).exists()) {
            initializePlayer(filePath + "/" + gallary.getName());
            // A local copy needs no download button.
            btn_download.setVisibility(View.GONE);
        } else {
            initializePlayer(link);
            if (!hideTopController)
                btn_download.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a player for a local path or a URL and attaches two listeners. One shows the media
     * notification; the other hands the player to the view model whenever playback is requested.
     * Those of an earlier call leave the player first, so the page holds it once.
     */
    private void initializePlayer(String path) {

        final MediaManager mediaManager = MediaManager.simpleInstance();

        // The title and thumbnail are set on the manager before the player is built for this path.
        final SimpleExoPlayer player = mediaManager.setTitle(gallary.getName())
                .setThumbnail(gallary.getThumbnail())
                .simpleExoPlayer(path);

        leavePlayer();
        player.addListener(notificationListener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // This runs on every state change. The notification is shown only while
                // playWhenReady is true and none is showing, so a pause followed by play does not
                // add a second one.
                if (playWhenReady) {
                    if (!mediaManager.isShowNotification())
                        mediaManager.showNotification(
                                new PlayerNotificationManager.NotificationListener() {
                                    @Override
                                    public void onNotificationCancelled(int notificationId) {
                                        // When the notification is dismissed, the view model hides
                                        // its player. If the page is still attached, setMedia then
                                        // builds and attaches a player again. Nothing happens
                                        // without a view model.
                                        if (iViewModel != null) {
                                            iViewModel.hidePlayer();
                                            if (getContext() != null)
                                                if (getActivity() != null)
                                                    setMedia();
                                        }
                                    }

                                    @Override
                                    public void onNotificationStarted(int notificationId, Notification notification) {

                                    }
                                });
                }
            }
        });

        player.addListener(viewModelListener = new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (iViewModel != null) {
                    if (playWhenReady) {
                        // This fires on each state change while playWhenReady is true, such as
                        // buffering and then ready, so showPlayer can be called several times for
                        // one play.
                        iViewModel.showPlayer(player, gallary.getName());
                    }
                }
            }
        });


        // The view is attached last, after both listeners are in place.
        mPlayerView.setPlayer(player);
    }

    private void downloadMedia() {
        // The file is saved under filePath with the item's name, which is the path setMedia checks
        // before streaming.
        PRDownloader.download(link, filePath, gallary.getName())
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // The click listener is cleared while the download runs, so more taps
                        // start nothing. Pause, cancel, completion and error each set it back.
                        btn_download.setOnClickListener(null);
                        startDownload();
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                        btn_download.setOnClickListener(MediaFragment.this);
                        stopDownload();
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        btn_download.setOnClickListener(MediaFragment.this);
                        stopDownload();
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // The float division keeps integer division from truncating to 0. For
                        // example, 250 of 1000 bytes gives 25. An unknown length leaves it as is.
                        if (progress.totalBytes > 0)
                            setProgress((int) (((float) progress.currentBytes / (float) progress.totalBytes) * 100));
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // Completion only hides the button. The stream keeps playing until a later
                        // setMedia picks up the local file.
                        btn_download.setOnClickListener(MediaFragment.this);
                        completeDownload();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        btn_download.setOnClickListener(MediaFragment.this);
                        stopDownload();
                    }
                });
    }

    private void setImage() {
        img_gallary.setVisibility(View.VISIBLE);
        contente_player.setVisibility(View.GONE);
        // Images load from the item's own link.
        Glide.with(getContext())
                .load(gallary.getLink())
                .into(img_gallary);
    }

    private void initViews(View view) {
        img_gallary = view.findViewById(R.id.img_gallary);
        contente_player = view.findViewById(R.id.contente_player);
        btn_download = view.findViewById(R.id.btn_download);
        img_download = view.findViewById(R.id.img_download);
        img_fullscreen = view.findViewById(R.id.img_fullscreen);
        prg_download = view.findViewById(R.id.prg_download);
        mPlayerView = view.findViewById(R.id.playerView);
        // The visibility listener must already be set, because it is passed here only once.
        mPlayerView.setControllerVisibilityListener(visibilityListener);
        if (hideTopController)
            hideTopController();
        // Set even when hideTopController has hidden the buttons, so they respond once they are
        // made visible.
        btn_download.setOnClickListener(this);
        img_fullscreen.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == C.PERMISSION_READ_REQUEST_CODE) {
            if (grantResults.length > 0) {
                int permissionStorageResult = grantResults[0];
                switch (permissionStorageResult) {
                    case PackageManager.PERMISSION_GRANTED: {
                        break;
                    }
                    case PackageManager.PERMISSION_DENIED: {
                        break;
                    }
                }
            }
        }
    }

    private void stopDownload() {
        prg_download.setVisibility(View.GONE);
        img_download.setVisibility(View.VISIBLE);
    }

    private void startDownload() {
        prg_download.setVisibility(View.VISIBLE);
        img_download.setVisibility(View.GONE);
    }

    private void completeDownload() {
        btn_download.setVisibility(View.GONE);
    }

    private void setProgress(int percent) {
        prg_download.setProgress(percent);
        // The label shows the bare number; for example, 25 shows as "25".
        prg_download.setText(percent + "");
    }

    public void hideTopController() {
        btn_download.setVisibility(View.GONE);
        img_fullscreen.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.btn_download:
                downloadMedia();
                break;
            case R.id.img_fullscreen:
                // The fullscreen activity gets the item's link, its name as a string, and the
                // download directory.
                Intent intent = new Intent(getContext(), FullScreenPlayerActivity.class);
                intent.putExtra("link", gallary.getLink());
                intent.putExtra("title", String.valueOf(gallary.getName()));
                intent.putExtra("filePath", filePath);
                startActivity(intent);
                break;
        }
    }
}
