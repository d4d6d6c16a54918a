/*
 * Builds LinearLayout.LayoutParams from a width and height, optionally adding a gravity and four
 * margins; every overload starts from the same two-argument constructor.
 */
package com.evvidor.seminarma.others.tools;

import android.widget.LinearLayout;

/**
 * LinearLayout parameters. Sizes and margins are pixels (callers pass AndroidUtilities.dp values)
 * or MATCH_PARENT / WRAP_CONTENT; nothing is converted here.
 */
public class LayoutHelper {

    public static LinearLayout.LayoutParams createLinear(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // Where the child sits inside its own cell, as a Gravity constant; the weight stays 0.
        layoutParams.gravity = gravity;
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.gravity = gravity;
        // Margins in left, top, right, bottom order, already in pixels.
        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        return layoutParams;
    }
}
