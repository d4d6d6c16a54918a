package com.evvidor.seminarma.others.component;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * The app's colours, resolved from their resources.
 */
public class Theme {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
