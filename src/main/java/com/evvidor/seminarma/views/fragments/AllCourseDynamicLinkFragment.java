/*
 * Lists courses fetched page by page from a server path given as link, with a banner slider above
 * the first page when the server sends one. onCreateView binds the views, creates the adapter and
 * infinite-scroll hook, resets page to "1" and calls getCourses; each load-more event calls
 * getCourses again with whatever page then holds. getCourses posts page as JSON and shows a center
 * spinner for page "1" and a bottom one otherwise. Its callback replaces the list on the first
 * page, appends on later ones, and stores the server's next page value. Tapping a course opens a
 * product, seminar or course detail screen by type, and tapping a slide opens a course detail
 * screen or a browser.
 */
package com.evvidor.seminarma.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.models.model.DaynamicLinkResponse;
import com.evvidor.seminarma.models.model.DynamicalLinkRequest;
import com.evvidor.seminarma.others.component.bannerslider.Slider;
import com.evvidor.seminarma.others.component.bannerslider.event.OnSlideClickListener;
import com.evvidor.seminarma.others.component.infinitescrollprovider.InfiniteScrollProvider;
import com.evvidor.seminarma.others.component.infinitescrollprovider.OnLoadMoreListener;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.AllCourseAdapter;
import com.evvidor.seminarma.views.adapters.BaseSliderAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class AllCourseDynamicLinkFragment extends BaseFragment implements View.OnClickListener, AllCourseAdapter.OnCourseListener {

    private String title_tolbar;
    /**
     * Path appended to the base URL; like title_tolbar, it is set only by instance.
     */
    private String link;

    private SimpleRecycleView rcl_all_course;
    private AllCourseAdapter allCourseAdapter;
    private DetailCourseFragment detailCourseFragment;
    private DetailProductFragment detailProductFragment;
    private DetailSeminarFragment detailSeminarFragment;
    private Slider slider;


    protected DialogBuilder dialogBuilder;
    /**
     * Sole pagination state, shared by getCourses and both callbacks: "1" means the first page,
     * and after a non-empty response it holds the page value the server returned.
     */
    private String page = "1";

    public static AllCourseDynamicLinkFragment instance(String title_tolbar, String link) {
        AllCourseDynamicLinkFragment fragment = new AllCourseDynamicLinkFragment();
        fragment.title_tolbar = title_tolbar;
        fragment.link = link;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_course_dynamically_link, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(view);
        updateTitle(title_tolbar);
        setupRecyclerView();
        // A view built again (after Back) starts again at the first page.
        page = "1";
        getCourses();
        return view;
    }

    private void initViews(View view) {
        rcl_all_course = view.findViewById(R.id.rcl_all_course);
        slider = view.findViewById(R.id.slider);
    }


    private void getCourses() {
        DynamicalLinkRequest request = new DynamicalLinkRequest();
        // page is read when the request is built, so a load-more event sends the value stored by
        // the previous response.
        request.setPage(page);
        // onResponse and onError hide the matching spinner by checking page before page is
        // reassigned, so both checks see the same value.
        if (page.equals("1")) {
            rcl_all_course.needProgressLoadingCenter(true);
        } else {
            rcl_all_course.needProgressLoadingBottom(true);
        }
        // Logs the request body as JSON and the full URL before sending.
        FileLog.i(new GsonBuilder().create().toJson(request));
        FileLog.i(String.format("https://seminar-site.example/%1$s", link));
        AndroidNetworking.post(String.format("https://seminar-site.example/%1$s", link))
                .addApplicationJsonBody(request)
                .setTag("Course")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(DaynamicLinkResponse.class, new ParsedRequestListener<DaynamicLinkResponse>() {
                    @Override
                    public void onResponse(DaynamicLinkResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        if (page.equals("1")) {
                            rcl_all_course.needProgressLoadingCenter(false);
                        } else {
                            rcl_all_course.needProgressLoadingBottom(false);
                        }
                        // The spinner is already hidden, so a null response just leaves the list
                        // as it is.
                        if (response == null) {

                            return;
                        }


                        // An error flag only stops the flow on the first page; on later pages the
                        // response falls through to the list checks.
                        if (response.isError() && page.equals("1")) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }
                        if (ValidationTools.isEmptyOrNull(response.getCourseList())) {
                            // On later pages an empty list shows nothing and leaves page
                            // unchanged, so the next load-more event asks for the same page again.
                            if (page.equals("1")) {
                                rcl_all_course.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                            }
                            return;
                        }

                        if (page.equals("1")) {
                            // The slider is only built from the first page's response, just before
                            // its items replace whatever the adapter held.
                            if (!ValidationTools.isEmptyOrNull(response.getSliders())) {
                                slider.setVisibility(View.VISIBLE);
                                setupSlider(response.getSliders());
                            }
                            allCourseAdapter.setItems(response.getCourseList());
                        } else {
                            allCourseAdapter.addItems(response.getCourseList());
                        }
                        // Example: a response with page "3" makes the next load-more send "3". A
                        // response without a page value sets "1", so the next load shows the
                        // center spinner and setItems replaces the list.
                        if (!ValidationTools.isEmptyOrNull(response.getPage())) {
                            page = response.getPage();
                        } else {
                            page = "1";
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (page.equals("1")) {
                            rcl_all_course.needProgressLoadingCenter(false);
                        } else {
                            rcl_all_course.needProgressLoadingBottom(false);
                        }
                        // The matching spinner is hidden first, then a fixed Persian server-error
                        // message is shown on any page.
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }


    private void setupSlider(final ArrayList<com.evvidor.seminarma.models.model.Slider> sliders) {
        if (ValidationTools.isEmptyOrNull(sliders)) {
            return;
        }
        // Image URLs are added in list order, so a clicked slide's position indexes the same entry
        // in sliders.
        ArrayList<String> images = new ArrayList<>();
        for (com.evvidor.seminarma.models.model.Slider slide : sliders) {
            images.add(slide.getImageUrl());
        }
        slider.setAdapter(new BaseSliderAdapter(getContext(), images));
        slider.setOnSlideClickListener(new OnSlideClickListener() {
            @Override
            public void onSlideClick(int position) {
                com.evvidor.seminarma.models.model.Slider slider = sliders.get(position);
                // A course id of -1 marks a slide without a course; its URL is then handed to any
                // app that can view it.
                if (slider.getCourseId() != -1) {
                    detailCourseFragment = DetailCourseFragment.instance(slider.getCourseId());
                    // Uses the activity's support fragment manager to swap the detail screen into
                    // container_base.
                    AllCourseDynamicLinkFragment.this.replaceFragment(getActivity().getSupportFragmentManager(), detailCourseFragment, "DetailCourseFragment", R.id.container_base);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(slider.getUrl()));
                    startActivity(browserIntent);
                }
            }
        });
    }

    private void setupRecyclerView() {
        // The adapter starts empty and reports course taps back to onClickItemCourse.
        allCourseAdapter = new AllCourseAdapter(new ArrayList(), getContext());
        allCourseAdapter.setListener(this);

        rcl_all_course.setLayoutManager(new LinearLayoutManager(getContext()));
        rcl_all_course.setAdapter(allCourseAdapter);

        // Each load-more event from the provider triggers getCourses with the current page value.
        new InfiniteScrollProvider().attach(rcl_all_course.getRecyclerView(), new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getCourses();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onClickItemCourse(Course course) {
        // Type 4 opens product details and type 5 seminar details; every other type, for example
        // 1, opens course details.
        if (course.getType() == 4) {
            detailProductFragment = DetailProductFragment.instance(course.getId());
            replaceFragment(getFragmentManager(), detailProductFragment, "DetailProductFragment", R.id.container_base);
        } else if (course.getType() == 5) {
            detailSeminarFragment = DetailSeminarFragment.instance(course.getId());
            replaceFragment(getFragmentManager(), detailSeminarFragment, "DetailSeminarFragment", R.id.container_base);
        } else {
            detailCourseFragment = DetailCourseFragment.instance(course.getId());
            replaceFragment(getFragmentManager(), detailCourseFragment, "DetailCourseFragment", R.id.container_base);
        }
    }
}
