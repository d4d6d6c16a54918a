/*
 * Shows a list of Category items in a RecyclerView, one inflated row per item with its name and
 * thumbnail, and sends row taps to an optional listener. The list given to the constructor is kept
 * by reference, so the row count and the bound rows follow it. getItemCount treats a null list as
 * zero rows. The listener can be set at any time after construction; taps made while it is null do
 * nothing.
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
import com.evvidor.seminarma.models.model.Category;
import com.evvidor.seminarma.others.component.Glider;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so the caller and the adapter share the same list object.
     */
    private ArrayList<Category> feedItemList;
    private Context context;
    private OnCategoryListener onCategoryListener;

    public interface OnCategoryListener {
        void onClickCategoryItem(Category category);
    }

    public CategoriesAdapter(Context context, ArrayList<Category> feedItemList) {
        this.feedItemList = feedItemList;
        this.context = context;
    }

    /**
     * Returns this so the call can be chained straight after the constructor.
     */
    public CategoriesAdapter setOnCategoryListener(OnCategoryListener onCategoryListener) {
        this.onCategoryListener = onCategoryListener;
        return this;
    }

    @NonNull
    @Override
    public CategoriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_categories, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoriesAdapter.ViewHolder holder, int position) {
        // Guard for a null or empty list; in both cases getItemCount already reports zero rows.
        if (ValidationTools.isEmptyOrNull(feedItemList))
            return;
        final Category cat = feedItemList.get(position);

        holder.name_category.setText(cat.getName());
        // Builds a Glider for this row, gives it the thumbnail URL and the icon view, and calls
        // show() after both are set, in that order.
        new Glider(context)
                .setUrl(cat.getThumbnailUrl())
                .into(holder.icon_category)
                .show();

        // A new click listener is set on each bind, replacing the one left on a recycled row, so a
        // tap reports the category the row shows now.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the row is tapped, not when it is bound, so a listener
                // set after binding still receives taps.
                if (onCategoryListener != null)
                    onCategoryListener.onClickCategoryItem(cat);
            }
        });
    }

    @Override
    public int getItemCount() {
        return feedItemList != null ? feedItemList.size() : 0;
    }

    /**
     * Looks up the three row views once per inflated row, so binds do not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon_category;
        public TextView name_category;
        public ViewGroup root;

        public ViewHolder(@NonNull View view) {
            super(view);

            this.icon_category = view.findViewById(R.id.img_categories);
            this.name_category = view.findViewById(R.id.txt_categories_name);
            this.root = view.findViewById(R.id.root);
        }
    }
}
