/*
 * Runs the code-verification step after login: reads mobile, email and password from the Intent
 * extras, starts a two-minute countdown and checks the typed code before posting it to the
 * loginconfirm endpoint. On success it stores the returned user and the phone, then moves on to
 * WelcomeActivity. The resend button repeats the login request, which restarts the countdown only
 * if the request succeeds. canResend is the shared flag that the resend button checks. initViews,
 * onEnd and the login callbacks write it, and onClick reads it. If READ_SMS is already granted,
 * incoming SMS codes are also typed into the field automatically.
 */
package com.evvidor.seminarma.views.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Login;
import com.evvidor.seminarma.models.model.LoginResponse;
import com.evvidor.seminarma.models.model.Verification;
import com.evvidor.seminarma.models.model.VerificationResponse;
import com.evvidor.seminarma.others.component.ElhamEditText;
import com.evvidor.seminarma.others.countdownview.CountdownView;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.Prefs;
import com.evvidor.seminarma.others.tools.SmsReceiver;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;

/**
 * Verification screen. A countdown gates the resend button. canResend is true only while resending is
 * allowed; the button's colour mirrors it (accent means enabled, light means disabled).
 */
public class VertificationActivity extends BaseActivity implements View.OnClickListener, CountdownView.OnCountdownEndListener {

    /**
     * 120000 ms is two minutes; the same length is used for the first countdown in initViews and
     * for each restart after a successful resend.
     */
    private final long COUNT_DOWN_TIME = 120000;
    private ImageView back_img;
    private CountdownView count_down;
    private TextView btn_resend_verification_code;
    private ElhamEditText edt_vretification;
    private TextView btn_web, btn_change_phone_number;
    private String mobile;
    private String email;
    private boolean canResend = false;
    private String password;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertification);
        initViews();
        initParams();
        // Extras are read after initViews has already started the countdown; if there is no
        // bundle, mobile, email and password all stay null, and verify and login then use whatever
        // their isEmptyOrNull checks fall through to.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
            email = bundle.getString("email");
            password = bundle.getString("password");
        }
        // The permission is only checked, never requested here; without it the user has to type
        // the code by hand.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED)
            detectSms();
    }

    private void initViews() {
        btn_web = findViewById(R.id.txt_web);
        edt_vretification = findViewById(R.id.edt_vertification);
        back_img = findViewById(R.id.bg_image);
        count_down = findViewById(R.id.count_down);
        btn_resend_verification_code = findViewById(R.id.btn_resend_code);
        btn_change_phone_number = findViewById(R.id.btn_change_phone_number);

        btn_web.setOnClickListener(this);
        // The screen starts locked: the timer is visible, the resend button is light and canResend
        // is false until onEnd fires.
        count_down.setVisibility(View.VISIBLE);
        btn_resend_verification_code.setTextColor(getResources().getColor(R.color.text_light));
        canResend = false;
        count_down.setOnCountdownEndListener(this);
        btn_resend_verification_code.setOnClickListener(this);
        btn_change_phone_number.setOnClickListener(this);
        count_down.start(COUNT_DOWN_TIME);
        // Runs when the edit text's own button is pressed: empty input gets one message and input
        // under 4 characters gets another, so "123" stops at the second check and only 4 or more
        // characters reach verify.
        edt_vretification.setListener(new ElhamEditText.OnClickButtonListener() {
            @Override
            public void onClick() {
                if (edt_vretification.length() == 0) {
                    edt_vretification.setError("لطفا کد ارسالی وارد کنید", true, true);
                    return;
                }

                if (edt_vretification.length() < 4) {
                    edt_vretification.setError("کد وارد شده صحیح نمی باشد", true, true);
                    return;
                }
                verify();
            }
        });

    }

    /**
     * Every non-digit is stripped from the received text, so "Code: 4821." becomes "4821"; the
     * field is filled but verify is not called, so the user still has to press the button.
     */
    private void detectSms() {
        SmsReceiver.bindListener(new SmsReceiver.SmsListener() {
            @Override
            public void messageReceived(String code) {
                String digitsOnly = code.replaceAll("[^0-9]", "");
                edt_vretification.setText(digitsOnly);
            }
        });
    }

    /**
     * Sends mobile, or email when there is no mobile as login does, with the typed code. On success it stores the user and the phone, opens
     * WelcomeActivity and finishes this screen, so Back does not return here.
     */
    private void verify() {
        // The progress dialog opens before the request, and both onResponse and onError hide it.
        needShowProgressDialog(false);
        Verification verification = new Verification();
        // The server's phone-number field carries the email when mobile is null or empty.
        verification.setPhoneNumber(!ValidationTools.isEmptyOrNull(mobile) ? mobile : email);
        verification.setSmsCode(edt_vretification.getText().toString());

        AndroidNetworking.post(String.format("%1$s", "https://seminar.example/" + "api/user/loginconfirm"))
                .addApplicationJsonBody(verification)
                .setTag("VERYFICATION")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(VerificationResponse.class, new ParsedRequestListener<VerificationResponse>() {
                    @Override
                    public void onResponse(VerificationResponse response) {
                        FileLog.i(String.valueOf(response));
                        needHideProgressDialog();
                        // A null response and a response with the error flag both show an alert
                        // and leave the user here to try again.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(VertificationActivity.this, R.string.message_error), true);
                            return;
                        }

                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }

                        FileLog.i(new GsonBuilder().create().toJson(response));
                        UserHelper.getInstance().setUser(response.getUser());
                        // mobile is stored even when the request was sent with email, so in that
                        // case the stored value is whatever mobile held.
                        Prefs.putString("phone", mobile);
                        Intent intent = new Intent(VertificationActivity.this, WelcomeActivity.class);
                        startActivity(intent);
                        finish();

                    }

                    @Override
                    public void onError(ANError anError) {
                        needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Resends the code by repeating the login request. The button is switched to accent and
     * canResend to true before the request goes out. Only a successful response locks it again and
     * restarts the timer.
     */
    private void login() {
        btn_resend_verification_code.setTextColor(getResources().getColor(R.color.colorAccent));
        canResend = true;
        needShowProgressDialog(false);

        Login login = new Login();
        // The password is set, in both password fields, only when one was passed in the extras.
        if (!ValidationTools.isEmptyOrNull(password)) {
            login.setPassword(password);
            login.setPasswordRepeat(password);
        }

        // This is the same mobile-then-email choice as verify; if both are empty, no phone number
        // is set on the request.
        if (!ValidationTools.isEmptyOrNull(mobile))
            login.setPhoneNumber(mobile);
        else
            if (!ValidationTools.isEmptyOrNull(email))
                login.setPhoneNumber(email);

        FileLog.i(new GsonBuilder().create().toJson(login));
        FileLog.i(String.format("%1$s", "https://seminar.example/" + "api/user/login"));
        AndroidNetworking.post(String.format("%1$s", "https://seminar.example/" + "api/user/login"))
                .addApplicationJsonBody(login)
                .setTag("LOGIN")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(LoginResponse.class, new ParsedRequestListener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        needHideProgressDialog();
                        // A null response hides the timer and leaves resend enabled; the
                        // error-flag branch below only shows the message, so the enabled state set
                        // at the top of login remains.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(VertificationActivity.this, R.string.message_error), true);

                            count_down.setVisibility(View.GONE);
                            btn_resend_verification_code.setTextColor(getResources().getColor(R.color.colorAccent));
                            canResend = true;
                            return;
                        }

                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }


                        FileLog.i(new GsonBuilder().create().toJson(response));
                        // On success the timer restarts for the full two minutes and resend stays
                        // blocked until onEnd.
                        count_down.setVisibility(View.VISIBLE);
                        btn_resend_verification_code.setTextColor(getResources().getColor(R.color.text_light));
                        canResend = false;
                        count_down.start(COUNT_DOWN_TIME);
                    }

                    @Override
                    public void onError(ANError anError) {
                        btn_resend_verification_code.setTextColor(getResources().getColor(R.color.colorAccent));
                        canResend = true;
                        count_down.setVisibility(View.GONE);
                        FileLog.i(anError.getLocalizedMessage());
                        FileLog.i(anError.getErrorDetail());
                        needHideProgressDialog();
                        FileLog.i(String.valueOf(anError.getErrorCode()));
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    private void initParams() {
        Glide
                .with(this)
                .load(R.drawable.bg_login)
                .into(back_img);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_web:
                url = "http://seminar.example";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                break;
            case R.id.btn_resend_code:
                // Presses are ignored while the timer is running, because canResend is false until
                // onEnd or a failed resend sets it.
                if (canResend)
                    login();
                break;
            case R.id.btn_change_phone_number:
                // Finishing here means Back from LoginActivity does not return to this
                // verification screen.
                startActivity(new Intent(VertificationActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }


    @Override
    public void onEnd(CountdownView cv) {
        btn_resend_verification_code.setTextColor(getResources().getColor(R.color.colorAccent));
        canResend = true;
        count_down.setVisibility(View.GONE);

    }
}
