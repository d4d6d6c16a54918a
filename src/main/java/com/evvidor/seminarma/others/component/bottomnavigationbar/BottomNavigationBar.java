/*
 * Keeps the tab layouts in a list whose index equals the tab position, and selectedPosition marks
 * the highlighted one (-1 until the first selection). Each tab is a vertical layout whose child 0
 * is the icon and child 1 the title; paintTab relies on that order when it recolours. Each tap
 * handler closes over its own position. selectTab repaints the old and the new tab, and only taps
 * reach the listeners.
 */
package com.evvidor.seminarma.others.component.bottomnavigationbar;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvidor.seminarma.R;

import java.util.ArrayList;

/**
 * A row of icon and title tabs built in code, numbered 0, 1, 2... in addTab order. A tap on another
 * tab selects it and fires onSelect; a tap on the selected tab fires onReselect. selectTab only
 * marks a tab, it tells no listener.
 */
public class BottomNavigationBar extends LinearLayout {

    private final ArrayList<LinearLayout> tabs = new ArrayList<>();
    /**
     * -1 means nothing is selected, so every tab is painted in the normal colour until the first
     * selection.
     */
    private int selectedPosition = -1;
    /**
     * The selected colour comes from the app's primary colour; the normal colour is a fixed grey.
     */
    private int selectedColor, normalColor;
    private OnSelectListener onSelectListener;
    private OnReselectListener onReselectListener;

    public BottomNavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        selectedColor = ContextCompat.getColor(context, R.color.colorPrimary);
        normalColor = 0xFF757575;
    }

    public void addTab(BottomBarItem item) {
        // The size before adding, so the first tab gets 0. It must equal the tab's index in tabs,
        // because paintTab looks tabs up by position.
        final int position = tabs.size();
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, dp(6), 0, dp(6));

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.drawableRes);
        tab.addView(icon, new LayoutParams(dp(24), dp(24)));

        TextView title = new TextView(getContext());
        title.setText(item.stringRes);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the current tab returns early without repainting and without calling
                // onSelect.
                if (position == selectedPosition) {
                    if (onReselectListener != null)
                        onReselectListener.onReselect(position);
                    return;
                }
                // Painting happens before onSelect, so the listener already sees the new tab
                // marked, with its icon animating.
                selectTab(position, true);
                if (onSelectListener != null)
                    onSelectListener.onSelect(position);
            }
        });

        tabs.add(tab);
        // Width 0 with weight 1 splits the row evenly: four tabs each take a quarter.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // A new tab is painted normal unless its position already equals selectedPosition.
        paintTab(position, false);
    }

    /**
     * Marks the tab at position as the selected one; animate makes its icon grow in. No listener
     * is called.
     */
    public void selectTab(int position, boolean animate) {
        int old = selectedPosition;
        selectedPosition = position;
        // The old position is checked because it is -1 before the first selection.
        if (old >= 0 && old < tabs.size())
            paintTab(old, false);
        // The position must already have a tab, since paintTab reads tabs.get(position).
        paintTab(position, animate);
    }

    private void paintTab(int position, boolean animate) {
        LinearLayout tab = tabs.get(position);
        boolean selected = position == selectedPosition;
        int color = selected ? selectedColor : normalColor;
        ImageView icon = (ImageView) tab.getChildAt(0);
        TextView title = (TextView) tab.getChildAt(1);
        // The colour filter tints the whole icon in the tab's colour.
        icon.setColorFilter(color);
        title.setTextColor(color);
        // Scaling does not affect layout, so a 24dp icon at 1.15 looks about 27.6dp without moving
        // the title.
        float scale = selected ? 1.15f : 1f;
        if (animate) {
            icon.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        } else {
            icon.setScaleX(scale);
            icon.setScaleY(scale);
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnReselectListener(OnReselectListener onReselectListener) {
        this.onReselectListener = onReselectListener;
    }

    private int dp(float value) {
        // Rounds up: at density 1.5, 6dp is exactly 9px and 7dp becomes 11px.
        return (int) Math.ceil(getResources().getDisplayMetrics().density * value);
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }

    public interface OnReselectListener {
        void onReselect(int position);
    }
}
