// Stand-in for the progress button library's ProgressButton (ir.oxima.progressbutton), which no
// registry serves here. Built from layouts: a Button showing the label of the state last set,
// and, while that state is Progress, a fill across the given percent of its width under the label.
package ir.oxima.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class ProgressButton extends Button {

    private final Paint progressPaint = new Paint();
    private ButtonState state = ButtonState.Default;
    private int progress;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // translucent green: the part done, with the label still readable over it
        progressPaint.setColor(0x804CAF50);
    }

    public void setState(ButtonState state, String label) {
        this.state = state;
        setText(label);
        invalidate();
    }

    public ButtonState getState() {
        return state;
    }

    /** Percent done, 0 to 100. */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == ButtonState.Progress)
            canvas.drawRect(0, 0, getWidth() * Math.max(0, Math.min(100, progress)) / 100f, getHeight(), progressPaint);
        super.onDraw(canvas);
    }
}
