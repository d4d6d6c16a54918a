/*
 * Shows the payment-callback layout and nothing else; it extends AppCompatActivity directly, so
 * BaseActivity's connectivity handling does not apply.
 */
package com.evvidor.seminarma.views.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evvidor.seminarma.R;

public class CallBackPaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_back_payment);
    }
}
