/*
 * Lists a course's Episode items as numbered rows, each with a title, a time label, a price and
 * exactly one of three buttons: play, lock or buy. Which button shows depends on the episode's
 * price fields and on whether the Course is free, sold by subscription or bought. Play and buy
 * taps go to the OnBtnShowListener, if one was set through the chainable setOnBtnShowListener.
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
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.models.model.Episode;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class PartsSessionAdapter extends RecyclerView.Adapter<PartsSessionAdapter.ViewHolder> {

    private ArrayList<Episode> feedItemList;
    private Context context;
    /**
     * Read only for episodes with priceMain -1 and price "0", where it must not be null.
     */
    private Course course;


    public PartsSessionAdapter(Context context, ArrayList<Episode> feedItemList, Course course) {
        this.context = context;
        this.course = course;
        this.feedItemList = feedItemList;
    }

    public PartsSessionAdapter setOnBtnShowListener(OnBtnShowListener listener) {
        this.listener = listener;
        return this;
    }

    private OnBtnShowListener listener;

    /**
     * onBtnShow comes from the play button and onBtnBuy from the buy button; the lock button has
     * no callback.
     */
    public interface OnBtnShowListener {
        void onBtnShow(Episode episode);

        void onBtnBuy(Episode episode);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_parts_session, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            return;
        }
        final Episode episode = feedItemList.get(position);
        holder.txt_title.setText(episode.getName());
        // Reset button states left over from a recycled view
        holder.btn_show.setVisibility(View.GONE);
        holder.btn_lock.setVisibility(View.GONE);
        holder.btn_buy_episode.setVisibility(View.GONE);
        // Example: an episode with priceMain -1 and price "0", in a subscription course the user
        // has not bought, shows lock with no price text. The same episode in a course priced "0"
        // without subscriptions shows play. Any other price pair goes to the else branch.
        if (episode.getPriceMain() == -1 && episode.getPrice().equals("0")) {
            if (course.getPrice().equals("0") && !course.isSubscriptions()) {
                holder.txt_price.setText("");
                holder.btn_show.setVisibility(View.VISIBLE);
            } else if (course.isSubscriptions() && !course.isBuy()) {
                holder.txt_price.setText("");
                holder.btn_lock.setVisibility(View.VISIBLE);
            } else if (episode.getBuy()) {
                holder.txt_price.setText("");
                holder.btn_show.setVisibility(View.VISIBLE);
            } else {
                holder.txt_price.setText("");
                holder.btn_lock.setVisibility(View.VISIBLE);
            }
        } else {
            // A priced episode shows its price with a fixed suffix, then play if bought or buy if
            // not.
            if (episode.getBuy()) {
                holder.txt_price.setText(episode.getPrice() + " تومان");
                holder.btn_show.setVisibility(View.VISIBLE);
            } else {
                holder.txt_price.setText(episode.getPrice() + " تومان");
                holder.btn_buy_episode.setVisibility(View.VISIBLE);
            }
        }

        holder.txt_date.setText(episode.getTimeTitle());
        // Numbering starts at 1, so position 0 shows "1".
        holder.num_part.setText(String.valueOf(position + 1));

        // Both listeners are set on every bind whatever the visibility; a hidden button receives
        // no taps.
        holder.btn_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBtnShow(episode);
                }
            }
        });

        holder.btn_buy_episode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBtnBuy(episode);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView num_part, txt_title, txt_price, txt_date;
        private ViewGroup btn_show, root_episode, btn_buy_episode, btn_lock;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            num_part = itemView.findViewById(R.id.txt_num_part);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_date = itemView.findViewById(R.id.txt_date);

            btn_show = itemView.findViewById(R.id.btn_play);
            btn_buy_episode = itemView.findViewById(R.id.btn_buy_episode);
            btn_lock = itemView.findViewById(R.id.btn_lock);

            root_episode = itemView.findViewById(R.id.root_episode);

        }
    }
}
