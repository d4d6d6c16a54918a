/*
 * Loads the courses offered free to the signed-in user with a JSON POST carrying the user id and
 * unique id, and lists them vertically. A centred loading indicator shows until the answer
 * arrives. Tapping a course replaces the current screen in container_base with
 * DetailCourseFragment under the tag DetailCourseFragment, given just the course id. The request
 * body, its endpoint and the parsed response are all written to FileLog.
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
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class FreeAppsFragment extends BaseFragment implements AllCourseAdapter.OnCourseListener {

    private SimpleRecycleView rcl_free_app;
    private AllCourseAdapter allCourseAdapter;
    protected DialogBuilder dialogBuilder;
    /**
     * Most recently opened detail fragment; overwritten on each tap.
     */
    private DetailCourseFragment detailCourseFragment;


    public FreeAppsFragment() {
    }

    public static FreeAppsFragment instance() {
        return new FreeAppsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_free_apps, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        initViews(rootView);

        // Called each time the view is created, so the list is fetched again after the view is
        // rebuilt.
        getFreeCourses();

        return rootView;
    }

    private void initViews(View rootView) {
        rcl_free_app = rootView.findViewById(R.id.rcl_free_app);
    }


    /********************************************************************
     * get free courses in api
     */
    public void getFreeCourses() {

        MyCourseRequest myCourseRequest = new MyCourseRequest();
        // Requires a logged-in user in UserHelper, since getUser() is dereferenced directly.
        myCourseRequest.setId(UserHelper.getInstance().getUser().getId());
        myCourseRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());

        rcl_free_app.needProgressLoadingCenter(true);


        FileLog.i(new GsonBuilder().create().toJson(myCourseRequest));

        FileLog.i(String.format("https://seminar.example/%1$s", "api/user/freeCourses"));

        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/user/freeCourses"))
                .addApplicationJsonBody(myCourseRequest)
                .setTag("FREE_COURSE")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(AllCourseResponse.class, new ParsedRequestListener<AllCourseResponse>() {
                    @Override
                    public void onResponse(AllCourseResponse response) {
                        // The parsed response is logged before any check, so a null response is
                        // logged as the JSON text null.
                        FileLog.i(new GsonBuilder().create().toJson(response));

                        rcl_free_app.needProgressLoadingCenter(false);

                        // A null body gives a generic error text and a server error flag shows the
                        // server's own message; only a response without the flag reaches
                        // setupRecyclerView.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }

                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }
                        setupRecyclerView(response.getCourseList());

                    }

                    @Override
                    public void onError(ANError anError) {
                        rcl_free_app.needProgressLoadingCenter(false);
                        // A failure also puts a no-results text in the list area, so it does not
                        // stay blank behind the dialog.
                        rcl_free_app.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                        needShowAlertDialog("\u062e\u0637\u0627\u06cc\u06cc \u062f\u0631 \u0633\u0631\u0648\u0631 \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a.", true);
                    }
                });
    }

    //////////////////////////////////////////////////
    //              setup recycler course
    ///////////////////////////////////////////////

    private void setupRecyclerView(ArrayList<Course> courses) {
        // Each successful response builds a fresh adapter with this fragment as its click
        // listener.
        allCourseAdapter = new AllCourseAdapter(courses, getContext());
        allCourseAdapter.setListener(this);
        rcl_free_app.setLayoutManager(new LinearLayoutManager(getContext()));
        rcl_free_app.setAdapter(allCourseAdapter);
    }

    @Override
    public void onClickItemCourse(Course course) {
        // Only the id is handed on to the detail screen.
        detailCourseFragment = DetailCourseFragment.instance(course.getId());
        replaceFragment(getActivity().getSupportFragmentManager(), detailCourseFragment, "DetailCourseFragment", R.id.container_base);
    }

}
