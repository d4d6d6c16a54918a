/*
 * Lists Course items with a thumbnail, a title, a type icon and a description built from the
 * course type, and reports row taps through an IViewCourseClickListener. Images are loaded with
 * Glide, using the stored context. The short constructor leaves the list null, so that instance
 * reports zero rows. The listener is optional and is read at tap time.
 */
package com.evvidor.seminarma.views.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.enums.CourseType;
import com.evvidor.seminarma.models.interfaces.IViewCourseClickListener;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {

    private ArrayList<Course> feedItemList;
    private Context context;
    private IViewCourseClickListener listener;

    public CourseListAdapter(Context context, ArrayList<Course> feedItemList) {
        this.context = context;
        this.feedItemList = feedItemList;
    }

    /**
     * Leaves feedItemList null, so getItemCount returns zero for this instance.
     */
    public CourseListAdapter(Context context) {
        this.context = context;
    }

    public void setListener(IViewCourseClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_course_list, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (ValidationTools.isEmptyOrNull(feedItemList))
            return;
        final Course course = feedItemList.get(position);

        // Glide loads the thumbnail into the row's image view; Glide replaces any earlier request
        // on the same recycled view.
        Glide.with(context).load(course.getThumbnail()).into(holder.img_course);
        holder.txt_title.setText(course.getName());

        // 1: video, 2: sound, 3: text
        switch (course.getType()) {
            // A type other than 1, 2 or 3 matches no case, so this bind sets neither the
            // description nor the icon.
            case 1:
                // Video and sound rows join the time, the CourseType label, the episode count and
                // a fixed suffix with single spaces; for example, a time of 45 and 6 episodes give
                // 45, the label, 6 and the suffix in that order.
                holder.txt_description.setText(course.getTime() + " " + CourseType.Video + " " + course.getEpisode_number() + " جلسه");
                Glide.with(context).load(R.drawable.ic_video).into(holder.img_icon);
                break;
            case 2:
                holder.txt_description.setText(course.getTime() + " " + CourseType.Sound + " " + course.getEpisode_number() + " جلسه");
                Glide.with(context).load(R.drawable.ic_keyboard_voice_black_24dp).into(holder.img_icon);
                break;
            case 3:
                // Text courses show only the label; the + "" turns the CourseType value into a
                // String for setText.
                holder.txt_description.setText(CourseType.Text + "");
                Glide.with(context).load(R.drawable.ic_txt).into(holder.img_icon);
                break;
        }

        // The listener is read on each tap, so setListener may be called after binding; while it
        // is null, taps are ignored.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClickCourse(course);
            }
        });
    }


    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated row, so binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_course, img_icon;
        public TextView txt_title, txt_description, txt_price;
        public ViewGroup root;

        public ViewHolder(@NonNull View view) {
            super(view);

            this.img_icon = view.findViewById(R.id.img_icon);
            this.txt_title = view.findViewById(R.id.txt_title);
            this.txt_description = view.findViewById(R.id.txt_description);
            this.root = view.findViewById(R.id.root);
            this.img_course = view.findViewById(R.id.img_course);
            this.txt_price = view.findViewById(R.id.txt_price);
        }
    }
}
