/*
 * Runs a user's accounting screen: it shows the balance, unpaid and all factors, checkouts and
 * card details, and lets the user add money through a payment gateway. Creating the view finds the
 * widgets, collapses the four expandable sections and fetches the balance. Each other section
 * fetches its data only when onClick expands it. Every request is an AndroidNetworking JSON POST
 * with the current user's id and unique id from UserHelper, and each reply is checked for null and
 * then for its error flag before it touches a widget. Adding money runs getPaymentGateWay, then
 * showAlertPayment, then sendInfoProductPay, and ends in sendToGateWay; onClickPay also uses
 * sendToGateWay.
 */
package com.evvidor.seminarma.views.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.AllFactorResponse;
import com.evvidor.seminarma.models.model.BalanceResponse;
import com.evvidor.seminarma.models.model.CardInfoRequest;
import com.evvidor.seminarma.models.model.CheckOut;
import com.evvidor.seminarma.models.model.CheckOutRequest;
import com.evvidor.seminarma.models.model.CheckOutResponse;
import com.evvidor.seminarma.models.model.Factor;
import com.evvidor.seminarma.models.model.FactorRequest;
import com.evvidor.seminarma.models.model.GetCardResponse;
import com.evvidor.seminarma.models.model.Payment;
import com.evvidor.seminarma.models.model.PaymentGateWayResponse;
import com.evvidor.seminarma.models.model.ProfileRequest;
import com.evvidor.seminarma.models.model.SendInfoProductPayRequest;
import com.evvidor.seminarma.models.model.SendInfoProductPayResponse;
import com.evvidor.seminarma.models.model.UnpaidFactorResponse;
import com.evvidor.seminarma.others.component.ElhamEditText;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.AllFactorsAdapter;
import com.evvidor.seminarma.views.adapters.FactorUnpaidAdapter;
import com.evvidor.seminarma.views.adapters.MyCheckOutListAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.evvidor.seminarma.views.dialogs.PaymentDialog;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Serves as the click listener for every button it wires and as the pay listener of the
 * unpaid-factor adapter, so taps on the screen arrive in onClick and taps on an unpaid factor
 * arrive in onClickPay.
 */
public class AcountingFragment extends BaseFragment implements View.OnClickListener, FactorUnpaidAdapter.OnPayListener {

    /**
     * Header rows of the four sections; each tap toggles the matching ExpandableRelativeLayout
     * below.
     */
    private ViewGroup btn_unpaid_factor, btn_all_factor, btn_payment_acount, btn_manage_acount;
    private ExpandableRelativeLayout exp_unpaid_factor, exp_all_factor, exp_payment_acount, exp_manage_acount;
    /**
     * Lists filled from the section replies; each list gets a new adapter and layout manager
     * whenever its data arrives.
     */
    private RecyclerView rcl_unpaid_factor, rcl_all_factor, rcl_my_checkout;
    private FactorUnpaidAdapter factorUnpaidAdapter;
    private AllFactorsAdapter allFactorsAdapter;
    private MyCheckOutListAdapter myCheckOutListAdapter;
    /**
     * Display fields and action buttons. txt_money shows the balance string as received, and the
     * two totals are rebuilt from each factor reply.
     */
    private TextView txt_total_all_factor, txt_total_unpaidFactor, txt_money, btn_update_card_info, btn_poney, btn_add_gateWay;
    private ElhamEditText edt_card_num, edt_shaba, edt_poney;
    /**
     * Each of these "more" rows replaces this fragment with a full-list fragment in the main
     * container.
     */
    private ViewGroup btn_more_unpaid, btn_more_payments, btn_more_factor;
    protected DialogBuilder dialogBuilder;
    /**
     * Page numbers sent with the two factor requests, kept as strings. Expanding a section resets
     * its page to "1" just before the request, and a successful reply stores the page it returns,
     * falling back to "1".
     */
    private String page_unpaid = "1";
    private String page_all_factor = "1";
    /**
     * One down arrow and one up arrow per section. onClick shows exactly one arrow of each pair to
     * match the section's state: pair 1 is unpaid factors, 2 is all factors, 3 is account
     * management and 4 is payments.
     */
    private ImageView ic_arrow1, ic_arrow2, ic_arrow3, ic_arrow4, ic_arrow_up1, ic_arrow_up2,
            ic_arrow_up3, ic_arrow_up4;

    private String money;

    /**
     * Returns a new fragment with no arguments, because all its data comes from the logged-in user
     * at request time.
     */
    public static AcountingFragment instance() {
        return new AcountingFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's own root parameters are not applied; the
        // parameters set below take their place.
        View view = inflater.inflate(R.layout.fragment_acounting, null);
        // The view fills the container in both directions.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // initViews has to run before getBalance, because the balance callback writes straight
        // into txt_money.
        initViews(view);
        updateTitle("حسابداری");
        // Only the balance is fetched when the view is created; the section data waits until a
        // section is expanded.
        getBalance();
        return view;
    }


    /**
     * Looks up every widget by id, collapses the sections and wires the buttons to this fragment.
     * All request callbacks later write into these fields, so this must finish before any request
     * starts.
     */
    private void initViews(View v) {

        /* Lists */
        rcl_unpaid_factor = v.findViewById(R.id.rcl_factors_unpaid);
        rcl_all_factor = v.findViewById(R.id.rcl_all_factor);

        /* Expandable sections and their toggle buttons */
        exp_unpaid_factor = v.findViewById(R.id.expand_unpaid_factor);
        exp_all_factor = v.findViewById(R.id.expand_all_factor);
        exp_payment_acount = v.findViewById(R.id.expand_payments_acount);
        exp_manage_acount = v.findViewById(R.id.expand_manage_acount);

        btn_unpaid_factor = v.findViewById(R.id.btn_unpaid_factor);
        btn_all_factor = v.findViewById(R.id.btn_all_factor);
        rcl_my_checkout = v.findViewById(R.id.rcl_payments_acount);
        btn_manage_acount = v.findViewById(R.id.btn_manage_acount);
        btn_payment_acount = v.findViewById(R.id.btn_payment_acount);

        /* Texts, inputs and buttons */
        txt_total_all_factor = v.findViewById(R.id.txt_total_allFactor);
        txt_total_unpaidFactor = v.findViewById(R.id.txt_total_unpaidFactor);
        txt_money = v.findViewById(R.id.my_mony);
        edt_card_num = v.findViewById(R.id.edt_card_num);
        edt_shaba = v.findViewById(R.id.edt_shaba);
        btn_update_card_info = v.findViewById(R.id.btn_update_card_info);
        btn_more_unpaid = v.findViewById(R.id.btn_more_unpaid);
        btn_more_payments = v.findViewById(R.id.btn_more_payments);
        btn_more_factor = v.findViewById(R.id.btn_more_factor);
        edt_poney = v.findViewById(R.id.edt_poney);
        btn_poney = v.findViewById(R.id.btn_poney);
        btn_add_gateWay = v.findViewById(R.id.add_gateWay);

        /* Button Icon changeStatus*/
        ic_arrow1 = v.findViewById(R.id.ic_arrow1);
        ic_arrow2 = v.findViewById(R.id.ic_arrow2);
        ic_arrow3 = v.findViewById(R.id.ic_arrow3);
        ic_arrow4 = v.findViewById(R.id.ic_arrow4);

        ic_arrow_up3 = v.findViewById(R.id.ic_arrow_up3);
        ic_arrow_up4 = v.findViewById(R.id.ic_arrow_up4);

        ic_arrow_up1 = v.findViewById(R.id.ic_arrow_up1);
        ic_arrow_up2 = v.findViewById(R.id.ic_arrow_up2);


        // Every section starts collapsed, and onClick relies on this: the first tap on a header
        // sees isExpanded() as false, so it expands the section and fetches its data.
        exp_unpaid_factor.collapse();
        exp_all_factor.collapse();
        exp_payment_acount.collapse();
        exp_manage_acount.collapse();

        // The three "more" rows, the four headers and the three action buttons all share this
        // fragment's onClick, which tells them apart by view id.
        btn_more_factor.setOnClickListener(this);
        btn_more_payments.setOnClickListener(this);
        btn_more_unpaid.setOnClickListener(this);

        btn_unpaid_factor.setOnClickListener(this);
        btn_all_factor.setOnClickListener(this);
        btn_payment_acount.setOnClickListener(this);
        btn_manage_acount.setOnClickListener(this);
        btn_update_card_info.setOnClickListener(this);
        btn_poney.setOnClickListener(this);
        btn_add_gateWay.setOnClickListener(this);


    }


    /* Get user balance */
    private void getBalance() {
        // getUser() is dereferenced with no null check, so this needs a logged-in user; the same
        // holds for every request in this class.
        final ProfileRequest request = new ProfileRequest();
        request.setId(UserHelper.getInstance().getUser().getId());
        request.setUid(UserHelper.getInstance().getUser().getUniqueId());
        // Logs the request body as JSON through FileLog before sending.
        FileLog.i(new GsonBuilder().create().toJson(request));


        // The endpoint path is filled into a fixed base through a format string. The library sends
        // the request object as a JSON body and parses the reply into BalanceResponse before
        // calling the listener.
        AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/accounting/balance"))
                .addApplicationJsonBody(request)
                .setTag("BALANCCE")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(BalanceResponse.class, new ParsedRequestListener<BalanceResponse>() {
                    // This request shows no progress dialog, so unlike the section requests its
                    // callbacks hide none.
                    @Override
                    public void onResponse(BalanceResponse response) {

                        /*Check response*/

                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }

                        FileLog.i(new GsonBuilder().create().toJson(response.getUser()));
                        // The user's money string is shown exactly as the server sends it, with no
                        // formatting or conversion.
                        setBalance(response.getUser().getMoney());

                    }

                    // Network and parse failures both end here and show one fixed message,
                    // whatever the ANError says.
                    @Override
                    public void onError(ANError anError) {
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });


    }


    /* Get info about unpaid factor*/
    public void getUnpaidFactor() {
        // Fetches one page of unpaid factors for the current user. The page comes from
        // page_unpaid, which onClick sets to "1" before calling, so an expand always asks for the
        // first page.
        FactorRequest unPaidFactorRequest = new FactorRequest();
        unPaidFactorRequest.setId(UserHelper.getInstance().getUser().getId());
        unPaidFactorRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        unPaidFactorRequest.setPage(page_unpaid);


        AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/accounting/unPaidMobile"))
                .addApplicationJsonBody(unPaidFactorRequest)
                .setTag("UNPAID_FACTOR")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(UnpaidFactorResponse.class, new ParsedRequestListener<UnpaidFactorResponse>() {
                    @Override
                    public void onResponse(UnpaidFactorResponse response) {

                        // The progress dialog is hidden before any check, so it goes away on
                        // success and on every failure path alike.
                        getBaseActivity().needHideProgressDialog();

                        /*Check response*/

                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }

                        // A new adapter is built from this reply's list, so the earlier rows are
                        // replaced, not appended.
                        setupRecyclerViewUnPaidFactor(response.getUnPaid());
                        // The total comes from the reply, not from the size of the list just
                        // shown, so it can count more factors than the page holds.
                        txt_total_unpaidFactor.setText("شما " + response.getTotal() + " دوره پرداخت نشده داشته اید !");


                        // Keeps the page the server returns for the next unpaid-factor request, or
                        // "1" when it comes back empty.
                        if (!ValidationTools.isEmptyOrNull(String.valueOf(response.getPage()))) {
                            page_unpaid = response.getPage();
                        } else {
                            page_unpaid = "1";
                        }


                    }

                    @Override
                    public void onError(ANError anError) {
                        getBaseActivity().needHideProgressDialog();

                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });
    }


    /* Get info about allFactor*/
    public void getAllFactor() {
        // Fetches one page of all factors; the flow matches getUnpaidFactor, with page_all_factor
        // as the page and different widgets as targets.
        FactorRequest factorRequest = new FactorRequest();
        factorRequest.setId(UserHelper.getInstance().getUser().getId());
        factorRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        factorRequest.setPage(page_all_factor);

        AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/accounting/transactionMobile"))
                .addApplicationJsonBody(factorRequest)
                .setTag("ALL_FACTOR")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(AllFactorResponse.class, new ParsedRequestListener<AllFactorResponse>() {
                    @Override
                    public void onResponse(AllFactorResponse response) {

                        getBaseActivity().needHideProgressDialog();

                        /*Check response*/

                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }

                        // The list comes from getAllFactors while the headline count comes from
                        // the reply's separate success total.
                        setupRecycleViewAllFactor(response.getAllFactors());
                        initParam(response.getTotal_success_factor());

                        // Stores the returned page in page_all_factor, falling back to "1", in the
                        // same way as the unpaid section.
                        if (!ValidationTools.isEmptyOrNull(String.valueOf(response.getPage()))) {
                            page_all_factor = response.getPage();
                        } else {
                            page_all_factor = "1";
                        }


                    }

                    @Override
                    public void onError(ANError anError) {
                        getBaseActivity().needHideProgressDialog();

                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });

    }


    /* Get info about checkOut */
    public void getCheckOutFactor() {
        // Sends only the user's id and unique id; no page is set on this request, so the reply's
        // whole checkout list is shown.
        CheckOutRequest checkOutRequest = new CheckOutRequest();
        checkOutRequest.setId(UserHelper.getInstance().getUser().getId());
        checkOutRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/accounting/checkOutMobile"))
                .addApplicationJsonBody(checkOutRequest)
                .setTag("CHECKOUT_FACTOR")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(CheckOutResponse.class, new ParsedRequestListener<CheckOutResponse>() {
                    @Override
                    public void onResponse(CheckOutResponse response) {

                        getBaseActivity().needHideProgressDialog();

                        /*Check response*/
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }
                        // Rebuilds the checkout list with a new adapter from the reply.
                        setupRecyclerViewCheckOutFactor(response.getCheckOut());

                    }

                    @Override
                    public void onError(ANError anError) {
                        getBaseActivity().needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });
    }


    /*postPoney*/
    public void postPoney() {
        // The amount typed in edt_poney is sent as raw text with no parsing or empty check. On
        // success only a success alert is shown, and no list or balance is fetched again.
        CheckOutRequest postPoneyRequest = new CheckOutRequest();
        postPoneyRequest.setId(UserHelper.getInstance().getUser().getId());
        postPoneyRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        postPoneyRequest.setMoney(edt_poney.getText().toString());

        // The reply is parsed into CheckOutResponse, and only its error fields are read.
        AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/accounting/addponyMobile"))
                .addApplicationJsonBody(postPoneyRequest)
                .setTag("TAG_POST_PONEY")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(CheckOutResponse.class, new ParsedRequestListener<CheckOutResponse>() {
                    @Override
                    public void onResponse(CheckOutResponse response) {
                        getBaseActivity().needHideProgressDialog();

                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }


                        // The success alert uses a localized string from resources, unlike the
                        // fixed server-error text in onError.
                        needShowAlertDialog(LocaleController.getText(getContext(), R.string.txt_success), true);


                    }

                    @Override
                    public void onError(ANError anError) {
                        getBaseActivity().needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });

    }


    /* Get_Card_Info */
    private void getCardInfo() {
        // Fetches the stored card number and shaba so they can be shown in the account management
        // section, which onClick calls each time that section expands.
        final ProfileRequest getCardRequest = new ProfileRequest();
        getCardRequest.setId(UserHelper.getInstance().getUser().getId());
        getCardRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());

        AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/accounting/getcardMobile"))
                .addApplicationJsonBody(getCardRequest)
                .setTag("TAG_GET_CARD_INFO")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(GetCardResponse.class, new ParsedRequestListener<GetCardResponse>() {
                    @Override
                    public void onResponse(GetCardResponse response) {


                        /*Check response*/
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }

                        // Logs the whole reply, card fields included, through FileLog.
                        FileLog.i(new GsonBuilder().create().toJson(response));

                        // The card fields are applied only when both the number and the shaba are
                        // non-empty; otherwise the inputs keep their current hints.
                        if (!ValidationTools.isEmptyOrNull(response.getCard().getNumber()) &&
                                !ValidationTools.isEmptyOrNull(response.getCard().getShaba())) {
                            setCardInfo(response.getCard().getNumber(), response.getCard().getShaba());
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });
    }

    /* Update_Card_Info */
    private void updateCardInfo() {
        // Sends the number and shaba typed by the user. The reply is parsed as GetCardResponse,
        // just like getCardInfo, so the saved values can be shown again through setCardInfo.
        final CardInfoRequest updateCardRequest = new CardInfoRequest();
        updateCardRequest.setId(UserHelper.getInstance().getUser().getId());
        updateCardRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        updateCardRequest.setNumber(edt_card_num.getText().toString());
        updateCardRequest.setShaba(edt_shaba.getText().toString());

        AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/accounting/updatecardMobile"))
                .addApplicationJsonBody(updateCardRequest)
                .setTag("TAG_UPDATE_CARD_INFO")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(GetCardResponse.class, new ParsedRequestListener<GetCardResponse>() {
                    @Override
                    public void onResponse(GetCardResponse response) {

                        /*Check response*/
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }


                        // As in getCardInfo, both returned values must be non-empty before
                        // setCardInfo runs.
                        if (!ValidationTools.isEmptyOrNull(response.getCard().getNumber()) &&
                                !ValidationTools.isEmptyOrNull(response.getCard().getShaba())) {
                            setCardInfo(response.getCard().getNumber(), response.getCard().getShaba());
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });
    }


    /*Setup_UnPaid_Factor_RecyclerView*/
    private void setupRecyclerViewUnPaidFactor(ArrayList<Factor> listFactor) {
        // A new adapter is made on every call, and the pay listener is set on each one, so a pay
        // tap on any row reaches onClickPay.
        factorUnpaidAdapter = new FactorUnpaidAdapter(listFactor, getContext());
        rcl_unpaid_factor.setLayoutManager(new LinearLayoutManager(getContext()));
        rcl_unpaid_factor.setAdapter(factorUnpaidAdapter);
        factorUnpaidAdapter.setOnPayListener(this);

    }

    /*Setup_All_Factor_RecyclerView*/
    private void setupRecycleViewAllFactor(ArrayList<Factor> listFactor) {
        // Builds a fresh vertical list of all factors; this adapter takes no listener, so its rows
        // start no payment.
        allFactorsAdapter = new AllFactorsAdapter(listFactor, getContext());
        rcl_all_factor.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcl_all_factor.setAdapter(allFactorsAdapter);
    }


    /*Setup_CheckOut_Factor_RecyclerView*/
    private void setupRecyclerViewCheckOutFactor(ArrayList<CheckOut> listCheckOut) {
        // Builds a fresh vertical list of checkouts from the reply.
        myCheckOutListAdapter = new MyCheckOutListAdapter(listCheckOut, getContext());
        rcl_my_checkout.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcl_my_checkout.setAdapter(myCheckOutListAdapter);

    }


    /* Show the number of successful factors */
    private void initParam(int totalFactors) {
        // The count is placed inside a fixed sentence, for example 7 gives the sentence with "7"
        // between its words.
        txt_total_all_factor.setText("تاکنون " + totalFactors + " فاکتور موفق داشته اید :");
    }


    /* Update User Balance*/
    private void setBalance(String balance) {
        // Called only from the balance callback with the server's money string.
        txt_money.setText(balance);

    }


    /*Update All Cards Info*/
    private void setCardInfo(String serialNum, String shaba) {
        // The stored values are set as hints, not as text, so the inputs stay empty and
        // updateCardInfo sends only what the user types.
        if (!ValidationTools.isEmptyOrNull(serialNum)) {
            edt_shaba.setHint(shaba);

        }

        if (!ValidationTools.isEmptyOrNull(shaba)) {
            edt_card_num.setHint(serialNum);
        }


    }

    /*Show alert dialog payment*/
    private void showAlertPayment(ArrayList<Payment> paymentArrayList) {
        // Builds the add-money dialog with the gateway list from getPaymentGateWay, so the user
        // picks both a gateway and an amount.
        final PaymentDialog paymentDialog = new PaymentDialog(getContext());
        paymentDialog.setTitle("مدرس نمونه");
        paymentDialog.setInput("مبلغ مورد نظر");
        paymentDialog.setHint("مبلغ به تومان وارد شود..");
        paymentDialog.setPayments(paymentArrayList);


        // The positive button receives the typed amount and the chosen Payment; the amount is
        // parsed later inside sendInfoProductPay.
        paymentDialog.setPositiveButton("تایید", new PaymentDialog.OnClickListener() {
            @Override
            public void onClick(final Dialog dialog, CharSequence input, Payment payment) {

                // The chosen gateway's id is sent as the pay type. The dialog closes right after
                // the request starts, without waiting for the reply; an amount too large for
                // an int keeps it open with a message.
                try {
                    sendInfoProductPay(input.toString(), payment.getId());
                } catch (NumberFormatException e) {
                    needShowAlertDialog("مبلغ وارد شده معتبر نیست.", true);
                    return;
                }

                dialog.dismiss();

            }
        });
        // Cancel just dismisses the dialog; no request is sent.
        paymentDialog.setNegativeButton("انصراف", new PaymentDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, CharSequence input, Payment payment) {
                /*cancel buy*/
                dialog.dismiss();


            }
        });


        // The dialog appears 230 ms later through the shared application handler, after
        // getPaymentGateWay's callback has already hidden the progress dialog.
        ApplicationLoader.applicationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                paymentDialog.show(true);
            }
        }, 230);

    }


    /* Request a payment link for adding money via the chosen gateway */
    private void sendInfoProductPay(String money, int payType) {

        // Asks the server for a payment link for adding the given amount through the gateway whose
        // id is payType; its only caller is the payment dialog.
        SendInfoProductPayRequest sendMoneyTodownPay = new SendInfoProductPayRequest();
        sendMoneyTodownPay.setId(UserHelper.getInstance().getUser().getId());
        sendMoneyTodownPay.setUid(UserHelper.getInstance().getUser().getUniqueId());
        sendMoneyTodownPay.setPayType(payType);
        // Integer.parseInt throws NumberFormatException for empty text, non-digits or values
        // beyond the int range such as "3000000000"; it is thrown before any request is built or
        // sent, and the dialog's handler catches it. "50000" becomes 50000.
        sendMoneyTodownPay.setPrice(Integer.parseInt(money));


        // Logs the request body and the endpoint address before sending.
        FileLog.i(new GsonBuilder().create().toJson(sendMoneyTodownPay));
        FileLog.i(String.format("https://seminar-api.example/%1$s", "api/accounting/addmoneyMobile"));

        AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/accounting/addmoneyMobile"))
                .addApplicationJsonBody(sendMoneyTodownPay)
                .setTag("TAG_ADD_MONEY")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(SendInfoProductPayResponse.class, new ParsedRequestListener<SendInfoProductPayResponse>() {
                    @Override
                    public void onResponse(SendInfoProductPayResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        /*Check response*/
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                            return;
                        }
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }

                        FileLog.i(new GsonBuilder().create().toJson(response));
                        // Only a non-empty link moves on to the browser; a successful reply with
                        // no link ends without any message.
                        if (!ValidationTools.isEmptyOrNull(response.getLink())) {
                            sendToGateWay(response.getLink());

                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });

    }


    /* Send_to_GateWay */
    private void sendToGateWay(String link) {

        if (!link.startsWith("http://") && !link.startsWith("https://"))
            link = "http://" + link;
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Hands the URI to whatever app handles ACTION_VIEW; this fragment does not wait for or
        // read the payment's outcome.
        startActivity(browserIntent);

    }


    /* get payment GateWay*/
    private void getPaymentGateWay() {
        // Shows a progress dialog that both callbacks hide. This request has no body and
        // identifies no user.
        getBaseActivity().needShowProgressDialog(false);
        FileLog.i(String.format("https://seminar-api.example/%1$s", "api/accounting/bankList"));

        AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/accounting/bankList"))
                .setTag("TAG_GET_GATEWAY")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(PaymentGateWayResponse.class, new ParsedRequestListener<PaymentGateWayResponse>() {
                    @Override
                    public void onResponse(PaymentGateWayResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));

                        getBaseActivity().needHideProgressDialog();

                        /*Check response*/
                        if (response == null || !response.isError() && ValidationTools.isEmptyOrNull(response.getPayment())) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.no_results_found), true);
                            return;
                        }
                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }

                        // Reaching here means a reply without an error flag and with a non-empty
                        // gateway list.
                        showAlertPayment(response.getPayment());

                    }

                    @Override
                    public void onError(ANError anError) {
                        getBaseActivity().needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);

                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Each case is chosen by the id of the tapped view; ids not listed here fall through and
        // do nothing.
        switch (v.getId()) {

            case R.id.btn_unpaid_factor:
                // The isExpanded() state decides the direction. Each expand starts a new fetch of
                // the first page, so reopening a section reloads its list. Collapsing fetches nothing.
                if (exp_unpaid_factor.isExpanded()) {
                    exp_unpaid_factor.collapse();

                    ic_arrow1.setVisibility(View.VISIBLE);
                    ic_arrow_up1.setVisibility(View.GONE);
                } else {
                    exp_unpaid_factor.expand();

                    ic_arrow1.setVisibility(View.GONE);
                    ic_arrow_up1.setVisibility(View.VISIBLE);

                    page_unpaid = "1";
                    getUnpaidFactor();
                }
                break;

            // Same toggle as the unpaid section: the all-factor page is reset to "1" and fetched
            // again on each expand.
            case R.id.btn_all_factor:
                if (exp_all_factor.isExpanded()) {
                    exp_all_factor.collapse();

                    ic_arrow_up2.setVisibility(View.GONE);
                    ic_arrow2.setVisibility(View.VISIBLE);

                } else {
                    exp_all_factor.expand();

                    ic_arrow_up2.setVisibility(View.VISIBLE);
                    ic_arrow2.setVisibility(View.GONE);

                    page_all_factor = "1";
                    getAllFactor();

                }
                break;

            // Checkouts are fetched again on every expand; this section has no page to reset.
            case R.id.btn_payment_acount:
                if (exp_payment_acount.isExpanded()) {
                    exp_payment_acount.collapse();

                    ic_arrow4.setVisibility(View.VISIBLE);
                    ic_arrow_up4.setVisibility(View.GONE);


                } else {
                    exp_payment_acount.expand();

                    ic_arrow4.setVisibility(View.GONE);
                    ic_arrow_up4.setVisibility(View.VISIBLE);

                    getCheckOutFactor();
                }
                break;

            // Card details are fetched again on every expand, so the hints show the latest stored
            // values.
            case R.id.btn_manage_acount:
                if (exp_manage_acount.isExpanded()) {
                    exp_manage_acount.collapse();
                    ic_arrow3.setVisibility(View.VISIBLE);
                    ic_arrow_up3.setVisibility(View.GONE);
                } else {
                    exp_manage_acount.expand();
                    ic_arrow3.setVisibility(View.GONE);
                    ic_arrow_up3.setVisibility(View.VISIBLE);

                    getCardInfo();

                }
                break;

            // Sends the typed card number and shaba at once; nothing is checked here before the
            // request.
            case R.id.btn_update_card_info:
                updateCardInfo();
                break;

            // The "more" rows each swap this fragment for a full-list fragment in main_container,
            // under a tag named after that fragment.
            case R.id.btn_more_unpaid:
                replaceFragment(getBaseActivity().getSupportFragmentManager(), UnpaidFactorsFragment.instance(), "UnpaidFactorsFragment", R.id.main_container);
                break;

            case R.id.btn_more_payments:
                replaceFragment(getBaseActivity().getSupportFragmentManager(), PaymentsFragment.instance(), "PaymentsFragment", R.id.main_container);
                break;

            case R.id.btn_more_factor:
                replaceFragment(getBaseActivity().getSupportFragmentManager(), AllFactorsFragment.instance(), "AllFactorsFragment", R.id.main_container);
                break;

            // Sends the amount typed in edt_poney straight away.
            case R.id.btn_poney:
                postPoney();
                break;

            // Starts the add-money flow by loading the gateway list first.
            case R.id.add_gateWay:
                getPaymentGateWay();
                break;

        }
    }


    /**
     * Called by FactorUnpaidAdapter through the listener set in setupRecyclerViewUnPaidFactor; a
     * factor whose link is empty or null is ignored.
     */
    @Override
    public void onClickPay(Factor factor) {
        // The factor is paid on its own payment page, as the other payments go.
        if (!ValidationTools.isEmptyOrNull(factor.getLink()))
            sendToGateWay(factor.getLink());
    }
}
