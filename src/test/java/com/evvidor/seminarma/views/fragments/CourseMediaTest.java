/*
 * Tests for an episode's attachment downloads, shown on ProgressButton rows, and for the course's
 * media gallery with its mini player, notification and full-screen player. Downloads go to the
 * address in the system property stub.server, so the download tests point it at slowPipe, a local
 * relay that trickles the bytes out, to make progress, pause and resume observable; tearDown sets
 * the property back. MediaManager keeps one player for the whole process, so tearDown releases it,
 * and listeners() counts that player's listeners by reflection. The permission tests rely on
 * storage being granted only through grantStorage.
 */
package com.evvidor.seminarma.views.fragments;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.evvidor.seminarma.ApplicationLoader;
import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.others.mediaplayer.MediaManager;
import com.evvidor.seminarma.views.activities.FullScreenPlayerActivity;
import com.evvidor.seminarma.views.activities.PrimaryActivity;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import ir.oxima.progressbutton.ButtonState;
import ir.oxima.progressbutton.ProgressButton;

import static com.evvidor.seminarma.TestSupport.find;
import static com.evvidor.seminarma.TestSupport.row;
import static com.evvidor.seminarma.TestSupport.shows;
import static com.evvidor.seminarma.views.fragments.CourseDetailTest.screen;
import static com.evvidor.seminarma.views.fragments.CourseDetailTest.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An episode's attachments (job 14) and the media gallery with the mini player (job 15). */
@RunWith(RobolectricTestRunner.class)
public class CourseMediaTest extends TestSupport.SignedIn {

    /**
     * The folder, inside the download storage directory, where course 1's attachments are saved.
     */
    private static final String STORAGE = "Courses/مقدمات اندروید/";
    private ActivityController<PrimaryActivity> controller;
    private PrimaryActivity activity;

    @After
    public void tearDown() {
        // Restored before anything else, so the next test downloads from the server directly even
        // if this one pointed the property elsewhere.
        System.setProperty("stub.server", server.url());
        controller.pause().stop().destroy();
        // the player is the process's own: the next test starts without it
        MediaManager.simpleInstance().releasePlayer();
    }

    private void grantStorage() {
        // Granted through the shadow application; tests that skip this call check the permission
        // request instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Course 1 from its link; with an episode, that episode opened from the course's episodes tab. */
    private void open(String episode) {
        controller = Robolectric.buildActivity(PrimaryActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://seminar.example/course/1"))).setup();
        activity = controller.get();
        waitForScreen(activity, "دوره «مقدمات اندروید» با مثال‌های کاربردی.");
        if (episode != null) {
            // Opens the episode from its row in the course's episodes tab; 00:15:00 is that
            // episode's duration, showing its screen has loaded.
            row(screen(activity), episode).findViewById(R.id.btn_play).performClick();
            waitForScreen(activity, "00:15:00");
        }
    }

    private ProgressButton attachment(String name) {
        // The download button inside the row that shows the attachment's name.
        return row(screen(activity), name).findViewById(R.id.btn_dl);
    }

    private void waitForLabel(final ProgressButton button, final String label) {
        TestSupport.waitUntil("label " + label, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The label alone tells the states apart here (download, a running download,
                // paused, view), so the waits compare text.
                return button.getText().toString().equals(label);
            }
        });
    }

    /** The gallery's page at position, made current. */
    private View page(int position) {
        Fragment slider = activity.getSupportFragmentManager().findFragmentById(R.id.container_base)
                .getChildFragmentManager().findFragmentById(R.id.container_gallery);
        ViewPager pager = slider.getView().findViewById(R.id.view_pager);
        // Jumps without animation, then idles so the pager creates and attaches the page.
        pager.setCurrentItem(position, false);
        TestSupport.idle();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, which finds
        // the page fragment for this position.
        return slider.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    private boolean miniPlayerShows() {
        // Advances the main looper by a second, so a delayed show or hide of the mini player has
        // run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shows(activity.getWindow().getDecorView(), R.id.view_media_player);
    }

    private static int notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager shadow = shadowOf(manager);
        // Counts every notification posted and not cancelled.
        return shadow.getAllNotifications().size();
    }

    /** How many listeners the process's one player holds. */
    private static int listeners() throws Exception {
        // SimpleExoPlayer keeps its listeners in a private field named listeners, read here as a
        // Set.
        Field field = SimpleExoPlayer.class.getDeclaredField("listeners");
        field.setAccessible(true);
        return ((Set<?>) field.get(MediaManager.simpleInstance().getOnPlayer())).size();
    }

    private static File saved(String name) {
        return new File(ApplicationLoader.getInstance().getDownloadStorageDir(), name);
    }

    /** Passes each request on to the server stand-in and sends its answer back slowly. */
    private HttpServer slowPipe() throws IOException {
        // Port 0 lets the system pick a free port, which the tests read back from getAddress().
        HttpServer pipe = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pipe.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Forwards the same path and query to the server, so the pipe changes only the
                // speed of the answer.
                HttpURLConnection c = (HttpURLConnection) new URL(server.url() + ex.getRequestURI()).openConnection();
                String range = ex.getRequestHeaders().getFirst("Range");
                // The Range header is passed on, and Content-Range is passed back below, so a
                // resumed download gets only the bytes it still lacks.
                if (range != null)
                    c.setRequestProperty("Range", range);
                int code = c.getResponseCode();
                if (c.getHeaderField("Content-Range") != null)
                    ex.getResponseHeaders().set("Content-Range", c.getHeaderField("Content-Range"));
                long length = c.getContentLengthLong();
                // sendResponseHeaders takes -1 to mean no body, so an answer without a positive
                // length is sent on empty.
                ex.sendResponseHeaders(code, length > 0 ? length : -1);
                // For a code of 400 or above, HttpURLConnection gives the body only through
                // getErrorStream.
                InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
                OutputStream out = ex.getResponseBody();
                byte[] buffer = new byte[1024];
                try {
                    // One 1024-byte chunk every 30 ms, so a 64 KB file takes about 64 × 30 ms ≈ 2
                    // s, long enough to pause it midway.
                    for (int n; length > 0 && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        out.flush();
                        Thread.sleep(30);
                    }
                } catch (InterruptedException | IOException e) {
                    // the app let go of the connection (a pause)
                } finally {
                    if (in != null)
                        in.close();
                    ex.close();
                }
            }
        });
        // A pool of threads lets both attachments download at the same time; the default executor
        // would serve one exchange at a time.
        pipe.setExecutor(Executors.newCachedThreadPool());
        pipe.start();
        return pipe;
    }

    @Test
    public void attachmentDownloadsWithProgressPausesResumesAndOpens() throws Exception {
        grantStorage();
        // Registers the pdf extension so the opened file gets the application/pdf type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName viewer = new ComponentName("org.example.reader", "org.example.reader.View");
        // A viewer activity with a filter for viewing application/pdf, so the open intent for the
        // finished file has somewhere to go.
        packages.addActivityIfNotPresent(viewer);
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        packages.addIntentFilterForActivity(viewer, pdf);
        open("جلسه 1: مقدمات اندروید");
        ProgressButton button = attachment("جزوه جلسه 1");
        ProgressButton other = attachment("تمرین جلسه 1");
        assertEquals("دانلود", button.getText().toString());

        HttpServer pipe = slowPipe();
        // From here on downloads reach the slow relay instead of the server.
        System.setProperty("stub.server", "http://127.0.0.1:" + pipe.getAddress().getPort());
        button.performClick();
        waitForLabel(button, "توقف");
        other.performClick();
        waitForLabel(other, "توقف");
        // each row pauses and resumes its own download
        button.performClick();
        waitForLabel(button, "ادامه");
        assertEquals("توقف", other.getText().toString());
        // A paused download is kept in a .temp file beside the final name.
        File part = saved(STORAGE + "جزوه جلسه 1.pdf.temp");
        long kept = part.length();
        // Some bytes but fewer than the full 64 KB, and no final file yet: the pause stopped it
        // midway.
        assertTrue(kept > 0 && kept < 64 * 1024 && !saved(STORAGE + "جزوه جلسه 1.pdf").exists());
        other.performClick();
        waitForLabel(other, "ادامه");
        button.performClick();
        // The resumed download completes, and the button turns to its view label.
        waitForLabel(button, "مشاهده");
        assertEquals("ادامه", other.getText().toString());
        other.performClick();
        waitForLabel(other, "مشاهده");
        // Stopping with delay 0 closes the relay at once; both downloads have already finished.
        pipe.stop(0);
        // Exactly 64 KB each, so the resumed parts added only the missing bytes.
        assertEquals(64 * 1024, saved(STORAGE + "جزوه جلسه 1.pdf").length());
        assertEquals(64 * 1024, saved(STORAGE + "تمرین جلسه 1.pdf").length());

        // Tapping a finished attachment starts a view intent for the saved file.
        button.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertTrue(open.getData().getPath().endsWith("/جزوه جلسه 1.pdf"));
    }

    @Test
    public void attachmentAsksForStorageFirstAndRetriesAfterAFailedDownload() throws Exception {
        open("جلسه 1: مقدمات اندروید");
        ProgressButton button = attachment("تمرین جلسه 1");
        button.performClick();
        // Without storage permission, the tap asks for it with request code 1010 and does not
        // download.
        assertEquals(1010, shadowOf(activity).getLastRequestedPermission().requestCode);
        TestSupport.idle();
        // Once the request is handled, the button is back in its default state.
        assertEquals(ButtonState.Default, button.getState());

        grantStorage();
        // A relay started and stopped at once leaves a port where nothing answers, so the next
        // download fails.
        HttpServer gone = slowPipe();
        System.setProperty("stub.server", "http://127.0.0.1:" + gone.getAddress().getPort());
        gone.stop(0);
        button.performClick();
        TestSupport.waitUntil("a failed download", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.getState() == ButtonState.Error;
            }
        });
        // After the failure, the button shows its download label again, ready to retry.
        assertEquals("دانلود", button.getText().toString());
        // Pointing back at the server directly lets the retry succeed.
        System.setProperty("stub.server", server.url());
        button.performClick();
        waitForLabel(button, "مشاهده");
        assertTrue(saved(STORAGE + "تمرین جلسه 1.pdf").exists());
    }

    @Test
    public void galleryShowsImagesAndPlaysVideoAndAudioInTheMiniPlayer() throws Exception {
        grantStorage();
        open(null);
        // Page 0 shows an image with no player, page 1 a video with download and full-screen
        // buttons, page 2 audio.
        View image = page(0);
        assertTrue(shows(image, R.id.img_gallary) && !shows(image, R.id.contente_player));
        View video = page(1);
        assertTrue(shows(video, R.id.contente_player) && shows(video, R.id.btn_download) && shows(video, R.id.img_fullscreen));
        View audio = page(2);
        assertTrue(shows(audio, R.id.contente_player) && !shows(audio, R.id.img_gallary));

        // Play on the audio page shows the mini player with the media's file name and posts one
        // notification.
        find(audio, "پخش").performClick();
        assertTrue(miniPlayerShows());
        assertEquals("podcast-1.mp3", ((TextView) activity.findViewById(R.id.txt_title_player)).getText().toString());
        assertEquals(1, notifications());
        // The mini player's play/pause button toggles the page's own play label too, so both stay
        // in step.
        activity.findViewById(R.id.btn_play_pause).performClick();
        assertTrue(find(audio, "پخش") != null);
        activity.findViewById(R.id.btn_play_pause).performClick();
        assertTrue(find(audio, "مکث") != null);
        activity.findViewById(R.id.btn_skip_next).performClick();
        activity.findViewById(R.id.btn_skip_next).performClick();
        activity.findViewById(R.id.btn_skip_previous).performClick();
        // Two skips forward and one back leave the player at 3000 ms.
        assertEquals(3000, MediaManager.simpleInstance().getOnPlayer().getCurrentPosition());

        audio.findViewById(R.id.btn_download).performClick();
        TestSupport.waitUntil("the download", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The download button disappears once the file is saved, here at the top of the
                // download directory.
                return !shows(audio, R.id.btn_download);
            }
        });
        assertEquals(64 * 1024, saved("podcast-1.mp3").length());

        audio.findViewById(R.id.img_fullscreen).performClick();
        // The full-screen player hides the page's download and full-screen buttons.
        FullScreenPlayerActivity full = TestSupport.next(activity, FullScreenPlayerActivity.class);
        TestSupport.idle();
        View player = full.findViewById(R.id.container_media_fragmnet);
        assertTrue(shows(player, R.id.contente_player) && !shows(player, R.id.btn_download) && !shows(player, R.id.img_fullscreen));
        // Tapping the player view hides the toolbar after a second of looper time.
        player.findViewById(R.id.playerView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shows(full.getWindow().getDecorView(), R.id.toolbar));
        full.finish();

        // Closing the mini player hides it and cancels its notification.
        activity.findViewById(R.id.btn_cancel_player).performClick();
        assertFalse(miniPlayerShows());
        assertEquals(0, notifications());
    }

    @Test
    public void aVideoPagePlaysItsOwnMediaAndClosingTheMiniPlayerStopsItEveryTime() throws Exception {
        grantStorage();
        open(null);
        page(1);
        // The listener count with the video page shown once is the baseline.
        int held = listeners();
        // another page in view, the screen paused and resumed, then the video page again: no more
        // listeners hold the player
        page(2);
        controller.pause().resume();
        View video = page(1);
        // Showing other pages, pausing and resuming, then the video page again must leave the
        // count unchanged.
        assertEquals(held, listeners());
        // Runs twice, so a second play and close must stop the player just like the first.
        for (int time = 1; time <= 2; time++) {
            find(video, "پخش").performClick();
            assertTrue(miniPlayerShows());
            // the video page's own media, not the audio page's beside it
            assertEquals("intro-1.mp4", ((TextView) activity.findViewById(R.id.txt_title_player)).getText().toString());
            assertEquals(1, notifications());
            activity.findViewById(R.id.btn_cancel_player).performClick();
            assertFalse(miniPlayerShows());
            assertEquals("notifications after close " + time, 0, notifications());
            assertTrue("stopped after close " + time, find(video, "پخش") != null);
        }
    }

    @Test
    public void withoutStorageAVideoPageAsksOnceAndStreams() {
        open(null);
        page(1);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // 1033 is the request code the video page uses when it asks for storage.
        assertEquals(1033, asked.requestCode);
        // the answer, a denial, resumes the screen; the page in view again asks no more
        controller.pause().resume();
        View video = page(1);
        // The same request object means the page, shown again, made no new request.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        find(video, "پخش").performClick();
        assertTrue(miniPlayerShows());
        assertEquals("intro-1.mp4", ((TextView) activity.findViewById(R.id.txt_title_player)).getText().toString());
    }

    @Test
    public void theGalleryComesBackWhenTheSystemBuildsItAgain() {
        grantStorage();
        open(null);
        page(1);
        // as after a rotation or a process restore: a new copy from the class, the arguments and
        // the saved state, its pages too
        FragmentManager manager = activity.getSupportFragmentManager().findFragmentById(R.id.container_base).getChildFragmentManager();
        Fragment slider = manager.findFragmentById(R.id.container_gallery);
        Fragment copy = Fragment.instantiate(activity, MediaSliderFragment.class.getName(), slider.getArguments());
        // Carries the saved state over as well, so the copy restores like one built again by the
        // system.
        copy.setInitialSavedState(manager.saveFragmentInstanceState(slider));
        manager.beginTransaction().replace(R.id.container_gallery, copy).commitNow();
        // each page is laid out in the pager, its own content showing
        View image = page(0);
        // A positive width shows the page was laid out in the pager, not merely created.
        assertTrue(image.getWidth() > 0 && shows(image, R.id.img_gallary));
        View video = page(1);
        assertTrue(video.getWidth() > 0 && shows(video, R.id.contente_player) && shows(video, R.id.btn_download));
        find(video, "پخش").performClick();
        // The page's label switches to pause, showing that its own media is now playing.
        assertTrue(find(video, "مکث") != null);
    }
}
