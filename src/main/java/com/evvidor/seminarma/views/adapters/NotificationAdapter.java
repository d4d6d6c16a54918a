/*
 * Shows a list of Notification items, each row with a title, date, description and a status label
 * whose text and colour follow getState(). Every bind collapses the row's expandable body, and a
 * tap on the row root toggles it. Opening a row recolours it green and passes its Notification to
 * the OnNotifListener, if one was set through the chainable setOnNotifListener. The list is kept
 * by reference, so the caller changes it and then notifies the adapter.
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
import com.evvidor.seminarma.models.model.Notification;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    /**
     * Items are shown in list order; a null list gives zero rows through getItemCount.
     */
    private ArrayList<Notification> feedItemList;
    private Context context;


    public NotificationAdapter(ArrayList<Notification> feedItemList, Context context) {
        this.feedItemList = feedItemList;
        this.context = context;
    }

    /**
     * Returns this so it can be chained after the constructor; with no listener, opening a row
     * changes only its views.
     */
    public NotificationAdapter setOnNotifListener(OnNotifListener listener) {
        this.listener = listener;
        return this;
    }
    private OnNotifListener listener;

    public interface OnNotifListener {
        void onClickNotifItem(Notification notification);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout parameters of the row are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        // With a null or empty list, the holder is returned unchanged.
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            return;
        }
        final Notification notification = feedItemList.get(position);
        // A state of 1 gives the first status text with a green status, title and date; any other
        // value, 0 included, gives the second text in red.
        if (notification.getState() == 1) {
            holder.message_status.setText("خوانده شده");
            holder.message_status.setTextColor(context.getResources().getColor(R.color.material_green500));
            holder.message_title.setTextColor(context.getResources().getColor(R.color.material_green500));
            holder.message_date.setTextColor(context.getResources().getColor(R.color.material_green500));
        } else {
            holder.message_status.setText("خوانده نشده");
            holder.message_status.setTextColor(context.getResources().getColor(R.color.material_red500));
            holder.message_date.setTextColor(context.getResources().getColor(R.color.material_red500));
            holder.message_title.setTextColor(context.getResources().getColor(R.color.material_red500));
        }

        holder.message_date.setText(notification.getDate());
        holder.message_title.setText(notification.getTitle());
        holder.message_desc.setText(notification.getDescription());


        // A recycled holder may still be expanded from an earlier row, so every bind starts
        // collapsed, with the closed arrow.
        holder.exp_message.collapse();
        holder.img_arrow_open.setVisibility(View.GONE);
        holder.img_arrow_close.setVisibility(View.VISIBLE);
        // A new click listener replaces the one from the row this holder showed before, so a tap
        // always acts on the notification bound now.
        holder.btn_root_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The expandable layout's own state decides the direction, and the two arrows are
                // swapped to match it.
                if (holder.exp_message.isExpanded()) {
                    holder.exp_message.collapse();
                    holder.img_arrow_open.setVisibility(View.GONE);
                    holder.img_arrow_close.setVisibility(View.VISIBLE);
                } else {
                    holder.exp_message.expand();
                    holder.img_arrow_open.setVisibility(View.VISIBLE);
                    holder.img_arrow_close.setVisibility(View.GONE);

                    // Opening recolours the row as state 1 does, but only in these views; the
                    // Notification object is not changed here, so a later bind shows whatever
                    // getState() returns then.
                    holder.message_status.setText("خوانده شده");
                    holder.message_status.setTextColor(context.getResources().getColor(R.color.material_green500));
                    holder.message_title.setTextColor(context.getResources().getColor(R.color.material_green500));
                    holder.message_date.setTextColor(context.getResources().getColor(R.color.material_green500));
                    // The listener runs on each opening and never on closing, so opening the same
                    // row twice reports it twice; the id is logged only when a listener is set.
                    if (listener != null) {
                        listener.onClickNotifItem(notification);
                        FileLog.i(notification.getId());
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }

    /**
     * Each view is looked up once per inflated row; an id missing from adapter_notification leaves
     * its field null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView message_title;
        private TextView message_status;
        private TextView message_date;
        private TextView message_desc;
        private ImageView img_arrow_open, img_arrow_close;
        private ExpandableRelativeLayout exp_message;
        private ViewGroup btn_root_message;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            message_title = itemView.findViewById(R.id.txt_title_message);
            message_status = itemView.findViewById(R.id.txt_status_message);
            message_date = itemView.findViewById(R.id.txt_date_message);
            message_desc = itemView.findViewById(R.id.txt_description_message);

            btn_root_message = itemView.findViewById(R.id.btn_root_message);
            img_arrow_close = itemView.findViewById(R.id.ic_arrow_close);
            img_arrow_open = itemView.findViewById(R.id.ic_arrow_open);
            exp_message = itemView.findViewById(R.id.expand_message);
        }
    }

}
