/*
 * Shows the signed-in user's subscriptions. When the view is created, it posts the user's id and
 * unique id as JSON to the subscription endpoint. On success it fills a recycler view with the
 * returned UserSubscription list. The network callback hides the activity's progress dialog, then
 * reports a null body, a server error flag or a request failure through alert dialogs. Tapping a
 * subscription row calls back into this fragment, which replaces the base container with the
 * OfferSubscriptionFragment created in initViews.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.MySubscriptionRequest;
import com.evvidor.seminarma.models.model.MySubscriptionResponse;
import com.evvidor.seminarma.models.model.UserSubscription;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.views.adapters.MySubscriptionAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Registers itself as the adapter's click listener in setupRecyclerView, so row taps arrive in
 * onClickSubscription.
 */
public class MySubscriptionFragment extends BaseFragment implements MySubscriptionAdapter.OnSubListener {

    protected DialogBuilder dialogBuilder;
    private SimpleRecycleView rcl_my_sub;
    private MySubscriptionAdapter mySubscriptionAdapter;
    /**
     * Created once for each inflated view and reused on every subscription click, so repeated
     * clicks show the same instance.
     */
    private OfferSubscriptionFragment offerSubscriptionFragment;



    public static MySubscriptionFragment instance() {
        return new MySubscriptionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's layout_ attributes, which is why
        // match-parent params are set explicitly on the next line.
        View view = inflater.inflate(R.layout.fragment_my_subscription, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Must run before getSubscription, because the response callback writes into rcl_my_sub,
        // which is only assigned in initViews.
        initViews(view);
        updateTitle("اشتراک های من");

        getSubscription();

        return view;
    }

    private void initViews(View view) {
        rcl_my_sub = view.findViewById(R.id.rcl_my_subscription);
        offerSubscriptionFragment=OfferSubscriptionFragment.instance();
    }

    /**
     * Asynchronous: it returns at once, and the list appears only when the listener runs. It
     * requires UserHelper to hold a user, whose id and unique id are read directly.
     */
    public void getSubscription() {

            MySubscriptionRequest mySubscriptionRequest = new MySubscriptionRequest();
            mySubscriptionRequest.setId(UserHelper.getInstance().getUser().getId());
            mySubscriptionRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());


        FileLog.i(new GsonBuilder().create().toJson(mySubscriptionRequest));
        FileLog.i(String.format("https://seminar-api.example/%1$s", "api/subscription/myMobile"));
            AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/subscription/myMobile"))
                    .addApplicationJsonBody(mySubscriptionRequest)
                    .setTag("GET_MY_SUBSCRIPTION")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsObject(MySubscriptionResponse.class, new ParsedRequestListener<MySubscriptionResponse>() {
                        @Override
                        public void onResponse(MySubscriptionResponse response) {
                            FileLog.i(new GsonBuilder().create().toJson(response));
                            // Runs before any branch, so every outcome ends with the progress
                            // dialog hidden.
                            getBaseActivity().needHideProgressDialog();

                            if (response == null) {
                                needShowAlertDialog(LocaleController.getText(getContext(),R.string.message_error), true);

                            } else {
                                // A parsed body can carry the server's error flag, and in that
                                // case the server's own message is shown instead of the list.
                                if (response.isError()) {
                                    needShowAlertDialog(response.getErrorMsg(), true);
                                } else {
                                    FileLog.i(new GsonBuilder().create().toJson(response.getUserSubscriptions()));
                                    // An empty list is passed straight to the adapter, and no
                                    // empty-state text is shown.
                                    setupRecyclerView(response.getUserSubscriptions());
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
     * Builds a new adapter on every successful load, so calling getSubscription again replaces the
     * list rather than appending to it.
     */
    private void setupRecyclerView(ArrayList<UserSubscription> userSubscriptions) {

        mySubscriptionAdapter = new MySubscriptionAdapter(getContext(), userSubscriptions);
        mySubscriptionAdapter.setOnSubListener(this);
        rcl_my_sub.setLayoutManager(new LinearLayoutManager(getContext()));
        rcl_my_sub.setAdapter(mySubscriptionAdapter);

    }

    @Override
    public void onClickSubscription(UserSubscription userSubscription) {
        replaceFragment(getFragmentManager(),offerSubscriptionFragment,OfferSubscriptionFragment.class.getSimpleName(),R.id.container_base);

    }
}
