package com.evvidor.seminarma.others.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Shows the time left as mm:ss, ticking down each second from the time given to start, and tells
 * the OnCountdownEndListener once when it reaches zero. Calling start again restarts the count.
 */
public class CountdownView extends AppCompatTextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endTime;
    private OnCountdownEndListener onCountdownEndListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long remaining = endTime - SystemClock.uptimeMillis();
            if (remaining <= 0) {
                show(0);
                if (onCountdownEndListener != null)
                    onCountdownEndListener.onEnd(CountdownView.this);
                return;
            }
            show(remaining);
            // Next tick when the shown second changes.
            long delay = remaining % 1000;
            handler.postDelayed(this, delay == 0 ? 1000 : delay);
        }
    };

    public CountdownView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millis) {
        handler.removeCallbacks(tick);
        endTime = SystemClock.uptimeMillis() + millis;
        tick.run();
    }

    private void show(long remaining) {
        // Rounded up, so the last second shows 00:01 and not 00:00.
        long seconds = (remaining + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
