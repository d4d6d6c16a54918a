/*
 * Runs the main screen: a four-tab bottom bar that swaps fragments into the main container, a
 * right-hand drawer of menu entries, a toolbar that switches between title mode and search mode,
 * badges for notification and basket counts, and a small media player bar. onCreate binds the
 * views, registers a fragment callback that hands this activity to every attached BaseFragment as
 * its IViewModel, sets up the tabs, starts three POST requests built from the stored user, and may
 * open a fragment named by the launching intent's URI. Fragments then change the shared toolbar,
 * badges, player bar and drawer picture through the IViewModel methods. The toolbar's visible set
 * must match the selected tab, and that mapping is written out in onSelect, onReselect and
 * onBackPressed.
 */
package com.evvidor.seminarma.views.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.interfaces.IViewModel;
import com.evvidor.seminarma.models.model.BasketResponse;
import com.evvidor.seminarma.models.model.LastNotificationResponse;
import com.evvidor.seminarma.models.model.ProfileRequest;
import com.evvidor.seminarma.models.model.ProfileResponse;
import com.evvidor.seminarma.others.animation.ViewAnimUtils;
import com.evvidor.seminarma.others.component.bottomnavigationbar.BottomBarItem;
import com.evvidor.seminarma.others.component.bottomnavigationbar.BottomNavigationBar;
import com.evvidor.seminarma.others.constant.C;
import com.evvidor.seminarma.others.mediaplayer.MediaManager;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.Prefs;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.evvidor.seminarma.views.fragments.AboutUsFragment;
import com.evvidor.seminarma.views.fragments.AcountingFragment;
import com.evvidor.seminarma.views.fragments.AllCourseFragment;
import com.evvidor.seminarma.views.fragments.BaseFragment;
import com.evvidor.seminarma.views.fragments.BasketFragment;
import com.evvidor.seminarma.views.fragments.CategoryFragment;
import com.evvidor.seminarma.views.fragments.DetailCourseFragment;
import com.evvidor.seminarma.views.fragments.HomeFragment;
import com.evvidor.seminarma.views.fragments.MyAppFragment;
import com.evvidor.seminarma.views.fragments.NotificationFragment;
import com.evvidor.seminarma.views.fragments.ProfileFragment;
import com.evvidor.seminarma.views.fragments.SearchFragment;
import com.evvidor.seminarma.views.fragments.SettingFragment;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Acts as the click listener for every toolbar, drawer and player control, as the text watcher for
 * the search box, and as the IViewModel that attached fragments call back into.
 */
public class PrimaryActivity extends BaseActivity implements View.OnClickListener, TextWatcher, IViewModel {
    private BottomNavigationBar bottom_navigation;
    private ImageView ic_menu;
    /**
     * Badge and title labels that updateTitle, updateNotificationNumber and updateBasketNumbre
     * write into.
     */
    private TextView toolbar_title, toolbar_num_notif,basket_number;
    private EditText edt_search;
    private ImageView img_clear, img_voice, img_close;
    private ImageView ic_profile;
    private ViewGroup img_basket, layout_notif_toolbar;
    private TextView txt_phone;
    /**
     * Fragment instances are created once and reused, so each tab or menu entry always shows the
     * same object rather than a fresh one.
     */
    private HomeFragment homeFragment;
    private CategoryFragment categoryFragment;
    private SearchFragment searchFragment;
    private ProfileFragment profileFragment;
    private NotificationFragment notificationFragment;
    private MyAppFragment myAppFragment;
    private AcountingFragment acountingFragment;
    private BasketFragment basketFragment;
    private AboutUsFragment aboutUsFragment;
    private SettingFragment settingFragment;
    private DrawerLayout drawer;
    private ViewGroup btn_message;
    private ViewGroup btn_my_dl;
    private ViewGroup btn_acounting;
    private ViewGroup btn_basket;
    private ViewGroup btn_logout;
    private ViewGroup btn_support;
    private ViewGroup btn_about_us;
    private ViewGroup btn_setting;
    private ViewGroup btn_notif_drawer;
    /**
     * Last text seen by onTextChanged; the same string is passed on to the search fragment.
     */
    private String input;
    private TextView drawer_num_notif, txt_drawer_num_notif, txt_username;
    /**
     * Player bar, hidden in initViews and revealed only by showPlayer.
     */
    private ViewGroup view_media_player;
    private ImageView btn_cancel_player, btn_play_pause, btn_skip_next, btn_skip_previous;
    private TextView txt_title_player;
    /**
     * Player handed in by showPlayer; it stays null until then, which is why every player button
     * checks it before use.
     */
    private SimpleExoPlayer mExoPlayer;

    /**
     * Removes the attach callback so fragments attached while the activity is stopped are not
     * given this activity; onResume adds it back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (fragmentLifecycleCallbacks != null)
            getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);

    }

    /**
     * Second removal for the case where the activity is destroyed; after onStop has already
     * removed it, this finds nothing to remove.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fragmentLifecycleCallbacks != null)
            getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume to pair with the removal in onStop; the one onCreate
        // made is dropped first, so it is never held twice.
        getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks);
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
        // Portrait is requested again on every resume, not only once at creation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Gives each BaseFragment a reference to this activity as soon as it attaches, so the fragment
     * can drive the toolbar, badges and player. It is registered with recursive set to false, so
     * child fragments nested inside other fragments are not handled.
     */
    FragmentManager.FragmentLifecycleCallbacks fragmentLifecycleCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
            super.onFragmentAttached(fm, f, context);
            if (f instanceof BaseFragment) {

                ((BaseFragment) f).setIViewModel(PrimaryActivity.this);


            }
        }
    };

    /**
     * Order matters: the layout must be set before initViews finds views, the callback must be
     * registered before setupBottomNavigation attaches the home fragment so home receives its
     * IViewModel, and parseURLData runs after home is shown so a deep-linked fragment is placed on
     * top of it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_primary);
        initViews();
        // First registration; onResume removes and re-adds it, so this one is not held twice.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, false);
        setupBottomNavigation();
        // The three requests run in parallel; each reports its own failure with a separate alert,
        // so one network failure can raise up to three dialogs.
        getNumberNotification();
        getProducts();
        parseURLData();
        getProfile();
    }

    /**
     * Opens a fragment named by the launching intent's URI path. A path of "/course/42-intro"
     * splits on "/" into "", "course" and "42-intro"; the type is "course" and the id is the
     * digits before the first dash, 42. "course" opens the course detail fragment in the base
     * container, and "category" opens the course list fragment in the main container with an empty
     * first argument and the id as a string. No URI, or an empty type, leaves the home screen as
     * it is.
     */
    private void parseURLData() {
        Uri data = getIntent().getData();
        if (data == null)
            return;
        String path = data.getPath();
        String[] segments = path.split("/");
        int action_id = 0;
        // Guards the type lookup only; a path with a type but no third segment reaches the try
        // block, where reading the id fails.
        String type = segments.length > 1 ? segments[1] : null;
        if (ValidationTools.isEmptyOrNull(type)) {
            return;
        }
        try {
            // A missing id segment or a non-numeric id throws here; the empty catch swallows it,
            // so such a link opens nothing and the home fragment stays.
            action_id = Integer.parseInt(segments[2].split("-")[0]);

            // The type is trimmed and lower-cased, so "Course" or " course " match too; any other
            // type parses the id but opens nothing.
            if (type.trim().toLowerCase().equals("course")) {
                DetailCourseFragment detailCourseFragment = DetailCourseFragment.instance(action_id);
                replaceFragment(getSupportFragmentManager(), detailCourseFragment, "DetailCourseFragment", R.id.container_base);
            } else if (type.trim().toLowerCase().equals("category")) {
                AllCourseFragment allCourseFragment = AllCourseFragment.instance("", String.valueOf(action_id));
                replaceFragment(getSupportFragmentManager(), allCourseFragment, "AllCourseFragment", R.id.main_container);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Loads the signed-in user's profile to fill in the drawer. The request body carries the
     * stored user id and unique id as JSON, and the reply is parsed into ProfileResponse on the
     * callback. A null reply shows the localized generic error, a reply flagged as an error shows
     * the server's message, and a success updates the drawer picture and name.
     */
    private void getProfile() {
        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.setId(UserHelper.getInstance().getUser().getId());
        profileRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        // Request body and endpoint are written to the file log before sending.
        FileLog.i(new GsonBuilder().create().toJson(profileRequest));
        FileLog.i(String.format("https://seminar-portal.example/%1$s", "api/user/profileMobile"));
        AndroidNetworking.post(String.format("https://seminar-portal.example/%1$s", "api/user/profileMobile"))
                .addApplicationJsonBody(profileRequest)
                .setTag("PROFILE")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ProfileResponse.class, new ParsedRequestListener<ProfileResponse>() {
                    @Override
                    public void onResponse(ProfileResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(PrimaryActivity.this, R.string.message_error), true);
                            return;
                        }
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }
                        // The picture is loaded only when the reply has a non-empty URL; otherwise
                        // the image set in the layout stays.
                        if (!ValidationTools.isEmptyOrNull(response.getUser().getProfilePic()))
                            updatePicUser(response.getUser().getProfilePic(), ic_profile);
                        // Replaces the name filled from Prefs in initViews with the server's first
                        // and last name, but only when a first name is present.
                        if (!ValidationTools.isEmptyOrNull(response.getUser().getFirstName()))
                            txt_username.setText(response.getUser().getFirstName() + " " + response.getUser().getLastName());
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Transport or parse failures log only the error code and show a fixed
                        // message, not the server's error text.
                        FileLog.i(String.valueOf(anError.getErrorCode()));
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });

    }

    /**
     * Binds every view and routes all clicks through onClick and search-box edits through
     * onTextChanged; it must run after setContentView and before anything that touches these
     * fields. It also creates the fragments opened from the drawer and pre-fills the drawer header
     * from Prefs, so the header shows the saved phone and name until getProfile replaces the name.
     */
    private void initViews() {
        bottom_navigation = findViewById(R.id.bottom_navigation);
        ic_menu = findViewById(R.id.icon_menu);
        toolbar_title = findViewById(R.id.title_toolbar);
        edt_search = findViewById(R.id.edt_search);
        img_clear = findViewById(R.id.img_clear);
        img_voice = findViewById(R.id.img_voice);
        img_basket = findViewById(R.id.layout_basket);
        layout_notif_toolbar = findViewById(R.id.layout_notif);
        ic_profile = findViewById(R.id.img_user_drawer);
        img_close = findViewById(R.id.img_close);
        txt_phone = findViewById(R.id.txt_phone);
        toolbar_num_notif = findViewById(R.id.notif_number_unread);
        basket_number = findViewById(R.id.basket_number);
        view_media_player = findViewById(R.id.view_media_player);
        btn_cancel_player = findViewById(R.id.btn_cancel_player);
        btn_play_pause = findViewById(R.id.btn_play_pause);
        btn_skip_next = findViewById(R.id.btn_skip_next);
        btn_skip_previous= findViewById(R.id.btn_skip_previous);
        txt_title_player = findViewById(R.id.txt_title_player);
        // Hidden by default so the bar appears only when a player exists.
        view_media_player.setVisibility(View.GONE);

        ic_menu.setOnClickListener(this);
        edt_search.addTextChangedListener(this);
        img_clear.setOnClickListener(this);
        img_voice.setOnClickListener(this);
        img_basket.setOnClickListener(this);
        ic_profile.setOnClickListener(this);
        btn_play_pause.setOnClickListener(this);
        btn_skip_next.setOnClickListener(this);
        btn_skip_previous.setOnClickListener(this);
        btn_cancel_player.setOnClickListener(this);
        layout_notif_toolbar.setOnClickListener(this);
        drawer = findViewById(R.id.drawer);

        btn_message = findViewById(R.id.btn_notification);
        btn_my_dl = findViewById(R.id.btn_my_dl);
        btn_acounting = findViewById(R.id.btn_acounting);
        btn_basket = findViewById(R.id.btn_basket);
        btn_logout = findViewById(R.id.btn_logout);
        btn_support = findViewById(R.id.btn_support);
        btn_about_us = findViewById(R.id.btn_about_us);
        btn_notif_drawer = findViewById(R.id.layout_notif_drawer);
        btn_setting = findViewById(R.id.btn_setting);
        drawer_num_notif = findViewById(R.id.drawer_num_notif);
        txt_drawer_num_notif = findViewById(R.id.txt_drawer_num_notif);
        txt_username = findViewById(R.id.txt_username);


        btn_message.setOnClickListener(this);
        btn_my_dl.setOnClickListener(this);
        btn_acounting.setOnClickListener(this);
        btn_basket.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        btn_support.setOnClickListener(this);
        btn_about_us.setOnClickListener(this);
        btn_notif_drawer.setOnClickListener(this);
        btn_setting.setOnClickListener(this);
        notificationFragment = NotificationFragment.instance();
        myAppFragment = MyAppFragment.instance();
        acountingFragment = AcountingFragment.instance();
        basketFragment = BasketFragment.instance();
        profileFragment = ProfileFragment.instance();
        aboutUsFragment = AboutUsFragment.instance();
        settingFragment = SettingFragment.instance();
        // Missing prefs default to empty strings, so with no saved name the label shows a single
        // space.
        txt_phone.setText(Prefs.getString("phone", ""));
        txt_username.setText(Prefs.getString("name", "") + " " + Prefs.getString("family", ""));

        // If MediaManager still holds a player from earlier playback, the bar is shown again with
        // its stored title, so that audio keeps its controls on this screen.
        if (MediaManager.simpleInstance().getOnPlayer() != null) {
            showPlayer(MediaManager.simpleInstance().getOnPlayer(), MediaManager.simpleInstance().getTitle());
        }
    }

    /**
     * Fetches the unread notification count with the same user body as the other requests and
     * writes it to all three notification badges. Unlike the profile and basket requests, a reply
     * flagged as an error is ignored without an alert, leaving the badges unchanged; only a null
     * reply or a failed request shows one.
     */
    private void getNumberNotification() {
        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.setId(UserHelper.getInstance().getUser().getId());
        profileRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        FileLog.i(new GsonBuilder().create().toJson(profileRequest));
        FileLog.i(String.format("https://seminar-portal.example/%1$s", "api/user/lastNotification"));
        AndroidNetworking.post(String.format("https://seminar-portal.example/%1$s", "api/user/lastNotification"))
                .addApplicationJsonBody(profileRequest)
                .setTag("TAG_LAST_NOTIFICATION")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(LastNotificationResponse.class, new ParsedRequestListener<LastNotificationResponse>() {
                    @Override
                    public void onResponse(LastNotificationResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(PrimaryActivity.this, R.string.message_error), true);
                            return;
                        }
                        if (response.isError()) {
                            return;
                        }
                        // Logs the notification object and the full reply around the badge update;
                        // the logging has no effect on the badge.
                        FileLog.i(new GsonBuilder().create().toJson(response.getNotification()));
                        updateNotificationNumber(response.getNumber());
                        FileLog.i(new GsonBuilder().create().toJson(response));

                    }

                    @Override
                    public void onError(ANError anError) {
                        FileLog.i(String.valueOf(anError.getErrorCode()));
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Fetches the basket for the stored user only to read its item count, which goes to the
     * toolbar basket badge via updateBasketNumbre. A null reply or an error flag raises an alert,
     * as in getProfile.
     */
    private void getProducts() {
        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.setId(UserHelper.getInstance().getUser().getId());
        profileRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        FileLog.i(new GsonBuilder().create().toJson(profileRequest));
        FileLog.i(String.format("https://seminar-portal.example/%1$s", "api/cart/basketMobile"));
        AndroidNetworking.post(String.format("https://seminar-portal.example/%1$s", "api/cart/basketMobile"))
                .addApplicationJsonBody(profileRequest)
                .setTag("TAG_GET_PRODUCT")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(BasketResponse.class, new ParsedRequestListener<BasketResponse>() {
                    @Override
                    public void onResponse(BasketResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(PrimaryActivity.this, R.string.message_error), true);
                            return;
                        }
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }
                        // The count is turned into a string before the check, so this tests its
                        // string form, not the number.
                        if (!ValidationTools.isEmptyOrNull(String.valueOf(response.getNumber()))) {
                            updateBasketNumbre(response.getNumber());
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        FileLog.i(String.valueOf(anError.getErrorCode()));
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });

    }

    /**
     * Builds the bottom bar and decides which fragment each position opens. Tabs are added in the
     * order search, profile, category, home, so positions are 0 = search, 1 = profile, 2 =
     * category, 3 = home. Those numbers are hard-coded in onSelect, onReselect and onBackPressed,
     * so changing the add order means changing all three. Home is placed in the main container and
     * position 3 is selected as the starting state.
     */
    private void setupBottomNavigation() {
        homeFragment = HomeFragment.instance();
        categoryFragment = CategoryFragment.instance();
        searchFragment = SearchFragment.instance();
        // Profile fragment is created again here, after initViews already made one; this later
        // instance is the one the profile tab and drawer picture show.
        profileFragment = ProfileFragment.instance();

        BottomBarItem itemHome = new BottomBarItem(
                R.drawable.ic_home,
                R.string.home
        );
        BottomBarItem itemcategory = new BottomBarItem(
                R.drawable.ic_cat,
                R.string.category
        );
        BottomBarItem itemProfile = new BottomBarItem(
                R.drawable.ic_person,
                R.string.profile
        );
        BottomBarItem itemsearch = new BottomBarItem(
                R.drawable.ic_search,
                R.string.search
        );

        // Add order fixes each tab's position index; see the mapping in the method comment.
        bottom_navigation.addTab(itemsearch);
        bottom_navigation.addTab(itemProfile);
        bottom_navigation.addTab(itemcategory);
        bottom_navigation.addTab(itemHome);

        // The first fragment is placed directly, before any listener exists, so startup does not
        // depend on a select event.
        replaceFragment(getSupportFragmentManager(), homeFragment, "HomeFragment", R.id.main_container);
        bottom_navigation.selectTab(3, false);

        // Each case swaps the fragment and sets the toolbar: position 0 switches to search mode,
        // with the text box, clear and voice icons shown and the title, basket, notification,
        // profile and menu icons hidden; the other positions restore title mode.
        bottom_navigation.setOnSelectListener(new BottomNavigationBar.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                switch (position) {
                    case 0:
                        replaceFragment(getSupportFragmentManager(), searchFragment, "SearchFragment", R.id.main_container);
                        toolbar_title.setVisibility(View.GONE);
                        img_basket.setVisibility(View.GONE);
                        layout_notif_toolbar.setVisibility(View.GONE);
                        ic_profile.setVisibility(View.GONE);
                        ic_menu.setVisibility(View.GONE);
                        edt_search.setVisibility(View.VISIBLE);
                        img_clear.setVisibility(View.VISIBLE);
                        img_voice.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // Goes through the login check, so a signed-out user gets LoginActivity
                        // while the toolbar below still switches to title mode.
                        showProfileFragment();
                        toolbar_title.setVisibility(View.VISIBLE);
                        img_basket.setVisibility(View.VISIBLE);
                        layout_notif_toolbar.setVisibility(View.VISIBLE);
                        ic_profile.setVisibility(View.VISIBLE);
                        ic_menu.setVisibility(View.VISIBLE);
                        edt_search.setVisibility(View.GONE);
                        img_clear.setVisibility(View.GONE);
                        img_voice.setVisibility(View.GONE);
                        break;
                    case 2:
                        replaceFragment(getSupportFragmentManager(), categoryFragment, "CategoryFragment", R.id.main_container);
                        toolbar_title.setVisibility(View.VISIBLE);
                        img_basket.setVisibility(View.VISIBLE);
                        layout_notif_toolbar.setVisibility(View.VISIBLE);
                        ic_profile.setVisibility(View.VISIBLE);
                        ic_menu.setVisibility(View.VISIBLE);
                        edt_search.setVisibility(View.GONE);
                        img_clear.setVisibility(View.GONE);
                        img_voice.setVisibility(View.GONE);
                        break;
                    case 3:
                        replaceFragment(getSupportFragmentManager(), homeFragment, "HomeFragment", R.id.main_container);
                        toolbar_title.setVisibility(View.VISIBLE);
                        img_basket.setVisibility(View.VISIBLE);
                        layout_notif_toolbar.setVisibility(View.VISIBLE);
                        ic_profile.setVisibility(View.VISIBLE);
                        ic_menu.setVisibility(View.VISIBLE);
                        edt_search.setVisibility(View.GONE);
                        img_clear.setVisibility(View.GONE);
                        img_voice.setVisibility(View.GONE);
                        break;
                }
            }
        });

        // Same mapping as onSelect, so tapping the tab already selected places that tab's fragment
        // in the container again and reapplies its toolbar state.
        bottom_navigation.setOnReselectListener(new BottomNavigationBar.OnReselectListener() {
            @Override
            public void onReselect(int position) {
                switch (position) {
                    case 0:
                        replaceFragment(getSupportFragmentManager(), searchFragment, "SearchFragment", R.id.main_container);
                        toolbar_title.setVisibility(View.GONE);
                        img_basket.setVisibility(View.GONE);
                        layout_notif_toolbar.setVisibility(View.GONE);
                        ic_profile.setVisibility(View.GONE);
                        ic_menu.setVisibility(View.GONE);
                        edt_search.setVisibility(View.VISIBLE);
                        img_clear.setVisibility(View.VISIBLE);
                        img_voice.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        showProfileFragment();
                        toolbar_title.setVisibility(View.VISIBLE);
                        img_basket.setVisibility(View.VISIBLE);
                        layout_notif_toolbar.setVisibility(View.VISIBLE);
                        ic_profile.setVisibility(View.VISIBLE);
                        ic_menu.setVisibility(View.VISIBLE);
                        edt_search.setVisibility(View.GONE);
                        img_clear.setVisibility(View.GONE);
                        img_voice.setVisibility(View.GONE);
                        break;
                    case 2:
                        replaceFragment(getSupportFragmentManager(), categoryFragment, "CategoryFragment", R.id.main_container);
                        toolbar_title.setVisibility(View.VISIBLE);
                        img_basket.setVisibility(View.VISIBLE);
                        layout_notif_toolbar.setVisibility(View.VISIBLE);
                        ic_profile.setVisibility(View.VISIBLE);
                        ic_menu.setVisibility(View.VISIBLE);
                        edt_search.setVisibility(View.GONE);
                        img_clear.setVisibility(View.GONE);
                        img_voice.setVisibility(View.GONE);
                        break;
                    case 3:
                        replaceFragment(getSupportFragmentManager(), homeFragment, "HomeFragment", R.id.main_container);
                        toolbar_title.setVisibility(View.VISIBLE);
                        img_basket.setVisibility(View.VISIBLE);
                        layout_notif_toolbar.setVisibility(View.VISIBLE);
                        ic_profile.setVisibility(View.VISIBLE);
                        ic_menu.setVisibility(View.VISIBLE);
                        edt_search.setVisibility(View.GONE);
                        img_clear.setVisibility(View.GONE);
                        img_voice.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Back first closes an open drawer and does nothing else. With one back-stack entry left the
     * activity finishes instead of popping, so the main container is never emptied. Otherwise
     * super pops the stack and the fragment now in the main container decides which tab to
     * highlight and which toolbar mode to show. A fragment that is not one of the four tab
     * fragments, such as notifications, leaves the tab and toolbar unchanged.
     */
    @Override
    public void onBackPressed() {
        // The drawer opens from the right edge, matching the gravity used in onClick.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            finish();
        else {
            super.onBackPressed();
            // Looked up after the pop so it reflects the fragment now showing, not the one just
            // removed.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (currentFragment instanceof SearchFragment) {
                // Passes true here, while setupBottomNavigation passes false for the initial tab;
                // the toolbar is set explicitly below in either case.
                bottom_navigation.selectTab(0, true);
                toolbar_title.setVisibility(View.GONE);
                img_basket.setVisibility(View.GONE);
                layout_notif_toolbar.setVisibility(View.GONE);
                ic_profile.setVisibility(View.GONE);
                ic_menu.setVisibility(View.GONE);
                edt_search.setVisibility(View.VISIBLE);
                img_clear.setVisibility(View.VISIBLE);
                img_voice.setVisibility(View.VISIBLE);
            }
            if (currentFragment instanceof ProfileFragment) {
                bottom_navigation.selectTab(1, true);
                toolbar_title.setVisibility(View.VISIBLE);
                img_basket.setVisibility(View.VISIBLE);
                layout_notif_toolbar.setVisibility(View.VISIBLE);
                ic_profile.setVisibility(View.VISIBLE);
                ic_menu.setVisibility(View.VISIBLE);
                edt_search.setVisibility(View.GONE);
                img_clear.setVisibility(View.GONE);
                img_voice.setVisibility(View.GONE);
            }
            if (currentFragment instanceof CategoryFragment) {
                bottom_navigation.selectTab(2, true);
                toolbar_title.setVisibility(View.VISIBLE);
                img_basket.setVisibility(View.VISIBLE);
                layout_notif_toolbar.setVisibility(View.VISIBLE);
                ic_profile.setVisibility(View.VISIBLE);
                ic_menu.setVisibility(View.VISIBLE);
                edt_search.setVisibility(View.GONE);
                img_clear.setVisibility(View.GONE);
                img_voice.setVisibility(View.GONE);
            }
            if (currentFragment instanceof HomeFragment) {
                bottom_navigation.selectTab(3, true);
                toolbar_title.setVisibility(View.VISIBLE);
                img_basket.setVisibility(View.VISIBLE);
                layout_notif_toolbar.setVisibility(View.VISIBLE);
                ic_profile.setVisibility(View.VISIBLE);
                ic_menu.setVisibility(View.VISIBLE);
                edt_search.setVisibility(View.GONE);
                img_clear.setVisibility(View.GONE);
                img_voice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Dispatches every registered click by view id. Drawer entries close the drawer and post their
     * fragment swap 300 ms later on the application handler, so the drawer begins closing before
     * the container changes. Basket opens in the base container, not the main container. The
     * player buttons act only when a player has been handed in.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_menu:
                // Menu icon toggles the drawer open or closed.
                if (!drawer.isDrawerOpen(Gravity.RIGHT))
                    drawer.openDrawer(Gravity.RIGHT);
                else
                    drawer.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.img_clear:
                // Clearing the text fires onTextChanged with an empty string, so the search
                // fragment also receives "".
                edt_search.setText("");
                break;
            case R.id.img_voice:
                startSearchVoice();
                break;
            case R.id.layout_notif:
                // Toolbar bell swaps at once, since the drawer is not involved.
                replaceFragment(getSupportFragmentManager(), notificationFragment, "NotificationFragment", R.id.main_container);
                break;
            case R.id.img_user_drawer:
                showProfileFragment();
                break;

            case R.id.layout_basket:
                replaceFragment(getSupportFragmentManager(), basketFragment, "BasketFragment", R.id.container_base);
                break;

            case R.id.btn_notification:
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                }
                // The 300 ms delay lets the drawer begin closing before the fragment swap; the
                // same delay is used for each drawer entry below.
                ApplicationLoader.applicationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replaceFragment(getSupportFragmentManager(), notificationFragment, "NotificationFragment", R.id.main_container);
                    }
                }, 300);

                break;
            case R.id.layout_notif_drawer:
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                }
                ApplicationLoader.applicationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replaceFragment(getSupportFragmentManager(), notificationFragment, "NotificationFragment", R.id.main_container);
                    }
                }, 300);

                break;
            case R.id.btn_my_dl:
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                }
                ApplicationLoader.applicationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replaceFragment(getSupportFragmentManager(), myAppFragment, "MyAppFragment", R.id.main_container);
                    }
                }, 300);

                break;

            case R.id.btn_acounting:
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                }
                ApplicationLoader.applicationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replaceFragment(getSupportFragmentManager(), acountingFragment, "AcountingFragment", R.id.main_container);
                    }
                }, 300);
                break;

            case R.id.btn_basket:
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                }
                ApplicationLoader.applicationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Basket goes to the base container, the same container a deep-linked
                        // course detail uses, not the tab container.
                        replaceFragment(getSupportFragmentManager(), basketFragment, "BasketFragment", R.id.container_base);
                    }
                }, 300);
                break;

            case R.id.btn_logout:
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                }
                // The confirm dialog is built now but shown after the same 300 ms delay as the
                // other drawer entries. Yes clears the stored user and finishes this activity; No
                // only dismisses.
                DialogBuilder dialogBuilder = new DialogBuilder(this)
                        .asAlertDialog(true);
                dialogBuilder.setMessage("آیا میخواهید از حساب کاربری خود خارج شوید؟");
                dialogBuilder.setPositiveButton("بله", new DialogBuilder.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        UserHelper.getInstance().remove();
                        PrimaryActivity.this.finish();
                    }
                });
                dialogBuilder.setNegativeButton("خیر", new DialogBuilder.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                });

                ApplicationLoader.applicationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogBuilder.show();
                    }
                }, 300);
                break;
            case R.id.btn_support:
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call; unlike the other drawer entries, the drawer is not closed first.
                Uri number = Uri.parse("tel:02100000000");
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                startActivity(callIntent);
                break;

            case R.id.btn_about_us:
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                }
                ApplicationLoader.applicationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replaceFragment(getSupportFragmentManager(), aboutUsFragment, "AboutUsFragment", R.id.main_container);
                    }
                }, 300);

                break;

            case R.id.btn_setting:
                if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                    drawer.closeDrawer(Gravity.RIGHT);
                }
                ApplicationLoader.applicationHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        replaceFragment(getSupportFragmentManager(), settingFragment, "SettingFragment", R.id.main_container);
                    }
                }, 300);

                break;

            case R.id.btn_cancel_player:
                // Hides the bar and releases the player through MediaManager.
                hidePlayer();
                break;
            case R.id.btn_play_pause:
                if (mExoPlayer != null) {
                    // Flips play/pause, then picks the icon from the new state: a pause icon while
                    // playing, a play icon while paused.
                    mExoPlayer.setPlayWhenReady(!mExoPlayer.getPlayWhenReady());
                    btn_play_pause.setImageResource(mExoPlayer.getPlayWhenReady() ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp);

                }
                break;
            case R.id.btn_skip_next:
                if (mExoPlayer != null) {
                    // Jumps 3000 ms, 3 seconds, forward from the current position; previous below
                    // jumps the same amount back.
                    mExoPlayer.seekTo(mExoPlayer.getCurrentPosition() + 3000);

                }
                break;
            case R.id.btn_skip_previous:
                if (mExoPlayer != null) {
                    mExoPlayer.seekTo(mExoPlayer.getCurrentPosition() - 3000);

                }
                break;


        }
    }

    /**
     * Shows the profile fragment only for a signed-in user; otherwise it starts LoginActivity and
     * the current fragment stays in place.
     */
    private void showProfileFragment() {
        if (UserHelper.getInstance().isLogin()) {
            replaceFragment(getSupportFragmentManager(), profileFragment, "ProfileFragment", R.id.main_container);
        } else
            startActivity(new Intent(PrimaryActivity.this, LoginActivity.class));
    }

    /**
     * Runs on every edit, including setText from the clear button and from voice results, and
     * passes the whole current text to the search fragment.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) return;
        input = s.toString();
        searchFragment.getResultSearch(input);
    }

    /**
     * Starts the platform speech recognizer for Persian ("fa") with the free-form model and the
     * search label as prompt. The recognized text comes back through onActivityResult under
     * C.VOICE_SEARCH_REQUEST_CODE.
     */
    private void startSearchVoice() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "fa");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getText(R.string.search));
        startActivityForResult(intent, C.VOICE_SEARCH_REQUEST_CODE);
    }

    /**
     * On a successful voice search the top recognition result is written into the search box,
     * which fires onTextChanged and so runs the search. Cancelled or other results only go on to
     * super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == C.VOICE_SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The recognizer returns its candidates in order of confidence, so index 0 is the best
            // match.
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            edt_search.setText(result.get(0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by fragments to set the toolbar title.
     */
    @Override
    public void updateTitle(CharSequence title) {
        toolbar_title.setText(title);
    }

    /**
     * Keeps the toolbar badge and both drawer counters equal; the notification request and
     * fragments both call this.
     */
    @Override
    public void updateNotificationNumber(int number) {
        toolbar_num_notif.setText(String.valueOf(number));
        drawer_num_notif.setText(String.valueOf(number));
        txt_drawer_num_notif.setText(String.valueOf(number));
    }

    /**
     * Sets the toolbar basket badge; the basket request and fragments both call this.
     */
    @Override
    public void updateBasketNumbre(int number) {
        basket_number.setText(String.valueOf(number));
    }

    /**
     * TextWatcher requires this method; the search is driven from onTextChanged only.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Empty for the same reason as afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Keeps the given player for the bar's buttons, sets the play/pause icon from its current
     * state, shows the title and slides the bar in from the bottom. A null player is ignored,
     * leaving the bar as it was.
     */
    @Override
    public void showPlayer(SimpleExoPlayer player, String title) {
        if (player != null) {
            mExoPlayer = player;
            btn_play_pause.setImageResource(mExoPlayer.getPlayWhenReady() ? R.drawable.ic_pause_white_24dp : R.drawable.ic_play_arrow_white_24dp);
            txt_title_player.setText(title);
            ViewAnimUtils.visibleView(this, view_media_player, R.anim.slide_in_bottom);
        }
    }

    /**
     * Slides the bar out and has MediaManager release its player, so playback stops along with the
     * controls.
     */
    @Override
    public void hidePlayer() {
        ViewAnimUtils.goneView(this, view_media_player, R.anim.slide_out_bottom);
        MediaManager.simpleInstance().releasePlayer();
    }

    /**
     * Loads the image at the given URL into the given view; with the disk cache disabled, a
     * changed picture at the same URL is fetched again rather than read from disk.
     */
    @Override
    public void updatePicUser(String url, ImageView imageView) {
        Glide.with(this)
                .load(url).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

}
