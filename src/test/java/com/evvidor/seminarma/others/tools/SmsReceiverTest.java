/*
 * Tests the SMS receiver by building raw SMS PDUs and broadcasting them as the phone network
 * would. pdu encodes a sender and a body into bytes, deliver wraps them in an SMS_RECEIVED
 * broadcast and runs the main looper, and the test checks which bodies reach the bound listener.
 */
package com.evvidor.seminarma.others.tools;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsReceiverTest {

    /** A GSM SMS-DELIVER PDU as the phone network hands it over: an empty SMSC, UCS-2 body. */
    public static byte[] pdu(String sender, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        out.write(sender.length());
        out.write(0x81);
        // The sender's digits are packed two per byte, the second digit in the high nibble; an odd
        // count fills the last high nibble with 0xF. For "5550199" the bytes are 0x55, 0x05, 0x91
        // and 0xF9, after a length byte of 7.
        for (int i = 0; i < sender.length(); i += 2) {
            int low = sender.charAt(i) - '0';
            int high = i + 1 < sender.length() ? sender.charAt(i + 1) - '0' : 0xF;
            out.write(high << 4 | low);
        }
        out.write(0x00);
        out.write(0x08);
        byte[] time = {0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00};
        out.write(time, 0, time.length);
        // UTF-16BE gives two bytes per character, so "کد شما 12345" (12 characters) gives a length
        // byte of 24; write keeps only the low eight bits, so a body over 127 characters would not
        // fit that byte.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        out.write(text.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    public static void deliver(String sender, String body) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{pdu(sender, body)});
        intent.putExtra("format", "3gpp");
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver before
        // deliver returns, so the listener has already been called when the asserts run.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passesOnOnlyTheServiceSendersBody() {
        final List<String> got = new ArrayList<>();
        SmsReceiver.bindListener(new SmsReceiver.SmsListener() {
            @Override
            public void messageReceived(String message) {
                got.add(message);
            }
        });
        // Two messages with the same kind of body from two senders; the test expects only the
        // second sender's body to be passed on.
        deliver("5550199", "کد شما 11111");
        deliver("5550100", "کد شما 12345");
        // Unbinding the listener keeps later broadcasts from adding to this test's list.
        SmsReceiver.bindListener(null);
        assertEquals(1, got.size());
        assertEquals("کد شما 12345", got.get(0));
    }
}
