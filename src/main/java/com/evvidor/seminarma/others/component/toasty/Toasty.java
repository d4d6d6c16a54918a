/*
 * Builds styled Toast objects without showing them. Each preset (normal, warning, info, success,
 * error) picks a fixed icon and rounded background drawable and hands off to custom. custom
 * inflates toast_layout, fills its icon, background and text, and attaches the layout to a Toast
 * from makeText. The caller must call show() on the result, which @CheckResult flags when the
 * return value is ignored.
 */
package com.evvidor.seminarma.others.component.toasty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvidor.seminarma.R;

/**
 * Easy way to pop up a Toast with awesome styling
 */
public class Toasty {

    /**
     * Builds a Normal Toast.
     */
    @CheckResult
    public static Toast normal(@NonNull Context context, @NonNull CharSequence message, int duration) {
        // Passing a null icon makes custom hide the icon view, so this toast shows only text on
        // the dark grey background.
        return custom(context, message, null, R.drawable.bg_dark_grey_rounded_20sdp, duration);
    }

    /**
     * Builds a Warning Toast.
     */
    @CheckResult
    public static Toast warning(@NonNull Context context, @NonNull CharSequence message, int duration) {
        return custom(context, message, R.drawable.ic_error_outline_black_24dp, R.drawable.bg_orange_rounded_20sdp, duration);
    }

    /**
     * Builds an Info Toast.
     */
    @CheckResult
    public static Toast info(@NonNull Context context, @NonNull CharSequence message, int duration) {
        return custom(context, message, R.drawable.ic_info_outline_black_24dp, R.drawable.bg_blue_rounded_20sdp, duration);
    }

    /**
     * Builds a Success Toast.
     */
    @CheckResult
    public static Toast success(@NonNull Context context, @NonNull CharSequence message, int duration) {
        return custom(context, message, R.drawable.ic_check_black_24dp, R.drawable.bg_green_rounded_20sdp, duration);
    }

    /**
     * Builds an Error Toast.
     */
    @CheckResult
    public static Toast error(@NonNull Context context, @NonNull CharSequence message, int duration) {
        return custom(context, message, R.drawable.ic_close_black_24dp, R.drawable.bg_red_rounded_20sdp, duration);
    }

    /**
     * Builds a custom Toast; the icon is hidden when iconRef is null.
     */
    @CheckResult
    public static Toast custom(@NonNull Context context, @NonNull CharSequence message, Integer iconRef, @DrawableRes int backgroundRef, int duration) {
        // makeText gets null text because the default view is replaced by toastLayout below;
        // ShowToast is suppressed because show() is left to the caller.
        @SuppressLint("ShowToast") Toast currentToast = Toast.makeText(context, null, duration);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root's XML layout params are not tied to any
        // parent here; the Toast window sizes the view once setView attaches it.
        View toastLayout = inflater.inflate(R.layout.toast_layout, null);
        // These lookups rely on toast_layout defining toast_icon, toast_text and toast_root; if an
        // id is absent the lookup returns null and the calls below throw.
        ImageView toastIcon = toastLayout.findViewById(R.id.toast_icon);
        TextView toastTextView = toastLayout.findViewById(R.id.toast_text);
        ViewGroup toastRoot = toastLayout.findViewById(R.id.toast_root);

        // GONE rather than INVISIBLE removes the icon from layout, so the text is not pushed aside
        // by an empty slot.
        if (iconRef == null)
            toastIcon.setVisibility(View.GONE);
        else {
            toastIcon.setVisibility(View.VISIBLE);
            // iconRef is auto-unboxed here; this branch is reached only when it is non-null.
            toastIcon.setImageResource(iconRef);
        }

        // setBackground exists only from API 16 (JELLY_BEAN); older devices fall back to the
        // deprecated setBackgroundDrawable, which does the same thing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            //noinspection deprecation
            toastRoot.setBackground(ContextCompat.getDrawable(context, backgroundRef));
        else
            toastRoot.setBackgroundDrawable(ContextCompat.getDrawable(context, backgroundRef));

        toastTextView.setText(message);

        // setView must run before the caller's show(), since the Toast displays whatever view it
        // holds at that moment.
        currentToast.setView(toastLayout);
        return currentToast;
    }



}
