/*
 * Lists a course's attachments with title, a 1-based part number and a progress button. The button
 * is set to a "view" state when the PDF already exists on disk and to a "download" state
 * otherwise. A tap hands the attachment and its holder to the listener, which can then drive the
 * button through the holder's public fields. The course passed to the constructor supplies the
 * folder name used to locate the files.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Attachment;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.others.tools.ValidationTools;

import ir.oxima.progressbutton.ButtonState;
import ir.oxima.progressbutton.ProgressButton;

import java.io.File;
import java.util.ArrayList;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Attachment> feedItemList;
    private OnBtnDownloadListener listener;
    private String downloadId;
    private Course course;


    public AttachmentAdapter(Context context, ArrayList<Attachment> feedItemList, Course course) {
        this.context = context;
        this.feedItemList = feedItemList;
        this.course = course;
    }

    public AttachmentAdapter setOnBtnDownloadListener(OnBtnDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate
                (R.layout.adapter_attachment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            return;
        }

        final Attachment attachment = feedItemList.get(position);

        // The path is the download directory, then Courses, the course name, and the attachment
        // name with .pdf. For course "Math" and attachment "Part1" it ends in
        // /Courses/Math/Part1.pdf. The file is checked again on every bind.
        String file_path = ApplicationLoader.getInstance().getDownloadStorageDir().getPath() + "/Courses/" + course.getName() + "/" + attachment.getName() + ".pdf";
        File file = new File(file_path);

        // Both branches set the state. A recycled holder therefore never keeps the Complete state
        // of another attachment.
        if (file.exists()) {
            holder.btn_download.setState(ButtonState.Complete, "مشاهده");
        } else {
            holder.btn_download.setState(ButtonState.Default, "دانلود");
        }


        holder.title_attachment.setText(attachment.getName());
        // Part numbers come from the list position plus 1, so the first attachment shows "1".
        holder.num_part.setText(String.valueOf(position + 1));
        holder.btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The listener receives the holder, not just the attachment, so it can update
                    // btn_download's state from outside the adapter.
                    listener.btnDownload(attachment, holder);
                }
            }
        });


    }


    @Override
    public int getItemCount() {
        // A null list gives 0 rows.
        return feedItemList != null ? feedItemList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title_attachment;
        public ProgressButton btn_download;
        public TextView num_part;

        public ViewHolder(@NonNull View view) {
            super(view);

            title_attachment = view.findViewById(R.id.txt_title);
            btn_download = view.findViewById(R.id.btn_dl);
            num_part = view.findViewById(R.id.txt_num_part);
            // Sets an initial state when the holder is created; onBindViewHolder overwrites it for
            // each row.
            btn_download.setState(ButtonState.Default, "دانلود");

        }
    }


    /**
     * A single callback, fired only when a listener has been set.
     */
    public interface OnBtnDownloadListener {
        void btnDownload(Attachment attachment, ViewHolder viewHolder);
    }

}
