/*
 * Lists UserSubscription options, each row showing its number of days. Tapping a row passes that
 * subscription to the OnSubListener set through setOnSubListener; with no listener, taps do
 * nothing.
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
import com.evvidor.seminarma.models.model.UserSubscription;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class MySubscriptionAdapter extends RecyclerView.Adapter<MySubscriptionAdapter.ViewHolder> {

    private Context context;
    private ArrayList<UserSubscription> feedItemList;
    private OnSubListener onSubListener;

    public MySubscriptionAdapter(Context context , ArrayList<UserSubscription> list) {
        this.context = context;
        this.feedItemList = list;
    }

    /**
     * Returns this so the call can be chained onto the constructor; the listener is read at click
     * time.
     */
    public MySubscriptionAdapter setOnSubListener(OnSubListener onSubListener){
        this.onSubListener = onSubListener;
        return this;
    }

    @NonNull
    @Override
    public MySubscriptionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_my_subscription, parent , false);
        return new MySubscriptionAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Binds nothing when ValidationTools reports the list as empty or null.
        if(ValidationTools.isEmptyOrNull(feedItemList)) return;
        final UserSubscription sub = feedItemList.get(position);
        // The day count is turned into text with String.valueOf, so a value of 30 shows as "30".
        holder.time.setText(String.valueOf(sub.getDays()));

        // A new listener per bind captures this position's subscription, so a recycled row reports
        // the item it now shows.
        holder.root_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSubListener != null)
                    onSubListener.onClickSubscription(sub);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (feedItemList != null ? feedItemList.size() : 0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView time;
        private ViewGroup root_sub;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.txt_time_subscription);
            // Taps are taken from the btn_root_sub view, not from itemView as a whole.
            root_sub = itemView.findViewById(R.id.btn_root_sub);
        }

    }


    public interface OnSubListener{
        void onClickSubscription(UserSubscription subscription);
    }
}
