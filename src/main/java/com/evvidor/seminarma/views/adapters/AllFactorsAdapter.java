/*
 * Shows factor records as numbered rows with a title and, when a non-zero price is present, the
 * price in toman, a coloured paid or unpaid label and the date. The adapter has no listener, so
 * the rows only display data. setItems replaces the list, addItems appends to it, and both then
 * refresh every row.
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
import com.evvidor.seminarma.models.model.Factor;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class AllFactorsAdapter extends RecyclerView.Adapter<AllFactorsAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Factor> feedItemList;

    public AllFactorsAdapter(ArrayList<Factor> feedItemList, Context context) {
        this.feedItemList = feedItemList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate
                (R.layout.adapter_all_factor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount returns 0 for null, so this only matters if the list empties between
        // counting and binding.
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            return;
        }

        Factor factor = feedItemList.get(position);

        holder.factor_title.setText(factor.getTitle());
        // Price and state are shown only when the price is non-empty and not the string "0". State
        // 1 is shown as paid in green, -1 as unpaid in red. Otherwise no price, state or date shows,
        // as on a new row, whatever a recycled row showed before.
        holder.factor_price.setText("");
        holder.factor_state.setText("");
        holder.factor_time_paid.setVisibility(View.GONE);
        // The price is a string and is compared as text, so only exactly "0" counts as zero. A
        // price of "1500" with state 1 shows "1500 تومان", the green paid label and the date. A
        // priced factor with any other state shows neither price, label nor date, because all
        // three were cleared above.
        if (!ValidationTools.isEmptyOrNull(factor.getPrice()) && !factor.getPrice().equals("0")) {
            if (factor.getState() == 1) {
                holder.factor_time_paid.setVisibility(View.VISIBLE);
                holder.factor_time_paid.setText(factor.getDate());
                holder.factor_price.setText(factor.getPrice() + " تومان");
                holder.factor_state.setText("پرداخت شده");
                // The colour is set in both branches. A recycled row therefore never keeps the
                // colour of the other state.
                holder.factor_state.setTextColor(context.getResources().getColor(R.color.material_green500));
            } else if (factor.getState() == -1) {
                holder.factor_time_paid.setVisibility(View.VISIBLE);
                holder.factor_time_paid.setText(factor.getDate());
                holder.factor_price.setText(factor.getPrice() + " تومان");
                holder.factor_state.setText("پرداخت نشده");
                holder.factor_state.setTextColor(context.getResources().getColor(R.color.material_red500));
            }
        } else {
            // The date text is set here, but the view stays GONE from the reset above, so unpriced
            // rows show no date.
            holder.factor_time_paid.setText(factor.getDate());
        }
        // Rows are numbered from 1, so position 0 shows "1". The number follows the list order,
        // not any field of the factor.
        holder.factor_number.setText(String.valueOf(position + 1));

    }

    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }


    /**
     * Stores the reference as is; null makes getItemCount return 0.
     */
    public void setItems(ArrayList<Factor> feedItemList) {
        this.feedItemList = feedItemList;
        notifyDataSetChanged();
    }

    /**
     * Empty input is ignored. A null or empty current list is replaced by a new one before the
     * items are appended, and then every row is rebound.
     */
    public void addItems(ArrayList<Factor> list) {
        if (ValidationTools.isEmptyOrNull(list)) {
            return;
        }
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            feedItemList = new ArrayList<>();
        }
        for (Factor factor : list) {
            feedItemList.add(factor);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's text views once per created holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView factor_title;
        private TextView factor_price;
        private TextView factor_number;
        private TextView factor_time_paid;
        private TextView factor_state;


        public ViewHolder(@NonNull View view) {
            super(view);

            factor_title = view.findViewById(R.id.txt_title);
            factor_price = view.findViewById(R.id.txt_price);
            factor_number = view.findViewById(R.id.txt_num);
            factor_time_paid = view.findViewById(R.id.txt_date);
            factor_state = view.findViewById(R.id.txt_state);
        }
    }


}
