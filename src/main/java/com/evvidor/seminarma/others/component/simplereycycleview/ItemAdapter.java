/*
 * Binds a list of Item objects to rows inflated from adapter_item, keeping a second list that
 * holds only the rows shown. The constructor copies the full list into filterList; filter()
 * rebuilds that copy by title substring and refreshes, while onBindViewHolder and getItemCount
 * read only filterList. Taps on a row's root view go to the listener set through the chaining
 * setter.
 */
package com.evvidor.seminarma.others.component.simplereycycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.RowHolder> {
    /**
     * The caller's own list, kept by reference; it is the source each filter() call rebuilds from.
     */
    private ArrayList<Item> feedItemList;

    public ItemAdapter setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
        return this;
    }

    private OnClickItemListener onClickItemListener;
    /**
     * Rows currently displayed; adapter positions index into this list, not feedItemList.
     */
    private ArrayList<Item> filterList;
    private Context context;

    public ItemAdapter(Context context,ArrayList<Item> feedItemList) {
        this.feedItemList = feedItemList;
        // Copying means filtering never alters the caller's list; a null list makes this copy
        // throw.
        this.filterList = new ArrayList<>(this.feedItemList);
        this.context = context;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item, parent, false);
        // Forces full width and wrapped height no matter what the layout file's root declares.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);

        return new RowHolder(v);
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        final Item item = filterList.get(position);

        // Title
        if (item.getTitle() == null) {
            // Only null hides the title; an empty string keeps the view visible with no text.
            holder.txt_title.setVisibility(View.GONE);
        } else {
            holder.txt_title.setVisibility(View.VISIBLE);
            holder.txt_title.setText(item.getTitle());
            holder.txt_title.setTextColor(item.getTitleColor());
            holder.txt_title.setGravity(item.getTitleGravity());
        }

        // Sub title
        if (item.getSubTitle() == null) {
            holder.txt_sub_title.setVisibility(View.GONE);
        } else {
            holder.txt_sub_title.setVisibility(View.VISIBLE);
            holder.txt_sub_title.setText(item.getSubTitle());
            holder.txt_sub_title.setTextColor(item.getSubTitleColor());
            holder.txt_sub_title.setGravity(item.getSubTitleGravity());
        }

        // Separator
        if (item.isSeparator()) {
            holder.separator.setVisibility(View.VISIBLE);
            holder.separator.setBackgroundColor(item.getSeparatorColor());
        } else {
            holder.separator.setVisibility(View.GONE);
        }

        // Icon
        if (item.getIcon() == null) {
            holder.img_icon.setVisibility(View.GONE);
        } else {
            holder.img_icon.setVisibility(View.VISIBLE);
            holder.img_icon.setImageResource(item.getIcon());
            // Holders are recycled, so the else branch clears a tint left by an item previously
            // bound to this row.
            if (item.getIconTintColor() != null)
                holder.img_icon.setColorFilter(item.getIconTintColor());
            else
                holder.img_icon.clearColorFilter();
        }

        // A fresh listener is set on every bind, capturing this item and holder, so a recycled row
        // always reports the item last bound to it.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if (onClickItemListener != null)
                    onClickItemListener.onClickItem(item,holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != filterList ? filterList.size() : 0);
    }

    public void filter(String filter) {
        // A null or empty filter restores every item.
        if (ValidationTools.isEmptyOrNull(filter)) {
            filterList = new ArrayList<>(feedItemList);
        } else {
            filterList = new ArrayList<>();
            for (int i = 0; i < feedItemList.size(); ++i) {
                // Untitled items become "", which contains no non-empty filter, so they drop out;
                // matching is case-sensitive, e.g. "Lo" keeps "Login" but not "login".
                String title = ValidationTools.isEmptyOrNull(feedItemList.get(i).getTitle()) ? "" : feedItemList.get(i).getTitle();
                if (title.contains(filter)){
                    filterList.add(feedItemList.get(i));
                }
            }
        }
        // The whole list was replaced, so a full refresh is used instead of per-item
        // notifications.
        notifyDataSetChanged();
    }

    public class RowHolder extends RecyclerView.ViewHolder {
        public ViewGroup root;
        public TextView txt_title, txt_sub_title;
        public View separator;
        public ImageView img_icon;

        public RowHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            txt_title = itemView.findViewById(R.id.txt_title);
            txt_sub_title = itemView.findViewById(R.id.txt_sub_title);
            separator = itemView.findViewById(R.id.separator);
            img_icon = itemView.findViewById(R.id.img_icon);
        }
    }

    public interface OnClickItemListener{
        void onClickItem (Item item,RowHolder holder);
    }
}
