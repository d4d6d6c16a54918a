package com.evvidor.seminarma.views.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.others.component.ElhamEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestSupport.WithServer {

    private LoginActivity activity;

    @Before
    public void setUp() {
        // JUnit runs the superclass's @Before first, so the server's address is already set when
        // the activity is built.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The app is granted both SMS permissions at once, the same pair the phone test expects the
     * screen to ask for.
     */
    private static void grantSms() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
    }

    @Test
    public void phoneSignInAsksForSmsThenOpensTheCodeScreen() {
        TestSupport.type(activity, R.id.edt_phone, TestSupport.MOBILE);
        TestSupport.click(activity, R.id.btn_login);
        // Android asks the user; they allow both, and Android answers the activity.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code must match the one passed back to onRequestPermissionsResult below, or
        // the activity would not know which request was answered.
        assertEquals(1000, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, request.requestedPermissions);
        // Android's permission screen is the first start; the code screen waits for the server's answer.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // The grant is recorded before the result is delivered, so any later permission check by
        // the activity sees it.
        grantSms();
        // Robolectric does not answer permission requests, so the test delivers the result itself.
        activity.onRequestPermissionsResult(1000, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent next = TestSupport.nextStarted("the next screen", activity);
        assertEquals(VertificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TestSupport.MOBILE, next.getStringExtra("mobile"));
        assertTrue(activity.isFinishing());
        // A five-digit code stored for the number shows that the login request reached the server.
        assertEquals(5, server.codeFor(TestSupport.MOBILE).length());
    }

    @Test
    public void badPhoneNumbersAreRefused() {
        // Unlike the phone test, permissions are granted before the first click, so the clicks
        // here are not held up by a permission request.
        grantSms();
        TestSupport.click(activity, R.id.btn_login);
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains("لطفا شماره خود را وارد کنید"));
        TestSupport.type(activity, R.id.edt_phone, "0912123456");
        TestSupport.click(activity, R.id.btn_login);
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains("شماره وارد شده صحیح نمیباشد."));
        // Eleven digits that are no mobile number: the screen sends nothing.
        TestSupport.type(activity, R.id.edt_phone, "02112345678");
        TestSupport.click(activity, R.id.btn_login);
        // No code for this number means no login request reached the server.
        assertNull(server.codeFor("02112345678"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The field holds at most eleven digits.
        TestSupport.type(activity, R.id.edt_phone, "091212345678");
        assertEquals(TestSupport.MOBILE, ((ElhamEditText) activity.findViewById(R.id.edt_phone)).getText().toString());
    }

    @Test
    public void emailSignInStoresTheUserAndGoesToTheWelcomeSlides() {
        grantSms();
        // Switching to the email form hides the phone field; the field stays in the layout with
        // GONE.
        TestSupport.click(activity, R.id.btn_email);
        assertEquals(View.GONE, activity.findViewById(R.id.edt_phone).getVisibility());
        TestSupport.type(activity, R.id.edt_email, "sara@example.com");
        TestSupport.type(activity, R.id.edt_password, "123456");
        TestSupport.click(activity, R.id.btn_login);
        Intent next = TestSupport.nextStarted("the next screen", activity);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The main screen then knows the user: the drawer shows the name.
        final TextView name = TestSupport.primary().findViewById(R.id.txt_username);
        TestSupport.waitUntil("the user's name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().toString().equals("سارا احمدی");
            }
        });
    }

    @Test
    public void emailSignInRefusesBadInputAndShowsTheServersAnswer() {
        grantSms();
        TestSupport.click(activity, R.id.btn_email);
        TestSupport.type(activity, R.id.edt_email, "sara@example");
        TestSupport.click(activity, R.id.btn_login);
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains("ایمیل وارد شده صحیح نمی باشد"));
        TestSupport.type(activity, R.id.edt_email, "sara@example.com");
        TestSupport.click(activity, R.id.btn_login);
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains("لطفا رمز عبور خود را وارد کنید"));
        // This password differs from the one accepted in the email sign-in test, and the server's
        // refusal appears as an alert.
        TestSupport.type(activity, R.id.edt_password, "654321");
        TestSupport.click(activity, R.id.btn_login);
        TestSupport.waitForAlert("ایمیل یا رمز عبور اشتباه است.");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Back to the phone form; with the server gone the fixed error shows.
        TestSupport.click(activity, R.id.btn_enter_mobile);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_register).getVisibility());
        TestSupport.type(activity, R.id.edt_email, "");
        TestSupport.type(activity, R.id.edt_phone, TestSupport.MOBILE);
        // With the server stopped the request fails, and the screen shows its fixed server error
        // rather than an answer from the server.
        server.stop();
        TestSupport.click(activity, R.id.btn_login);
        TestSupport.waitForAlert("خطایی در سرور رخ داده است.");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
