/*
 * Alert dialog that asks for a numeric amount and a payment gateway chosen from a two-column grid,
 * and reports both through OnClickListener. The constructor inflates view_payment_dialog, and
 * initViews sets the input field to numbers with a done action. setPayments installs a
 * PaymentGetWayAdapter, and the OK handler later asks that adapter for the selected payment
 * instead of tracking it here. show creates the dialog once and reuses it, as in the other dialogs
 * of this package.
 */
package com.evvidor.seminarma.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Payment;
import com.evvidor.seminarma.others.component.ElhamEditText;
import com.evvidor.seminarma.others.component.toasty.Toasty;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.evvidor.seminarma.views.adapters.PaymentGetWayAdapter;

import java.util.ArrayList;

public class PaymentDialog implements PaymentGetWayAdapter.OnGateWayListener {

    private final Context context;
    private Dialog dialog;
    private AlertDialog.Builder mAlertDialog;

    private RecyclerView rcl_payments;
    private TextView txt_title;
    private TextView txt_message;
    private Button btn_ok, btn_cancel;
    private ElhamEditText edt_input;
    private PaymentGetWayAdapter paymentGetWayAdapter;

    public PaymentDialog(Context context) {
        this.context = context;

        if (context == null) return;
        mAlertDialog = new AlertDialog.Builder(context);

        if (context != null && mAlertDialog != null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_payment_dialog, null);

            initViews(view);

            mAlertDialog.setView(view);
        }

    }

    private void initViews(View view) {
        rcl_payments = view.findViewById(R.id.rcl_payments);
        txt_message = view.findViewById(R.id.txt_message);
        txt_title = view.findViewById(R.id.txt_title);
        edt_input = view.findViewById(R.id.edt_input);
        btn_ok = view.findViewById(R.id.btn_ok);
        btn_cancel = view.findViewById(R.id.btn_cancel);

        // TYPE_CLASS_NUMBER brings up a numeric keyboard, which suits the amount the OK button
        // reads back as text.
        edt_input.setInputType(InputType.TYPE_CLASS_NUMBER);
        edt_input.actionButton(EditorInfo.IME_ACTION_DONE);
    }

    public void show(boolean _cancelable) {
        if (context != null && mAlertDialog != null) {
            mAlertDialog.setCancelable(_cancelable);
            // One dialog for the one view: a second dialog could not take the view again.
            if (dialog == null) dialog = mAlertDialog.create();
            dialog.setCancelable(_cancelable);
            if (dialog != null) if (!dialog.isShowing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.popup_fixed_alert));
                dialog.show();
            }
        }
    }

    public void setTitle(CharSequence title) {
        txt_title.setText(title);
    }

    public void setMessage(CharSequence message) {
        txt_message.setText(message);
    }

    /**
     * Passes the text to the field's setTitle. The amount reported on click comes from getText,
     * not from this value.
     */
    public void setInput(CharSequence input) {
        edt_input.setTitle(input);
    }

    /**
     * A null or empty list returns early and leaves any earlier adapter in place. Otherwise the
     * first payment is marked checked on the caller's own object before the adapter is built. Two
     * columns means, for example, five gateways fill three rows.
     */
    public void setPayments(ArrayList<Payment> payments) {
        if (ValidationTools.isEmptyOrNull(payments)) return;
        payments.get(0).setChecked(true);
        this.paymentGetWayAdapter = new PaymentGetWayAdapter(payments, context);
        rcl_payments.setLayoutManager(new GridLayoutManager(context, 2));
        rcl_payments.setAdapter(paymentGetWayAdapter);
        paymentGetWayAdapter.setOnGateWayListener(this);
    }

    public void setHint(CharSequence hint) {
        edt_input.setHint(hint);
    }

    /**
     * The OK handler also calls this when the amount field is empty.
     */
    public void setError(CharSequence error) {
        edt_input.setError(error, true, false);
    }

    /**
     * Checks run in order: an empty field sets an error on the input; a missing adapter or no
     * selected payment shows an error toast; only then is the listener called. For example, with
     * "5000" typed and a gateway selected, the listener gets (dialog, "5000", payment). No branch
     * dismisses the dialog, so that is left to the listener.
     */
    public void setPositiveButton(CharSequence text, final PaymentDialog.OnClickListener onClickListener) {

        if (text != null) {
            btn_ok.setVisibility(View.VISIBLE);
            btn_ok.setText(text);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (edt_input.length() == 0) {
                        setError("لطفا مبلغ مورد نظر خود را وارد کنید.");
                    } else if (paymentGetWayAdapter != null && paymentGetWayAdapter.getSelectedPayment() != null) {
                        if (onClickListener != null)
                            onClickListener.onClick(dialog, edt_input.getText().toString(), paymentGetWayAdapter.getSelectedPayment());
                    } else {
                        Toasty.error(context, "لطفا یک درگاه را انتخاب نمایید.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            btn_ok.setVisibility(View.GONE);
        }

    }

    /**
     * Cancel skips all checks: it passes the current text, even if empty, and a null payment.
     */
    public void setNegativeButton(CharSequence text, final OnClickListener onClickListener) {

        if (text != null) {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setText(text);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null)
                        onClickListener.onClick(dialog, edt_input.getText().toString(), null);
                }
            });

        } else {
            btn_cancel.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClickGateWayItem(Payment payment) {

    }

    /**
     * payment is null when the call comes from the cancel button.
     */
    public interface OnClickListener {
        void onClick(Dialog _dialog, CharSequence input, Payment payment);
    }

}
