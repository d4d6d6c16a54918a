package com.evvidor.seminarma.others.tools;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import com.evvidor.seminarma.ApplicationLoader;

import java.util.HashMap;

/**
 * Screen units and the app's fonts.
 */
public class AndroidUtilities {

    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    /**
     * Density-independent pixels to pixels, rounded up, so that any non-zero size gives at least
     * one pixel.
     */
    public static int dp(float value) {
        float density = ApplicationLoader.applicationContext.getResources().getDisplayMetrics().density;
        return (int) Math.ceil(density * value);
    }

    /**
     * A font from the app's assets, e.g. "fonts/irsans_m.ttf", loaded once and then kept.
     */
    public static Typeface getTypeface(String assetPath) {
        synchronized (typefaceCache) {
            Typeface typeface = typefaceCache.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
                typefaceCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    /**
     * The text drawn in the font at assetPath, for places that take a CharSequence but have no
     * typeface setter (snackbars, toasts, chooser titles).
     */
    public static CharSequence typeface(String assetPath, String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new TypefaceSpan(getTypeface(assetPath)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private static class TypefaceSpan extends MetricAffectingSpan {

        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateMeasureState(TextPaint textPaint) {
            apply(textPaint);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            apply(textPaint);
        }

        private void apply(Paint paint) {
            paint.setTypeface(typeface);
        }
    }
}
