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
import com.evvidor.seminarma.views.activities.PrimaryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab; its static helpers also serve the other tests of this package. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    private StubServer server;
    private PrimaryActivity activity;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.signIn(server);
        activity = Robolectric.buildActivity(PrimaryActivity.class).setup().get();
        BottomNavigationBar tabs = activity.findViewById(R.id.bottom_navigation);
        tabs.getChildAt(1).performClick();
        TestSupport.waitForText(activity, "SARA100");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    /** The main screen of the signed-in user, with the drawer item clicked as the user would. */
    static PrimaryActivity openFromDrawer(int item) {
        PrimaryActivity primary = Robolectric.buildActivity(PrimaryActivity.class).setup().get();
        primary.findViewById(R.id.icon_menu).performClick();
        primary.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return primary;
    }

    /** Waits, letting the clock run, until the latest dialog shows the text; returns the dialog. */
    static Dialog waitForDialog(final String text) {
        TestSupport.waitUntil("a dialog with " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && TestSupport.texts(dialog.getWindow().getDecorView()).contains(text);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    static Intent waitForStarted(final Activity activity) {
        TestSupport.waitUntil("a started activity", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The image picker started for a result, skipping the permission request; null if none. */
    private static Intent picker(Activity activity) {
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_GET_CONTENT.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
    }

    static String get(String url) throws Exception {
        return new String(bytes(url), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void showsEditsAndSavesTheProfileAndSharesTheInviteCode() {
        String shown = TestSupport.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("سارا احمدی") && shown.contains("50000 تومان") && shown.contains("دانشجو"));

        click(R.id.btn_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("SARA100") && text.contains("register?reagentcode=SARA100"));

        click(R.id.btn_user_info);
        TestSupport.waitForText(activity, "sara@example.com");
        click(R.id.btn_edt_name);
        ((EditText) activity.findViewById(R.id.edt_name)).setText("مریم");
        click(R.id.btn_send_info);
        TestSupport.waitUntil("the saved toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "عملیات با موفقیت انجام شد.".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });

        // the server keeps it: the main screen opened again shows the new name in the drawer
        final PrimaryActivity again = Robolectric.buildActivity(PrimaryActivity.class).setup().get();
        TestSupport.waitUntil("the new name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "مریم احمدی".equals(((TextView) again.findViewById(R.id.txt_username)).getText().toString());
            }
        });
    }

    @Test
    public void picksAndUploadsANewPicture() throws Exception {
        click(R.id.btn_change_image_user);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.idle();

        Intent picker = picker(activity);
        assertEquals("image/*", picker.getType());
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = new File(activity.getCacheDir(), "mine.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(image);
        out.close();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_send_image_user).getVisibility());

        click(R.id.btn_send_image_user);
        waitForDialog("با موفقیت انجام شد.");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_change_image_user).getVisibility());
        assertArrayEquals(image, bytes(server.url() + "/uploads/avatar-1-1.png"));
    }

    @Test
    public void addsMoneyThroughAGateway() throws Exception {
        click(R.id.btn_add_price);
        Dialog dialog = waitForDialog("درگاه الف");
        ((ElhamEditText) dialog.findViewById(R.id.edt_input)).setText("20000");
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent browser = waitForStarted(activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String link = browser.getDataString();
        assertTrue(link, link.startsWith(server.url() + "/pay/"));
        assertTrue(get(link).contains("20000 تومان پرداخت نشد"));
    }

    @Test
    public void refusesAnEmptyAmountAndADeniedPermission() {
        click(R.id.btn_add_price);
        Dialog dialog = waitForDialog("درگاه الف");
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(dialog.isShowing());
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("لطفا مبلغ مورد نظر خود را وارد کنید."));
        assertNull(shadowOf(activity).getNextStartedActivity());
        dialog.findViewById(R.id.btn_cancel).performClick();

        click(R.id.btn_change_image_user);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestSupport.idle();
        assertEquals("PERMISSION_DENIED", ShadowToast.getTextOfLatestToast());
        assertNull(picker(activity));
    }
}
