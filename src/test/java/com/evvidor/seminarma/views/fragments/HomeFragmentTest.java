/*
 * Drives the signed-in main screen's home tab under Robolectric against the test server. Each test
 * opens the activity through openHome, waits for text loaded from the server, then taps views and
 * checks which fragment sits in container_base or main_container, or which activity was started
 * next. Server answers are changed before the screen opens (setAnswer, setUpdateVersion, stop, or
 * a Relay that holds requests), so the tab's empty, update and failure paths are reached. The
 * activity field is set by openHome and read by shown, so openHome must run before shown is
 * called.
 */
package com.evvidor.seminarma.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.others.component.bannerslider.Slider;
import com.evvidor.seminarma.views.activities.PrimaryActivity;
import com.evvidor.seminarma.views.activities.UpdateActivity;
import com.evvidor.seminarma.views.cells.BannerSlider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the home tab of the main screen, as the main screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends TestSupport.SignedIn {

    /**
     * Set by openHome and null until it runs, so calling shown first throws NullPointerException.
     */
    private PrimaryActivity activity;

    private void openHome() {
        activity = TestSupport.primary();
        // Waiting for a course title from the lists means the server's answers have reached the
        // tab before the test goes on.
        TestSupport.waitForText(activity, "مقدمات اندروید");
    }

    private Fragment shown(int container) {
        // Returns the fragment now attached to the given container, or null when there is none;
        // the instanceof checks that use it are false for null.
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** The first page view of the slider (the page shown). */
    private static View page(Slider slider) {
        // Expects the slider's first child to be a ViewGroup whose first child is the page; a cast
        // error here means that layout changed.
        return ((ViewGroup) slider.getChildAt(0)).getChildAt(0);
    }

    /**
     * Depth-first pre-order search: the root is checked first, then each child in index order, so
     * the first match in layout order wins. Returns null when nothing matches, so callers that
     * chain a call on the result fail with NullPointerException.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps what shows text, as a user would: its nearest view that listens for clicks. */
    private static void tap(final View root, final String text) {
        // a screen shown again by Back loads its data again
        TestSupport.waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.findEvenHidden(root, text) != null;
            }
        });
        // The text is looked up again because the wait's condition keeps only a boolean, not the
        // view it found.
        TestSupport.tap(TestSupport.findEvenHidden(root, text));
    }

    @Test
    public void homeShowsSliderCategoriesSectionsAndTheLatestNotification() {
        openHome();
        final View root = activity.getWindow().getDecorView();
        TestSupport.waitForText(activity, "ثبت‌نام سمینار برنامه‌نویسی موبایل آغاز شد.");
        // each course strip loads its own list
        for (String s : new String[]{"آموزش های رایگان", "محصولات پستی", "دوره های دانلودی", "کلوپ دانشجویان",
                "سمینارهای آموزشی", "اعضای ویژه", "دوره‌های رایگان", "پایگاه داده در اندروید"}) {
            TestSupport.waitForText(activity, s);
        }
        // the seed's version is the app's, so no update screen
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The banner slider is the Slider inside the first BannerSlider in the home list. The
        // course slider further down is found by the same id on the whole activity.
        final Slider banners = find(activity.findViewById(R.id.rcl_view_model), BannerSlider.class).findViewById(R.id.slider);
        // The adapter is set only once the banners arrive, so the item count below is read after
        // this wait.
        TestSupport.waitUntil("the banners", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banners.getAdapter() != null;
            }
        });
        // Two banners are expected. Clicking the first page must start an intent whose data is the
        // server's banner-1 page URL.
        assertEquals(2, banners.getAdapter().getItemCount());
        page(banners).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(server.url() + "/pages/banner-1"), link.getData());

        // findViewById on the activity returns the first view in the tree with this id. Here that
        // is a slider with four items, not the two-item banner slider.
        Slider slider = activity.findViewById(R.id.slider);
        assertEquals(4, slider.getAdapter().getItemCount());
        // Clicking the shown page must put DetailCourseFragment in container_base. Idling first
        // lets the fragment transaction run.
        page(slider).performClick();
        TestSupport.idle();
        assertTrue(shown(R.id.container_base) instanceof DetailCourseFragment);
        TestSupport.waitForText(activity, "دوره «اندروید پیشرفته» با مثال‌های کاربردی.");
        // Back pops the detail, so the home tab is on top again for the next tap.
        activity.onBackPressed();
        TestSupport.idle();

        // A course in the home list opens the same detail fragment as the slider does.
        tap(activity.findViewById(R.id.rcl_view_model), "مقدمات اندروید");
        assertTrue(shown(R.id.container_base) instanceof DetailCourseFragment);
        TestSupport.waitForText(activity, "دوره «مقدمات اندروید» با مثال‌های کاربردی.");
        activity.onBackPressed();
        TestSupport.idle();

        // A section header opens its full list in main_container rather than in container_base.
        tap(root, "آموزش های رایگان");
        assertTrue(shown(R.id.main_container) instanceof AllCourseDynamicLinkFragment);
        activity.onBackPressed();
        TestSupport.idle();

        // Tapping the latest notification's text replaces the tab with NotificationFragment in
        // main_container.
        tap(root, "ثبت‌نام سمینار برنامه‌نویسی موبایل آغاز شد.");
        assertTrue(shown(R.id.main_container) instanceof NotificationFragment);
    }

    @Test
    public void noLastNotificationLeavesTheBannerHidden() {
        // The server answers with zero notifications. The Relay holds this path, so the answer is
        // sent only after the activity has been set up.
        server.setAnswer("api/user/lastNotification", "{\"error\":false,\"number\":0}");
        TestSupport.Relay relay = new TestSupport.Relay(server);
        relay.hold("api/user/lastNotification");
        openHome();
        // the main screen's badge and the home tab each ask for it
        relay.release();
        // Both held requests must be answered before the visibility is read; otherwise the check
        // could run before the tab has handled its answer.
        relay.waitForAnswers(2);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_message_alert).getVisibility());
    }

    @Test
    public void aNewServerVersionOpensTheUpdateScreen() {
        // A server version above the app's makes the tab start UpdateActivity. Its text must
        // include the new version and two fixed labels.
        server.setUpdateVersion("1.1");
        openHome();
        UpdateActivity update = TestSupport.next(activity, UpdateActivity.class);
        String texts = TestSupport.texts(update.getWindow().getDecorView());
        assertTrue(texts, texts.contains("1.1") && texts.contains("نسخه ۱.۰") && texts.contains("بعدا"));
    }

    @Test
    public void seminarTileIsComingSoonAndTheNoticeCloses() {
        openHome();
        View root = activity.getWindow().getDecorView();
        TestSupport.waitForText(activity, "ثبت‌نام سمینار برنامه‌نویسی موبایل آغاز شد.");
        // Closing the notice hides its layout at once; there is no server round trip to wait for.
        activity.findViewById(R.id.close_alert).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_message_alert).getVisibility());
        // This tile only shows an alert, so main_container must still hold HomeFragment
        // afterwards.
        tap(root, "سمینارهای آموزشی");
        TestSupport.waitForAlert("به زودی ارائه می شود.");
        assertTrue(shown(R.id.main_container) instanceof HomeFragment);
    }

    @Test
    public void serverDownShowsTheErrorAlert() {
        // The server is stopped before setup, so the first request fails. A fresh activity is
        // built here because openHome would wait for course text that never arrives.
        server.stop();
        Robolectric.buildActivity(PrimaryActivity.class).setup();
        TestSupport.waitForAlert("خطایی در سرور رخ داده است.");
    }
}
