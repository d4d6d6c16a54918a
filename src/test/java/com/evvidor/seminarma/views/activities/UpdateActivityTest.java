/*
 * Robolectric tests for UpdateActivity, started with the extras content, version, fource and link,
 * where link points at a path on the test server. A fource of 1 hides the later button and ignores
 * back, while 0 allows leaving. open() grants the storage permissions or not before building, then
 * calls TestSupport.connectivityBroadcast. The update button's label changes with the download's
 * state, so waitForLabel polls it between taps. Downloads land in the application's download
 * storage dir, and an unfinished one is kept under a .temp name.
 */
package com.evvidor.seminarma.views.activities;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the update screen as the home screen starts it (the same extras). */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest extends TestSupport.WithServer {

    /**
     * fource is passed as an int extra; the link is the server URL followed by the given path.
     */
    private UpdateActivity open(int fource, String link, boolean granted) {
        if (granted) {
            // Without this grant the first update tap asks for storage permission instead of
            // downloading.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
                .putExtra("content", "نسخه تازه").putExtra("version", "1.1")
                .putExtra("fource", fource).putExtra("link", server.url() + link);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        TestSupport.connectivityBroadcast();
        return activity;
    }

    /**
     * The label changes asynchronously as the download progresses, so it is polled until it equals
     * the expected text.
     */
    private static void waitForLabel(final Button button, final String label) {
        TestSupport.waitUntil("the button saying " + label, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return label.equals(button.getText().toString());
            }
        });
    }

    @Test
    public void downloadsWithProgressPausesResumesAndInstalls() {
        // Slows the server's file transfer so the download can still be paused partway through.
        server.setFilePace(250);
        UpdateActivity activity = open(0, "/files/seminarma.apk", true);
        File dir = ApplicationLoader.getInstance().getDownloadStorageDir();
        Button update = activity.findViewById(R.id.btn_update);
        assertEquals("به روز رسانی", update.getText().toString());
        update.performClick();
        waitForLabel(update, "توقف");
        update.performClick();
        waitForLabel(update, "ادامه");
        // While paused, only a partial .temp file exists, larger than zero and smaller than 64 KB,
        // and the final file is absent.
        long part = new File(dir, "seminarma.apk.temp").length();
        assertTrue(part > 0 && part < 64 * 1024);
        assertFalse(new File(dir, "seminarma.apk").exists());

        update.performClick();
        waitForLabel(update, "نصب");
        // After resuming, the final file holds the full 64 * 1024 = 65536 bytes.
        assertEquals(64 * 1024, new File(dir, "seminarma.apk").length());
        update.performClick();
        // The install tap hands the finished APK to the package installer.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aForcedUpdateCannotBeLeftButALaterOneCan() {
        UpdateActivity forced = open(1, "/files/seminarma.apk", true);
        // A forced update hides the later button, and back leaves the screen open.
        assertEquals(View.GONE, forced.findViewById(R.id.btn_update_later).getVisibility());
        forced.onBackPressed();
        assertFalse(forced.isFinishing());

        UpdateActivity later = open(0, "/files/seminarma.apk", true);
        // With fource 0 the later button closes the screen.
        later.findViewById(R.id.btn_update_later).performClick();
        assertTrue(later.isFinishing());
    }

    @Test
    public void withoutStorageItAsksFirstAndAFailedDownloadOffersToDownloadAgain() {
        UpdateActivity activity = open(0, "/uploads/missing.apk", false);
        Button update = activity.findViewById(R.id.btn_update);
        update.performClick();
        TestSupport.idle();
        // Without storage permission, the first tap only requests it, starting with
        // READ_EXTERNAL_STORAGE, and the label does not change.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("به روز رسانی", update.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        update.performClick();
        // The path does not exist on the server, so the download fails, the button offers to
        // download again, and no final file is left.
        waitForLabel(update, "دانلود");
        assertFalse(new File(ApplicationLoader.getInstance().getDownloadStorageDir(), "missing.apk").exists());
    }
}
