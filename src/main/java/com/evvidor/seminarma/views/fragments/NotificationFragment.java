/*
 * Lists the user's notifications and reports one as viewed when it is tapped. onCreateView posts
 * the user's id and unique id to the notification endpoint, then fills the recycler view or shows
 * no-results text. Tapping a row sends that notification's id to a second endpoint, and the unread
 * count in the reply is passed to updateNotificationNumber. Both requests hide the activity's
 * progress dialog first. Both report null bodies, server error flags and request failures through
 * alert dialogs.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Notification;
import com.evvidor.seminarma.models.model.NotificationRequest;
import com.evvidor.seminarma.models.model.NotificationResponse;
import com.evvidor.seminarma.models.model.PostNotificationResponse;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.NotificationAdapter;
import com.evvidor.seminarma.views.dialogs.DialogBuilder;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Registered as the adapter's listener in setupRecyclerView, so taps reach onClickNotifItem only
 * after a non-empty list has loaded.
 */
public class NotificationFragment extends BaseFragment implements NotificationAdapter.OnNotifListener {

    protected DialogBuilder dialogBuilder;
    private NotificationAdapter notificationAdapter;
    private SimpleRecycleView rcl_message;


    public static NotificationFragment instance() {
        return new NotificationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Must run before getNotification, whose callback writes to rcl_message.
        initViews(view);
        getNotification();
        updateTitle("اعلانات");
        return view;
    }

    private void initViews(View view) {
        rcl_message = view.findViewById(R.id.rcl_my_message);

    }

    /**
     * Sends the same request type as postStateNotification, but leaves the notification id unset.
     * It returns immediately, and the result is handled in the listener.
     */
    public void getNotification() {

            NotificationRequest notificationRequest = new NotificationRequest();
            notificationRequest.setId(UserHelper.getInstance().getUser().getId());
            notificationRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());


        FileLog.i(new GsonBuilder().create().toJson(notificationRequest));
        FileLog.i(String.format("https://seminar-api.example/%1$s", "api/user/notification"));
            AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/user/notification"))
                    .addApplicationJsonBody(notificationRequest)
                    .setTag("TAG_NOTIFICATION")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsObject(NotificationResponse.class, new ParsedRequestListener<NotificationResponse>() {
                        @Override
                        public void onResponse(NotificationResponse response) {
                            FileLog.i(new GsonBuilder().create().toJson(response));
                            // Hidden before the response is inspected, so each of the four
                            // outcomes described below leaves no progress dialog visible.
                            getBaseActivity().needHideProgressDialog();

                            // There are four outcomes: a null body shows the generic error, the
                            // error flag shows the server's message, a non-empty list is shown,
                            // and anything else shows the no-results text.
                            if (response == null) {
                                needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);

                            } else if (response.isError()) {
                                needShowAlertDialog(response.getErrorMsg(), true);
                            } else if (response != null && !ValidationTools.isEmptyOrNull(response.getNotification())) {
                                if (response.isError()) {
                                    needShowAlertDialog(response.getErrorMsg(), true);
                                } else {
                                    // Each successful non-empty load builds a new adapter, which
                                    // replaces any list shown before.
                                    setupRecyclerView(response.getNotification());

                                }
                            } else {
                                //EMPTY LIST RESULT VIEW
                                rcl_message.needShowContent(LocaleController.getText(getContext(),R.string.no_results_found));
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
     * Reports one notification as viewed. The request carries the user's id and unique id plus the
     * notification id as nid.
     */
    public void postStateNotification(String id) {

        NotificationRequest notificationRequest = new NotificationRequest();
        notificationRequest.setId(UserHelper.getInstance().getUser().getId());
        notificationRequest.setUid(UserHelper.getInstance().getUser().getUniqueId());
        // Integer.parseInt throws NumberFormatException for an empty or non-numeric id before any
        // request is sent. For example, "42" sets nid to 42.
        notificationRequest.setNid(Integer.parseInt(id));


        FileLog.i(new GsonBuilder().create().toJson(notificationRequest));
        FileLog.i(String.format("https://seminar-api.example/%1$s", "api/user/notificationviewMobile"));
        AndroidNetworking.post(String.format("https://seminar-api.example/%1$s", "api/user/notificationviewMobile"))
                .addApplicationJsonBody(notificationRequest)
                .setTag("TAG_POST_STATE_NOTIFICATION")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(PostNotificationResponse.class, new ParsedRequestListener<PostNotificationResponse>() {
                    @Override
                    public void onResponse(PostNotificationResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        // Hidden first, as in getNotification's callback, so every branch below
                        // ends with the dialog closed.
                        getBaseActivity().needHideProgressDialog();

                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);

                        } else {
                            if (response.isError()) {
                                needShowAlertDialog(response.getErrorMsg(), true);
                            } else {
                                // The unread count arrives as a string and is parsed here. For
                                // example, an unRead of "3" passes 3 on. A non-numeric value
                                // throws NumberFormatException inside the callback. The list on
                                // screen is not reloaded; only the count is passed to
                                // updateNotificationNumber.
                                updateNotificationNumber(Integer.parseInt(response.getUnRead()));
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

    private void setupRecyclerView(ArrayList<Notification> notifications) {

        // The listener is attached right after setAdapter in the same call, so the new adapter has
        // it before any row can be tapped.
        notificationAdapter = new NotificationAdapter(notifications, getContext());
        rcl_message.setLayoutManager(new LinearLayoutManager(getContext()));
        rcl_message.setAdapter(notificationAdapter);
        notificationAdapter.setOnNotifListener(this);


    }

    @Override
    public void onClickNotifItem(Notification notification) {
        // Logs the tapped id, then reports the view to the server; the row itself is not changed
        // here.
        FileLog.i(notification.getId());
        postStateNotification(notification.getId());

    }
}
