/*
 * Shows the purchasable subscription periods and lets the user add one to the cart. On view
 * creation it posts to the subscription index endpoint with no body. It then fills the recycler
 * view with the returned days and shows the returned description text. Tapping a day sends an
 * add-to-cart request for that period and at once replaces the base container with the
 * BasketFragment created in initViews, without waiting for the cart response. The back image hands
 * off to the activity's back handling.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.BasketRequest;
import com.evvidor.seminarma.models.model.Day;
import com.evvidor.seminarma.models.model.ErrorFile;
import com.evvidor.seminarma.models.model.OfferSubscriptionResponse;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.views.adapters.OfferSubscriptionAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Serves both as the offer adapter's listener and as the click listener for the back image.
 */
public class OfferSubscriptionFragment extends BaseFragment implements OfferSubscriptionAdapter.OnOfferSubListener , View.OnClickListener {

    protected DialogBuilder dialogBuilder;
    private SimpleRecycleView rcl_offer_sub;
    private OfferSubscriptionAdapter offerSubscriptionAdapter;
    private TextView txt_desc_subscription;
    /**
     * Created once for each inflated view and reused for every offer tap.
     */
    private BasketFragment basketFragment;
    private ImageView img_back;


    public static OfferSubscriptionFragment instance() {
        return new OfferSubscriptionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offer_subscription, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(view);

        getSubscription();

        return view;
    }

    /**
     * Sends no body and no user ids, so unlike the other loads here it does not read UserHelper.
     */
    public void getSubscription() {


        FileLog.i(String.format("https://seminar-api.example/%1$s", "api/subscription/indexMobile"));
        AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/subscription/indexMobile"))
                .setTag("GET_SUBSCRIPTION ")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(OfferSubscriptionResponse.class, new ParsedRequestListener<OfferSubscriptionResponse>() {
                    @Override
                    public void onResponse(OfferSubscriptionResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        getBaseActivity().needHideProgressDialog();

                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(),R.string.message_error), true);

                        } else {
                            if (response.isError()) {
                                needShowAlertDialog(response.getErrorMsg(), true);
                            } else {
                                // A successful body must include a subscriptions object, since
                                // getSubscriptions() is dereferenced twice. Its days feed the
                                // list, and its description fills txt_desc_subscription.
                                setupRecyclerView(response.getSubscriptions().getDays());
                                initParam(response.getSubscriptions().getDiscription());
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        getBaseActivity().needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });

    }

    /**
     * Adds one item to the cart. The user's id goes into uid and the unique id into uuid, whereas
     * the other requests in these fragments use id and uid. Platform is fixed to "android" and
     * confirm to -1. The given id, type and quantity are copied into the request as they are.
     */
    public void addProduct(int id, int type, String quantity) {

        BasketRequest request = new BasketRequest();
        request.setUid(UserHelper.getInstance().getUser().getId());
        request.setUuid(UserHelper.getInstance().getUser().getUniqueId());
        request.setPlatform("android");
        request.setQuantity(quantity);
        request.setConfirm(-1);
        request.setId(id);
        request.setType(type);


        FileLog.i(new GsonBuilder().create().toJson(request));
        FileLog.i(String.format("https://seminar-api.example/%1$s", "api/cart/addToCartMobile"));
        AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/cart/addToCartMobile"))
                .addApplicationJsonBody(request)
                .setTag("GET_MY_SUBSCRIPTION")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ErrorFile.class, new ParsedRequestListener<ErrorFile>() {
                    @Override
                    public void onResponse(ErrorFile response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        getBaseActivity().needHideProgressDialog();
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else {
                            // Logs the message field even on success, where it may be empty or
                            // null.
                            FileLog.i(new GsonBuilder().create().toJson(response.getErrorMsg()));
                            if (response.isError()) {

                                needShowAlertDialog(response.getErrorMsg(), true);

                            } else {

                                // On success only a localized confirmation dialog is shown;
                                // nothing here updates basketFragment.
                                needShowAlertDialog(LocaleController.getText(getContext(),R.string.txt_success_add_basket), true);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        getBaseActivity().needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });

    }

    /**
     * Must run before getSubscription, whose callback writes to rcl_offer_sub and
     * txt_desc_subscription. It also creates the basket fragment that offer taps will show.
     */
    private void initViews(View view) {
        rcl_offer_sub = view.findViewById(R.id.rcl_offer_subscription);
        txt_desc_subscription=view.findViewById(R.id.txt_desc_subs);
        img_back=view.findViewById(R.id.img_back);

        basketFragment=BasketFragment.instance();

        img_back.setOnClickListener(this);

    }

    private void setupRecyclerView(ArrayList<Day> days) {

        offerSubscriptionAdapter = new OfferSubscriptionAdapter(getContext(), days);
        offerSubscriptionAdapter.setOnSubListener(this);
        rcl_offer_sub.setLayoutManager(new LinearLayoutManager(getContext()));
        rcl_offer_sub.setAdapter(offerSubscriptionAdapter);

    }

    private void initParam(String discription) {
        txt_desc_subscription.setText(discription);
    }


    @Override
    public void onClickOfferSubscription(Day day) {
        // Always adds id 1 with type 3, using the tapped day's period as the quantity. For
        // example, a day whose period is "6" posts quantity "6". The fragment switch on the next
        // line runs right away, so the cart reply and its dialog may arrive after the basket
        // screen is shown.
        addProduct(1,3,day.getPeriod());
        replaceFragment(getFragmentManager(),basketFragment,BasketFragment.class.getSimpleName(),R.id.container_base);

    }

    @Override
    public void onClick(View v) {

        int id =v.getId();

        // Only the back image is handled, and clicks from any other view do nothing.
        if (id == R.id.img_back) {
            getBaseActivity().onBackPressed();
        }

    }
}
