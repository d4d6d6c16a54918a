/*
 * Builds one dialog around the dialog_builder layout. asBottomSheetDialog or asAlertDialog creates
 * the Dialog and finds the title, message, custom container and button views; chained setters then
 * fill or hide those views, and show, dismiss and isShowing act on that Dialog. The chosen kind is
 * remembered so that show gives only the alert its background. Calling an as method again makes a
 * new Dialog and points every view field at the new layout.
 */
package com.evvidor.seminarma.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.others.tools.AndroidUtilities;

/**
 * Wraps one layout (title, message, a custom view and two buttons) in either a bottom sheet or an
 * alert dialog. asBottomSheetDialog or asAlertDialog must run before any setter, because only they
 * assign the views.
 */
public class DialogBuilder {

    private Context context;
    /**
     * Set by both as methods and read only by show.
     */
    private boolean isAlertDailog;
    /**
     * Null until an as method runs with a non-null context; show, dismiss and isShowing test for
     * that.
     */
    private Dialog dialog;
    private Button btn_ok;
    private Button btn_cancel;
    private TextView txt_title;
    private TextView txt_message;
    private ViewGroup container_custom_view;

    public DialogBuilder(Context context) {
        // A null context leaves this.context null, so both as methods later return without
        // building a dialog.
        if (context == null) return;
        this.context = context;
    }

    public DialogBuilder asBottomSheetDialog(boolean _cancelable) {
        isAlertDailog = false;

        if (context == null) return this;
        dialog = new BottomSheetDialog(context);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the dialog supplies the container when the view is set.
        View view = inflater.inflate(R.layout.dialog_builder, null);
        // After setContentView the view's parent is the sheet container, whose peek height is set
        // to 300 dp, e.g. 600 px at density 2.
        dialog.setContentView(view);
        // The behavior belongs to the sheet container that wraps the content after setContentView.
        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics()));
        // False keeps the back key and outside touches from cancelling the sheet.
        dialog.setCancelable(_cancelable);

        initViews(view);
        return this;
    }

    public DialogBuilder asAlertDialog(boolean _cancelable) {
        isAlertDailog = true;

        if (context == null) return this;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_builder, null);
        builder.setView(view);
        builder.setCancelable(_cancelable);
        // create builds the AlertDialog without showing it; show does that later.
        dialog = builder.create();

        initViews(view);
        return this;
    }

    /**
     * Both dialog kinds find the same ids, because both inflate the same layout.
     */
    private void initViews(View view) {
        txt_title = view.findViewById(R.id.txt_title);
        txt_message = view.findViewById(R.id.txt_message);
        container_custom_view = view.findViewById(R.id.container_custom_view);

        btn_ok = view.findViewById(R.id.btn_ok);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        // Each button appears only once its setter gets non-null text.
        btn_ok.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.GONE);
    }

    public DialogBuilder show() {
        // Does nothing when no dialog was built or it is already showing, so a repeated show
        // leaves the window untouched.
        if (dialog != null) if (!dialog.isShowing()) {
            // Only the alert gets the app's dialog background; bottom sheets keep their own.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isAlertDailog)
                dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.popup_fixed_alert));
            dialog.show();
        }
        return this;
    }

    public DialogBuilder dismiss() {
        // No effect when nothing was built or the dialog is already hidden.
        if (dialog != null) if (dialog.isShowing()) dialog.dismiss();
        return this;
    }

    public boolean isShowing() {
        // False before any dialog has been built.
        if (dialog != null) return dialog.isShowing();
        return false;
    }

    /**
     * Null hides the title.
     */
    public DialogBuilder setTitle(CharSequence title) {
        if (title == null) {
            txt_title.setVisibility(View.GONE);
            return this;
        }

        // Made visible again, so a title hidden by an earlier null comes back.
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    /**
     * Null hides the message.
     */
    public DialogBuilder setMessage(CharSequence message) {
        if (message == null) {
            txt_message.setVisibility(View.GONE);
            return this;
        }

        txt_message.setVisibility(View.VISIBLE);
        // 10 dp on every side, applied on each non-null call; e.g. 30 px at density 3.
        txt_message.setPadding(
                AndroidUtilities.dp(10),
                AndroidUtilities.dp(10),
                AndroidUtilities.dp(10),
                AndroidUtilities.dp(10)
        );
        txt_message.setText(message);
        return this;
    }

    /**
     * Replaces the custom view, so a reused builder (the progress dialog) shows only the latest.
     */
    public DialogBuilder setCustomView(View view, ViewGroup.LayoutParams params) {
        container_custom_view.removeAllViews();
        container_custom_view.addView(view, params);
        return this;
    }

    public void setPositiveButton(CharSequence text, OnClickListener onClickListener) {
        setButton(btn_ok, text, onClickListener);
    }

    public void setNegativeButton(CharSequence text, OnClickListener onClickListener) {
        setButton(btn_cancel, text, onClickListener);
    }

    /**
     * Each call replaces the button's click listener, so only the latest one runs; a null listener
     * leaves a visible button that does nothing when tapped.
     */
    private void setButton(Button button, CharSequence text, final OnClickListener onClickListener) {
        if (text == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does not dismiss the dialog; the listener gets it and closes it.
                    if (onClickListener != null) onClickListener.onClick(dialog);
                }
            });
        }
    }

    /**
     * Gets the built Dialog, so the click handler can close it itself.
     */
    public interface OnClickListener {
        void onClick(Dialog dialog);
    }
}
