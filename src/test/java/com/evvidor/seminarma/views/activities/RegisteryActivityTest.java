package com.evvidor.seminarma.views.activities;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.others.component.ElhamEditText;
import com.evvidor.seminarma.others.component.smoothcheckbox.SmoothCheckBox;
import com.evvidor.seminarma.others.tools.Prefs;
import com.evvidor.seminarma.others.tools.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisteryActivityTest {

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        activity = TestSupport.next(login, RegisteryActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((ElhamEditText) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    private boolean shows(String text) {
        return TestSupport.texts(activity.getWindow().getDecorView()).contains(text);
    }

    private void waitForNextScreen(final Activity from) {
        TestSupport.waitUntil("the next screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        assertEquals(WelcomeActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registersANewAccountThatCanThenSignIn() {
        type(R.id.edt_name, "علی");
        type(R.id.edt_family, "رضایی");
        type(R.id.edt_phone, "09351112233");
        type(R.id.edt_mail, "ali@example.com");
        type(R.id.edt_password, "secret");
        click(R.id.chB_man);
        click(R.id.ic_next);
        waitForNextScreen(activity);
        assertTrue(activity.isFinishing());
        assertTrue(UserHelper.getInstance().isLogin());
        assertEquals("علی", UserHelper.getInstance().getUser().getFirstName());
        assertEquals("09351112233", Prefs.getString("phone", null));
        assertEquals("secret", Prefs.getString("password", null));

        // The server keeps the account: its email and password now sign in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_email).performClick();
        ((ElhamEditText) login.findViewById(R.id.edt_email)).setText("ali@example.com");
        ((ElhamEditText) login.findViewById(R.id.edt_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        waitForNextScreen(login);
    }

    @Test
    public void incompleteFormsAreRefused() {
        click(R.id.ic_next);
        assertTrue(shows("لطفا نام خود را وارد کنید"));
        type(R.id.edt_name, "علی");
        click(R.id.ic_next);
        assertTrue(shows("لطفا نام خانوادگی خود را وارد کنید"));
        type(R.id.edt_family, "رضایی");
        click(R.id.ic_next);
        assertTrue(shows("لطفا شماره خود را وارد کنید"));
        type(R.id.edt_phone, "9121234567");
        click(R.id.ic_next);
        assertTrue(shows("شماره وارد شده صحیح نمی باشد"));
        type(R.id.edt_phone, "09351112233");

        // The password shows only with an email, and is then required.
        assertEquals(View.GONE, activity.findViewById(R.id.expand_password).getVisibility());
        type(R.id.edt_mail, "ali@example.com");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expand_password).getVisibility());
        click(R.id.ic_next);
        assertTrue(shows("رمز خود را وارد کنید."));
        type(R.id.edt_password, "secret");
        type(R.id.edt_mail, "");
        assertEquals("", ((ElhamEditText) activity.findViewById(R.id.edt_password)).getText().toString());

        click(R.id.ic_next);
        TestSupport.waitForAlert("لطفا جنسیت خود را مشخص نمایید.");
        SmoothCheckBox man = activity.findViewById(R.id.chB_man);
        SmoothCheckBox woman = activity.findViewById(R.id.chB_woman);
        click(R.id.chB_man);
        click(R.id.chB_woman);
        assertFalse(man.isChecked());
        assertTrue(woman.isChecked());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNumberAlreadyRegisteredIsRefusedByTheServer() {
        type(R.id.edt_name, "سارا");
        type(R.id.edt_family, "محمدی");
        type(R.id.edt_phone, TestSupport.MOBILE);
        click(R.id.chB_woman);
        click(R.id.ic_next);
        TestSupport.waitForAlert("این شماره موبایل قبلا ثبت شده است.");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(UserHelper.getInstance().isLogin());
    }
}
