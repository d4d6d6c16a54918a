/*
 * Shows a seminar's tickets in a vertical list and sends the chosen counts to the cart. The list
 * comes from instance(), or from the arguments when the field is null after the system rebuilds
 * the fragment. Each cart request carries the current user's id and unique id, type 5, confirm -1
 * and the count as quantity. A reply raises an alert only when it is missing or flagged as an
 * error. The success alert and the move to BasketFragment follow the send loop at once, without
 * waiting for any reply.
 */
package com.evvidor.seminarma.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.BasketRequest;
import com.evvidor.seminarma.models.model.ErrorFile;
import com.evvidor.seminarma.models.model.Ticket;
import com.evvidor.seminarma.models.model.TicketCounter;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.TicketAdapter;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Lists a seminar's tickets. Each ticket's count holds the count chosen in its spinner, and the
 * buy button turns those counts into cart requests.
 */
public class TicketSeminarFragment extends BaseFragment implements TicketAdapter.OnSpinnerListener, View.OnClickListener {
    private SimpleRecycleView rcl_tiket;
    /**
     * The same list is handed to TicketAdapter. Spinner changes and the buy loop therefore read
     * and write the same Ticket objects.
     */
    private ArrayList<Ticket> tickets;
    private ViewGroup btn_buy_tickets;
    private BasketFragment basketFragment;

    /**
     * Keeps the caller's list itself, so counts written through setCount show up on the caller's
     * Ticket objects too. The list is also kept in arguments, for a fragment rebuilt by the system.
     */
    public static TicketSeminarFragment instance(ArrayList<Ticket> tickets) {
        TicketSeminarFragment ticketSeminarFragment = new TicketSeminarFragment();
        // Only set on the path through instance(). A fragment created by the system starts with
        // this field null.
        ticketSeminarFragment.tickets = tickets;
        Bundle args = new Bundle();
        args.putSerializable("tickets", tickets);
        ticketSeminarFragment.setArguments(args);
        return ticketSeminarFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_seminar_ticket, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        // Restores the list from the arguments when the field was not set, which is the case for a
        // system-created instance.
        if (tickets == null)
            tickets = (ArrayList<Ticket>) getArguments().getSerializable("tickets");
        initViews(view);
        setupRecyclerView();

        return view;
    }

    private void initViews(View view) {
        rcl_tiket = view.findViewById(R.id.rcl_ticket);
        btn_buy_tickets = view.findViewById(R.id.btn_buy_tickets);

        btn_buy_tickets.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        // A null or empty list shows the no-results text and attaches no adapter or spinner
        // listener, so no count is ever set.
        if (ValidationTools.isEmptyOrNull(tickets)) {

            rcl_tiket.needShowContent(LocaleController.getText(getContext(), R.string.no_results_found));
        } else {
            TicketAdapter ticketAdapter = new TicketAdapter(getContext(), tickets);
            rcl_tiket.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            rcl_tiket.setAdapter(ticketAdapter);

            ticketAdapter.setOnSpinnerListener(this);
        }
    }

    /**
     * Pairs each ticket's id with its current count, in list order. For example, tickets "7" with
     * count 2 and "9" with count 0 give two entries, including the zero.
     */
    private ArrayList<TicketCounter> ticketCounter() {
        ArrayList<TicketCounter> ticketCounters = new ArrayList<>();
        for (int i = 0; i < tickets.size(); i++) {
            ticketCounters.add(new TicketCounter(tickets.get(i).getId(), tickets.get(i).getCount()));
        }
        return ticketCounters;
    }

    /**
     * Reads the user from UserHelper on each call, so a user must be present there before any
     * ticket is bought.
     */
    public void addProduct(int id, int type, String quantity) {
        BasketRequest basketRequest = new BasketRequest();
        basketRequest.setUid(UserHelper.getInstance().getUser().getId());
        basketRequest.setUuid(UserHelper.getInstance().getUser().getUniqueId());
        basketRequest.setPlatform("android");
        basketRequest.setQuantity(quantity);
        basketRequest.setConfirm(-1);
        basketRequest.setId(id);
        basketRequest.setType(type);


        // Logs the JSON body and the target URL through FileLog before sending.
        FileLog.i(new GsonBuilder().create().toJson(basketRequest));
        FileLog.i(String.format("https://seminar-shop.example/%1$s", "api/cart/addToCartMobile"));
        AndroidNetworking.post(String.format("https://seminar-shop.example/%1$s", "api/cart/addToCartMobile"))
                .addApplicationJsonBody(basketRequest)
                .setTag("GET_MY_SUBSCRIPTION")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(ErrorFile.class, new ParsedRequestListener<ErrorFile>() {
                    @Override
                    public void onResponse(ErrorFile errorFile) {
                        FileLog.i(new GsonBuilder().create().toJson(errorFile));
                        // A null parsed reply gives the generic error alert. A non-null reply
                        // shows an alert only when isError() is true, and a success reply shows
                        // nothing here.
                        if (errorFile == null) {

                            needShowAlertDialog(LocaleController.getText(getContext(), R.string.message_error), true);
                        } else {
                            FileLog.i(new GsonBuilder().create().toJson(errorFile.getErrorMsg()));
                            if (errorFile.isError()) {
                                needShowAlertDialog(errorFile.getErrorMsg(), true);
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

    @Override
    public void onSelectItemSpinner(Ticket ticket, Integer count) {
        // Writes straight onto the Ticket held in tickets, which is how the buy loop later finds
        // the chosen count.
        ticket.setCount(count);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_buy_tickets:
                // For example, counts 2, 0 and 1 send two requests, with quantities "2" and "1".
                // The ticket with count 0 sends nothing.
                for (int j = 0; j < tickets.size(); j++) {
                    // One request for each ticket, carrying its whole count.
                    if (tickets.get(j).getCount() > 0) {
                        // Integer.parseInt throws NumberFormatException if a ticket id is not a
                        // plain integer. A ticket with count 0 adds nothing.
                        addProduct(Integer.parseInt(tickets.get(j).getId()), 5, String.valueOf(tickets.get(j).getCount()));
                    }
                }

                // Runs right after the requests are queued, before any of their replies arrive.
                needShowAlertDialog(LocaleController.getText(getContext(), R.string.txt_success_add_basket), true);
                basketFragment = BasketFragment.instance();
                replaceFragment(getActivity().getSupportFragmentManager(),
                        basketFragment,
                        "BasketFragment",
                        R.id.container_base);
                break;

        }
    }
}
