package com.evvidor.seminarma.others.tools;

import android.content.Context;

/**
 * The app's texts, read from its string resources.
 */
public class LocaleController {

    public static String getText(Context context, int resId) {
        return context.getString(resId);
    }
}
