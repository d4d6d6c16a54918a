/*
 * Lists tickets in a RecyclerView, each row showing a ticket's id and title above username, phone
 * and mobile fields and a confirm button. onCreateViewHolder inflates a row and ViewHolder looks
 * its views up once. onBindViewHolder fills the labels, sets keyboard actions and input types,
 * clears the fields and wires the button. On confirm, the button hands the typed text and the
 * row's position to the OnEdtListener from setOnEdtListener. The listener is read at click time,
 * so it can be set after binding, and with none set a click does nothing.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Ticket;
import com.evvidor.seminarma.others.component.ElhamEditText;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class UserInfoTicketAdapter extends RecyclerView.Adapter<UserInfoTicketAdapter.ViewHolder> {

    /**
     * Null until setOnEdtListener is called; confirm clicks before then are dropped.
     */
    private OnEdtListener listener;


    /**
     * Receives one row's raw field text on confirm; values are passed as typed, possibly empty,
     * with the position of the row's ticket.
     */
    public interface OnEdtListener {
        void onBtnConfirmItem(String username, String phone, String mobile, int position);
    }


    private Context context;
    /**
     * Held by reference, not copied; null or empty gives zero rows.
     */
    private ArrayList<Ticket> feedItemList;

    public UserInfoTicketAdapter(Context context, ArrayList<Ticket> feedItemList) {
        this.context = context;
        this.feedItemList = feedItemList;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public UserInfoTicketAdapter setOnEdtListener(OnEdtListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_user_info_ticket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // With a null or empty list getItemCount is 0, so this only stops get(position) from being
        // reached in that case.
        if (ValidationTools.isEmptyOrNull(feedItemList)) return;
        Ticket ticket = feedItemList.get(position);
        // For a ticket with id 42 the label reads "# 42".
        holder.txt_ticket_number.setText("# " + ticket.getId());
        holder.txt_ticket_name.setText(ticket.getTitle());

        // Keyboard order: username and phone show Next to move on, and mobile shows Done since it
        // ends the form.
        holder.edt_username.actionButton(EditorInfo.IME_ACTION_NEXT);
        holder.edt_username.setInputType(InputType.TYPE_CLASS_TEXT);
        // Caps mobile input at 11 characters; together with TYPE_CLASS_NUMBER the keyboard offers
        // digits.
        holder.edt_mobile.setMaxLength(11);
        holder.edt_mobile.actionButton(EditorInfo.IME_ACTION_DONE);
        holder.edt_mobile.setInputType(InputType.TYPE_CLASS_NUMBER);
        holder.edt_phone.actionButton(EditorInfo.IME_ACTION_NEXT);

        holder.edt_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Text typed for the row this holder showed before is not this ticket's.
        holder.edt_username.setText("");
        holder.edt_phone.setText("");
        holder.edt_mobile.setText("");

        // Replaced on each bind; the fields are read at click time, so values come from whatever
        // row this holder currently shows, and go with that row's position.
        holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time and can be RecyclerView.NO_POSITION
                // (-1) while the row is being removed.
                if (listener != null)
                    listener.onBtnConfirmItem(holder.edt_username.getText().toString(), holder.edt_phone.getText().toString(), holder.edt_mobile.getText().toString(), holder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return feedItemList != null ? feedItemList.size() : 0;
    }

    /**
     * Finds the row's views once per inflated row, so each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_ticket_name;
        private TextView txt_ticket_number;
        private ElhamEditText edt_username;
        private ElhamEditText edt_mobile;
        private ElhamEditText edt_phone;
        private TextView btn_confirm;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_ticket_name = itemView.findViewById(R.id.txt_ticket_name);
            txt_ticket_number = itemView.findViewById(R.id.txt_ticket_number);
            edt_mobile = itemView.findViewById(R.id.edt_mobile);
            edt_phone = itemView.findViewById(R.id.edt_phone);
            edt_username = itemView.findViewById(R.id.edt_username);
            btn_confirm = itemView.findViewById(R.id.btn_confirm);


        }

    }
}
