/*
 * Final checkout step: shows three price strings from the caller, loads the payment gateways into
 * a two-column grid, and on continue posts the user, the chosen gateway and the address id. On
 * success it opens the returned payment link outside the app. The prices and address id live only
 * in fields set by instance, not in the arguments bundle. Payment can be sent only after the
 * gateway list has arrived, because sendInfoProductPay reads the selection from the adapter that
 * setupRecyclerView creates.
 */
package com.evvidor.seminarma.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Payment;
import com.evvidor.seminarma.models.model.PaymentGateWayResponse;
import com.evvidor.seminarma.models.model.SendInfoProductPayRequest;
import com.evvidor.seminarma.models.model.SendInfoProductPayResponse;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.PaymentGetWayAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class FinalizeOrderFragment extends BaseFragment implements View.OnClickListener {

    private TextView txt_total_price;
    private TextView txt_user_price;
    private TextView txt_need_price;
    private SimpleRecycleView rcl_payment_gateWay;
    private FloatingActionButton btn_continue;

    private PaymentGetWayAdapter paymentGetWayAdapter;
    protected DialogBuilder dialogBuilder;

    /**
     * Sent with the payment request; set only through instance.
     */
    private int address_id;

    /**
     * Already formatted amounts; initParam appends a fixed currency suffix to each without parsing
     * it.
     */
    private String total_price, user_price, need_price, need_hidden_price;
    private ImageView img_back;

    private int payment_id;

    public FinalizeOrderFragment() {
    }

    /**
     * Values go straight into fields, so only a fragment made here shows prices and sends an
     * address id.
     */
    public static FinalizeOrderFragment instance(String total_price, String user_price,
                                                 String need_price, String need_hidden_price,
                                                 int address_id) {
        FinalizeOrderFragment finalizeOrderFragment = new FinalizeOrderFragment();
        finalizeOrderFragment.total_price = total_price;
        finalizeOrderFragment.user_price = user_price;
        finalizeOrderFragment.need_price = need_price;
        finalizeOrderFragment.need_hidden_price = need_hidden_price;
        finalizeOrderFragment.address_id = address_id;

        return finalizeOrderFragment;
    }

    /**
     * on createview
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_finalize_oreder, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        initViews(rootView);
        // Must follow initViews, because it writes into the text views found there.
        initParam();
        // The request starts as soon as the view exists; the continue button does nothing until it
        // succeeds.
        getPaymentGateWay();

        return rootView;
    }


    /******************************
     * get payment items
     ***********************************/
    private void getPaymentGateWay() {
        rcl_payment_gateWay.needProgressLoadingCenter(true);
        // A plain POST with no body; the server returns the available gateways.
        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/accounting/bankList"))
                .setTag("TAG_GET_GATEWAY")
                .setPriority(Priority.MEDIUM)
                .build().
                getAsObject(PaymentGateWayResponse.class, new ParsedRequestListener<PaymentGateWayResponse>() {
                    @Override
                    public void onResponse(PaymentGateWayResponse response) {
                        rcl_payment_gateWay.needProgressLoadingCenter(false);
                        // A null or empty gateway list shows a no-results text and returns before
                        // the error flag is checked, so the grid is only built with at least one
                        // entry.
                        if (response == null || ValidationTools.isEmptyOrNull(response.getPayment())) {
                            rcl_payment_gateWay.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
                            return;
                        }

                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }

                        setupRecyclerView(response.getPayment());

                    }

                    @Override
                    public void onError(ANError anError) {
                        rcl_payment_gateWay.needProgressLoadingCenter(false);
                        needShowAlertDialog("\u062e\u0637\u0627\u06cc\u06cc \u062f\u0631 \u0633\u0631\u0648\u0631 \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a.", true);
                    }
                });
    }


    /********************************
     * send info for payment gate way
     ***************************/
    private void sendInfoProductPay() {
        // gateways not loaded yet
        if (paymentGetWayAdapter == null)
            return;

        // Request body: user id, unique id, the selected gateway's id as pay type, and the address
        // id.
        SendInfoProductPayRequest infoProductPayRequest = new SendInfoProductPayRequest();
        infoProductPayRequest.setId(UserHelper.getInstance().getUser().getId());
        infoProductPayRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        // Uses whichever payment the adapter reports as selected; setupRecyclerView pre-checks the
        // first one, so without a user choice the first gateway is sent.
        infoProductPayRequest.setPayType(paymentGetWayAdapter.getSelectedPayment().getId());
        if (!ValidationTools.isEmptyOrNull(String.valueOf(address_id)))
            infoProductPayRequest.setAddressId(address_id);

        // Logs the request body as JSON and the endpoint before sending.
        FileLog.i(new GsonBuilder().create().toJson(infoProductPayRequest));

        FileLog.i(String.format("https://seminar.example/%1$s", "api/cart/paynow"));

        AndroidNetworking.post(String.format("https://seminar.example/%1$s", "api/cart/paynow"))
                .addApplicationJsonBody(infoProductPayRequest)
                .setTag("TAG_SEND_INFO_PRODUCT")
                .setPriority(Priority.MEDIUM)
                .build().
                getAsObject(SendInfoProductPayResponse.class, new ParsedRequestListener<SendInfoProductPayResponse>() {
                    @Override
                    public void onResponse(SendInfoProductPayResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));

                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }

                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }

                        // Only a non-empty link leads onward; an empty one ends the flow with no
                        // message.
                        if (!ValidationTools.isEmptyOrNull(response.getLink()))
                            sendToGateWay(response.getLink());
                    }

                    @Override
                    public void onError(ANError anError) {
                        needShowAlertDialog("\u062e\u0637\u0627\u06cc\u06cc \u062f\u0631 \u0633\u0631\u0648\u0631 \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a.", true);
                    }
                });

    }

    /******************************************
     * send to payment gate way
     ***********************************************/
    private void sendToGateWay(String link) {
        if (!link.startsWith("http://") && !link.startsWith("https://"))
            link = "http://" + link;

        // ACTION_VIEW hands the URL to whichever app handles it; startActivity throws
        // ActivityNotFoundException if none does.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }

    private void setupRecyclerView(ArrayList<Payment> paymentArrayList) {
        // Pre-checks the first gateway so a selection exists before any tap; index 0 exists
        // because onResponse returns earlier for an empty list.
        paymentArrayList.get(0).setChecked(true);
        paymentGetWayAdapter = new PaymentGetWayAdapter(paymentArrayList, getContext());
        // Two gateways per row.
        rcl_payment_gateWay.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rcl_payment_gateWay.setAdapter(paymentGetWayAdapter);
    }

    /**
     * init views
     */
    private void initViews(View root) {
        txt_total_price = root.findViewById(R.id.txt_total_price);
        txt_user_price = root.findViewById(R.id.txt_your_price);
        txt_need_price = root.findViewById(R.id.txt_increase_price);
        rcl_payment_gateWay = root.findViewById(R.id.rcl_payment_gateway);
        btn_continue = root.findViewById(R.id.btn_continue);
        img_back = root.findViewById(R.id.img_back);

        // Both clickable views route to onClick, which dispatches by view id.
        img_back.setOnClickListener(this);
        btn_continue.setOnClickListener(this);
    }

    private void initParam() {
        // Joined without a space: a price string 1500 is shown directly followed by the suffix.
        txt_total_price.setText(total_price + "تومان");
        txt_user_price.setText(user_price + "تومان");
        txt_need_price.setText(need_price + "تومان");
    }

    //////////////////////////////////////////////////////////////
    //                      on click
    //////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                sendInfoProductPay();
                break;

            case R.id.img_back:
                // Delegates to the host activity's back handling, the same path the system back
                // key takes.
                getBaseActivity().onBackPressed();
                break;

        }
    }

}
