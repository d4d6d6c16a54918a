/*
 * Renders a feed in which each row is a container holding one section built from a ViewModel: a
 * horizontal course list or a banner slider. On a model's first bind, onBindViewHolder builds the
 * section, gives it the course or banner listener set at that moment, and stores it on the model
 * with setView. Later binds reuse the stored view, so each model's network load happens once, not
 * on every scroll. Listeners must be set before a model's first bind, since a stored view keeps
 * the listener it was given.
 */
package com.evvidor.seminarma.views.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.interfaces.IViewBannerClickListener;
import com.evvidor.seminarma.models.interfaces.IViewCourseClickListener;
import com.evvidor.seminarma.models.model.ViewModel;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.cells.BannerSlider;
import com.evvidor.seminarma.views.cells.CourseRecyclerViewCourse;

import java.util.ArrayList;

public class ViewModelAdapter extends RecyclerView.Adapter<ViewModelAdapter.ViewHolder> {
    /**
     * Passed to each course section when it is built; changing it later does not reach sections
     * already stored on their models.
     */
    private IViewCourseClickListener courselistener;
    private IViewBannerClickListener bannerListener;

    public void setCourselistener(IViewCourseClickListener listener) {
        this.courselistener = listener;
    }

    public void setBannerListener(IViewBannerClickListener listener) {
        this.bannerListener = listener;
    }

    private Context context;
    /**
     * Null or empty gives zero rows; each ViewModel also carries its built section once bound.
     */
    private ArrayList<ViewModel> feedItemList;

    public ViewModelAdapter(Context context, ArrayList<ViewModel> feedItemList) {
        this.context = context;
        this.feedItemList = feedItemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_view_model, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (ValidationTools.isEmptyOrNull(feedItemList)) return;
        ViewModel viewModel = feedItemList.get(position);
        // A recycled holder still contains the previous row's section; without clearing, two
        // sections would sit stacked in one row.
        holder.container_view_model.removeAllViews();
        if (viewModel.getView() != null) {
            // reuse the cached view, detaching it from its previous parent first
            if (viewModel.getView().getParent() != null)
                ((ViewGroup) (viewModel.getView().getParent())).removeView(viewModel.getView());
            holder.container_view_model.addView(viewModel.getView());
        } else {
            // A view type with no case here leaves the row empty and stores nothing, so the next
            // bind of that model takes this path again.
            switch (viewModel.getViewType()) {
                case Course:
                    // Its constructor starts the course request for this model's link.
                    CourseRecyclerViewCourse squareImageRecyclerView = new CourseRecyclerViewCourse(context, viewModel);
                    squareImageRecyclerView.setTitle(viewModel.getTitle());
                    squareImageRecyclerView.setListener(courselistener);
                    // Stores the section on the model so the reuse branch above handles every
                    // later bind.
                    viewModel.setView(squareImageRecyclerView);
                    holder.container_view_model.addView(squareImageRecyclerView);
                    break;
                case Banner:
                    // Its constructor starts the banner request for this model's link.
                    BannerSlider bannerSlider = new BannerSlider(context, viewModel);
                    bannerSlider.setListener(bannerListener);
                    viewModel.setView(bannerSlider);
                    holder.container_view_model.addView(bannerSlider);
                    break;
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return feedItemList != null ? feedItemList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup container_view_model;

        public ViewHolder(View itemView) {
            super(itemView);
            container_view_model = itemView.findViewById(R.id.container_view_model);
        }
    }
}
