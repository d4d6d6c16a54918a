/*
 * Builds a dialog from the dialog_builder_number_picker layout, either as a bottom sheet or as an
 * alert dialog, and fills its title, message, custom content and OK button through chained
 * setters. asBottomSheetDialog or asAlertDialog must run before the view setters, because they
 * create the dialog and fill the view fields through initViews, which the text, color, custom-view
 * and button setters dereference. show, dismiss and isShowing act only once a dialog exists. With
 * a null context the builder keeps no context, and neither form creates a dialog.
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

public class DialogBuilderNumberPicker {

    private Context context;
    private boolean isAlertDailog;
    private Dialog dialog;
    private Button btn_ok;
    private TextView txt_title;
    private TextView txt_message;
    private ViewGroup container_custom_view;
    private DialogBuilder.OnClickListener onClickListener;

    public DialogBuilderNumberPicker(Context context) {
        if (context == null) return;
        this.context = context;

    }

    public void setOnClickListener(DialogBuilder.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Bottom-sheet form: the peek height is 300dp turned into pixels with the screen's display
     * metrics. For example, at density 2.0 that is 600 px.
     */
    public DialogBuilderNumberPicker asBottomSheetDialog(boolean _cancelable) {
        isAlertDailog = false;

        if (context == null) return this;
        dialog = new BottomSheetDialog(context);

        if (context == null) return this;

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_builder_number_picker, null);
        dialog.setContentView(view);
        // view.getParent() is the sheet container that BottomSheetDialog puts the content in, so
        // this lookup must follow setContentView. Without the container, BottomSheetBehavior.from
        // finds no behavior to configure.
        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics()));
        dialog.setCancelable(_cancelable);

        initViews(view);
        return this;
    }

    /**
     * Alert form: the view is set on the builder before create, so the created dialog holds it.
     * Its window background is replaced later, in show.
     */
    public DialogBuilderNumberPicker asAlertDialog(boolean _cancelable) {
        isAlertDailog = true;

        if (context == null) return this;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (context == null) return this;

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_builder_number_picker, null);
        builder.setView(view);
        builder.setCancelable(_cancelable);
        dialog = builder.create();

        initViews(view);
        return this;
    }

    /**
     * Looks up the views that both forms share. The OK button starts hidden and only appears after
     * setPositiveButton is given non-null text.
     */
    private void initViews(View view) {
        txt_title = view.findViewById(R.id.txt_title);
        txt_message = view.findViewById(R.id.txt_message);
        container_custom_view = view.findViewById(R.id.container_custom_view);

        btn_ok = view.findViewById(R.id.btn_ok);
        btn_ok.setVisibility(View.GONE);
    }

    /**
     * The nested checks make a second call while the dialog is visible do nothing. The
     * popup_fixed_alert background is set only for the alert form on API 21 and up, so a bottom
     * sheet keeps its own window background.
     */
    public DialogBuilderNumberPicker show() {
        if (dialog != null) if (!dialog.isShowing()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isAlertDailog)
                dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.popup_fixed_alert));
            dialog.show();
        }
        return this;
    }

    public DialogBuilderNumberPicker dismiss() {
        if (dialog != null) if (dialog.isShowing()) dialog.dismiss();
        return this;
    }

    public boolean isShowing() {
        if (dialog != null) return dialog.isShowing();
        return false;
    }

    /**
     * A null title hides the TextView and a non-null one makes it visible again, so the title can
     * be switched off and on across calls.
     */
    public DialogBuilderNumberPicker setTitle(CharSequence title) {
        if (title == null) {
            txt_title.setVisibility(View.GONE);
            return this;
        }

        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);

        return this;
    }

    /**
     * Each non-null message also resets the padding to AndroidUtilities.dp(10) on all four sides.
     * A null message hides the view and leaves its padding as it was.
     */
    public DialogBuilderNumberPicker setMessage(CharSequence message) {
        if (message == null) {
            txt_message.setVisibility(View.GONE);
            return this;
        }

        txt_message.setVisibility(View.VISIBLE);
        txt_message.setPadding(
                AndroidUtilities.dp(10),
                AndroidUtilities.dp(10),
                AndroidUtilities.dp(10),
                AndroidUtilities.dp(10)
        );
        txt_message.setText(message);
        return this;
    }

    public DialogBuilderNumberPicker setMessageGravity(int gravity) {
        txt_message.setGravity(gravity);
        return this;
    }

    /**
     * addView never removes earlier children, so two calls leave both views in the container.
     */
    public DialogBuilderNumberPicker setCustomView(View view) {
        container_custom_view.addView(view);
        return this;
    }

    public DialogBuilderNumberPicker setCustomView(View view, ViewGroup.LayoutParams params) {
        container_custom_view.addView(view, params);
        return this;
    }

    public DialogBuilderNumberPicker setTitleColor(int color) {
        txt_title.setTextColor(color);
        return this;
    }

    /**
     * Null text hides the button. The click callback reads the dialog field when the click
     * happens, so the listener receives whichever dialog the last as... call created. This method
     * returns nothing and cannot be chained.
     */
    public void setPositiveButton(CharSequence text, final DialogBuilder.OnClickListener onClickListener) {
        if (text == null) {
            btn_ok.setVisibility(View.GONE);
        } else {
            btn_ok.setVisibility(View.VISIBLE);
            btn_ok.setText(text);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) onClickListener.onClick(dialog);
                }
            });
        }
    }

    /**
     * Callback shape that passes the dialog the button belongs to.
     */
    public interface OnClickListener {
        void onClick(Dialog _dialog);
    }
}
