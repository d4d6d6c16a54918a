/*
 * Handles incoming SMS broadcasts by decoding each PDU in the intent extras into a message. The
 * body of any message from one fixed sender address goes to the listener registered through
 * bindListener. That listener lives in a static field, so it outlives receiver instances and each
 * bind replaces the previous one.
 */
package com.evvidor.seminarma.others.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {
    private static SmsReceiver.SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || context == null)
            return;

        Bundle bundle = intent.getExtras();

        Object[] smsArr = (Object[]) bundle.get("pdus");
        for (int i = 0; i < smsArr.length; i++) {
            SmsMessage msg = SmsMessage.createFromPdu((byte[]) smsArr[i]);
            // Messages from other senders, or arriving while no listener is bound, are dropped
            // silently.
            if (msg.getDisplayOriginatingAddress().equals("5550100") && mListener != null) {
                String message = msg.getMessageBody();
                mListener.messageReceived(message);
            }

        }

    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }

    public interface SmsListener {
        void messageReceived(String message);
    }
}
