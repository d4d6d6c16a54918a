/*
 * Builds a composite list view inside a LinearLayout: a ShimmerRecyclerView plus a title, a
 * message TextView, three progress bars, header, footer and custom-view containers, and a floating
 * action button. The need... methods switch what is visible: center loading hides the list,
 * needShowContent swaps the list for a message, and handing in data through setArrayList or
 * setAdapter shows the list again. setArrayList builds an ItemAdapter with this view as its click
 * listener and forwards those clicks to its own listener; filter() reaches only that built
 * adapter. Every constructor runs build(), so the views exist before any public method is called.
 */
package com.evvidor.seminarma.others.component.simplereycycleview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.others.animation.ViewAnimUtils;
import com.evvidor.seminarma.others.component.shimmerrecyclerview.ShimmerRecyclerView;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.ValidationTools;

import java.util.ArrayList;

/**
 * T only types the adapter accepted by setAdapter and returned by getAdapter.
 */
public class SimpleRecycleView<T extends RecyclerView.ViewHolder> extends LinearLayout implements ItemAdapter.OnClickItemListener {

    private ShimmerRecyclerView recyclerView;
    private Context context;
    private ProgressBar prg_loading_center, prg_loading_bottom, prg_loading_top;
    private ItemAdapter itemAdapter;
    private OnClickItemListener onClickItemListener;
    private FloatingActionButton fab;
    private OnFloatingActionButtonListener onFloatingActionButtonListener;
    /**
     * txt_title is the heading; textView shows the message set by needShowContent.
     */
    private TextView txt_title, textView;
    private ViewGroup container_header_rcl, container_footer_rcl, container_custom_view_rcl;

    public SimpleRecycleView(Context context) {
        super(context);
        build(context);
    }

    public SimpleRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    public SimpleRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        build(context);
    }

    private void build(Context context) {
        // Inflating into this makes the layout's views children of this view, so the lookups in
        // initViews find them.
        LayoutInflater.from(context).inflate(R.layout.recyle_view_simple, this);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initViews();
        // initViews touches only views, so assigning context afterwards is harmless; the methods
        // that read context (setArrayList, setAdapter, the tinted setFabImageResource,
        // needFloatingActionButton) all run after construction.
        this.context = context;
    }

    public SimpleRecycleView setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
        return this;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
        invalidate();
    }

    public void needShowShimmerAdapter(boolean show) {
        // Shows the list and hides the center spinner and message first, so the shimmer
        // placeholder is actually visible.
        needProgressLoadingCenter(false);
        if (show)
            recyclerView.showShimmerAdapter();
        else
            recyclerView.hideShimmerAdapter();
        invalidate();
    }

    public void needProgressLoadingCenter(boolean show) {
        // Both branches hide the message view, so any earlier "no results" text is cleared either
        // way.
        if (show) {
            recyclerView.setVisibility(GONE);
            textView.setVisibility(GONE);
            prg_loading_center.setVisibility(VISIBLE);
            invalidate();
        } else {
            recyclerView.setVisibility(VISIBLE);
            textView.setVisibility(GONE);
            prg_loading_center.setVisibility(GONE);
            invalidate();
        }
    }

    public void needProgressLoadingBottom(boolean show) {
        if (show) {
            // The top and bottom bars only animate in or out and never change the list's
            // visibility.
            ViewAnimUtils.visibleView(getContext(), prg_loading_bottom, R.anim.slide_in_bottom);
        } else {
            ViewAnimUtils.goneView(getContext(), prg_loading_bottom, R.anim.slide_out_bottom);
        }
    }

    public void needProgressLoadingTop(boolean show) {
        if (show) {
            ViewAnimUtils.visibleView(getContext(), prg_loading_top, R.anim.slide_in_top);
        } else {
            ViewAnimUtils.goneView(getContext(), prg_loading_top, R.anim.slide_out_top);
        }
    }

    /**
     * Also clears the custom view and hides the header while leaving the footer alone; nothing
     * else here shows the header again, so call setHeader once data returns if it should reappear.
     */
    public void needShowContent(String message) {
        prg_loading_center.setVisibility(GONE);
        setCustomView(null);
        container_header_rcl.setVisibility(GONE);
        recyclerView.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        textView.setText(message);
        invalidate();
    }

    public void setTitleColor(int color) {
        txt_title.setTextColor(color);
        invalidate();
    }

    public void setTitle(String message) {
        // Null hides the title; an empty string shows it blank.
        if (message == null) {
            txt_title.setVisibility(View.GONE);
            invalidate();
            return;
        }
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(message);
        invalidate();
    }

    public void setArrayList(ArrayList<Item> feedItemList) {
        // For a null or empty list the localized no-results message replaces the list; itemAdapter
        // keeps its previous value, so a later filter() still acts on that older adapter.
        if (ValidationTools.isEmptyOrNull(feedItemList)) {
            needShowContent(LocaleController.getText(context, R.string.no_results_found));
            return;
        }
        needProgressLoadingCenter(false);
        // Each call builds a new adapter; the setter returns it, and this view becomes its click
        // listener.
        itemAdapter = new ItemAdapter(context, feedItemList).setOnClickItemListener(this);
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.notifyDataSetChanged();
    }

    public void visibleAdapter() {
        needProgressLoadingCenter(false);
    }

    /**
     * Only a null adapter shows the message, so an adapter with zero items still shows an empty
     * list; itemAdapter is left unchanged, so filter() affects only lists given through
     * setArrayList.
     */
    public void setAdapter(RecyclerView.Adapter<T> adapter) {
        if (adapter == null) {
            needShowContent(LocaleController.getText(context, R.string.no_results_found));
            return;
        }
        needProgressLoadingCenter(false);
        needShowShimmerAdapter(false);
        setCustomView(null);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public RecyclerView.Adapter<T> getAdapter() {
        return recyclerView.getAdapter();
    }

    public void filter(String filter) {
        // Without an adapter built by setArrayList, filtering does nothing.
        if (itemAdapter != null) {
            itemAdapter.filter(filter);
        }
        invalidate();
    }

    private void initViews() {
        container_custom_view_rcl = findViewById(R.id.container_custom_view_rcl);
        container_footer_rcl = findViewById(R.id.container_footer_rcl);
        container_header_rcl = findViewById(R.id.container_header_rcl);
        prg_loading_center = findViewById(R.id.prg_loading_center);
        prg_loading_bottom = findViewById(R.id.prg_loading_bottom);
        prg_loading_top = findViewById(R.id.prg_loading_top);
        fab = findViewById(R.id.fab);
        txt_title = findViewById(R.id.txt_title);
        textView = findViewById(R.id.txt);
        recyclerView = findViewById(R.id.rcl);

        // Initial state: button and edge spinners hidden, custom container hidden, and through
        // needShowShimmerAdapter(false) the list visible with the message and center spinner
        // hidden.
        fab.setVisibility(GONE);
        prg_loading_top.setVisibility(GONE);
        prg_loading_bottom.setVisibility(GONE);
        setCustomView(null);
        needShowShimmerAdapter(false);
        fab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when tapped, so it may be set after construction.
                if (onFloatingActionButtonListener != null)
                    onFloatingActionButtonListener.onClickFab();
            }
        });
    }

    @Override
    public void onClickItem(Item item, ItemAdapter.RowHolder holder) {
        if (onClickItemListener != null)
            onClickItemListener.onClickItem(item, holder);
    }

    public void setFooter(View footer) {
        // Clearing first keeps at most one footer; null hides the container.
        container_footer_rcl.removeAllViews();
        if (footer == null) {
            container_footer_rcl.setVisibility(GONE);
            return;
        }
        container_footer_rcl.setVisibility(VISIBLE);
        container_footer_rcl.addView(footer);


    }

    public void setHeader(View header) {
        container_header_rcl.removeAllViews();
        if (header == null) {
            container_header_rcl.setVisibility(GONE);
            return;
        }
        container_header_rcl.setVisibility(VISIBLE);
        container_header_rcl.addView(header);
    }

    public void setCustomView(View customView) {
        // Same replace-or-hide pattern as header and footer; setAdapter and needShowContent call
        // it with null.
        container_custom_view_rcl.removeAllViews();
        if (customView == null) {
            container_custom_view_rcl.setVisibility(GONE);
            return;
        }
        container_custom_view_rcl.setVisibility(VISIBLE);
        container_custom_view_rcl.addView(customView);
    }

    public void smoothScrollToPosition(int position) {
        recyclerView.smoothScrollToPosition(position);
        invalidate();
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
        invalidate();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void setOnScrollChangeListener(RecyclerView.OnScrollListener listener) {
        // Sets RecyclerView's single legacy listener, which runs alongside any added through
        // addOnScrollListener.
        recyclerView.setOnScrollListener(listener);
    }

    public void setHasFixedSize(boolean has) {
        recyclerView.setHasFixedSize(has);
    }

    public void setFabImageResource(int resId) {
        fab.setImageResource(resId);
    }

    public void setFabImageResource(int resId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // The color is painted over the icon's pixels with SRC_ATOP before the drawable goes to
        // the button.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        setFabImageDrawble(drawable);
    }

    public void setFabBackgroundColor(int color) {
        // Colors the button background rather than its icon.
        fab.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setFabImageDrawble(Drawable drawable) {
        fab.setImageDrawable(drawable);
    }

    public void needFloatingActionButton(boolean show) {
        // Fades the button in or out; this relies on the context field set during build().
        if (show) ViewAnimUtils.visibleView(context, fab, R.anim.fade_in);
        else ViewAnimUtils.goneView(context, fab, R.anim.fade_out);
    }

    public interface OnClickItemListener {
        void onClickItem(Item item, ItemAdapter.RowHolder holder);
    }

    public interface OnFloatingActionButtonListener {
        void onClickFab();
    }

    public void setOnFloatingActionButtonListener(OnFloatingActionButtonListener onFloatingActionButtonListener) {
        this.onFloatingActionButtonListener = onFloatingActionButtonListener;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

}
