/*
 * Signs a user in either by mobile number or by email and password, switching between the two
 * forms on one screen. onClick checks the active form, chosen by the statuse field, then either
 * asks for the SMS permissions or calls login directly. onRequestPermissionsResult calls login
 * once the permission dialog returns. login posts a Login body as JSON and, from the parsed
 * LoginResponse, shows an error or moves on to WelcomeActivity or VertificationActivity, finishing
 * this screen. initViews must run before initParams, since initParams sets up the views it looks
 * up.
 */
package com.evvidor.seminarma.views.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Login;
import com.evvidor.seminarma.models.model.LoginResponse;
import com.evvidor.seminarma.others.component.ElhamEditText;
import com.evvidor.seminarma.others.constant.C;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both entry modes share one layout; only the views of the active mode are visible, and hiding
     * a field does not clear the text it holds.
     */
    private ElhamEditText edt_phone, edt_email, edt_password;
    private TextView btn_enter_email, btn_web;
    private TextView btn_registery;
    private TextView txt_enter, btn_enter_mobile;
    private ViewGroup btn_login;
    private ImageView back_img;
    private String url = "portal.example";
    /**
     * Selects which form the login button checks: 0 for mobile, the starting state, and 1 for
     * email and password; only the two mode-switch buttons change it.
     */
    private int statuse = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        initParams();
    }

    private void initViews() {
        back_img = findViewById(R.id.bg_image);
        edt_phone = findViewById(R.id.edt_phone);
        btn_web = findViewById(R.id.txt_web);
        btn_registery = findViewById(R.id.btn_register);
        edt_password = findViewById(R.id.edt_password);
        btn_enter_email = findViewById(R.id.btn_email);
        edt_email = findViewById(R.id.edt_email);
        btn_login = findViewById(R.id.btn_login);
        txt_enter = findViewById(R.id.txt_enter);
        btn_enter_mobile = findViewById(R.id.btn_enter_mobile);
        btn_enter_email.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_enter_mobile.setOnClickListener(this);
        btn_web.setOnClickListener(this);
        btn_registery.setOnClickListener(this);

    }


    /**
     * Builds the request from whichever fields hold text rather than from statuse. The password is
     * copied into both the password and repeat fields. The phone field is checked first, so any
     * text in it, visible or not, wins over the email, and an email is sent in the phone-number
     * field of Login. The progress dialog shown here is hidden in both callbacks before any alert
     * or navigation.
     */
    private void login() {
        needShowProgressDialog(false);
        final Login login = new Login();
        if (edt_password.length() != 0) {
            login.setPassword(edt_password.getText().toString());
            login.setPasswordRepeat(edt_password.getText().toString());
        }
        if (!ValidationTools.isEmptyOrNull(edt_phone.getText().toString())) {
            login.setPhoneNumber(edt_phone.getText().toString());
        } else if (!ValidationTools.isEmptyOrNull(edt_email.getText().toString())) {
            //login with email
            login.setPhoneNumber(edt_email.getText().toString());
        }
        String postUrl = String.format("https://portal.example/%1$s", "api/user/login");
        FileLog.i(postUrl);

        // Posts asynchronously with the tag LOGIN and parses the body into LoginResponse; the
        // callbacks run after this method has already returned.
        AndroidNetworking.post(postUrl)
                .addApplicationJsonBody(login)
                .setTag("LOGIN")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsObject(LoginResponse.class, new ParsedRequestListener<LoginResponse>() {
                    @Override
                    public void onResponse(LoginResponse response) {
                        FileLog.i(new GsonBuilder().create().toJson(response));
                        LoginActivity.this.needHideProgressDialog();
                        // A body that parses to null gets the generic error string from resources
                        // rather than a server message.
                        if (response == null) {
                            LoginActivity.this.needShowAlertDialog(LocaleController.getText(LoginActivity.this, R.string.message_error), true);
                            return;
                        }

                        // Only an error for an unregistered user stops here; an error response
                        // whose user is registered falls through and proceeds like a success. This
                        // branch also hides the switch-to-email button.
                        if (response.isError() && !response.istRegistered()) {
                            LoginActivity.this.needShowAlertDialog(response.getErrorMsg(), true);
                            btn_enter_email.setVisibility(View.GONE);
                            return;
                        }

                        FileLog.i(new GsonBuilder().create().toJson(response));

                        // The destination depends on whether the email field holds text. With text
                        // stores the user and goes to WelcomeActivity; without it, VertificationActivity
                        // gets the mobile, email and password extras.
                        if (edt_email.length() != 0) {
                            // Only this branch stores the returned user in UserHelper before
                            // leaving; the other passes the entered values on as extras instead.
                            UserHelper.getInstance().setUser(response.getUser());
                            Intent in = new Intent(LoginActivity.this, WelcomeActivity.class);
                            in.putExtra("mobile", login.getPhoneNumber());
                            startActivity(in);
                            finish();
                        } else {
                            Intent in = new Intent(LoginActivity.this, VertificationActivity.class);
                            in.putExtra("mobile", login.getPhoneNumber());
                            in.putExtra("email", login.getEmail());
                            in.putExtra("password", login.getPassword());
                            startActivity(in);
                            finish();

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        FileLog.i(anError.getLocalizedMessage());
                        FileLog.i(anError.getErrorDetail());
                        LoginActivity.this.needHideProgressDialog();
                        FileLog.i(String.valueOf(anError.getErrorCode()));
                        LoginActivity.this.needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    /**
     * Glide loads the background drawable into the image view. The phone accepts digits only, up
     * to 11 characters, which matches the exact-length check in onClick. The email moves on with
     * the Next action while phone and password finish with Done, and the password is masked.
     */
    private void initParams() {
        Glide.with(this).load(R.drawable.bg_login).into(back_img);

        edt_phone.setMaxLength(11);
        edt_phone.actionButton(EditorInfo.IME_ACTION_DONE);
        edt_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        edt_email.actionButton(EditorInfo.IME_ACTION_NEXT);
        edt_email.setInputType(InputType.TYPE_CLASS_TEXT);
        edt_password.actionButton(EditorInfo.IME_ACTION_DONE);
        edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                startActivity(new Intent(this, RegisteryActivity.class));
                break;

            case R.id.txt_web:
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    url = "http://" + url;
                }
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);
                break;
            case R.id.btn_email:
                // statuse must change together with the visibility so the login button checks the
                // same form the user sees.
                statuse = 1;
                edt_phone.setVisibility(View.GONE);
                edt_password.setVisibility(View.VISIBLE);
                edt_email.setVisibility(View.VISIBLE);
                btn_enter_email.setVisibility(View.GONE);
                btn_registery.setVisibility(View.GONE);
                btn_enter_mobile.setVisibility(View.VISIBLE);
                txt_enter.setText("لطفا ایمیل خود را وارد کنید.");
                break;
            case R.id.btn_enter_mobile:
                statuse = 0;
                edt_phone.setVisibility(View.VISIBLE);
                edt_password.setVisibility(View.GONE);
                edt_email.setVisibility(View.GONE);
                btn_enter_email.setVisibility(View.VISIBLE);
                btn_registery.setVisibility(View.VISIBLE);
                btn_enter_mobile.setVisibility(View.GONE);
                txt_enter.setText("لطفا شماره خود را وارد کنید.");
                break;
            case R.id.btn_login:
                switch (statuse) {
                    case 0:
                        // Mobile checks run in order: empty, not exactly 11 characters, then the
                        // validator with country code 98. A 10-digit entry stops at the length
                        // check and gets the same message as a number the validator rejects.
                        if (edt_phone.length() == 0) {
                            edt_phone.setError("لطفا شماره خود را وارد کنید", true, true);
                            return;
                        } else if (edt_phone.length() != 11) {
                            edt_phone.setError("شماره وارد شده صحیح نمیباشد.", true, true);
                            return;
                        } else if (ValidationTools.isMobileValid(edt_phone.getText().toString(), "98")) {
                            // When READ_SMS is missing, both READ_SMS and RECEIVE_SMS are
                            // requested and login waits for onRequestPermissionsResult; when it is
                            // granted, login starts at once. The email branch below follows the
                            // same rule.
                            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, C.REQUEST_PERMISSION_CODE);
                            } else {
                                login();
                            }
                        } else {
                            edt_phone.setError("شماره وارد شده صحیح نمیباشد.", true, true);
                        }
                        break;
                    case 1:
                        // Email mode checks the address first and only then requires a non-empty
                        // password, so a bad address is reported on the email field even if the
                        // password is also empty.
                        if (ValidationTools.isEmailValid(edt_email.getText().toString())) {
                            if (edt_password.length() == 0) {
                                edt_password.setError("لطفا رمز عبور خود را وارد کنید", true, true);
                                return;
                            }
                            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, C.REQUEST_PERMISSION_CODE);
                            } else {
                                login();
                            }

                        } else {
                            edt_email.setError("ایمیل وارد شده صحیح نمی باشد", true, true);
                            return;
                        }
                        break;

                }

                break;
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any result for this request code calls login, whatever grantResults holds, so the
        // sign-in goes ahead whether or not the permissions were granted.
        if (requestCode == C.REQUEST_PERMISSION_CODE) {
            login();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
