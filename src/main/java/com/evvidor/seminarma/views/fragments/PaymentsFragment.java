/*
 * Shows the user's checkout records in a vertical list. onCreateView posts the user's id and
 * unique id to the checkout endpoint while the recycler view shows its centered loading indicator.
 * The callback turns the indicator off before handling the result. A null body or a set error flag
 * shows an alert, an empty or null list shows no-results text, and any other result attaches a
 * MyCheckOutListAdapter.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.CheckOutRequest;
import com.evvidor.seminarma.models.model.CheckOutResponse;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.MyCheckOutListAdapter;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

/**
 * Lists the user's checkouts, from the same request as the checkouts section of AcountingFragment.
 */
public class PaymentsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Its layout manager is set once in initViews, so each load only needs to attach an adapter.
     */
    private SimpleRecycleView rcl_payments;

    public static PaymentsFragment instance() {
        return new PaymentsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payments, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Must precede getCheckOut, which uses rcl_payments both before sending and in both
        // callbacks.
        initViews(view);
        updateTitle("تسویه حساب های من");
        getCheckOut();
        return view;
    }

    private void initViews(View view) {
        rcl_payments = view.findViewById(R.id.rcl_payments);
        rcl_payments.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Uses the recycler view's own loading indicator rather than the activity's progress dialog.
     * Both callbacks therefore switch that indicator off before anything else. It requires
     * UserHelper to hold a user.
     */
    private void getCheckOut() {
        CheckOutRequest checkOutRequest = new CheckOutRequest();
        checkOutRequest.setId(UserHelper.getInstance().getUser().getId());
        checkOutRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        rcl_payments.needProgressLoadingCenter(true);
        AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/accounting/checkOutMobile"))
                .addApplicationJsonBody(checkOutRequest)
                .setTag("CHECKOUT_FACTOR")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(CheckOutResponse.class, new ParsedRequestListener<CheckOutResponse>() {
                    @Override
                    public void onResponse(CheckOutResponse response) {
                        // Cleared first, so every branch below, including the empty-state text,
                        // leaves no spinner showing.
                        rcl_payments.needProgressLoadingCenter(false);
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                        } else if (ValidationTools.isEmptyOrNull(response.getCheckOut())) {
                            rcl_payments.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                        } else {
                            rcl_payments.setAdapter(new MyCheckOutListAdapter(response.getCheckOut(), getContext()));
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Request failures also clear the spinner before the fixed error message
                        // is shown, so the list never stays in its loading state.
                        rcl_payments.needProgressLoadingCenter(false);
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
