/*
 * Runs a keyword search against the server and lists the matching courses; tapping one opens its
 * course detail screen. Building the view only finds the list, so nothing is fetched until a
 * caller passes a keyword to getResultSearch. The reply is checked for null, then for an empty
 * course list, then for the error flag, and only after that is it handed to a new adapter. That
 * adapter's taps return through onClickItemCourse. getResultSearch needs the view to exist
 * already, since the reply code writes to rcl_search.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.models.model.SearchRequest;
import com.evvidor.seminarma.models.model.SearchResponse;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.AllCourseAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Receives row taps from the adapter through onClickItemCourse.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener, AllCourseAdapter.OnCourseListener {

    private DetailCourseFragment detailCourseFragment;
    private SimpleRecycleView rcl_search;
    private AllCourseAdapter searchCourseAdapter;
    protected DialogBuilder dialogBuilder;
    private String input;

    public static SearchFragment instance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, null);
        root.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initViews(root);

        return root;
    }

    private void initViews(View root) {
        rcl_search = root.findViewById(R.id.rcl_search);

    }

    /**
     * key goes into the request body as given, with no trimming or empty check here.
     */
    public void getResultSearch(String key) {

        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setKeyword(key);

        FileLog.i(new GsonBuilder().create().toJson(searchRequest));

        FileLog.i(String.format("https://seminar.example/%1$s", "api/search/indexMobile"));
        // Tagged SEARCH, and the reply is parsed into SearchResponse.
        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/search/indexMobile"))
                .addApplicationJsonBody(searchRequest)
                .setTag("SEARCH")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(SearchResponse.class, new ParsedRequestListener<SearchResponse>() {
                    @Override
                    public void onResponse(SearchResponse response) {
                        // The activity's progress dialog is hidden first on both the reply and the
                        // error path; this method itself never shows it.
                        getBaseActivity().needHideProgressDialog();
                        FileLog.i(new GsonBuilder().create().toJson(response));

                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }

                        // The empty check comes before the error flag. A reply that has the error
                        // flag set and no courses therefore shows the no-results text, not the
                        // server's message.
                        if (response == null || ValidationTools.isEmptyOrNull(response.getCourses())) {
                            rcl_search.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                            return;
                        }

                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }

                        // Each successful search builds a new adapter, so its results replace any
                        // earlier list.
                        setupRecyclerView(response.getCourses());
                    }

                    @Override
                    public void onError(ANError anError) {
                        getBaseActivity().needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });

    }

    private void setupRecyclerView(ArrayList<Course> search_List) {
        searchCourseAdapter = new AllCourseAdapter(search_List, getContext());
        searchCourseAdapter.setListener(this);
        rcl_search.setLayoutManager(new LinearLayoutManager(getContext()));
        rcl_search.setAdapter(searchCourseAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onClickItemCourse(Course item) {
        detailCourseFragment = DetailCourseFragment.instance(item.getId());
        // getFragmentManager is the manager this fragment was added to, and only the course id is
        // passed to the detail screen.
        replaceFragment(getFragmentManager(), detailCourseFragment, "DetailCourseFragment", R.id.container_base);

    }

}
