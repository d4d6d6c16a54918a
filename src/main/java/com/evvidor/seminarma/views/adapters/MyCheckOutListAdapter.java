/*
 * Lists CheckOut records. Each row shows a running number, the price, the date and a state label
 * whose colour comes from the state code. The adapter only binds: it has no click listener and no
 * method that changes the list after construction.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.CheckOut;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class MyCheckOutListAdapter extends RecyclerView.Adapter<MyCheckOutListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<CheckOut> feedItemList;

    public MyCheckOutListAdapter(ArrayList<CheckOut> feedItemList, Context context) {
        this.feedItemList = feedItemList;
        this.context = context;
    }

    @NonNull
    @Override
    public MyCheckOutListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // while RecyclerView attaches the row.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_my_checkout_list,parent , false);
        return new MyCheckOutListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Binds nothing when ValidationTools reports the list as empty or null.
        if (ValidationTools.isEmptyOrNull(feedItemList)) return;

        final CheckOut checkOut = feedItemList.get(position);
        // Every state shows its date. States 1 and -1 set a text colour, others the price's.
        holder.factor_price.setText( checkOut.getPrice());

        // State 1 is success (green) and -1 is failure (red). Any other value shows the rejected
        // label in the price's colour, whatever a recycled row showed before.
        if (checkOut.getState() == 1) {
            holder.factor_time_paid.setText(checkOut.getDate());
            holder.factor_state.setText("موفق");
            holder.factor_state.setTextColor(context.getResources().getColor(R.color.material_green500));
        }
        else if(checkOut.getState() == -1){
            holder.factor_time_paid.setText(checkOut.getDate());
            holder.factor_state.setText("ناموفق");
            holder.factor_state.setTextColor(context.getResources().getColor(R.color.material_red500));
        }
        else {
            holder.factor_state.setText("رد شده");
            // getTextColors returns the price's whole ColorStateList, so this label takes the same
            // colours as the price in every view state, which also undoes a green or red colour
            // left on a recycled row.
            holder.factor_state.setTextColor(holder.factor_price.getTextColors());
            holder.factor_time_paid.setText(checkOut.getDate());
        }

        // The number is the one-based display position, not a value from the record: position 0
        // shows "1" and position 4 shows "5".
        holder.factor_number.setText((position +1) +"");

    }

    @Override
    public int getItemCount() {
        return (feedItemList != null ? feedItemList.size() : 0);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView factor_title;
        private TextView factor_price;
        private TextView factor_number;
        private TextView factor_time_paid;
        private TextView factor_state;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            factor_title = itemView.findViewById(R.id.txt_title);
            factor_price = itemView.findViewById(R.id.txt_price);
            factor_number = itemView.findViewById(R.id.txt_num);
            factor_time_paid = itemView.findViewById(R.id.txt_date);
            factor_state = itemView.findViewById(R.id.txt_state);
        }
    }


}
