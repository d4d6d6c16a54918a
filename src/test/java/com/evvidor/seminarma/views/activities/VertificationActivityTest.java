/*
 * Robolectric tests for the verification-code screen, reached by typing TestSupport.MOBILE on
 * LoginActivity and tapping login against the inherited test server. Codes reach the field in two
 * ways: submit() types a code and sends the IME done action, while SmsReceiverTest.deliver fills
 * the field from an incoming SMS. server.codeFor returns the code the server issued for the
 * number, so tests can send either the right code or a wrong one. tearDown binds a null
 * SmsReceiver listener after every test.
 */
package com.evvidor.seminarma.views.activities;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.others.component.ElhamEditText;
import com.evvidor.seminarma.others.tools.Prefs;
import com.evvidor.seminarma.others.tools.SmsReceiver;
import com.evvidor.seminarma.others.tools.SmsReceiverTest;
import com.evvidor.seminarma.others.tools.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VertificationActivityTest extends TestSupport.WithServer {

    /**
     * The code screen that setUp reaches from the login screen.
     */
    private VertificationActivity activity;
    /**
     * The code field; its inner EditText receives the done action that submits the code.
     */
    private ElhamEditText code;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((ElhamEditText) login.findViewById(R.id.edt_phone)).setText(TestSupport.MOBILE);
        login.findViewById(R.id.btn_login).performClick();
        // Login starts this screen only after the server replies, so the test waits for the start
        // before taking the activity.
        TestSupport.waitForStart("the code screen", login);
        activity = TestSupport.next(login, VertificationActivity.class);
        code = activity.findViewById(R.id.edt_vertification);
    }

    @After
    public void tearDown() {
        SmsReceiver.bindListener(null);
    }

    private void submit(String text) {
        code.setText(text);
        code.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestSupport.idle();
    }

    private String shown() {
        return TestSupport.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void theSmsFillsTheCodeAndTheRightCodeSignsIn() {
        String sent = server.codeFor(TestSupport.MOBILE);
        // The SMS body contains the issued code, and the receiver fills the field with it without
        // any typing.
        SmsReceiverTest.deliver("5550100", "کد ورود شما: " + sent);
        assertEquals(sent, code.getText().toString());
        // Only the done action is needed after the SMS; the right code signs in and leads to the
        // welcome slides.
        code.getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(WelcomeActivity.class.getName(),
                TestSupport.nextStarted("the welcome slides", activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(UserHelper.getInstance().isLogin());
        // The signed-in user is the server's account for this number, with id 1, and the phone
        // number is saved in Prefs.
        assertEquals(1, UserHelper.getInstance().getUser().getId());
        assertEquals(TestSupport.MOBILE, Prefs.getString("phone", null));
    }

    @Test
    public void wrongCodesAreRefusedAndTheNumberCanBeChanged() {
        // An empty code and a three-digit code are refused on the device with inline messages,
        // before any request is made.
        submit("");
        assertTrue(shown().contains("لطفا کد ارسالی وارد کنید"));
        submit("123");
        assertTrue(shown().contains("کد وارد شده صحیح نمی باشد"));
        // Sends 00000, or 11111 when 00000 is the real code, so the submitted code never matches.
        // The server then refuses it with an alert.
        submit(server.codeFor(TestSupport.MOBILE).equals("00000") ? "11111" : "00000");
        TestSupport.waitForAlert("کد وارد شده اشتباه است.");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(UserHelper.getInstance().isLogin());

        // Changing the number returns to LoginActivity and finishes this screen.
        activity.findViewById(R.id.btn_change_phone_number).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resendWorksOnlyAfterTheCountdown() {
        View countDown = activity.findViewById(R.id.count_down);
        // The countdown starts at 02:00, and resend is ignored while it runs: no new dialog
        // appears.
        assertTrue(shown().contains("02:00"));
        int dialogs = ShadowDialog.getShownDialogs().size();
        activity.findViewById(R.id.btn_resend_code).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // Each 60-second advance of the looper clock moves the countdown on by one minute; after
        // 120 seconds it is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(shown().contains("01:00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(View.GONE, countDown.getVisibility());
        activity.findViewById(R.id.btn_resend_code).performClick();
        // Once the countdown is over, resend shows one more dialog and restarts the countdown at
        // 02:00.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        TestSupport.waitForText(activity, "02:00");
        assertEquals(View.VISIBLE, countDown.getVisibility());
    }
}
