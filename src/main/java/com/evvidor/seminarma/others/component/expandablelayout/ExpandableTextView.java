/*
 * Switches between a four-line state with an end ellipsis and unlimited lines. The expanded flag
 * is the only state, and applyState turns it into maxLines and ellipsize. The constructor applies
 * the collapsed state before the first layout. Each tap flips the flag, applies it again, and then
 * tells the listener the new value.
 */
package com.evvidor.seminarma.others.component.expandablelayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Long text shown collapsed to a few lines ending in an ellipsis. A tap expands it to full length,
 * another collapses it again, and each change is told to the OnExpandStateChangeListener.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 4;

    private boolean expanded;
    private OnExpandStateChangeListener onExpandStateChangeListener;

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Runs after the superclass has read the layout attributes, so the collapsed setting
        // replaces any maxLines or ellipsize given in XML; expanded starts false.
        applyState();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                applyState();
                if (onExpandStateChangeListener != null)
                    onExpandStateChangeListener.onExpandStateChanged(ExpandableTextView.this, expanded);
            }
        });
    }

    private void applyState() {
        if (expanded) {
            // Integer.MAX_VALUE removes the line limit. Dropping the ellipsis means the full text
            // shows with nothing cut.
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            // Four lines at most; longer text is cut with an ellipsis at the end of the last line.
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener onExpandStateChangeListener) {
        this.onExpandStateChangeListener = onExpandStateChangeListener;
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
