/*
 * Lists the logged-in user's commercial courses, fetched by one POST when the view is created. The
 * request carries the user's id and unique id. A response that is non-null and not flagged as an
 * error becomes a vertical list, and tapping a course opens its detail screen in container_base. A
 * null response or a server-reported error shows only a dialog. A network failure also puts the
 * no-results text into the list.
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
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.views.adapters.AllCourseAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

import java.util.ArrayList;

public class CommercialAppsFragment extends BaseFragment implements AllCourseAdapter.OnCourseListener {

    private SimpleRecycleView rcl_bussines_app;
    private AllCourseAdapter allCourseAdapter;
    private DetailCourseFragment detailCourseFragment;
    protected DialogBuilder dialogBuilder;




    /**
     * Takes no arguments; the user comes from UserHelper at request time.
     */
    public static CommercialAppsFragment instance(){
        return new CommercialAppsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bussines_apps, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(view);
        getCommercialCourses();

        return view;
    }

    private void initViews(View view) {
        rcl_bussines_app =view.findViewById(R.id.rcl_bussines_app);

    }

    /**
     * Public, so it can be called again to reload; each successful call replaces the adapter with
     * a new one. It reads UserHelper's current user, so a user must be logged in.
     */
    public void  getCommercialCourses(){
        MyCourseRequest myCourseRequest=new MyCourseRequest();
        myCourseRequest.setId(UserHelper.getInstance().getUser().getId());
        myCourseRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        // The centered spinner stays until one of the callbacks clears it.
        rcl_bussines_app.needProgressLoadingCenter(true);
        AndroidNetworking
                .post(String.format("https://seminar.example/%1$s", "api/user/commercialCourses"))
                .addApplicationJsonBody(myCourseRequest)
                .setTag("COMMERICAL_COURSE")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(AllCourseResponse.class, new ParsedRequestListener<AllCourseResponse>() {
                    @Override
                    public void onResponse(AllCourseResponse response) {
                        rcl_bussines_app.needProgressLoadingCenter(false);
                        // A null body and an error flag both leave the list with no adapter and no
                        // placeholder text; only the dialog tells the user.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                        } else {
                            // The course list is handed to the adapter exactly as the server sent
                            // it.
                            setupRecyclerView(response.getCourseList());
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        rcl_bussines_app.needProgressLoadingCenter(false);
                        // Unlike a server-reported error, a failed request also fills the list
                        // area with the no-results text.
                        rcl_bussines_app.needShowContent(LocaleController.getText(getContext(),R.string.no_results_found));
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);


                    }
                });

    }

    private void setupRecyclerView(ArrayList<Course> courseList){
        allCourseAdapter=new AllCourseAdapter(courseList,getContext());
        // The listener is set before the adapter is attached, so taps reach onClickItemCourse from
        // the first bind.
        allCourseAdapter.setListener(this);
        rcl_bussines_app.setLayoutManager(new LinearLayoutManager(getContext()));
        rcl_bussines_app.setAdapter(allCourseAdapter);

    }

    @Override
    public void onClickItemCourse(Course course) {
        detailCourseFragment = DetailCourseFragment.instance(course.getId());
        // The detail screen goes into container_base through the activity's fragment manager, the
        // same target the category slider uses.
        replaceFragment(getActivity().getSupportFragmentManager(), detailCourseFragment, "DetailCourseFragment", R.id.container_base);

    }
}
