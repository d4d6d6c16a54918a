/*
 * Shows the signed-in user's product courses in a list and opens a product's detail screen when
 * one is tapped. Building the view finds the list and then at once posts a request that carries
 * the current user's id and unique id. The reply either fills the list through a new adapter or
 * raises an alert. The adapter reports taps back through onClickItemCourse, which swaps the detail
 * fragment into the base container. getProductCourses needs initViews to have run first, because
 * it uses the list field before and after the request.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.AllCourseResponse;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.models.model.MyCourseRequest;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.views.adapters.AllCourseAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Registered as the adapter's course listener, so taps on rows come back to this fragment.
 */
public class ProductAppsFragment extends BaseFragment implements AllCourseAdapter.OnCourseListener {

    /**
     * Holds the detail fragment opened by the latest tap; each tap replaces it with a new
     * instance.
     */
    private DetailProductFragment detailProductFragment;
    /**
     * Rebuilt on each successful reply, so a repeat request swaps in a fresh adapter rather than
     * adding rows.
     */
    private AllCourseAdapter allCourseAdapter;
    private SimpleRecycleView rcl_post_product_app;
    protected DialogBuilder dialogBuilder;


    public static ProductAppsFragment instance() {
        return new ProductAppsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout attributes are not applied and the
        // params are set by hand on the next line.
        View root = inflater.inflate(R.layout.fragment_post_product, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initViews(root);
        // The request starts as soon as the view is built, and it must come after initViews
        // because it uses rcl_post_product_app to show the loading state.
        getProductCourses();

        return root;
    }

    private void initViews(View root) {
        rcl_post_product_app = root.findViewById(R.id.rcl_post_product_app);
    }

    private void setupRecyclerView(ArrayList<Course> courseList) {
        allCourseAdapter = new AllCourseAdapter(courseList, getContext());
        allCourseAdapter.setListener(this);
        rcl_post_product_app.setLayoutManager(new LinearLayoutManager(getContext()));
        rcl_post_product_app.setAdapter(allCourseAdapter);
    }

    public void getProductCourses() {

        MyCourseRequest productRequest = new MyCourseRequest();
        // Both ids come from the stored user, and the calls chain on getUser without a check, so a
        // user must be present here.
        productRequest.setId(UserHelper.getInstance().getUser().getId());
        productRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());

        // Shows the centered loading state; each callback turns it off before doing anything else.
        rcl_post_product_app.needProgressLoadingCenter(true);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        FileLog.i(gson.toJson(productRequest));

        FileLog.i(String.format("https://seminar.example/%1$s", "api/user/product"));
        // The request object is sent as a JSON body under the tag PRODUCT_COURSE, and the reply is
        // parsed into AllCourseResponse.
        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/user/product"))
                .addApplicationJsonBody(productRequest)
                .setTag("PRODUCT_COURSE")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(AllCourseResponse.class, new ParsedRequestListener<AllCourseResponse>() {
                    @Override
                    public void onResponse(AllCourseResponse response) {
                        rcl_post_product_app.needProgressLoadingCenter(false);

                        // A null parsed reply gets the generic error text as an alert, and no
                        // content message is set on the list.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }

                        // When the server sets the error flag, its own message is shown and the
                        // list is left as it is.
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        FileLog.i(gson.toJson(response));
                        // Only a non-null reply without the error flag reaches here, and its
                        // course list goes to a new adapter with no empty check.
                        setupRecyclerView(response.getCourseList());
                    }

                    @Override
                    public void onError(ANError anError) {
                        // On a network or parse failure, the list shows the no-results text and an
                        // alert is raised as well.
                        rcl_post_product_app.needProgressLoadingCenter(false);
                        rcl_post_product_app.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });
    }

    @Override
    public void onClickItemCourse(Course item) {
        detailProductFragment = DetailProductFragment.instance(item.getId());
        // Only the course id is passed on. The activity's fragment manager is used, so the
        // fragment must be attached when a row is tapped.
        replaceFragment( getActivity().getSupportFragmentManager(), detailProductFragment, "DetailProductFragment",R.id.container_base);

    }
}
