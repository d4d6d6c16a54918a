/*
 * Lists the File entries of a fixed array by name. Tapping a row passes that File to the
 * OnFileListener set through setListener; with no listener, taps do nothing.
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

import java.io.File;

public class MyFileAdapter extends RecyclerView.Adapter<MyFileAdapter.ViewHolder> {

    private Context context;
    private File[] feedItemList;
    private OnFileListener listener;

    public MyFileAdapter(File[] feedItemList , Context context) {
        this.feedItemList = feedItemList;
        this.context = context;
    }

    public MyFileAdapter setListener(OnFileListener listener){
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public MyFileAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_my_file,parent , false);

        return new MyFileAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A null array binds nothing; getItemCount also reports 0 in that case.
        if(feedItemList == null) return;

        final File file = feedItemList[position];
        // getName shows only the last path segment, so a file at dir/a.pdf is listed as a.pdf.
        holder.txt_title.setText(file.getName());

        // Each bind sets a new listener that captures this position's File, so a recycled row
        // reports its current file.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClickItemFile(file);

            }
        });
    }

    @Override
    public int getItemCount() {
        // Array length with a null check, so a null array gives an empty list.
        return (feedItemList != null ? feedItemList.length : 0);
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        public ImageView img_icon;
        public TextView txt_title;
        public ViewGroup root;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            img_icon = itemView.findViewById(R.id.img_icon);
            txt_title = itemView.findViewById(R.id.txt_title);
            root = itemView.findViewById(R.id.root);
        }
    }


    public interface OnFileListener {
        void onClickItemFile(File file);
    }
}
