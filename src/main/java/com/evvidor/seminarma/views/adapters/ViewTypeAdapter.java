/*
 * Shows ViewType values as tappable tiles, each labelled with the value's toString text and styled
 * with a background and icon chosen per value. onBindViewHolder looks up the value at the
 * position, picks the drawables in a switch, and sets a click listener that passes that value to
 * the OnViewTypeListener from setListener. The listener is read at click time, so it can be set
 * after binding, and taps with none set are ignored.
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
import com.evvidor.seminarma.models.enums.ViewType;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class ViewTypeAdapter extends RecyclerView.Adapter<ViewTypeAdapter.ViewHolder> {
    private Context context;
    /**
     * Null or empty gives zero tiles.
     */
    private ArrayList<ViewType> feedItemList;
    private OnViewTypeListener onViewTypeListener;


    /**
     * Receives the ViewType of the tapped tile.
     */
    public interface OnViewTypeListener {
        void onClickViewType(ViewType viewType);
    }

    public ViewTypeAdapter(Context context, ArrayList<ViewType> feedItemList) {
        this.context = context;
        this.feedItemList = feedItemList;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ViewTypeAdapter setListener(OnViewTypeListener listener) {
        onViewTypeListener = listener;
        return this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (ValidationTools.isEmptyOrNull(feedItemList)) return;
        ViewType viewType = feedItemList.get(position);
        holder.txt_view_type.setText(viewType.toString());
        // Each case sets both background and icon, so a recycled tile drops the previous value's
        // styling. A value with no case here leaves the tile's drawables as they were.
        switch (viewType) {
            case CLUP:
                holder.root_view_type.setBackgroundResource(R.drawable.bg_green_top_left_rounded);
                holder.img_view_type.setImageResource(R.drawable.ic_clup);
                break;
            case DOWNLOAD:
                holder.root_view_type.setBackgroundResource(R.drawable.bg_blue_view_type);
                holder.img_view_type.setImageResource(R.drawable.ic_download);
                break;
            case Free:
                holder.root_view_type.setBackgroundResource(R.drawable.bg_blue_top_left_rounded);
                holder.img_view_type.setImageResource(R.drawable.ic_free);
                break;
            case POST:
                holder.root_view_type.setBackgroundResource(R.drawable.bg_red_view_type);
                holder.img_view_type.setImageResource(R.drawable.ic_post);
                break;
            case SEMINAR:
                holder.root_view_type.setBackgroundResource(R.drawable.bg_red_view_type);
                holder.root_view_type.setBackgroundResource(R.drawable.bg_invisible);

                holder.img_view_type.setImageResource(R.drawable.ic_seminar);
                break;
            case SPESIVE:
                holder.root_view_type.setBackgroundResource(R.drawable.bg_green_view_type);
                holder.img_view_type.setImageResource(R.drawable.ic_spesive);
                break;

        }

        // Replaced on each bind and captures this bind's value, so a recycled tile reports the
        // value it currently shows.
        holder.root_view_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewTypeListener != null)
                    onViewTypeListener.onClickViewType(viewType);
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero tiles.
        return feedItemList != null ? feedItemList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_view_type;
        private ViewGroup root_view_type;
        private ImageView img_view_type;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_view_type = itemView.findViewById(R.id.txt_view_type);
            root_view_type = itemView.findViewById(R.id.root_view_type);
            // The icon's view id is ic_view_type, while the field is named img_view_type.
            img_view_type = itemView.findViewById(R.id.ic_view_type);
        }
    }
}
