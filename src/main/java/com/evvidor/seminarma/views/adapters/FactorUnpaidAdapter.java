/*
 * Lists unpaid Factor entries with title, date and price, plus a pay button that hands the bound
 * Factor to the OnPayListener set through setOnPayListener. The list can be replaced with setItems
 * or extended with addItems; both call notifyDataSetChanged, so the RecyclerView rebinds all rows.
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

public class FactorUnpaidAdapter extends RecyclerView.Adapter<FactorUnpaidAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Factor> feedItemList;
    private OnPayListener onPayListener;

    public FactorUnpaidAdapter(ArrayList<Factor> feedItemList, Context context) {
        this.feedItemList = feedItemList;
        this.context = context;
    }

    public FactorUnpaidAdapter setOnPayListener(OnPayListener onPayListener){
        this.onPayListener = onPayListener;
        return this;
    }

    @NonNull
    @Override
    public FactorUnpaidAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_factor_unpaid,parent , false);
        return new FactorUnpaidAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Binds nothing when ValidationTools reports the list as empty or null.
        if (ValidationTools.isEmptyOrNull(feedItemList)) return;

        final Factor factor = feedItemList.get(position);

        holder.txt_title.setText(factor.getTitle());
        holder.txt_date.setText(factor.getDate());
        // The price is concatenated with a currency suffix, so a price of 50000 shows as 50000
        // followed by that suffix.
        holder.txt_price.setText(factor.getPrice() + " تومان");
        holder.btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it can be set after rows are bound.
                if (onPayListener != null) onPayListener.onClickPay(factor);
            }
        });

    }

    @Override
    public int getItemCount() {
        return (feedItemList != null ? feedItemList.size() : 0);
    }

    /**
     * Takes the caller's list as it is, even null, in which case getItemCount reports 0 rows.
     */
    public void setItems(ArrayList<Factor> feedItemList) {
        this.feedItemList = feedItemList;
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<Factor> additem) {
        // An empty or null batch returns early, without a refresh.
        if (ValidationTools.isEmptyOrNull(additem)) return;
        // A missing or empty current list is replaced by a new one before appending, so adding 3
        // items to a null list gives 3 rows.
        if (ValidationTools.isEmptyOrNull(feedItemList)) feedItemList = new ArrayList<>();
        for (Factor factor : additem)
            feedItemList.add(factor);

        // Refreshes the whole list, not only the appended range.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_title;
        private TextView txt_date;
        private TextView txt_price;
        private TextView btn_pay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_title = itemView.findViewById(R.id.txt_factor_title);
            txt_date = itemView.findViewById(R.id.txt_factor_date);
            txt_price = itemView.findViewById(R.id.txt_factor_price);
            btn_pay = itemView.findViewById(R.id.btn_pay);
        }
    }


    public interface OnPayListener {
        void onClickPay(Factor factor);
    }
}
