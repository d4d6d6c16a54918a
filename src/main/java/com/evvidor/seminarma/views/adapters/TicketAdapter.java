/*
 * Lists Ticket types, each row with a title, a price, the remaining capacity and a spinner for
 * choosing how many tickets to buy. The spinner holds the numbers 0 to the remaining count, so a
 * selected position equals the number chosen. Each selection goes to the OnSpinnerListener, if one
 * was set through the chainable setOnSpinnerListener, together with its Ticket.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Ticket;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> {

    private ArrayList<Ticket> feedItemList;
    private Context context;
    private OnSpinnerListener onSpinnerListener;
    /**
     * Holds only the list built by the latest bind; each call to getTicketNumber replaces it.
     */
    private ArrayList<Integer> tickets;

    public TicketAdapter(Context context, ArrayList<Ticket> feedItemList) {
        this.context = context;
        this.feedItemList = feedItemList;
    }

    public TicketAdapter setOnSpinnerListener(OnSpinnerListener onSpinnerListener) {
        this.onSpinnerListener = onSpinnerListener;
        return this;
    }

    public interface OnSpinnerListener {
        void onSelectItemSpinner(Ticket ticket, Integer num);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_ticket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            return;
        }
        final Ticket ticket = feedItemList.get(position);
        holder.title.setText(ticket.getTitle());
        holder.price.setText(ticket.getPrice());
        // The remaining count is shown as plain text and also sets the spinner's range.
        holder.capacity_number.setText(String.valueOf(ticket.getRes()));

        // A fresh spinner adapter is built on every bind, so a recycled row's spinner is set again
        // to the count chosen for this ticket.
        IntegerAdapter adapter = new IntegerAdapter(context, R.layout.spinner_item_list, getTicketNumber(ticket.getRes()));
        holder.spn_number_ticket.setAdapter(adapter);
        // The list starts at 0, so the position of a count equals that count; it must lie between
        // 0 and getRes().
        holder.spn_number_ticket.setSelection(ticket.getCount());
        // A Spinner also reports its initial selection after layout, so the listener can receive
        // the count already chosen, 0 at first, without any choice by the user.
        holder.spn_number_ticket.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (onSpinnerListener != null) {
                    // The position read back is the ticket count, e.g. position 2 means 2 tickets.
                    onSpinnerListener.onSelectItemSpinner(ticket, holder.spn_number_ticket.getSelectedItemPosition());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds 0 through restTicket inclusive, e.g. 3 gives [0, 1, 2, 3], so 0 is always offered; a
     * negative value gives an empty list.
     */
    private ArrayList<Integer> getTicketNumber(int restTicket) {
        tickets = new ArrayList<>();
        for (int i = 0; i <= restTicket; i++) {
            tickets.add(i);
        }
        FileLog.i(String.valueOf(tickets));
        return tickets;
    }

    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title, price, capacity_number;
        private Spinner spn_number_ticket;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.txt_type);
            price = itemView.findViewById(R.id.txt_price);
            spn_number_ticket = itemView.findViewById(R.id.spn_num);
            capacity_number = itemView.findViewById(R.id.txt_number_ticket);

        }
    }
}
