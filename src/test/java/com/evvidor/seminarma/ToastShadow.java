package com.evvidor.seminarma;

import android.content.Context;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's Toast shadow fails on makeText with null text, which Android takes (Toasty makes
 * its toasts so and then sets its own view); this one passes empty text on instead.
 */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        return ShadowToast.makeText(context, text == null ? "" : text, duration);
    }
}
