/*
 * Shows a list of Comment items. Each row has an avatar, name, date, day count, likes, text and a
 * nested vertical list of the comment's replies, and its reply button reports that comment to an
 * optional listener. The CommentType given at construction applies to every row and decides
 * whether the reply area is visible. add puts a new comment at the top of the shared list and then
 * redraws all rows.
 */
package com.evvidor.seminarma.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.enums.CommentType;
import com.evvidor.seminarma.models.model.Comment;
import com.evvidor.seminarma.others.component.Glider;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    private ArrayList<Comment> feedItemList;
    private Context context;
    private OnCommentListener onCommentListener;
    /**
     * Fixed for the adapter's life; onBindViewHolder compares it only with REPLY and UNREPLY.
     */
    private CommentType reply_type;

    public interface OnCommentListener {
        void onClickReplyComment(Comment comment);
    }

    public CommentAdapter(Context context, ArrayList<Comment> feedItemList, CommentType reply_type) {
        this.context = context;
        this.feedItemList = feedItemList;
        this.reply_type = reply_type;
    }

    /**
     * Can be called after rows are bound, because the click handler reads the field only when the
     * button is tapped.
     */
    public void setOnCommentListener(OnCommentListener onCommentListener) {
        this.onCommentListener = onCommentListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_comment, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (ValidationTools.isEmptyOrNull(feedItemList))
            return;
        final Comment com = feedItemList.get(position);
        // The avatar is loaded only when a picture URL is present; otherwise the image view is
        // left as it was.
        if (!ValidationTools.isEmptyOrNull(com.getProfile_pic()))
            new Glider(context)
                    .setUrl(com.getProfile_pic())
                    .into(holder.img_user_avatar)
                    .show();
        holder.txt_username.setText(com.getName());
        holder.txt_date.setText(com.getDate());
        // Adds a space and a fixed suffix after the day count, so a count of 12 shows as 12
        // followed by the suffix; SetTextI18n is suppressed for this concatenation.
        holder.txt_num_day.setText(com.getReg_day() + " روز");
        holder.txt_num_like.setText(com.getLike());
        holder.txt_comment.setText(com.getComment());
        // REPLY shows the reply area and UNREPLY hides it; any other value, including null, leaves
        // its visibility as the layout or the previous bind set it.
        if (reply_type == CommentType.REPLY)
            holder.layout_reply.setVisibility(View.VISIBLE);
        else if (reply_type == CommentType.UNREPLY)
            holder.layout_reply.setVisibility(View.GONE);

        // The comment is captured for each bind, so a recycled row always reports the comment it
        // currently shows.
        holder.btn_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCommentListener != null)
                    onCommentListener.onClickReplyComment(com);
            }
        });

        // A new ReplyCommentAdapter and layout manager are created on every bind, so the nested
        // reply list is rebuilt each time the row is bound again.
        ReplyCommentAdapter adapter = new ReplyCommentAdapter(com.getReplys(), context);
        holder.rcl_reply_com.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        holder.rcl_reply_com.setAdapter(adapter);
    }

    public void add(Comment comment) {
        // An empty list takes the comment too; only a null list ignores it.
        if (feedItemList == null)
            return;
        // Index 0 puts the new comment first; notifyDataSetChanged then rebinds every row, not
        // only the inserted one.
        feedItemList.add(0, comment);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }

    /**
     * btn_reply and layout_reply are typed as ViewGroup, so their layout ids must point to group
     * views for the lookups to fit.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_user_avatar, img_reply;
        private TextView txt_username, txt_date, txt_num_day, txt_num_like, txt_comment, txt_time;
        private ViewGroup btn_reply, layout_reply;
        private SimpleRecycleView rcl_reply_com;

        public ViewHolder(@NonNull View view) {
            super(view);

            this.img_user_avatar = view.findViewById(R.id.img_user_avatar);
            this.img_reply = view.findViewById(R.id.img_reply);
            this.txt_username = view.findViewById(R.id.txt_username);
            this.txt_comment = view.findViewById(R.id.txt_message);
            this.txt_date = view.findViewById(R.id.txt_date_comment);
            this.txt_num_day = view.findViewById(R.id.txt_day_comment);
            this.txt_num_like = view.findViewById(R.id.txt_like);
            this.btn_reply = view.findViewById(R.id.btn_reply);
            this.rcl_reply_com = view.findViewById(R.id.rcl_reply_com);

            this.layout_reply = view.findViewById(R.id.layout_reply);
        }
    }
}
