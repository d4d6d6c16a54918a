/*
 * Lists the current user's unpaid factors page by page and opens a factor's payment link in a
 * browser. page_unpaid carries the state between calls: getUnpaidFactors sends it, and a
 * successful non-empty reply replaces the list when the page is "1" and appends to it otherwise.
 * The reply then moves page_unpaid to the page it names, or to the next number. An
 * InfiniteScrollProvider calls getUnpaidFactors again as the list scrolls, so the adapter must
 * exist before the first load. The error flag is checked only on page "1", and on later pages a
 * missing reply or an empty list changes nothing.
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
import com.evvidor.seminarma.models.model.Factor;
import com.evvidor.seminarma.models.model.FactorRequest;
import com.evvidor.seminarma.models.model.UnpaidFactorResponse;
import com.evvidor.seminarma.others.component.infinitescrollprovider.InfiniteScrollProvider;
import com.evvidor.seminarma.others.component.infinitescrollprovider.OnLoadMoreListener;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.FactorUnpaidAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

import java.util.ArrayList;

public class UnpaidFactorsFragment extends BaseFragment implements View.OnClickListener, FactorUnpaidAdapter.OnPayListener {
    protected DialogBuilder dialogBuilder;
    private SimpleRecycleView rcl_unpaid_factors;
    private FactorUnpaidAdapter factorUnpaidAdapter;
    /**
     * Kept as a String. The value "1" marks the first page in every check below.
     */
    private String page_unpaid = "1";


    public static UnpaidFactorsFragment instance() {
        return new UnpaidFactorsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unpaid_factors, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initViews(view);
        updateTitle("سبد خرید من");
        // Builds the adapter and attaches the scroll listener before any response can write into
        // them.
        setupRecycleViewUnpaidFactor();
        // Must run after setupRecycleViewUnpaidFactor, because the response writes into
        // factorUnpaidAdapter. A view built again (after Back) starts again at the first page.
        page_unpaid = "1";
        getUnpaidFactors();
        return view;
    }

    // Loads the current page of unpaid factors; page "1" replaces the list, later pages append to it
    public void getUnpaidFactors() {
        FactorRequest factorRequest = new FactorRequest();
        factorRequest.setId(UserHelper.getInstance().getUser().getId());
        factorRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        factorRequest.setPage(page_unpaid);
        // The first page shows a centred spinner and later pages a bottom one. The callbacks
        // repeat this test before page_unpaid is changed, so they hide the same spinner that was
        // shown.
        if (page_unpaid.equals("1"))
            rcl_unpaid_factors.needProgressLoadingCenter(true);
        else
            rcl_unpaid_factors.needProgressLoadingBottom(true);
        AndroidNetworking.post(String.format("https://seminar-shop.example/%1$s", "api/accounting/unPaidMobile"))
                .addApplicationJsonBody(factorRequest)
                .setTag("UNPAID_FACTOR")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(UnpaidFactorResponse.class, new ParsedRequestListener<UnpaidFactorResponse>() {
                    @Override
                    public void onResponse(final UnpaidFactorResponse factorResponse) {

                        if (page_unpaid.equals("1"))
                            rcl_unpaid_factors.needProgressLoadingCenter(false);
                        else
                            rcl_unpaid_factors.needProgressLoadingBottom(false);

                        if (factorResponse == null) {
                            if (page_unpaid.equals("1"))
                                needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else if (factorResponse.isError() && page_unpaid.equals("1")) {
                            needShowAlertDialog(factorResponse.getErrorMsg(), true);
                        } else if (ValidationTools.isEmptyOrNull(factorResponse.getUnPaid())) {
                            if (page_unpaid.equals("1"))
                                rcl_unpaid_factors.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                        } else {
                            if (page_unpaid.equals("1"))
                                factorUnpaidAdapter.setItems(factorResponse.getUnPaid());
                            else
                                factorUnpaidAdapter.addItems(factorResponse.getUnPaid());

                            // The page from the response is sent unchanged with the next request.
                            // Without one it moves on to the page after this one, so after page "1"
                            // loads the next scroll asks for "2".
                            if (!ValidationTools.isEmptyOrNull(factorResponse.getPage())) {
                                page_unpaid = factorResponse.getPage();
                            } else {
                                // Parses the current page, which may have come from an earlier
                                // reply. A value that is not a plain integer throws
                                // NumberFormatException.
                                page_unpaid = String.valueOf(Integer.parseInt(page_unpaid) + 1);
                            }

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (page_unpaid.equals("1"))
                            rcl_unpaid_factors.needProgressLoadingCenter(false);
                        else
                            rcl_unpaid_factors.needProgressLoadingBottom(false);
                        getBaseActivity().needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    private void initViews(View view) {

        rcl_unpaid_factors = view.findViewById(R.id.rcl_unpaid_factors);

    }

    private void setupRecycleViewUnpaidFactor() {
        // Starts with an empty list, so setItems and addItems always have an adapter to write
        // into.
        factorUnpaidAdapter = new FactorUnpaidAdapter(new ArrayList<>(), getContext());
        rcl_unpaid_factors.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcl_unpaid_factors.setAdapter(factorUnpaidAdapter);
        factorUnpaidAdapter.setOnPayListener(this);

        InfiniteScrollProvider infiniteScrollProvider = new InfiniteScrollProvider();
        // Hooks onto the inner RecyclerView. Each load-more request sends whatever page_unpaid
        // holds at that moment.
        infiniteScrollProvider.attach(rcl_unpaid_factors.getRecyclerView(), new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getUnpaidFactors();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * A factor whose link is null or empty is ignored. Any other link is opened through
     * ACTION_VIEW.
     */
    @Override
    public void onClickPay(Factor factor) {
        // The factor is paid on its own payment page in the browser, as AcountingFragment pays it.
        if (!ValidationTools.isEmptyOrNull(factor.getLink()))
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(factor.getLink())));
    }
}
