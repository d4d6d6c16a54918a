/*
 * Lists Day entries as subscription offers, each row showing a price and a period. A tap on the
 * row root hands that Day to the OnOfferSubListener, if one was set through the chainable
 * setOnSubListener; with no listener, taps do nothing.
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
import com.evvidor.seminarma.models.model.Day;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class OfferSubscriptionAdapter extends RecyclerView.Adapter<OfferSubscriptionAdapter.ViewHolder> {

    private OnOfferSubListener onOfferSubListener;
    /**
     * Held by reference; a null list gives zero rows.
     */
    private ArrayList<Day> feedItemList;
    private Context context;

    public OfferSubscriptionAdapter(Context context, ArrayList<Day> feedItemList) {
        this.context = context;
        this.feedItemList = feedItemList;
    }

    /**
     * Returns this for chaining; passing null turns taps off.
     */
    public OfferSubscriptionAdapter setOnSubListener(OnOfferSubListener onOfferSubListener) {
        this.onOfferSubListener = onOfferSubListener;
        return this;
    }

    public interface OnOfferSubListener {
        void onClickOfferSubscription(Day subscription);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context rather than the stored one.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_offer_subscrip, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            return;
        }
        final Day offerSub = feedItemList.get(position);
        holder.price.setText(offerSub.getPrice());

        // The period is set only when its text is not empty; otherwise the time view is not
        // written during this bind.
        if (!ValidationTools.isEmptyOrNull(offerSub.getPeriod().toString())) {
            holder.time.setText(String.valueOf(offerSub.getPeriod()));
        }

        // The listener is replaced on each bind so a recycled row reports the Day now at its
        // position.
        holder.root_offer_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOfferSubListener != null) {
                    onOfferSubListener.onClickOfferSubscription(offerSub);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }

    /**
     * Looks up the two text views and the clickable root once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup root_offer_sub;
        private TextView time, price;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            time = itemView.findViewById(R.id.txt_time_sub);
            price = itemView.findViewById(R.id.txt_price_sub);

            root_offer_sub = itemView.findViewById(R.id.btn_root_offer_sub);
        }
    }
}
