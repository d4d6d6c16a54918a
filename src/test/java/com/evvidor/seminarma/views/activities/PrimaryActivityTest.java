/*
 * Robolectric tests for the welcome slides and the main screen. They run signed in against the
 * server inherited from TestSupport.SignedIn. Activities are built through Robolectric or
 * TestSupport.primary, and content that loads from the server is awaited with waitForText or
 * waitUntil before assertions. Small helpers read a TextView by id, return the fragment held in a
 * container, and tap a bottom tab by its title. Started intents and dialogs are read from
 * Robolectric shadows to check where each tap leads, from the voice search through the drawer
 * items to logout and deep links.
 */
package com.evvidor.seminarma.views.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.views.dialogs.LogOutAlertDialog;
import com.evvidor.seminarma.views.fragments.AllCourseFragment;
import com.evvidor.seminarma.views.fragments.CategoryFragment;
import com.evvidor.seminarma.views.fragments.DetailCourseFragment;
import com.evvidor.seminarma.views.fragments.HomeFragment;
import com.evvidor.seminarma.views.fragments.NotificationFragment;
import com.evvidor.seminarma.views.fragments.SearchFragment;
import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 and 7: the welcome slides, then the main screen with its tabs, drawer, badges and links. */
@RunWith(RobolectricTestRunner.class)
public class PrimaryActivityTest extends TestSupport.SignedIn {

    /**
     * Advances the main looper's clock by the given number of milliseconds, running the tasks that
     * fall due within it. The logout dialog is given 300 ms before it is looked up.
     */
    private static void idleFor(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Fails with ClassCastException if the view under the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the fragment currently in the container, or null if the container holds none; the
     * deep-link test relies on that null for container_base.
     */
    private static Fragment shown(PrimaryActivity activity, int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    /** Taps the bottom tab whose title is title. */
    private static void tab(PrimaryActivity activity, String title) {
        // Tabs are matched by the texts of each child of the bottom bar, and the first child
        // containing the title is tapped.
        ViewGroup bar = activity.findViewById(R.id.bottom_navigation);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (TestSupport.texts(bar.getChildAt(i)).contains(title)) {
                bar.getChildAt(i).performClick();
                TestSupport.idle();
                return;
            }
        }
        // A title that matches no tab fails the test here, instead of letting later assertions
        // fail for a less obvious reason.
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void welcomeSlidesStepToTheMainScreen() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waits for the first slide's text before tapping next.
        TestSupport.waitForText(activity, "دوره‌های آموزشی را هر جا ببینید.");
        assertTrue(TestSupport.texts(activity.getWindow().getDecorView()).contains("خوش آمدید"));
        View next = activity.findViewById(R.id.btn_next);
        next.performClick();
        TestSupport.waitForText(activity, "ویدیو، صوت و جزوه در یک جا.");
        next.performClick();
        TestSupport.waitForText(activity, "بلیت سمینارها را بخرید.");
        // After two taps no activity has started yet.
        assertNull(shadowOf(activity).getNextStartedActivity());
        next.performClick();
        // The third tap, on the last slide, starts PrimaryActivity and finishes the welcome
        // screen.
        TestSupport.next(activity, PrimaryActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainScreenShowsTheUserAndLeadsToTabsAndDrawerItems() {
        // Puts one cart item on the server before the screen loads. The basket badge is then
        // expected to read 1, even though the posted quantity is 2.
        TestSupport.post(server, "api/cart/addToCartMobile",
                "{\"uid\":1,\"uuid\":\"a1b2c3d4-0001\",\"type\":4,\"id\":101,\"quantity\":\"2\"}");
        final PrimaryActivity activity = TestSupport.primary(new Intent());
        final ImageView picture = activity.findViewById(R.id.img_user_drawer);
        // Polls until both the name is shown and the drawer picture's Glide request, kept as the
        // view tag, reports complete.
        TestSupport.waitUntil("the user's name and picture", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.txt_username).equals("سارا احمدی")
                        && picture.getTag() instanceof Request && ((Request) picture.getTag()).isComplete();
            }
        });
        // The toolbar counter and the drawer counter show the same unread count.
        assertEquals("3", text(activity, R.id.notif_number_unread));
        assertEquals("3", text(activity, R.id.drawer_num_notif));
        assertEquals("1", text(activity, R.id.basket_number));
        assertTrue(shown(activity, R.id.main_container) instanceof HomeFragment);

        tab(activity, "دسته‌بندی");
        TestSupport.waitForText(activity, "برنامه‌نویسی");
        assertTrue(shown(activity, R.id.main_container) instanceof CategoryFragment);

        // voice search: the recognizer's first result fills the search field and searches
        tab(activity, "جستجو");
        assertTrue(shown(activity, R.id.main_container) instanceof SearchFragment);
        activity.findViewById(R.id.img_voice).performClick();
        // The mic tap starts the recognizer for a result, and the test feeds back two candidates.
        Intent voice = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("پایگاه", "پایه"))));
        // Only the first candidate is placed in the field, and a search with it follows.
        assertEquals("پایگاه", ((EditText) activity.findViewById(R.id.edt_search)).getText().toString());
        TestSupport.waitForText(activity, "پایگاه داده در اندروید");

        TestSupport.drawerItem(activity, R.id.btn_notification);
        assertTrue(shown(activity, R.id.main_container) instanceof NotificationFragment);
        TestSupport.waitForText(activity, "دوره جدید");

        activity.findViewById(R.id.btn_support).performClick();
        // Support opens the dialer with the number filled in, rather than placing a call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:02100000000"), dial.getData());

        activity.findViewById(R.id.btn_logout).performClick();
        idleFor(300);
        // Cancelling the logout dialog leaves the user signed in.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(UserHelper.getInstance().isLogin());
        // a logout dialog shown again after a No shows again
        LogOutAlertDialog logOut = new LogOutAlertDialog(activity);
        logOut.show(true);
        ShadowDialog.getLatestDialog().dismiss();
        logOut.show(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.btn_logout).performClick();
        idleFor(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("آیا میخواهید از حساب کاربری خود خارج شوید؟"));
        // Confirming logout clears the login and finishes the main screen.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(UserHelper.getInstance().isLogin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void welcomeWithoutServerShowsTheErrorAndNextStillLeads() {
        // With the server stopped, the welcome screen's request fails and shows the server-error
        // alert. Next still leads to the main screen.
        server.stop();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.waitForAlert("خطایی در سرور رخ داده است.");
        activity.findViewById(R.id.btn_next).performClick();
        TestSupport.next(activity, PrimaryActivity.class);
    }

    @Test
    public void anUnknownUserGetsTheServersMessage() {
        // An id the server does not know makes the user request fail, and the server's message
        // appears as an alert.
        UserHelper.getInstance().setUniqueId("no-such-user");
        Robolectric.buildActivity(PrimaryActivity.class).setup();
        TestSupport.waitForAlert("کاربر شناخته نشد، دوباره وارد شوید.");
    }

    @Test
    public void deepLinksOpenACourseOrACategoryAndOthersLeaveHome() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://seminar.example/course/2-android"));
        // Resolving through the package manager checks that the link reaches PrimaryActivity when
        // another app opens it, not only when the activity is started directly.
        assertEquals(PrimaryActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        PrimaryActivity course = TestSupport.primary(link);
        // A course link opens the detail fragment in container_base, on top of the main container.
        assertTrue(shown(course, R.id.container_base) instanceof DetailCourseFragment);
        TestSupport.waitForText(course, "اندروید پیشرفته");

        PrimaryActivity category = TestSupport.primary(new Intent(Intent.ACTION_VIEW, Uri.parse("https://seminar.example/category/11")));
        // A category link replaces the home fragment with the course list for that category.
        assertTrue(shown(category, R.id.main_container) instanceof AllCourseFragment);
        TestSupport.waitForText(category, "مقدمات اندروید");

        // With "abc" in place of "2-android" the link opens nothing: home stays and container_base
        // remains empty.
        PrimaryActivity noId = TestSupport.primary(new Intent(Intent.ACTION_VIEW, Uri.parse("https://seminar.example/course/abc")));
        assertTrue(shown(noId, R.id.main_container) instanceof HomeFragment);
        assertNull(shown(noId, R.id.container_base));
    }
}
