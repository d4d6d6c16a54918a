/*
 * Shows the child categories of one parent category in a two-column grid, with an image slider
 * above them. onCreateView reads the title and parent id from the arguments, finds the views and
 * posts one request. When the response carries categories, the grid is filled first and then the
 * slider; a null response, an empty category list or a network error leaves the no-results text
 * instead. Tapping a category opens AllCourseFragment in the main container. Tapping a slide opens
 * DetailCourseFragment in the base container, or opens the slide's URL in a browser.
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
import com.evvidor.seminarma.models.model.SubCategoryRequest;
import com.evvidor.seminarma.others.component.bannerslider.Slider;
import com.evvidor.seminarma.others.component.bannerslider.event.OnSlideClickListener;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.BaseSliderAdapter;
import com.evvidor.seminarma.views.adapters.CategoriesAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

import java.util.ArrayList;

public class SubCategoryFragment extends BaseFragment implements CategoriesAdapter.OnCategoryListener {
    private SimpleRecycleView rcl_sub_categories;
    private CategoriesAdapter categoryAdapter;
    private AllCourseFragment allCourseFragment;
    /**
     * Taken from the arguments that instance() sets, each time the view is built, so a fragment
     * built again (after Back or by the system) keeps its own title and parent id.
     */
    private String title_toolbar;
    /**
     * Parent category id; getSubCategories sends it as the request's parent id.
     */
    private String cat_id;
    private Slider slider;
    private DetailCourseFragment detailCourseFragment;
    protected DialogBuilder dialogBuilder;

    /**
     * The title and id go into the fragment's arguments.
     */
    public static SubCategoryFragment instance(String title, String id) {
        SubCategoryFragment subCategoryFragment = new SubCategoryFragment();
        Bundle args = new Bundle();
        args.putString("title_toolbar", title);
        args.putString("cat_id", id);
        subCategoryFragment.setArguments(args);
        return subCategoryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These reads call getString on the arguments Bundle with no null check, so the fragment
        // must be made through instance().
        title_toolbar = getArguments().getString("title_toolbar");
        cat_id = getArguments().getString("cat_id");
        // Inflating with a null parent drops the layout root's own params, so the next statement
        // sets match-parent on both axes.
        View view = inflater.inflate(R.layout.fragment_subcategory, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // initViews must run before getSubCategories, because the request step shows a progress
        // view on rcl_sub_categories straight away.
        initViews(view);
        updateTitle(title_toolbar);
        getSubCategories();
        return view;
    }

    private void initViews(View view) {

        slider = view.findViewById(R.id.slider);
        rcl_sub_categories = view.findViewById(R.id.rcl_sub_category);

    }

    /**
     * Builds the URL list in the same order as slider_list, so the position passed to onSlideClick
     * indexes slider_list directly. A null or empty list returns before any adapter is set, and
     * the slider stays bare.
     */
    private void setupSlider(final ArrayList<com.evvidor.seminarma.models.model.Slider> slider_list) {
        if (ValidationTools.isEmptyOrNull(slider_list))
            return;
        ArrayList<String> list = new ArrayList<>();
        for (com.evvidor.seminarma.models.model.Slider slide : slider_list) {
            list.add(slide.getImageUrl());
        }

        slider.setAdapter(new BaseSliderAdapter(getContext(), list));

        slider.setOnSlideClickListener(new OnSlideClickListener() {
            @Override
            public void onSlideClick(int position) {

                // This local named slider is the model item at the tapped position and shadows the
                // slider view field inside this method.
                com.evvidor.seminarma.models.model.Slider slider = slider_list.get(position);

                // A course id of -1 means the slide links to an external URL instead of a course
                if (slider.getCourseId() != -1) {

                    // Opens the course through the activity's fragment manager in container_base,
                    // whereas category taps use getFragmentManager() and main_container.
                    detailCourseFragment = DetailCourseFragment.instance(slider.getCourseId());
                    replaceFragment(getActivity().getSupportFragmentManager(),
                            detailCourseFragment,
                            "DetailCourseFragment",
                            R.id.container_base);
                } else {
                    // If no installed app handles ACTION_VIEW for the parsed URL, startActivity
                    // throws ActivityNotFoundException.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(slider.getUrl()));
                    startActivity(browserIntent);
                }
            }
        });
    }

    private void getSubCategories() {
        SubCategoryRequest subCategoryRequest = new SubCategoryRequest();
        subCategoryRequest.setParent_id(cat_id);
        rcl_sub_categories.needProgressLoadingTop(true);
        // The format only joins the base address and the path, giving
        // ".../api/category/mobileIndex". The tag lets AndroidNetworking cancel this request by
        // tag.
        AndroidNetworking.post(String.format("https://seminar-shop.example/%1$s", "api/category/mobileIndex"))
                .addApplicationJsonBody(subCategoryRequest)
                .setTag("CATEGORY")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(CategoryResponse.class, new ParsedRequestListener<CategoryResponse>() {
                    @Override
                    public void onResponse(final CategoryResponse response) {
                        rcl_sub_categories.needProgressLoadingTop(false);
                        // Only the category list decides the outcome. A response with categories
                        // but no slides still fills the grid, and setupSlider then returns early.
                        if (response == null || ValidationTools.isEmptyOrNull(response.getCategories())) {
                            rcl_sub_categories.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                        } else {
                            setupRecyclerView(response.getCategories());
                            setupSlider(response.getSlider());
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        rcl_sub_categories.needProgressLoadingTop(false);
                        // On error the progress view is hidden first and the no-results text is
                        // shown, so the list never stays on a spinner. A fixed alert text follows.
                        rcl_sub_categories.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    private void setupRecyclerView(ArrayList<Category> subCategories) {
        // Builds a fresh adapter on each call. The fragment registers itself as listener, so a
        // tapped cell reaches onClickCategoryItem.
        categoryAdapter = new CategoriesAdapter(getContext(), subCategories);
        rcl_sub_categories.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rcl_sub_categories.setAdapter(categoryAdapter);

        categoryAdapter.setOnCategoryListener(this);
    }


    @Override
    public void onClickCategoryItem(Category category) {
        // The tapped category's name and id become the next fragment's title and category id.
        allCourseFragment = AllCourseFragment.instance(category.getName(), category.getId());
        replaceFragment(getFragmentManager(),
                allCourseFragment,
                "AllCourseFragment"
                , R.id.main_container);
    }
}
