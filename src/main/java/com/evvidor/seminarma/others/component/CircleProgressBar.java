/*
 * The ring and the arc share one stroke width and one bounding rectangle, sized to the smaller
 * side inside the padding, so the arc lies exactly on the ring. setProgress and setText only store
 * their value and call invalidate, and onDraw repaints with it. The label size follows the circle,
 * so it scales with the view.
 */
package com.evvidor.seminarma.others.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.evvidor.seminarma.R;

/**
 * Round download progress: a grey ring, an arc for the percent done (0 to 100) drawn clockwise from
 * the top, and a label in the centre.
 */
public class CircleProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private String text = "";

    public CircleProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Three dp converted to pixels, for example 6px at density 2, used by both paints so the
        // arc covers the ring exactly.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xFFE0E0E0);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF212121);
    }

    public void setProgress(int progress) {
        // Not clamped here: onDraw reads it as a percent, so the caller keeps it within 0 to 100.
        this.progress = progress;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 40dp when the layout leaves the size open.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 40dp unless the parent fixes the size or caps it below 40dp.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle fits the smaller content side: width 100 and height 80 with no padding give
        // size 80, centred on the content area.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float half = ringPaint.getStrokeWidth() / 2;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Insetting by half the stroke keeps the stroke inside the view: size 80 with a 6px stroke
        // spans cx-37 to cx+37.
        rect.set(cx - size / 2 + half, cy - size / 2 + half, cx + size / 2 - half, cy + size / 2 - half);
        canvas.drawOval(rect, ringPaint);
        // Starting at -90 degrees puts the start at the top; progress 25 sweeps 360*25/100 = 90
        // degrees. The float multiply avoids integer truncation.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, progressPaint);
        // setText(null) is allowed and simply draws no label.
        if (text != null) {
            // The text height follows the circle, so an 80px circle gets a label of about 22.9px.
            textPaint.setTextSize(size / 3.5f);
            // Centres the text vertically on the circle's middle.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, cx, baseline, textPaint);
        }
    }
}
