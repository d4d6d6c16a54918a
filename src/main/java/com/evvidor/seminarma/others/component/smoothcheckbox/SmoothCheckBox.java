/*
 * Draws a circular check box whose state is kept in checked and whose look is kept in fraction.
 * Taps and the public setChecked both go through the private setChecked, which updates checked,
 * then either animates fraction to its target or jumps to it, and then calls the listener. onDraw
 * reads only fraction, never checked, so what is drawn follows the animation rather than the flag.
 */
package com.evvidor.seminarma.others.component.smoothcheckbox;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.evvidor.seminarma.R;

/**
 * Round check box drawn in code. A tap toggles it with a short fill animation; setChecked sets it
 * at once. Either way a change of state is told to the OnCheckedChangeListener.
 */
public class SmoothCheckBox extends View {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for each frame and reset before drawing, so onDraw builds no new path.
     */
    private final Path tickPath = new Path();
    private boolean checked;
    // 0 shows the empty box, 1 the filled box with its tick.
    private float fraction;
    /**
     * Kept so the next change can cancel a running animation before it writes fraction again.
     */
    private ValueAnimator animator;
    private OnCheckedChangeListener onCheckedChangeListener;

    public SmoothCheckBox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are in dp: at density 3 the border is 6 px and the tick 7.5 px.
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(0xFF9E9E9E);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(2.5f * density);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeJoin(Paint.Join.ROUND);
        tickPaint.setColor(Color.WHITE);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked, true);
            }
        });
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    private void setChecked(boolean checked, boolean animate) {
        // An unchanged state leaves everything as it is: no animation, no redraw and no listener
        // call.
        if (this.checked == checked) return;
        this.checked = checked;
        // Without the cancel, an old animator would keep writing fraction after the new state is
        // set, e.g. an instant setChecked(false) would be undone by a fill still running.
        if (animator != null) animator.cancel();
        float target = checked ? 1f : 0f;
        if (animate) {
            // Starts from the current fraction, so a second tap midway reverses smoothly: at 0.6
            // an uncheck runs from 0.6 to 0 over 200 ms.
            animator = ValueAnimator.ofFloat(fraction, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            fraction = target;
            invalidate();
        }
        // Called at once with the new state, before any animation has finished.
        if (onCheckedChangeListener != null)
            onCheckedChangeListener.onCheckedChanged(this, checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 22dp when the layout leaves the size open.
        int size = (int) (22 * getResources().getDisplayMetrics().density);
        // resolveSize uses the spec's size when it is exact and the smaller of the two when it is
        // an upper bound; at density 3 the default is 66 px.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller content side, so the circle fits a box that is not square, inside its
        // padding.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Half the stroke is taken off so the border is not clipped at the edge: with 66 px and a
        // 6 px stroke the radius is 30.
        float radius = size / 2 - borderPaint.getStrokeWidth() / 2;
        canvas.drawCircle(cx, cy, radius, borderPaint);
        if (fraction > 0) {
            // The fill grows from the centre; the tick appears once it covers the box.
            canvas.drawCircle(cx, cy, radius * fraction, fillPaint);
            // Only a full fill carries the tick, so an uncheck animation hides it as soon as
            // fraction drops below 1.
            if (fraction >= 1f) {
                tickPath.reset();
                // The tick's points are fractions of the radius, so it scales with the view.
                tickPath.moveTo(cx - radius * 0.45f, cy);
                tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
                tickPath.lineTo(cx + radius * 0.5f, cy - radius * 0.3f);
                canvas.drawPath(tickPath, tickPaint);
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }
}
