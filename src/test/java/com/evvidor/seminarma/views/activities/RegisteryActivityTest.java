/*
 * Robolectric tests for the registration form, reached from LoginActivity's register button with
 * the SMS permissions granted, against the server inherited from TestSupport.WithServer. Each test
 * types into fields by id, taps the next icon and then checks one of three outcomes: an inline
 * validation message, a server alert, or the start of WelcomeActivity. The first test then signs
 * in through LoginActivity with the same email and password, which shows that the server stored
 * the account and that the app kept the right local state.
 */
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisteryActivityTest extends TestSupport.WithServer {

    /**
     * The registration screen that setUp reaches from the login screen; each test drives this
     * instance.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Permissions are granted before any activity is built, so both screens start with SMS
        // access already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        // Returns the activity that the register tap started, so tests act on the real
        // registration screen rather than one built directly.
        activity = TestSupport.next(login, RegisteryActivity.class);
    }

    private boolean shows(String text) {
        // Searches the texts of the whole window, so inline field errors are found wherever they
        // are shown.
        return TestSupport.texts(activity.getWindow().getDecorView()).contains(text);
    }

    private void waitForNextScreen(Activity from) {
        // Used after both registration and login, because each is expected to lead to the welcome
        // slides.
        assertEquals(WelcomeActivity.class.getName(), TestSupport.nextStarted("the next screen", from).getComponent().getClassName());
    }

    @Test
    public void registersANewAccountThatCanThenSignIn() {
        TestSupport.type(activity, R.id.edt_name, "علی");
        TestSupport.type(activity, R.id.edt_family, "رضایی");
        TestSupport.type(activity, R.id.edt_phone, "09351112233");
        TestSupport.type(activity, R.id.edt_mail, "ali@example.com");
        TestSupport.type(activity, R.id.edt_password, "secret");
        // Choosing a gender is required before next is accepted.
        TestSupport.click(activity, R.id.chB_man);
        // This tap sends the form to the server, which creates the account and signs the user in.
        TestSupport.click(activity, R.id.ic_next);
        waitForNextScreen(activity);
        assertTrue(activity.isFinishing());
        assertTrue(UserHelper.getInstance().isLogin());
        assertEquals("علی", UserHelper.getInstance().getUser().getFirstName());
        assertEquals("09351112233", Prefs.getString("phone", null));
        // The password is not kept on the device in plain text.
        assertNull(Prefs.getString("password", null));

        // The server keeps the account: its email and password now sign in.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen to email mode so that the email and password fields are used.
        login.findViewById(R.id.btn_email).performClick();
        ((ElhamEditText) login.findViewById(R.id.edt_email)).setText("ali@example.com");
        ((ElhamEditText) login.findViewById(R.id.edt_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        waitForNextScreen(login);
    }

    @Test
    public void incompleteFormsAreRefused() {
        // Each tap reports only the first field that fails, in the order name, family name, phone,
        // phone format, password, gender. Fixing one field reveals the next error.
        TestSupport.click(activity, R.id.ic_next);
        assertTrue(shows("لطفا نام خود را وارد کنید"));
        TestSupport.type(activity, R.id.edt_name, "علی");
        TestSupport.click(activity, R.id.ic_next);
        assertTrue(shows("لطفا نام خانوادگی خود را وارد کنید"));
        TestSupport.type(activity, R.id.edt_family, "رضایی");
        TestSupport.click(activity, R.id.ic_next);
        assertTrue(shows("لطفا شماره خود را وارد کنید"));
        // A ten-digit number without the leading 0 is refused as malformed; the 11-digit form
        // beginning 09 below is accepted.
        TestSupport.type(activity, R.id.edt_phone, "9121234567");
        TestSupport.click(activity, R.id.ic_next);
        assertTrue(shows("شماره وارد شده صحیح نمی باشد"));
        TestSupport.type(activity, R.id.edt_phone, "09351112233");

        // The password shows only with an email, and is then required.
        assertEquals(View.GONE, activity.findViewById(R.id.expand_password).getVisibility());
        TestSupport.type(activity, R.id.edt_mail, "ali@example.com");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expand_password).getVisibility());
        TestSupport.click(activity, R.id.ic_next);
        assertTrue(shows("رمز خود را وارد کنید."));
        TestSupport.type(activity, R.id.edt_password, "secret");
        // Clearing the email again empties the password too, so a later email needs a fresh
        // password.
        TestSupport.type(activity, R.id.edt_mail, "");
        assertEquals("", ((ElhamEditText) activity.findViewById(R.id.edt_password)).getText().toString());

        TestSupport.click(activity, R.id.ic_next);
        // The missing gender is reported as an alert, not as inline text like the other fields.
        TestSupport.waitForAlert("لطفا جنسیت خود را مشخص نمایید.");
        SmoothCheckBox man = activity.findViewById(R.id.chB_man);
        SmoothCheckBox woman = activity.findViewById(R.id.chB_woman);
        TestSupport.click(activity, R.id.chB_man);
        TestSupport.click(activity, R.id.chB_woman);
        // The two checkboxes exclude each other: checking woman unchecks man.
        assertFalse(man.isChecked());
        assertTrue(woman.isChecked());
        // No screen started during the test, because every submit was refused.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aNumberAlreadyRegisteredIsRefusedByTheServer() {
        TestSupport.type(activity, R.id.edt_name, "سارا");
        TestSupport.type(activity, R.id.edt_family, "محمدی");
        // TestSupport.MOBILE is already registered on the server, so the form passes local checks
        // but the server refuses it.
        TestSupport.type(activity, R.id.edt_phone, TestSupport.MOBILE);
        TestSupport.click(activity, R.id.chB_woman);
        TestSupport.click(activity, R.id.ic_next);
        TestSupport.waitForAlert("این شماره موبایل قبلا ثبت شده است.");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(UserHelper.getInstance().isLogin());
    }
}
