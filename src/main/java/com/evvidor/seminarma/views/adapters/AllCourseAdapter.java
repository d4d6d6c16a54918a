/*
 * Shows courses as cards with a Glide-loaded thumbnail, a title, and a description and icon picked
 * from the course's numeric type code. Tapping a card hands that course to the listener. setItems
 * replaces the list, addItems appends to it, and both then refresh every row.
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
import com.evvidor.seminarma.models.enums.CourseType;
import com.evvidor.seminarma.models.model.Course;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AllCourseAdapter extends RecyclerView.Adapter<AllCourseAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Course> feedItemList;
    private OnCourseListener onCourseListener;

    public AllCourseAdapter(ArrayList<Course> feedItemList, Context context) {
        this.feedItemList = feedItemList;
        this.context = context;
    }

    /**
     * Returns this so the call can be chained after the constructor. Because the listener is
     * checked at click time, it can also be set after rows are bound.
     */
    public AllCourseAdapter setListener(OnCourseListener onCourseListener) {
        this.onCourseListener = onCourseListener;
        return this;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate
                (R.layout.adapter_all_course, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Also guards against the list being emptied between counting and binding. getItemCount
        // returns 0 for null.
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            return;
        }

        Course course = feedItemList.get(position);
        // Glide loads the thumbnail asynchronously and replaces whatever the recycled image view
        // showed before.
        Glide.with(context).load(course.getThumbnail()).into(holder.img_course);
        holder.txt_title.setText(course.getName());

        // Codes 1 and 2 build a description from the time, the string form of the CourseType
        // constant, the episode count and a Persian label. For example, time "45" with 3 episodes
        // gives "45 " + CourseType.Video + " 3 قسمت". Codes 3 to 5 show only the constant's string
        // form.
        switch (course.getType()) {
            case 1:
                holder.txt_description.setText(course.getTime() + " " + CourseType.Video + " " + course.getEpisode_number() + " قسمت");
                Glide.with(context).load(R.drawable.ic_video).into(holder.img_icon);
                break;

            case 2:
                holder.txt_description.setText(course.getTime() + " " + CourseType.Sound + " " + course.getEpisode_number() + " قسمت");
                Glide.with(context).load(R.drawable.ic_microphone).into(holder.img_icon);
                break;

            case 3:
                holder.txt_description.setText(String.valueOf(CourseType.Text));
                Glide.with(context).load(R.drawable.ic_txt).into(holder.img_icon);
                break;

            case 4:
                holder.txt_description.setText(String.valueOf(CourseType.PRODUCT));
                Glide.with(context).load(R.drawable.ic_product).into(holder.img_icon);
                break;

            case 5:
                holder.txt_description.setText(String.valueOf(CourseType.SEMINAR));
                Glide.with(context).load(R.drawable.img_seminar).into(holder.img_icon);
                break;

            // Unknown types get a single space as description and no icon.
            default:
                holder.txt_description.setText(" ");
                // clear cancels any pending Glide load into this view. Without it, a recycled row
                // could still receive the icon of the course it showed before.
                Glide.with(context).clear(holder.img_icon);
                break;


        }

        // The click handler captures this bind's course, so a recycled holder reports the course
        // it currently shows.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCourseListener != null) {
                    onCourseListener.onClickItemCourse(course);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }


    /**
     * Stores the given reference as is; a null list makes getItemCount return 0.
     */
    public void setItems(ArrayList<Course> feedItemList) {
        this.feedItemList = feedItemList;
        notifyDataSetChanged();
    }

    /**
     * A null or empty input is ignored. If the current list is null or empty, it is replaced by a
     * new list before appending, which detaches it from any list the caller passed in. For
     * example, 10 items plus 5 gives 15, and all rows are rebound.
     */
    public void addItems(ArrayList<Course> list) {
        if (ValidationTools.isEmptyOrNull(list)) {
            return;
        }
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            feedItemList = new ArrayList<>();
        }
        for (Course course : list) {
            feedItemList.add(course);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the card's views, looked up once per created holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_icon;
        public TextView txt_title;
        public TextView txt_description;
        public ViewGroup root;
        public ImageView img_course;

        public ViewHolder(@NonNull View view) {
            super(view);

            img_icon = view.findViewById(R.id.img_icon);
            txt_title = view.findViewById(R.id.txt_title);
            txt_description = view.findViewById(R.id.txt_description);
            root = view.findViewById(R.id.root);
            img_course = view.findViewById(R.id.img_course);
        }
    }

    public interface OnCourseListener {
        void onClickItemCourse(Course course);
    }

}
