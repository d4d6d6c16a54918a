/*
 * Builds the home screen: a banner slider, a grid of six fixed category tiles, a list of
 * server-supplied sections, and a dismissible strip showing the user's last notification.
 * onCreateView inflates and binds the views, then either fetches slides and sections over the
 * network or reuses the lists already held in fields, which outlive a recreated view within the
 * same fragment instance. Each fetch toggles its own progress indicator, reports null or failed
 * results through needShowAlertDialog, and on success stores the list and passes it to a setup
 * method. Clicks from the slider, tiles, section adapter and strip end in replaceFragment into
 * container_base or main_container, or in an ACTION_VIEW intent for external URLs.
 */
package com.evvidor.seminarma.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.enums.ViewType;
import com.evvidor.seminarma.models.interfaces.IViewBannerClickListener;
import com.evvidor.seminarma.models.interfaces.IViewCourseClickListener;
import com.evvidor.seminarma.models.model.Banner;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.models.model.HomeSlideResponse;
import com.evvidor.seminarma.models.model.LastNotificationResponse;
import com.evvidor.seminarma.models.model.Notification;
import com.evvidor.seminarma.models.model.ProfileRequest;
import com.evvidor.seminarma.models.model.ViewModel;
import com.evvidor.seminarma.models.model.ViewModelResponse;
import com.evvidor.seminarma.others.component.bannerslider.Slider;
import com.evvidor.seminarma.others.component.bannerslider.event.OnSlideClickListener;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.activities.UpdateActivity;
import com.evvidor.seminarma.views.adapters.BaseSliderAdapter;
import com.evvidor.seminarma.views.adapters.ViewModelAdapter;
import com.evvidor.seminarma.views.adapters.ViewTypeAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * The fragment is its own listener for tile clicks, course and banner clicks from the section
 * adapter, and plain view clicks on the notification strip.
 */
public class HomeFragment extends BaseFragment implements ViewTypeAdapter.OnViewTypeListener, IViewCourseClickListener,
        IViewBannerClickListener, View.OnClickListener {

    private Slider slider;
    private RecyclerView rcl_views;
    private SimpleRecycleView rcl_view_model;
    /**
     * Null until getSlides succeeds; onCreateView checks it so a recreated view reuses the slides
     * instead of requesting them again.
     */
    private ArrayList<com.evvidor.seminarma.models.model.Slider> sliders;
    /**
     * Detail and list fragments are kept in fields, but every click builds a fresh instance and
     * overwrites the field.
     */
    private DetailCourseFragment detailCourseFragment;
    private DetailProductFragment detailProductFragment;
    private DetailSeminarFragment detailSeminarFragment;
    /**
     * Cached the same way as sliders, filled only by a successful getViewModels response.
     */
    private ArrayList<ViewModel> viewModels;
    protected DialogBuilder dialogBuilder;
    private AllCourseDynamicLinkFragment allCourseDynamicLinkFragment;
    private ProgressBar prg_slider;
    private ViewGroup layout_alert_message;
    private ImageView btn_close_alert;
    private TextView txt_last_notif;

    public HomeFragment() {
    }

    public static HomeFragment instance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root drops the XML layout params. MATCH_PARENT makes the view
        // fill its parent in both directions.
        View view = inflater.inflate(R.layout.fragment_home, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Views must be bound before the fetch and setup calls below, since those methods touch
        // prg_slider, rcl_view_model and slider directly.
        initViews(view);
        updateTitle("خانه");
        if (ValidationTools.isEmptyOrNull(sliders))
            getSlides();
        else setupSlider(sliders);

        if (ValidationTools.isEmptyOrNull(viewModels))
            getViewModels();
        else setupRecyclerView(viewModels);

        // The tile grid is fixed, so it is rebuilt on every view creation; the last notification
        // is never cached and is requested each time.
        setupRecyclerViewType();
        getLastNotification();
        return view;
    }

    private void getLastNotification() {

        // Precondition: a user must be held by UserHelper, because getUser() is dereferenced here
        // for both the id and the unique id.
        ProfileRequest request = new ProfileRequest();
        request.setId(UserHelper.getInstance().getUser().getId());
        request.setUid(UserHelper.getInstance().getUser().getUniqueId());
        AndroidNetworking
                .post(String.format("https://seminar.example/%1$s", "api/user/lastNotification"))
                .addApplicationJsonBody(request)
                .setTag("TAG_LAST_NOTIFICATION")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(LastNotificationResponse.class, new ParsedRequestListener<LastNotificationResponse>() {
                    @Override
                    public void onResponse(LastNotificationResponse response) {
                        // The strip is made visible only when the notification exists and its
                        // description is non-empty; in every other case its visibility is left as
                        // it was.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else if (response.isError()) {
                            // server-side errors for this request are silently ignored
                        } else if (response.getNotification() != null && !ValidationTools.isEmptyOrNull(response.getNotification().getDescription())) {
                            layout_alert_message.setVisibility(View.VISIBLE);
                            setLastNotif(response.getNotification());
                        }
                    }

                    @Override
                    public void onError(ANError e) {
                        FileLog.i(String.valueOf(e.getErrorCode()));
                        // Network failures log the error code and show a fixed server-error
                        // message rather than the localized one used for a null response.
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });


    }

    private void getViewModels() {
        // The top loading indicator is cleared first in both callbacks, so it cannot stay on
        // whatever the outcome.
        rcl_view_model.needProgressLoadingTop(true);
        AndroidNetworking
                .post(String.format("https://seminar.example/%1$s", "api/index/moblieIndex"))
                .setTag("MOBILEINDEX")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ViewModelResponse.class, new ParsedRequestListener<ViewModelResponse>() {
                    @Override
                    public void onResponse(ViewModelResponse response) {
                        rcl_view_model.needProgressLoadingTop(false);
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                        } else {
                            FileLog.i(response.getUpdate().getVersion());
                            FileLog.i("1.0");
                            // The server version string is compared with the literal "1.0", so any
                            // other value, higher or lower, opens UpdateActivity; a null version
                            // also counts as different because the literal is the receiver. For
                            // example, "1.1" starts the update screen with the four update fields
                            // as extras, and the sections are still shown afterwards.
                            if (!"1.0".equals(response.getUpdate().getVersion())) {
                                Intent intent = new Intent(getContext(), UpdateActivity.class);
                                intent.putExtra("content", response.getUpdate().getContent());
                                intent.putExtra("version", response.getUpdate().getVersion());
                                intent.putExtra("fource", response.getUpdate().getFource());
                                intent.putExtra("link", response.getUpdate().getLink());
                                startActivity(intent);
                            }
                            // Stored before setup so a later onCreateView skips the request.
                            viewModels = response.getViewModels();
                            setupRecyclerView(response.getViewModels());
                        }
                    }

                    @Override
                    public void onError(ANError e) {
                        FileLog.i(String.valueOf(e.getErrorCode()));
                        rcl_view_model.needProgressLoadingTop(false);
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });
    }

    private void getSlides() {
        // Shown only while this request is in flight; both callbacks hide it again.
        prg_slider.setVisibility(View.VISIBLE);
        FileLog.i(String.format("https://seminar.example/%1$s", "api/index/homeSlide"));
        AndroidNetworking
                .get(String.format("https://seminar.example/%1$s", "api/index/homeSlide"))
                .setTag("HOMESLIDE")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(HomeSlideResponse.class, new ParsedRequestListener<HomeSlideResponse>() {
                    @Override
                    public void onResponse(HomeSlideResponse response) {
                        // Logs the whole response as JSON before the null check; Gson writes a
                        // null response as "null".
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        prg_slider.setVisibility(View.GONE);
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                        } else {
                            sliders = response.getMainSliders();
                            setupSlider(response.getMainSliders());
                        }
                    }

                    @Override
                    public void onError(ANError e) {
                        FileLog.i(String.valueOf(e.getErrorCode()));
                        prg_slider.setVisibility(View.GONE);
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);


                    }
                });
    }


    private void initViews(View v) {
        slider = v.findViewById(R.id.slider);
        rcl_views = v.findViewById(R.id.rcl_views);
        rcl_view_model = v.findViewById(R.id.rcl_view_model);
        layout_alert_message = v.findViewById(R.id.layout_message_alert);
        btn_close_alert = v.findViewById(R.id.close_alert);
        prg_slider = v.findViewById(R.id.prg_slider);
        txt_last_notif = v.findViewById(R.id.txt_last_notif);

        // Hidden at bind time so the slider spinner appears only when getSlides actually runs.
        prg_slider.setVisibility(View.GONE);
        // Both listeners route to onClick, which tells them apart by view id.
        btn_close_alert.setOnClickListener(this);
        layout_alert_message.setOnClickListener(this);


    }

    /**
     * Empty or null lists return early, leaving the slider without an adapter.
     */
    private void setupSlider(final ArrayList<com.evvidor.seminarma.models.model.Slider> sliders) {
        if (ValidationTools.isEmptyOrNull(sliders))
            return;

        // Image URLs are collected in the same order as sliders, so a clicked position indexes
        // sliders directly: position 2 maps to sliders.get(2).
        ArrayList<String> images = new ArrayList<>();
        for (com.evvidor.seminarma.models.model.Slider slider : sliders)
            images.add(slider.getImageUrl());
        this.slider.setAdapter(new BaseSliderAdapter(getContext(), images));
        this.slider.setOnSlideClickListener(new OnSlideClickListener() {
            @Override
            public void onSlideClick(int position) {
                // Uses the list captured as a parameter, not the field, so clicks match the images
                // this adapter was built from.
                com.evvidor.seminarma.models.model.Slider slider = sliders.get(position);
                // A course id of -1 marks a plain link slide opened through ACTION_VIEW; otherwise
                // typeCourse 1, 2 and 3 open course, product and seminar detail, and any other
                // type value does nothing.
                if (slider.getCourseId() != -1) {
                    if (slider.getTypeCourse() == 1) {
                        detailCourseFragment = DetailCourseFragment.instance(slider.getCourseId());
                        replaceFragment(getActivity().getSupportFragmentManager(), detailCourseFragment, "DetailCourseFragment", R.id.container_base);
                    } else if (slider.getTypeCourse() == 2) {
                        detailProductFragment = DetailProductFragment.instance(slider.getCourseId());
                        replaceFragment(getActivity().getSupportFragmentManager(), detailProductFragment, "DetailProductFragment", R.id.container_base);
                    } else if (slider.getTypeCourse() == 3) {
                        detailSeminarFragment = DetailSeminarFragment.instance(slider.getCourseId());
                        replaceFragment(getActivity().getSupportFragmentManager(), detailSeminarFragment, "DetailSeminarFragment", R.id.container_base);
                    }
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(slider.getUrl()));
                    startActivity(browserIntent);
                }
            }
        });
    }

    /**
     * A new LinearLayoutManager and adapter are attached on each call, replacing whatever the list
     * held before.
     */
    private void setupRecyclerView(ArrayList<ViewModel> viewModels) {
        rcl_view_model.setLayoutManager(new LinearLayoutManager(getContext()));
        ViewModelAdapter viewAdapter = new ViewModelAdapter(getContext(), viewModels);
        viewAdapter.setBannerListener(this);
        viewAdapter.setCourselistener(this);
        rcl_view_model.setAdapter(viewAdapter);
    }

    /**
     * Six tiles in a three-column grid form two rows, in the order added here.
     */
    private void setupRecyclerViewType() {
        ArrayList<ViewType> viewTypes = new ArrayList<>();
        viewTypes.add(ViewType.Free);
        viewTypes.add(ViewType.POST);
        viewTypes.add(ViewType.DOWNLOAD);
        viewTypes.add(ViewType.CLUP);
        viewTypes.add(ViewType.SEMINAR);
        viewTypes.add(ViewType.SPESIVE);
        ViewTypeAdapter viewAdapter = new ViewTypeAdapter(getContext(), viewTypes);
        viewAdapter.setListener(this);

        rcl_views.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rcl_views.setAdapter(viewAdapter);
    }

    private void setLastNotif(Notification notification) {
        txt_last_notif.setText(notification.getDescription());
    }


    @Override
    public void onClickViewType(ViewType viewType) {
        // The SEMINAR tile only shows a fixed message and does not navigate.
        if (viewType == ViewType.SEMINAR) {
            needShowAlertDialog("به زودی ارائه می شود.", false);
            return;
        }
        // Other tiles open the course list with the enum's name as title and its value as the
        // link, in main_container rather than container_base.
        allCourseDynamicLinkFragment = AllCourseDynamicLinkFragment.instance(viewType.toString(), viewType.getValue());
        replaceFragment(getActivity().getSupportFragmentManager(), allCourseDynamicLinkFragment, "AllCourseFragment", R.id.main_container);
    }

    @Override
    public void onClick(View view) {
        // Closing only hides the strip; tapping the strip itself opens the full notification list.
        switch (view.getId()) {
            case R.id.close_alert:
                layout_alert_message.setVisibility(View.GONE);
                break;
            case R.id.layout_message_alert:
                replaceFragment(getActivity().getSupportFragmentManager(), NotificationFragment.instance(),
                        "NotificationFragment", R.id.main_container);
                break;
        }
    }

    @Override
    public void onClickBanner(Banner banner) {
        // Banners without a URL are ignored, so a null or empty link never reaches Uri.parse.
        if (banner != null && !ValidationTools.isEmptyOrNull(banner.getUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getUrl()));
            startActivity(intent);
        }
    }

    @Override
    public void onClickCourse(Course course) {
        // Every course from the section list opens course detail, whatever its kind, unlike slider
        // clicks, which branch on typeCourse.
        detailCourseFragment = DetailCourseFragment.instance(course.getId());
        replaceFragment(getActivity().getSupportFragmentManager(), detailCourseFragment, "DetailCourseFragment", R.id.container_base);

    }

    @Override
    public void onClickMoreCourse(String title, String link) {
        // Title and link come straight from the section adapter and are passed on unchanged, under
        // a different tag than the tile path's "AllCourseFragment".
        allCourseDynamicLinkFragment = AllCourseDynamicLinkFragment.instance(title, link);
        replaceFragment(getActivity().getSupportFragmentManager(), allCourseDynamicLinkFragment,
                "AllCourseDynamicLinkFragment", R.id.main_container);


    }
}
