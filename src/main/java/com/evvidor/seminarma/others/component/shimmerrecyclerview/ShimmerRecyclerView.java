/*
 * Swaps the list's adapter for one showing six pulsing grey rows, then swaps the saved adapter
 * back. The shimmering flag and actualAdapter are the shared state: show saves the real adapter
 * and sets the flag, hide reads the flag, restores the saved adapter and clears both, so show must
 * come first for hide to have any effect.
 */
package com.evvidor.seminarma.others.component.shimmerrecyclerview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * RecyclerView that can show pulsing grey placeholder rows while its content loads.
 * showShimmerAdapter puts the placeholders in place of the current adapter; hideShimmerAdapter
 * puts that adapter back, and does nothing when no placeholders are shown.
 */
public class ShimmerRecyclerView extends RecyclerView {

    private static final int SHIMMER_ROWS = 6;

    /**
     * True from a show until the next hide, which keeps a second show from saving the placeholder
     * adapter as the real one.
     */
    private boolean shimmering;
    private Adapter actualAdapter;

    public ShimmerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShimmerAdapter() {
        if (!shimmering) {
            actualAdapter = getAdapter();
            shimmering = true;
        }
        // Placeholder rows need a layout manager to be shown.
        if (getLayoutManager() == null)
            setLayoutManager(new LinearLayoutManager(getContext()));
        // A new placeholder adapter on every call, so calling show twice rebuilds the rows while
        // still keeping the first saved adapter.
        setAdapter(new ShimmerAdapter());
    }

    public void hideShimmerAdapter() {
        if (!shimmering) return;
        shimmering = false;
        setAdapter(actualAdapter);
        // Cleared once the real adapter is back, so the view holds no second reference to it.
        actualAdapter = null;
    }

    /**
     * Rounded up, so a fractional result never shrinks: at density 2.625, dp(4) is 10.5 and gives
     * 11 pixels.
     */
    private int dp(float value) {
        return (int) Math.ceil(getResources().getDisplayMetrics().density * value);
    }

    private class ShimmerAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = new View(parent.getContext());
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFFE0E0E0);
            background.setCornerRadius(dp(4));
            row.setBackground(background);
            MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(72));
            params.setMargins(dp(8), dp(4), dp(8), dp(4));
            // RecyclerView wants its own LayoutParams type on each row; building it from params
            // carries over the margins set above.
            row.setLayoutParams(new LayoutParams(params));
            // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Fades the row between full and 40% opacity, 700 ms each way, with no end; a rebind
            // starts a new animation that replaces the view's earlier one.
            AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
            pulse.setDuration(700);
            pulse.setRepeatMode(Animation.REVERSE);
            pulse.setRepeatCount(Animation.INFINITE);
            holder.itemView.startAnimation(pulse);
        }

        @Override
        public int getItemCount() {
            return SHIMMER_ROWS;
        }
    }
}
