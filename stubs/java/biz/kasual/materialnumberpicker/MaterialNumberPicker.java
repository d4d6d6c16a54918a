// Stand-in for MaterialNumberPicker (biz.kasual.materialnumberpicker), which no registry serves
// here: a NumberPicker made by its Builder with the range, first value, formatter, colours, text
// size (sp), focusability and wheel wrapping asked for.
package biz.kasual.materialnumberpicker;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.widget.NumberPicker;

public class MaterialNumberPicker extends NumberPicker {

    private MaterialNumberPicker(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private int minValue;
        private int maxValue;
        private int defaultValue;
        private NumberPicker.Formatter formatter;
        private int textColor;
        private int backgroundColor;
        private float textSize;
        private boolean enableFocusability;
        private boolean wrapSelectorWheel;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder minValue(int minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder maxValue(int maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder defaultValue(int defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder formatter(NumberPicker.Formatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /** In sp. */
        public Builder textSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder enableFocusability(boolean enableFocusability) {
            this.enableFocusability = enableFocusability;
            return this;
        }

        public Builder wrapSelectorWheel(boolean wrapSelectorWheel) {
            this.wrapSelectorWheel = wrapSelectorWheel;
            return this;
        }

        public MaterialNumberPicker build() {
            MaterialNumberPicker picker = new MaterialNumberPicker(context);
            picker.setMinValue(minValue);
            picker.setMaxValue(maxValue);
            picker.setValue(defaultValue);
            picker.setFormatter(formatter);
            picker.setBackgroundColor(backgroundColor);
            // the wheel's own text colour and size can be set from Android 10 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                picker.setTextColor(textColor);
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                        context.getResources().getDisplayMetrics()));
            }
            // without focus the value cannot be typed, so no keyboard comes up
            picker.setDescendantFocusability(enableFocusability ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(wrapSelectorWheel);
            return picker;
        }
    }
}
