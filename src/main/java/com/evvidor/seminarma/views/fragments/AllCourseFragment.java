/*
 * Lists the courses of one category page by page, with a banner slider shown when a response
 * carries one. onCreateView binds the views, creates the adapter and infinite-scroll hook, resets
 * page to "1" and calls getAllCourses; each load-more event calls it again with the page value the
 * last response left. getAllCourses posts the category id and page. Its callback hides the
 * spinner, replaces the list for page "1" or appends otherwise, stores the next page and rebuilds
 * the slider. Tapping a course always opens the course detail screen, and tapping a slide opens
 * course details or a browser.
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
import com.evvidor.seminarma.models.model.AllCourseRequest;
import com.evvidor.seminarma.models.model.AllCourseResponse;
import com.evvidor.seminarma.models.model.Course;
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

public class AllCourseFragment extends BaseFragment implements View.OnClickListener, AllCourseAdapter.OnCourseListener {

    /**
     * Category id, set only by instance and sent as cid with every page request.
     */
    private String catId;
    private String title_tolbar;

    private SimpleRecycleView rcl_all_course;
    private AllCourseAdapter allCourseAdapter;
    private DetailCourseFragment detailCourseFragment;
    private Slider slider;


    protected DialogBuilder dialogBuilder;
    /**
     * Sole pagination state shared by getAllCourses and its callbacks; "1" selects the center
     * spinner, the error dialogs and list replacement.
     */
    private String page = "1";

    public static AllCourseFragment instance(String title_tolbar, String cid) {
        AllCourseFragment fragment = new AllCourseFragment();
        fragment.title_tolbar = title_tolbar;
        fragment.catId = cid;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_course, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(view);
        updateTitle(title_tolbar);
        setupRecyclerView();
        // A view built again (after Back) starts again at the first page.
        page = "1";
        getAllCourses();
        return view;
    }

    private void initViews(View view) {
        rcl_all_course = view.findViewById(R.id.rcl_all_course);
        slider = view.findViewById(R.id.slider);
    }


    /**
     * Sends cid and page as a JSON body. The spinner shown here depends on page and is hidden in
     * onResponse and onError by the same test.
     */
    public void getAllCourses() {
        AllCourseRequest request = new AllCourseRequest();
        request.setCid(catId);
        request.setPage(page);
        if (page.equals("1")) {
            rcl_all_course.needProgressLoadingCenter(true);
        } else {
            rcl_all_course.needProgressLoadingBottom(true);
        }

        // Logs the JSON body and the URL that the next statement posts.
        FileLog.i(new GsonBuilder().create().toJson(request));
        FileLog.i(String.format("https://seminar-site.example/%1$s", "api/category/viewMobile"));
        AndroidNetworking.post(String.format("https://seminar-site.example/%1$s", "api/category/viewMobile"))
                .addApplicationJsonBody(request)
                .setTag("ALL_COURSE")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(AllCourseResponse.class, new ParsedRequestListener<AllCourseResponse>() {
                    @Override
                    public void onResponse(AllCourseResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        if (page.equals("1")) {
                            rcl_all_course.needProgressLoadingCenter(false);
                        } else {
                            rcl_all_course.needProgressLoadingBottom(false);
                        }
                        // A null response only shows the generic error dialog on the first page;
                        // later pages fail silently.
                        if (response == null) {
                            if (page.equals("1")) {
                                needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            }
                            return;
                        }


                        // The server's error flag only stops the flow on the first page; on later
                        // pages the response goes on to the list checks.
                        if (response.isError() && page.equals("1")) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }
                        if (ValidationTools.isEmptyOrNull(response.getCourseList())) {
                            // An empty later page shows nothing and leaves page unchanged, so
                            // scrolling asks for that page again.
                            if (page.equals("1")) {
                                rcl_all_course.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                            }
                            return;
                        }

                        // The first page replaces the adapter's items; later pages are appended
                        // after them.
                        if (page.equals("1")) {
                            allCourseAdapter.setItems(response.getCourseList());
                        } else {
                            allCourseAdapter.addItems(response.getCourseList());
                        }
                        // Example: a first response without a page value sets "2", so the next
                        // load-more asks for page 2. A page-2 response without one also sets "2",
                        // so that page is requested again.
                        if (!ValidationTools.isEmptyOrNull(response.getPage())) {
                            page = response.getPage();
                        } else {
                            page =  "2";
                        }

                        // Checked after every non-empty page, so a later page that carries sliders
                        // rebuilds the slider's adapter.
                        if (!ValidationTools.isEmptyOrNull(response.getSlider())) {

                            slider.setVisibility(View.VISIBLE);
                            setupSlider(response.getSlider());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (page.equals("1")) {
                            rcl_all_course.needProgressLoadingCenter(false);
                        } else {
                            rcl_all_course.needProgressLoadingBottom(false);
                        }
                        // A network or parse failure shows a fixed Persian message on any page,
                        // after the matching spinner is hidden.
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }


    private void setupSlider(final ArrayList<com.evvidor.seminarma.models.model.Slider> sliders) {
        if (ValidationTools.isEmptyOrNull(sliders)) {
            return;
        }
        // Image URLs keep list order, so a clicked position picks the matching entry in sliders.
        ArrayList<String> images = new ArrayList<>();
        for (com.evvidor.seminarma.models.model.Slider slide : sliders) {
            images.add(slide.getImageUrl());
        }
        slider.setAdapter(new BaseSliderAdapter(getContext(), images));
        slider.setOnSlideClickListener(new OnSlideClickListener() {
            @Override
            public void onSlideClick(int position) {
                com.evvidor.seminarma.models.model.Slider slider=sliders.get(position);
                // A course id of -1 marks a slide that links to a web URL instead of a course.
                if (slider.getCourseId() != -1) {
                    detailCourseFragment = DetailCourseFragment.instance(slider.getCourseId());
                    // The detail screen replaces this one in container_base through the activity's
                    // support fragment manager.
                    AllCourseFragment.this.replaceFragment(getActivity().getSupportFragmentManager(), detailCourseFragment, "DetailCourseFragment", R.id.container_base);
                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(slider.getUrl()));
                    startActivity(browserIntent);
                }
            }
        });
    }

    private void setupRecyclerView() {
        // The adapter starts empty, and the first response fills it through setItems.
        allCourseAdapter = new AllCourseAdapter(new ArrayList(), getContext());
        allCourseAdapter.setListener(this);

        rcl_all_course.setLayoutManager(new LinearLayoutManager(getContext()));
        rcl_all_course.setAdapter(allCourseAdapter);

        // The provider's load-more event calls getAllCourses with the current page value.
        new InfiniteScrollProvider().attach(rcl_all_course.getRecyclerView(), new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getAllCourses();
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
        // The course type is not checked, so every tapped item opens the course detail screen
        // through the base activity's support fragment manager.
        detailCourseFragment = DetailCourseFragment.instance(course.getId());
        replaceFragment(getBaseActivity().getSupportFragmentManager(), detailCourseFragment, "DetailCourseFragment", R.id.container_base);
    }
}
