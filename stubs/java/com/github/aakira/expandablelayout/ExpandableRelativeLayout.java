// Stand-in for ExpandableLayout's ExpandableRelativeLayout (com.github.aakira.expandablelayout),
// which no registry serves here. A RelativeLayout that starts collapsed (gone); expand() shows it,
// growing its height from 0, and collapse() shrinks it to 0 and then hides it. isExpanded() gives
// the state at once, before the animation ends.
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {

    private static final long DURATION_MILLIS = 300;

    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableRelativeLayout(Context context) {
        this(context, null);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        if (animator != null)
            animator.cancel();
        setVisibility(VISIBLE);
        View parent = (View) getParent();
        if (parent == null || !ViewCompat.isLaidOut(parent))
            return; // not on screen yet: it is laid out open
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(0, getMeasuredHeight(), VISIBLE);
    }

    public void collapse() {
        expanded = false;
        if (animator != null)
            animator.cancel();
        if (getVisibility() == GONE)
            return;
        if (getParent() == null || !ViewCompat.isLaidOut(this)) {
            setVisibility(GONE);
            return;
        }
        animateHeight(getHeight(), 0, GONE);
    }

    /** Moves the height from one value to the other, then gives back the layout's own height. */
    private void animateHeight(int from, int to, final int endVisibility) {
        final ViewGroup.LayoutParams params = getLayoutParams();
        final int layoutHeight = params.height;
        params.height = from;
        requestLayout();
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                params.height = layoutHeight;
                setVisibility(endVisibility);
                requestLayout();
            }
        });
        animator.start();
    }
}
