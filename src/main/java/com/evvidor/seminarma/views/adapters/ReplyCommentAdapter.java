/*
 * Shows a list of Comment replies, each row with the comment text, the author's name, a like value
 * and an avatar image loaded by Glider. The adapter has no click handling and holds the caller's
 * list by reference. A null or empty list gives no rows.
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
import com.evvidor.seminarma.models.model.Comment;
import com.evvidor.seminarma.others.component.Glider;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class ReplyCommentAdapter extends RecyclerView.Adapter<ReplyCommentAdapter.ViewHolder> {

    private ArrayList<Comment> feedItemList;
    private Context context;

    public ReplyCommentAdapter(ArrayList<Comment> feedItemList, Context context) {
        this.feedItemList = feedItemList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_reply_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            return;
        }
        final Comment comment = feedItemList.get(position);
        // Fills the text views straight from the Comment's getters.
        holder.message.setText(comment.getComment());
        holder.user_name.setText(comment.getName());
        // getLike() is handed to setText as it is.
        holder.txt_num_like.setText(comment.getLike());

        // A new Glider loads the profile picture URL into the avatar on every bind, replacing the
        // recycled row's image.
        new Glider(context).setUrl(comment.getProfile_pic()).into(holder.img_user_avatar).show();
    }

    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }

    /**
     * The avatar, message, name and like views are looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_user_avatar;
        private TextView message;
        private TextView user_name;
        private TextView txt_num_like;
        private ViewGroup btn_reply;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            img_user_avatar = itemView.findViewById(R.id.img_user_avatar);
            message = itemView.findViewById(R.id.txt_reply_message);
            user_name = itemView.findViewById(R.id.txt_username);
            txt_num_like = itemView.findViewById(R.id.txt_like);


        }
    }
}
