/*
 * Collects sign-up details, validates them when the next button is tapped, and posts them as JSON
 * to the register endpoint. initViews binds the widgets and wires three behaviours: an e-mail
 * watcher that expands or collapses the password section, and two check box listeners that keep
 * the gender choices mutually exclusive. onClick validates the fields in a fixed order. If
 * READ_SMS is already held it calls registerUser; otherwise it requests the SMS permissions, and
 * onRequestPermissionsResult calls registerUser when the same request code comes back. A
 * successful response stores the user and the profile fields, opens WelcomeActivity and finishes
 * this screen.
 */
package com.evvidor.seminarma.views.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.models.model.Registery;
import com.evvidor.seminarma.models.model.RegisteryResponse;
import com.evvidor.seminarma.others.component.ElhamEditText;
import com.evvidor.seminarma.others.component.smoothcheckbox.SmoothCheckBox;
import com.evvidor.seminarma.others.constant.C;
import com.evvidor.seminarma.others.tools.FileLog;
import com.evvidor.seminarma.others.tools.LocaleController;
import com.evvidor.seminarma.others.tools.Prefs;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.others.tools.ValidationTools;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

public class RegisteryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public, unlike the other views. registerUser reads the man box to pick the gender value, and
     * onClick reads both boxes to require a choice.
     */
    public SmoothCheckBox           chk_gender_man;
    public SmoothCheckBox           chk_gender_woman;
    private ElhamEditText           edt_name;
    private ElhamEditText           edt_family;
    private ElhamEditText           edt_mail;
    private ElhamEditText           edt_password;
    private ElhamEditText           edt_phone;
    private ExpandableRelativeLayout expand_password;
    private ElhamEditText           edt_invitation_code;
    private ImageView               back_img;
    private ImageView               btn_next;
    private TextView                btn_web;

    /**
     * Set only when the web link is tapped, just before it is opened.
     */
    private String url;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registery);
        initViews();
        initParams();
    }

    /**
     * Must run after setContentView, because the lookups search the inflated layout. onCreate
     * calls it before initParams, which configures these same views.
     */
    private void initViews() {
        back_img = findViewById(R.id.bg_image);
        btn_next = findViewById(R.id.ic_next);
        btn_web  = findViewById(R.id.txt_web);
        chk_gender_man      = findViewById(R.id.chB_man);
        chk_gender_woman    = findViewById(R.id.chB_woman);
        edt_name            = findViewById(R.id.edt_name);
        edt_family          = findViewById(R.id.edt_family);
        edt_mail            = findViewById(R.id.edt_mail);
        edt_password        = findViewById(R.id.edt_password);
        edt_phone           = findViewById(R.id.edt_phone);
        expand_password     = findViewById(R.id.expand_password);
        edt_invitation_code = findViewById(R.id.edt_invitation);
        btn_next.setOnClickListener(this);
        btn_web.setOnClickListener(this);
        // Both gender listeners are cleared here and replaced further down, after the e-mail
        // watcher is attached.
        chk_gender_man.setOnCheckedChangeListener(null);
        chk_gender_woman.setOnCheckedChangeListener(null);
        edt_mail.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1,
                int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The password field is only shown when an e-mail is entered
                if (charSequence != null &&
                    ! ValidationTools.isEmptyOrNull(charSequence.toString())) {
                    expand_password.expand();
                } else {
                    edt_password.setText("");
                    expand_password.collapse();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        chk_gender_man.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(
                SmoothCheckBox checkBox, boolean isChecked) {
                // Checking one box unchecks the other, so at most one gender is checked at a time.
                // Unchecking a box changes nothing else, so both boxes can end up clear, and
                // onClick rejects that case.
                if (isChecked) chk_gender_woman.setChecked(false);
            }
        });

        chk_gender_woman.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(
                SmoothCheckBox checkBox, boolean isChecked) {
                if (isChecked) chk_gender_man.setChecked(false);
            }
        });
    }

    /**
     * Sets the keyboard actions so that Next moves through the fields and the invitation code ends
     * with Done. The phone field takes numbers only, with at most 11 characters.
     */
    private void initParams() {
        Glide.with(this).load(R.drawable.bg_reg).into(back_img);

        edt_name.actionButton(EditorInfo.IME_ACTION_NEXT);
        edt_name.setInputType(InputType.TYPE_CLASS_TEXT);
        edt_family.actionButton(EditorInfo.IME_ACTION_NEXT);
        edt_family.setInputType(InputType.TYPE_CLASS_TEXT);
        edt_phone.setMaxLength(11);
        edt_phone.actionButton(EditorInfo.IME_ACTION_NEXT);
        edt_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        edt_mail.actionButton(EditorInfo.IME_ACTION_NEXT);
        edt_mail.setInputType(InputType.TYPE_CLASS_TEXT);
        edt_password.actionButton(EditorInfo.IME_ACTION_NEXT);
        // The password variation masks the typed characters.
        edt_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edt_invitation_code.actionButton(EditorInfo.IME_ACTION_DONE);
        edt_invitation_code.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Builds the request from the current field values. Mobile, e-mail, password and invitation
     * code are set only when their fields are non-empty; otherwise they are left unset on the
     * Registery.
     */
    private void registerUser() {
        Registery registery = new Registery();
        registery.setFirstName(edt_name.getText().toString());
        registery.setLastName(edt_family.getText().toString());

        if (edt_phone.length() != 0) {
            registery.setMobile(edt_phone.getText().toString());
        }

        if (edt_mail.length() != 0) {
            registery.setEmail(edt_mail.getText().toString());
        }

        if (edt_password.length() != 0) {
            registery.setPassword(edt_password.getText().toString());
            // The same text fills both the password and its repeat, because the form has a single
            // password field.
            registery.setPasswordRepeat(edt_password.getText().toString());
        }

        if (edt_invitation_code.length() != 0) {
            registery.setReagent(edt_invitation_code.getText().toString());
        }

        // onClick guarantees that one box is checked, so the second value is sent exactly when the
        // man box is clear.
        registery.setGender((chk_gender_man.isChecked() ? "آقا" : "خانم"));
        FileLog.i(String.format("https://seminar-portal.example/%1$s", "api/user/register"));

        // The dialog shown here is hidden in both onResponse and onError, so every outcome
        // dismisses it.
        needShowProgressDialog(false);
        AndroidNetworking.post(String.format("https://seminar-portal.example/%1$s", "api/user/register"))
            .addApplicationJsonBody(registery)
            .setTag("REGISTERY")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(RegisteryResponse.class,
                new ParsedRequestListener<RegisteryResponse>() {
                    @Override public void onResponse(RegisteryResponse response) {
                        FileLog.i(String.valueOf(response));
                        needHideProgressDialog();
                        // A null response gets the generic error text from resources, not a server
                        // message.
                        if (response == null) {
                            needShowAlertDialog(LocaleController.getText(RegisteryActivity.this, R.string.message_error), true);
                            return;
                        }

                        if (response.isError()) {
                            needShowAlertDialog(response.getErrorMsg(), true);
                            return;
                        }

                        // Success path. The mobile number, which onClick requires, is passed to
                        // WelcomeActivity and saved in Prefs with the name and family. finish then
                        // removes the form from the back stack.
                        UserHelper.getInstance().setUser(response.getUser());
                        Intent intent = new Intent(RegisteryActivity.this, WelcomeActivity.class);
                        intent.putExtra("mobile",registery.getMobile());
                        Prefs.putString("phone", registery.getMobile());
                        Prefs.putString("name", registery.getFirstName());
                        Prefs.putString("family", registery.getLastName());
                        startActivity(intent);
                        finish();
                    }

                    // Any request or parse failure shows one fixed message; the ANError details
                    // are not shown.
                    @Override public void onError(ANError error) {
                        needHideProgressDialog();
                        needShowAlertDialog("خطایی در سرور رخ داده است.", true);
                    }
                });
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_web: {
                url = "http://seminar-portal.example";
                startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
            }
            break;
            case R.id.ic_next: {
                // The checks run in this order: name, family, phone present, phone format,
                // password when an e-mail is given, then gender. Each returns at the first
                // failure, so only one error shows at a time.
                if (edt_name.length() == 0) {
                    edt_name.setError("لطفا نام خود را وارد کنید", true, true);
                    return;
                }

                if (edt_family.length() == 0) {
                    edt_family.setError("لطفا نام خانوادگی خود را وارد کنید", true, true);
                    return;
                }

                if (edt_phone.length() == 0) {
                    edt_phone.setError("لطفا شماره خود را وارد کنید", true, true);
                    return;
                }

                // The phone is validated with the "98" country code by ValidationTools; the
                // 11-character cap comes from initParams.
                if (! ValidationTools.isMobileValid(edt_phone.getText()
                    .toString(), "98")) {
                    edt_phone.setError("شماره وارد شده صحیح نمی باشد", true, true);
                    return;
                }

                // A password is required once an e-mail is given
                if (edt_mail.length() != 0) {
                    if (edt_password.length() == 0) {
                        edt_password.setError("رمز خود را وارد کنید.", true, true);
                        return;
                    }
                }

                if (! chk_gender_man.isChecked() && ! chk_gender_woman.isChecked()) {
                    needShowAlertDialog("لطفا جنسیت خود را مشخص نمایید.", true);
                    return;
                }

                // Registration waits for the SMS permissions. When READ_SMS is missing, both SMS
                // permissions are requested and registerUser runs later from
                // onRequestPermissionsResult; otherwise it runs immediately.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) !=
                    PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.READ_SMS,
                            Manifest.permission.RECEIVE_SMS }, C.REQUEST_PERMISSION_CODE);
                } else {
                    registerUser();
                }
            }
            break;
        }
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        // Registration proceeds whenever the request code matches, without reading grantResults.
        if (requestCode == C.REQUEST_PERMISSION_CODE) registerUser();

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
