/*
 * Loads the signed-in user's transactions from the server one page at a time and shows them in a
 * scrolling list that asks for the next page when the user nears the end. The string field
 * page_all_factor is the one piece of state shared by the request builder, both network callbacks
 * and the scroll listener. The first page shows a centred loader and replaces the adapter's items.
 * Later pages show a bottom loader and append to them. Only a response with a non-empty list moves
 * the counter forward.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.AllFactorResponse;
import com.evvidor.seminarma.models.model.FactorRequest;
import com.evvidor.seminarma.others.component.infinitescrollprovider.InfiniteScrollProvider;
import com.evvidor.seminarma.others.component.infinitescrollprovider.OnLoadMoreListener;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.AllFactorsAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class AllFactorsFragment extends BaseFragment implements View.OnClickListener {

    private SimpleRecycleView rcl_all_factors;
    private AllFactorsAdapter allFactorsAdapter;
    protected DialogBuilder dialogBuilder;
    /**
     * Page to ask for next, kept as a string and sent as is; "1" marks the first page and decides
     * which loader, and which error and empty handling, apply.
     */
    private String page_all_factor = "1";

    public static AllFactorsFragment instance() {
        return new AllFactorsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated with no parent, so it has no layout params of its own; the next
        // line sets them to fill the container.
        View view = inflater.inflate(R.layout.fragment_all_factors, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        initViews(view);

        // Goes through BaseFragment to the view model, so nothing changes when no view model has
        // been set.
        updateTitle("تراکنش های من");
        // The adapter and scroll listener must exist before the first fetch, because the response
        // callback writes into allFactorsAdapter.
        setupRecycleViewAllFactor();
        // A view built again (after Back) starts again at the first page.
        page_all_factor = "1";
        getAllFactor();
        return view;
    }

    /**
     * Builds a request for the current page, shows the matching loader and posts it. The callbacks
     * hide that loader and then fill the list or report the problem.
     */
    public void getAllFactor() {

        final FactorRequest request = new FactorRequest();
        // The user is identified to the server by both the numeric id and the unique id held by
        // UserHelper.
        request.setId(UserHelper.getInstance().getUser().getId());
        request.setUid(UserHelper.getInstance().getUser().getUniqueId());
        request.setPage(page_all_factor);

        // The loader is picked from the page value before sending, and the callbacks test the same
        // value to hide the same loader.
        if (page_all_factor.equals("1")) rcl_all_factors.needProgressLoadingCenter(true);
        else rcl_all_factors.needProgressLoadingBottom(true);

        FileLog.i(new GsonBuilder().create().toJson(request));
        FileLog.i(String.format("https://api.example/%1$s", "api/accounting/transactionMobile"));
        // Posts the request as a JSON body and has the response parsed into AllFactorResponse
        // before onResponse runs.
        AndroidNetworking.post(String.format("https://api.example/%1$s", "api/accounting/transactionMobile"))
                .addApplicationJsonBody(request)
                .setTag("ALL_FACTOR")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(AllFactorResponse.class, new ParsedRequestListener<AllFactorResponse>() {
                    @Override
                    public void onResponse(AllFactorResponse response) {

                        FileLog.i(new GsonBuilder().create().toJson(response));
                        if (page_all_factor.equals("1"))
                            rcl_all_factors.needProgressLoadingCenter(false);
                        else rcl_all_factors.needProgressLoadingBottom(false);
                        // Each early return below skips the page update at the end, so the next
                        // load-more asks for the same page again.
                        if (response == null) {
                            if (page_all_factor.equals("1"))
                                needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        } else if (response.isError() && page_all_factor.equals("1")) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        } else if (ValidationTools.isEmptyOrNull(response.getAllFactors())) {
                            if (page_all_factor.equals("1"))
                                rcl_all_factors.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                            return;
                        } else {
                            if (page_all_factor.equals("1"))
                                allFactorsAdapter.setItems(response.getAllFactors());
                            else allFactorsAdapter.addItems(response.getAllFactors());
                        }

                        // The server's page value becomes the page for the next request. When that
                        // value is empty, the counter moves on to the page after this one.
                        if (!ValidationTools.isEmptyOrNull(String.valueOf(response.getPage())))
                            page_all_factor = response.getPage();
                        else page_all_factor = String.valueOf(Integer.parseInt(page_all_factor) + 1);
                    }

                    @Override
                    public void onError(ANError anError) {

                        // On a network error, the list's loader and the activity's progress dialog
                        // are hidden and a fixed server-error message is shown.
                        if (page_all_factor.equals("1"))
                            rcl_all_factors.needProgressLoadingCenter(false);
                        else rcl_all_factors.needProgressLoadingBottom(false);
                        getBaseActivity().needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    private void initViews(View view) {

        rcl_all_factors = view.findViewById(R.id.rcl_all_factors);
    }

    private void setupRecycleViewAllFactor() {
        // The adapter starts with an empty list and is filled only by getAllFactor's responses.
        allFactorsAdapter = new AllFactorsAdapter(new ArrayList<>(), getContext());
        rcl_all_factors.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcl_all_factors.setAdapter(allFactorsAdapter);

        // Each time the user scrolls near the end, getAllFactor runs with whatever page value the
        // last successful response left.
        new InfiniteScrollProvider().attach(rcl_all_factors.getRecyclerView(), new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getAllFactor();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // No case is handled, so every click falls to default and does nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }

}
