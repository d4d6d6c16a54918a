/*
 * Robolectric tests for MyCourseActivity, which lists course folders under the app's download
 * storage and opens, installs or shares the files inside them. Each test first writes 2 KB files
 * into Courses/<course> with download(), then builds the activity and taps rows found by their
 * shown text inside the document container. The activity shadow is read to check each started
 * intent. file() reads a content URI back through the activity's content resolver to check the
 * name and size that a receiving app would see.
 */
package com.evvidor.seminarma.views.activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCourseActivityTest {

    /**
     * Set by open() or by the controller in the rotation test. root(), click() and file() all read
     * it, so it must be assigned before any of them runs.
     */
    private MyCourseActivity activity;

    @Before
    public void setUp() {
        // Runs before every test, ahead of any file being written or any activity being built.
        TestSupport.forgetFileProviderRoots();
    }

    @Test
    public void browsesOpensAndSharesDownloadedFiles() throws IOException {
        // Four files of 2048 bytes each, written in this order; the listing asserted below shows
        // them in a different order.
        File course = download("مقدمات اندروید", "جزوه اول.pdf", "برنامه.apk", "درس یک.mp3", "درس دو.mp4");
        open();
        // At the top level each course folder shows its title, with a type label on the next line.
        assertTrue(TestSupport.texts(root()).contains("مقدمات اندروید\nدوره"));
        click("مقدمات اندروید");
        String shown = TestSupport.texts(root());
        // A row's texts join with newlines: an upper-case type label taken from the extension, the
        // file name, then the size. 2048 bytes shows as 2.0 KB. The check ends at the last name,
        // so that row's size is not compared.
        assertTrue(shown, shown.contains("APK\nبرنامه.apk\n2.0 KB\nPDF\nجزوه اول.pdf\n2.0 KB\nMP4\nدرس دو.mp4\n2.0 KB\nMP3\nدرس یک.mp3"));

        click("درس یک.mp3");
        // An audio file goes to the in-app full-screen player. Its filePath extra carries the
        // course folder's path rather than the file's own path, and title carries the file name.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullScreenPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(course.getPath(), player.getStringExtra("filePath"));
        assertEquals("درس یک.mp3", player.getStringExtra("title"));

        click("برنامه.apk");
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK goes to the package installer as a content URI, and the provider behind it
        // reports the real name and the 2048-byte size.
        assertEquals("برنامه.apk 2048", file(install.getData()));

        // no PDF viewer here: the sheet offers to share the file
        click("جزوه اول.pdf");
        // No app here accepts the PDF, so the tap shows a dialog instead of starting an activity;
        // the latest dialog is that sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(sheet.getWindow().getDecorView()).contains("دستگاه شما نرم افزار مورد نیاز برای باز کردن این فایل را ندارید."));
        clickText(sheet.getWindow().getDecorView(), "اشتراک گذاری");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual SEND intent, which travels in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a content URI from the app's file provider authority rather than a
        // file path.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.partocrs.parto.fileProvider", stream.getAuthority());
        assertEquals("جزوه اول.pdf 2048", file(stream));
    }

    @Test
    public void aPdfGoesToAnInstalledViewer() throws Exception {
        download("مقدمات اندروید", "جزوه اول.pdf");
        // Registering an activity whose filter accepts VIEW for content URIs of any type gives the
        // PDF somewhere to go.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("*/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        open();
        click("مقدمات اندروید");
        click("جزوه اول.pdf");
        // With a viewer present, the tap starts a VIEW intent directly and the share sheet from
        // the first test does not appear.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("جزوه اول.pdf 2048", file(view.getData()));
    }

    @Test
    public void backClimbsOutOfAnEmptyFolderThenLeavesForLogin() throws IOException {
        // Creates a course folder with no files in it.
        download("دوره خالی");
        open();
        TestSupport.connectivityBroadcast();
        click("دوره خالی");
        // An empty folder shows the not-found message in place of rows.
        assertTrue(TestSupport.texts(root()).contains("موردی یافت نشد."));
        // The first back leaves the folder and returns to the course list.
        activity.findViewById(R.id.img_back).performClick();
        TestSupport.idle();
        assertTrue(TestSupport.texts(root()).contains("دوره خالی"));
        // A second back at the top level starts LoginActivity and finishes this screen.
        activity.findViewById(R.id.img_back).performClick();
        TestSupport.idle();
        TestSupport.next(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChosenFolderStaysWhenTheScreenIsBuiltAgain() throws IOException {
        File course = download("مقدمات اندروید", "درس یک.mp3");
        // The controller is kept so the same activity can be recreated after the folder has been
        // opened.
        ActivityController<MyCourseActivity> controller = Robolectric.buildActivity(MyCourseActivity.class).setup();
        activity = controller.get();
        TestSupport.idle();
        click("مقدمات اندروید");
        // built again by the system, as after a rotation: the folder and its taps stay
        activity = controller.recreate().get();
        TestSupport.idle();
        click("درس یک.mp3");
        // After recreation, the tap still starts the player with this course's path, which shows
        // that the opened folder was kept.
        assertEquals(course.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("filePath"));
    }

    /** Writes 2 KB files into Courses/course as a download would. */
    private static File download(String course, String... names) throws IOException {
        File dir = new File(ApplicationLoader.getInstance().getDownloadStorageDir(), "Courses/" + course);
        // mkdirs returns false when the folder already exists, so each course name can be
        // downloaded only once per test.
        assertTrue(dir.mkdirs());
        for (String name : names) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            // Writes 2048 zero bytes; the listing shows this size as 2.0 KB, and file() reports it
            // as 2048.
            out.write(new byte[2048]);
            out.close();
        }
        // Returns the course folder, which the tests compare with the player's filePath extra.
        return dir;
    }

    private void open() {
        activity = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        TestSupport.idle();
    }

    private View root() {
        // Rows and messages are looked up only inside this container view.
        return activity.findViewById(R.id.container_fragment_document);
    }

    /** Taps the row that shows title. */
    private void click(String title) {
        TestSupport.row(root(), title).performClick();
        TestSupport.idle();
    }

    private static void clickText(View root, String text) {
        TestSupport.find(root, text).performClick();
        TestSupport.idle();
    }

    /** Name and size of the file behind a content URI, as the receiving app would see them. */
    private String file(Uri uri) {
        // The query has no projection, so the provider chooses which columns it returns;
        // DISPLAY_NAME and SIZE are read from the first row.
        Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        // Joins the two values with one space, for example "برنامه.apk 2048", which is the form
        // the assertions compare.
        String file = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)) + " "
                + cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
        cursor.close();
        return file;
    }
}
