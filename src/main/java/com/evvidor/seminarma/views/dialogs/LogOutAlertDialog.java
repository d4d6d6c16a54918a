/*
 * Wraps an AlertDialog whose content is the view_logout_alert_dialog layout, with an OK button and
 * a cancel button. The constructor inflates the layout, keeps the button references and hands the
 * view to a builder. The button setters change those same views, so they work the same before or
 * after show. show creates the dialog on the first call and reuses it afterwards.
 */
package com.evvidor.seminarma.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evvidor.seminarma.R;

public class LogOutAlertDialog {

    private final Context context;
    private Dialog dialog;
    private AlertDialog.Builder mAlertDialog;

    private Button btn_ok, btn_cancel;

    /**
     * With a null context, no builder or views are created, and show then does nothing.
     */
    public LogOutAlertDialog(Context context) {
        this.context = context;

        if (context == null) return;
        mAlertDialog = new AlertDialog.Builder(context);

        if (context != null && mAlertDialog != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_logout_alert_dialog, null);

            initViews(view);

            mAlertDialog.setView(view);
        }

    }

    private void initViews(View view) {
        btn_ok = view.findViewById(R.id.btn_ok);
        btn_cancel = view.findViewById(R.id.btn_cancel);
    }

    /**
     * The flag is set on both the builder and the dialog, because the builder's value only reaches
     * the dialog at create. Setting it on the dialog as well lets a later call with a different
     * flag take effect.
     */
    public void show(boolean _cancelable) {
        if (context != null && mAlertDialog != null) {
            mAlertDialog.setCancelable(_cancelable);
            // The first show creates the Dialog and later shows show it again, as the one view
            // can sit in one dialog only. The button listeners receive it.
            if (dialog == null) dialog = mAlertDialog.create();
            dialog.setCancelable(_cancelable);
            if (dialog != null) if (!dialog.isShowing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.popup_fixed_alert));
                dialog.show();
            }
        }
    }

    /**
     * Null text hides the OK button. The listener is handed the dialog that exists at click time,
     * and nothing here dismisses it.
     */
    public void setPositiveButton(CharSequence text, final LogOutAlertDialog.OnClickListener onClickListener) {

        if (text != null) {
            btn_ok.setVisibility(View.VISIBLE);
            btn_ok.setText(text);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) onClickListener.onClick(dialog);
                }
            });

        } else {
            btn_ok.setVisibility(View.GONE);
        }

    }

    /**
     * Works like setPositiveButton, but for the cancel button.
     */
    public void setNegativeButton(CharSequence text, final OnClickListener onClickListener) {

        if (text != null) {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setText(text);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) onClickListener.onClick(dialog);
                }
            });

        } else {
            btn_cancel.setVisibility(View.GONE);
        }

    }


    public interface OnClickListener {
        void onClick(Dialog _dialog);
    }

}
