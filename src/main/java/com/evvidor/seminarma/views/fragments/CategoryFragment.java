/*
 * Shows course categories as a grid and a banner slider, both filled from one POST request sent
 * when the view is created. onCreateView binds the slider and list, then calls getCategories. Its
 * success callback builds the grid adapter. It also builds the slider, but only when at least one
 * category came back. Tapping a category replaces main_container with either a sub-category list
 * or a course list. Tapping a slide either opens a course detail in container_base or passes the
 * slide's URL to an external viewer.
 */
package com.evvidor.seminarma.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Category;
import com.evvidor.seminarma.models.model.CategoryResponse;
import com.evvidor.seminarma.others.component.bannerslider.Slider;
import com.evvidor.seminarma.others.component.bannerslider.event.OnSlideClickListener;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.BaseSliderAdapter;
import com.evvidor.seminarma.views.adapters.CategoriesAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class CategoryFragment extends BaseFragment implements CategoriesAdapter.OnCategoryListener {

    private Slider slider;
    private SimpleRecycleView rcl_categories;
    private CategoriesAdapter categoryAdapter;
    /**
     * These three fields hold the fragment most recently opened from this screen, and each tap
     * overwrites them.
     */
    private SubCategoryFragment subCategoryFragment;
    private AllCourseFragment allCourseFragment;
    private DetailCourseFragment detailCourseFragment;
    protected DialogBuilder dialogBuilder;


    /**
     * Takes no arguments, because everything shown is fetched when the view is created.
     */
    public static CategoryFragment instance() {
        return new CategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(view);
        // The request starts every time the view is created, so a rebuilt view fetches categories
        // and slides again.
        getCategories();
        updateTitle(" دسته بندی ها");
        return view;

    }

    private void initViews(View view) {
        slider = view.findViewById(R.id.slider);
        rcl_categories = view.findViewById(R.id.rcl_category);

    }

    /**
     * Takes the slide models from the same response as the categories. Touch handling reads this
     * list back by position, so it is captured as final.
     */
    private void setupSlider(final ArrayList<com.evvidor.seminarma.models.model.Slider> sliders) {
        // A null or empty slide list leaves the slider without an adapter or click listener.
        if (ValidationTools.isEmptyOrNull(sliders)) return;
        // URLs are added in the same order as the slides, so adapter position n in the slider
        // matches sliders.get(n) in the click handler.
        ArrayList<String> images = new ArrayList<>();
        for (com.evvidor.seminarma.models.model.Slider slide : sliders) {
            images.add(slide.getImageUrl());
        }

        slider.setAdapter(new BaseSliderAdapter(getContext(), images));
        slider.setOnSlideClickListener(new OnSlideClickListener() {
            @Override
            public void onSlideClick(int position) {
                com.evvidor.seminarma.models.model.Slider slide = sliders.get(position);
                // A course id of -1 marks a slide with no course. For example, courseId 12 opens
                // the detail screen for course 12, while -1 opens the slide's URL through an
                // ACTION_VIEW intent.
                if (slide.getCourseId() != -1) {
                    detailCourseFragment = DetailCourseFragment.instance(slide.getCourseId());
                    // Uses the activity's fragment manager and container_base, whereas category
                    // taps use this fragment's manager and main_container.
                    replaceFragment(getActivity().getSupportFragmentManager(), detailCourseFragment, "DetailCourseFragment", R.id.container_base);
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(slide.getUrl()));
                    startActivity(i);
                }
            }
        });
    }


    private void getCategories() {

        // The top spinner stays until one of the two callbacks clears it.
        rcl_categories.needProgressLoadingTop(true);

        FileLog.i(String.format("https://seminar.example/%1$s", "api/category/mobileIndex"));
        AndroidNetworking
                .post(String.format("https://seminar.example/%1$s", "api/category/mobileIndex"))
                .setTag("CATEGORY")
                .setPriority(Priority.MEDIUM)
                .build()
               .getAsObject(CategoryResponse.class, new ParsedRequestListener<CategoryResponse>() {
                    @Override
                    public void onResponse(CategoryResponse response) {
                        // Logs the whole parsed response as JSON.
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        rcl_categories.needProgressLoadingTop(false);
                        // A null response and an empty category list both show the no-results
                        // text. In that case the slider is not set up even if the response carries
                        // slides.
                        if (response!=null && !ValidationTools.isEmptyOrNull(response.getCategories())) {
                            setupRecyclerView(response.getCategories());
                            setupSlider(response.getSlider());
                        }else{
                            rcl_categories.needShowContent(LocaleController.getText(getContext(),R.string.no_results_found));
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A failed request clears the spinner, shows the no-results text in the
                        // list and also raises an alert dialog.
                        rcl_categories.needProgressLoadingTop(false);
                        rcl_categories.needShowContent(LocaleController.getText(getContext(),R.string.no_results_found));
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });

    }

    private void setupRecyclerView(ArrayList<Category> categories) {
        categoryAdapter = new CategoriesAdapter(getContext(), categories);
        // Two columns: for example, 5 categories fill 3 rows, and the last row has one cell.
        rcl_categories.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rcl_categories.setAdapter(categoryAdapter);
        // Taps on grid items come back to onClickCategoryItem.
        categoryAdapter.setOnCategoryListener(this);

    }

    @Override
    public void onClickCategoryItem(Category category) {
        // A category that is not a parent opens its course list; a parent opens its
        // sub-categories. Both are given the category's name and id.
        if (!category.isParent()) {
            allCourseFragment = AllCourseFragment.instance(category.getName(), category.getId());
            replaceFragment(getFragmentManager(), allCourseFragment, "AllCourseFragment", R.id.main_container);
        } else {
            subCategoryFragment = SubCategoryFragment.instance(category.getName(), category.getId());
            replaceFragment(getFragmentManager(), subCategoryFragment, "SubCategoryFragment", R.id.main_container);

        }
    }


}
