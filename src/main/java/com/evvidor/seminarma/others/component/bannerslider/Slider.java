/*
 * Connects a ViewPager to a SliderAdapter through the inner SlidePagerAdapter, which makes one
 * ImageView per page and lets the SliderAdapter bind it. Swipes and setSelectedSlide reach
 * selectSlide through onPageSelected, which updates selectedSlidePosition, restyles every
 * indicator and tells the change listener. The indicator row has one child per adapter item,
 * rebuilt by setAdapter and setIndicatorStyle, so child indexes match page positions. Set the
 * change listener before setAdapter for page 0 to be reported to it.
 */
package com.evvidor.seminarma.others.component.bannerslider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvidor.seminarma.others.component.bannerslider.adapters.SliderAdapter;
import com.evvidor.seminarma.others.component.bannerslider.event.OnSlideChangeListener;
import com.evvidor.seminarma.others.component.bannerslider.event.OnSlideClickListener;
import com.evvidor.seminarma.others.component.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Banner slider built in code: a ViewPager with one image page per adapter item, and a row of page
 * indicators at the bottom. A tap reports the page's position, a page change reports the new
 * position, and selectedSlidePosition always holds the page on screen.
 */
public class Slider extends FrameLayout {

    /**
     * Written only by setAdapter and selectSlide; assigning it from outside does not move the
     * pager or the indicators.
     */
    public int selectedSlidePosition;

    private ViewPager viewPager;
    private LinearLayout indicators;
    private SliderAdapter adapter;
    private OnSlideClickListener onSlideClickListener;
    private OnSlideChangeListener slideChangeListener;
    /**
     * Defaults to 0, so indicators are round until another style is set.
     */
    private int indicatorStyle;
    /**
     * Defaults to false, so indicator changes happen at once.
     */
    private boolean animateIndicators;

    public Slider(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicators = new LinearLayout(context);
        indicators.setOrientation(LinearLayout.HORIZONTAL);
        indicators.setGravity(Gravity.CENTER);
        // Added after the pager, so the indicator row is drawn over the pictures, anchored at the
        // bottom centre.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicators, params);

        // Swipes and setCurrentItem both pass through here; page 0 after setAdapter is reported by
        // setAdapter itself.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectSlide(position);
            }
        });
    }

    /**
     * Starts again on the first page, which is reported to the slide change listener like any
     * later page.
     */
    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
        // Reset before buildIndicators so that dot 0 is the one drawn as selected.
        selectedSlidePosition = 0;
        viewPager.setAdapter(new SlidePagerAdapter());
        buildIndicators();
        // An empty adapter reports no page and leaves the indicator row empty. The adapter must
        // not be null, since getItemCount is called on it.
        if (adapter.getItemCount() > 0)
            selectSlide(0);
    }

    public SliderAdapter getAdapter() {
        return adapter;
    }

    public void setSelectedSlide(int position) {
        // Animates the scroll; selectSlide runs only if the page actually changes, so asking for
        // the current page reports nothing.
        viewPager.setCurrentItem(position, true);
    }

    /**
     * 0 draws round indicators; any other style draws square ones.
     */
    public void setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        // Rebuilds the dots so existing ones take the new shape; the selected one keeps its size
        // from selectedSlidePosition.
        buildIndicators();
    }

    /**
     * When on, the indicator of the new page grows with an animation instead of at once.
     */
    public void setAnimateIndicators(boolean animateIndicators) {
        // Affects only later page changes; buildIndicators always sizes dots at once.
        this.animateIndicators = animateIndicators;
    }

    public void hideIndicators() {
        indicators.setVisibility(GONE);
    }

    public void setSlideChangeListener(OnSlideChangeListener slideChangeListener) {
        this.slideChangeListener = slideChangeListener;
    }

    public void setOnSlideClickListener(OnSlideClickListener onSlideClickListener) {
        this.onSlideClickListener = onSlideClickListener;
    }

    private void selectSlide(int position) {
        selectedSlidePosition = position;
        // Every dot is restyled. With 3 pages and position 1, dot 1 becomes large and filled while
        // dots 0 and 2 return to normal size and faded.
        for (int i = 0; i < indicators.getChildCount(); i++) {
            View dot = indicators.getChildAt(i);
            boolean selected = i == position;
            // Scaling does not change layout. A 7dp dot at 1.4 grows by 1.4dp on each side, so the
            // 8dp gap between dots shrinks to 5.2dp and neighbours never touch.
            float scale = selected ? 1.4f : 1f;
            if (animateIndicators)
                dot.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
            else {
                dot.setScaleX(scale);
                dot.setScaleY(scale);
            }
            // A new drawable each time, since fill colour depends on whether the dot is selected.
            dot.setBackground(indicatorDrawable(selected));
        }
        // The listener hears about the page after the dots are restyled, whether or not they
        // animate.
        if (slideChangeListener != null)
            slideChangeListener.onSlideChange(position);
    }

    private void buildIndicators() {
        indicators.removeAllViews();
        // With no adapter yet, the row stays empty.
        if (adapter == null) return;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View dot = new View(getContext());
            boolean selected = i == selectedSlidePosition;
            dot.setBackground(indicatorDrawable(selected));
            float scale = selected ? 1.4f : 1f;
            dot.setScaleX(scale);
            dot.setScaleY(scale);
            // Each dot is a 7dp square with 4dp margins, giving 8dp between neighbours.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            indicators.addView(dot, params);
        }
    }

    private GradientDrawable indicatorDrawable(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        if (indicatorStyle == 0)
            drawable.setShape(GradientDrawable.OVAL);
        else
            drawable.setShape(GradientDrawable.RECTANGLE);
        // White dots with a dark edge show on light and dark pictures alike; the page on screen
        // has a filled dot.
        drawable.setColor(selected ? 0xFFFFFFFF : 0x66FFFFFF);
        // Half a dp in whole pixels, but at least 1. Density 3 gives 3/2 = 1px by integer
        // division; density 4 gives 2px.
        drawable.setStroke(Math.max(1, dp(1) / 2), 0x99000000);
        return drawable;
    }

    private int dp(float value) {
        // Rounds up, so density 1.5 turns 7dp into 10.5 and then 11px.
        return (int) Math.ceil(getResources().getDisplayMetrics().density * value);
    }

    private class SlidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports no pages until an adapter is set.
            return adapter == null ? 0 : adapter.getItemCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page gets its own holder, and the adapter decides what image the ImageView
            // shows.
            adapter.onBindImageSlide(position, new ImageSlideViewHolder(imageView));
            // The captured position is the page's own index, so a tap reports the page that was
            // built for it.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSlideClickListener != null)
                        onSlideClickListener.onSlideClick(position);
                }
            });
            // The same view is added and returned, because isViewFromObject matches pages by
            // identity.
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Undoes instantiateItem when the pager drops a page out of its kept range.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
