/*
 * Tests the profile tab: showing the user, sharing the invite code, editing and saving the name,
 * picking and uploading a picture, and adding money through a payment dialog, along with the
 * amounts and permission it refuses. setUp builds the main activity and clicks the second child of
 * the bottom navigation bar. It then waits for the invite code, so every test starts on a loaded
 * profile. Results are read from Robolectric shadows (started intents, permission requests, toasts
 * and dialogs) and from the server through plain HTTP reads.
 */
package com.evvidor.seminarma.views.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.others.component.ElhamEditText;
import com.evvidor.seminarma.others.component.bottomnavigationbar.BottomNavigationBar;
import com.evvidor.seminarma.others.tools.Prefs;
import com.evvidor.seminarma.views.activities.PrimaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest extends TestSupport.SignedIn {

    private PrimaryActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(PrimaryActivity.class).setup().get();
        BottomNavigationBar tabs = activity.findViewById(R.id.bottom_navigation);
        // Child index 1 of the bottom bar is the tab this class tests.
        tabs.getChildAt(1).performClick();
        TestSupport.waitForText(activity, "SARA100");
    }

    /** The image picker started for a result, skipping the permission request; null if none. */
    private static Intent picker(Activity activity) {
        // Each getNextStartedActivityForResult call consumes one entry. Entries before the picker
        // are dropped, and a second call after finding it returns null unless another activity was
        // started.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_GET_CONTENT.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
    }

    @Test
    public void showsEditsAndSavesTheProfileAndSharesTheInviteCode() {
        String shown = TestSupport.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("سارا احمدی") && shown.contains("50000 تومان") && shown.contains("دانشجو"));

        TestSupport.click(activity, R.id.btn_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The invite code must appear both on its own and as the reagentcode query value of the
        // register link.
        assertTrue(text, text.contains("SARA100") && text.contains("register?reagentcode=SARA100"));

        TestSupport.click(activity, R.id.btn_user_info);
        TestSupport.waitForText(activity, "sara@example.com");
        TestSupport.click(activity, R.id.btn_edt_name);
        ((EditText) activity.findViewById(R.id.edt_name)).setText("مریم");
        // Success is known only from the toast, which is polled because the save goes through the
        // server.
        TestSupport.click(activity, R.id.btn_send_info);
        TestSupport.waitUntil("the saved toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "عملیات با موفقیت انجام شد.".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        // The header shows the new first name joined to the family name, which is unchanged.
        assertEquals("مریم احمدی", ((TextView) activity.findViewById(R.id.btn_username)).getText().toString());
        // no password is kept on the device in plain text, neither the one sent nor an empty one
        assertNull(Prefs.getString("password", null));

        // the server keeps it: the main screen opened again shows the new name in the drawer
        final PrimaryActivity again = Robolectric.buildActivity(PrimaryActivity.class).setup().get();
        // A second activity reads the user again, so its drawer name can only change if the save
        // reached the server.
        TestSupport.waitUntil("the new name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "مریم احمدی".equals(((TextView) again.findViewById(R.id.txt_username)).getText().toString());
            }
        });
    }

    @Test
    public void picksAndUploadsANewPicture() throws Exception {
        TestSupport.click(activity, R.id.btn_change_image_user);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Both permissions are granted in the shadow application and reported as granted to the
        // activity, which must then start the picker.
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.idle();

        Intent picker = picker(activity);
        // The picker is a get-content intent limited to images.
        assertEquals("image/*", picker.getType());
        // These bytes are compared later, one for one, with the file the server stores.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = new File(activity.getCacheDir(), "mine.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(image);
        out.close();
        // The chosen file comes back as a file URI in the result. The send button must be visible
        // afterwards.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_send_image_user).getVisibility());

        TestSupport.click(activity, R.id.btn_send_image_user);
        // After the upload succeeds, the change-picture button is visible again.
        TestSupport.waitForDialog("با موفقیت انجام شد.");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_change_image_user).getVisibility());
        // The server must hold exactly the written bytes at this avatar path.
        assertArrayEquals(image, TestSupport.bytes(server.url() + "/uploads/avatar-1-1.png"));
    }

    @Test
    public void addsMoneyThroughAGateway() throws Exception {
        TestSupport.click(activity, R.id.btn_add_price);
        // The gateway dialog is found by its gateway label text.
        Dialog dialog = TestSupport.waitForDialog("درگاه الف");
        ((ElhamEditText) dialog.findViewById(R.id.edt_input)).setText("20000");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Confirming an amount must start a view intent to the server's /pay/ path. Fetching that
        // page must show the 20000 amount as unpaid.
        Intent browser = TestSupport.nextStarted("a started activity", activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String link = browser.getDataString();
        assertTrue(link, link.startsWith(server.url() + "/pay/"));
        assertTrue(TestSupport.get(link).contains("20000 تومان پرداخت نشد"));
    }

    @Test
    public void refusesAnEmptyOrTooLargeAmountAndADeniedPermission() {
        TestSupport.click(activity, R.id.btn_add_price);
        Dialog dialog = TestSupport.waitForDialog("درگاه الف");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Idles half a second of looper time so any delayed work runs. Then the dialog must still
        // be open with its own validation text, and no activity started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(dialog.isShowing());
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("لطفا مبلغ مورد نظر خود را وارد کنید."));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // an amount too large for the request is refused too
        ((ElhamEditText) dialog.findViewById(R.id.edt_input)).setText("99999999999");
        dialog.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitForAlert("مبلغ وارد شده معتبر نیست.");
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Cancel closes the payment dialog before the permission case is tried.
        dialog.findViewById(R.id.btn_cancel).performClick();

        TestSupport.click(activity, R.id.btn_change_image_user);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Both permissions are reported denied. A toast with the literal text PERMISSION_DENIED
        // must appear, and no picker may be started.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestSupport.idle();
        assertEquals("PERMISSION_DENIED", ShadowToast.getTextOfLatestToast());
        assertNull(picker(activity));
    }
}
