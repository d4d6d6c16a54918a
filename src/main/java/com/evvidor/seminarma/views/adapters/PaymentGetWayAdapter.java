/*
 * Lists Payment gateways as rows with a name, a logo and a check box, and keeps at most one of
 * them checked after each user choice. A check change clears every Payment, marks the tapped one
 * and rebinds all rows so the other boxes show unchecked. It then tells the OnGateWayListener
 * about the choice. getSelectedPayment reads the choice back from the same list.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Payment;
import com.evvidor.seminarma.others.component.Glider;
import com.evvidor.seminarma.others.component.smoothcheckbox.SmoothCheckBox;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class PaymentGetWayAdapter extends RecyclerView.Adapter<PaymentGetWayAdapter.ViewHolder> {

    private ArrayList<Payment> feedItemList;
    private Context context;

    public PaymentGetWayAdapter(ArrayList<Payment> feedItemList, Context context) {
        this.feedItemList = feedItemList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_payment_gateway, parent, false);
        return new ViewHolder(view);

    }

    public PaymentGetWayAdapter setOnGateWayListener(OnGateWayListener listener) {
        this.listener = listener;
        return this;
    }

    private OnGateWayListener listener;

    public interface OnGateWayListener {
        void onClickGateWayItem(Payment payment);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            return;
        }
        final Payment payment = feedItemList.get(position);
        holder.name_gateway.setText(payment.getName());
        // A new Glider loads the logo URL into the row's icon on each bind.
        new Glider(context).setUrl(payment.getLogo()).into(holder.icon_gateway).show();

        // The listener is cleared before the state is set from the data, so that call cannot reach
        // a listener bound to another payment.
        holder.checkBox_gateway.setOnCheckedChangeListener(null);
        holder.checkBox_gateway.setChecked(payment.isChecked());
        holder.checkBox_gateway.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // Order matters: every Payment is cleared first, then this one is marked. The box
                // is reset without a listener, and notifyDataSetChanged rebinds the other rows
                // from the flags. Unchecking the chosen box still leaves it checked.
                unCheckedAllPayment();
                payment.setChecked(true);
                holder.checkBox_gateway.setOnCheckedChangeListener(null);
                holder.checkBox_gateway.setChecked(payment.isChecked());
                notifyDataSetChanged();

                // Only a change to checked is reported; the reset to checked above happens with
                // the listener cleared.
                if (isChecked) {
                    if (listener != null) {
                        listener.onClickGateWayItem(payment);
                    }
                }
            }
        });
    }

    /**
     * Resets every flag in the list; it must run before the chosen payment is marked.
     */
    private void unCheckedAllPayment() {
        for (Payment payment : feedItemList) {
            payment.setChecked(false);
        }
    }

    /**
     * Returns the first checked payment in list order, or null when none is checked.
     */
    public Payment getSelectedPayment() {
        for (Payment payment : feedItemList) {
            if (payment.isChecked()) {
                return payment;
            }
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name_gateway;
        public ImageView icon_gateway;
        public ViewGroup root;

        private SmoothCheckBox checkBox_gateway;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            icon_gateway = itemView.findViewById(R.id.img_payment);

            name_gateway = itemView.findViewById(R.id.txt_payment_name);

            root = itemView.findViewById(R.id.root);
            checkBox_gateway = itemView.findViewById(R.id.chB_gateWay);
        }
    }
}
