/*
 * Fetches the signed-in user's seminar courses with one JSON POST carrying the user id and unique
 * id. A centred loading indicator shows in the SimpleRecycleView while the request runs.
 * onCreateView binds the view and starts the request; the callback then either shows an alert or
 * hands the course list to setupRecyclerView. setupRecyclerView registers this fragment as the
 * adapter's click listener, which is how taps reach onClickItemCourse.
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

/**
 * Shows the current user's seminar courses from the server. Tapping one opens DetailSeminarFragment
 * in container_base.
 */
public class EducationSeminarsAppsFragment extends BaseFragment implements AllCourseAdapter.OnCourseListener {

    private SimpleRecycleView rcl_education_seminar;
    private AllCourseAdapter allCourseAdapter;
    protected DialogBuilder dialogBuilder;
    /**
     * Holds only the most recently opened detail fragment; each tap replaces it.
     */
    private DetailSeminarFragment detailSeminarFragment;


    public EducationSeminarsAppsFragment() {
    }

    public static EducationSeminarsAppsFragment instance() {
        return new EducationSeminarsAppsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_education_seminars, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        initViews(rootView);

        // Runs on every view creation, so the list is requested again whenever the view is
        // rebuilt.
        getSeminars();

        return rootView;
    }

    private void initViews(View rootView) {
        rcl_education_seminar = rootView.findViewById(R.id.rcl_education_seminar_app);
    }


    /********************************************************************
     * get seminar courses in api
     */
    public void getSeminars() {

        MyCourseRequest myCourseRequest = new MyCourseRequest();
        // Requires a logged-in user in UserHelper, since getUser() is dereferenced directly.
        myCourseRequest.setId(UserHelper.getInstance().getUser().getId());
        myCourseRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());

        // The indicator is switched off on both callback paths before any result or alert is
        // shown.
        rcl_education_seminar.needProgressLoadingCenter(true);

        // The tag names this request inside the networking library; the body is the request object
        // serialized as JSON.
        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/user/seminar"))
                .addApplicationJsonBody(myCourseRequest)
                .setTag("SEMINAR_COURSE")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(AllCourseResponse.class, new ParsedRequestListener<AllCourseResponse>() {

                    @Override
                    public void onResponse(AllCourseResponse response) {
                        // The callback can arrive after the fragment has detached; this check
                        // keeps getContext() and the view from being used then.
                        if (getActivity() == null) return;
                        rcl_education_seminar.needProgressLoadingCenter(false);

                        // Three outcomes: no parsed body shows a generic error text, a
                        // server-flagged error shows the server's message, and otherwise the list
                        // is bound.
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
                        if (getActivity() == null) return;
                        rcl_education_seminar.needProgressLoadingCenter(false);
                        // On a transport or parse failure, the list area shows a no-results text
                        // as well as the alert dialog.
                        rcl_education_seminar.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                        needShowAlertDialog("\u062e\u0637\u0627\u06cc\u06cc \u062f\u0631 \u0633\u0631\u0648\u0631 \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a.", true);
                    }
                });
    }


    //////////////////////////////////////////////////
    //              setup recycler course
    ///////////////////////////////////////////////
    private void setupRecyclerView(ArrayList<Course> courses) {
        // Each successful response builds a fresh adapter, replacing any previous one.
        allCourseAdapter = new AllCourseAdapter(courses, getContext());
        allCourseAdapter.setListener(this);
        rcl_education_seminar.setLayoutManager(new LinearLayoutManager(getContext()));
        rcl_education_seminar.setAdapter(allCourseAdapter);
    }


    @Override
    public void onClickItemCourse(Course course) {
        detailSeminarFragment = DetailSeminarFragment.instance(course.getId());
        // Replaces the current fragment under the tag "DetailSeminarFragment", passing only the
        // seminar id.
        replaceFragment(getActivity().getSupportFragmentManager(), detailSeminarFragment, "DetailSeminarFragment", R.id.container_base);
    }


}
