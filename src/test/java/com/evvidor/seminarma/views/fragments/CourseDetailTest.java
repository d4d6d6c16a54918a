/*
 * Tests for a course's detail screen and an episode's screen, each opened through a course link,
 * including the buy buttons, the share intent, the basket and recreation from arguments. Each test
 * signs in by itself, since the WithServer base only starts the server. TestSupport.Relay holds a
 * chosen server path and releases it later, so a test can act while an answer is pending. The
 * static helpers waitForScreen, screen and lines are also used by CourseMediaTest.
 */
package com.evvidor.seminarma.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.views.activities.PrimaryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static com.evvidor.seminarma.TestSupport.row;
import static com.evvidor.seminarma.TestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Course detail (job 12) and episode detail (job 13), reached through a course link. */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest extends TestSupport.WithServer {

    /**
     * Kept so tearDown can destroy the last screen; a test that destroys its own screen and opens
     * no other sets this to null.
     */
    private ActivityController<PrimaryActivity> controller;

    @After
    public void tearDown() {
        // Null means the test already destroyed the screen itself, and destroying it twice is
        // avoided.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    /** The main screen opened from the link https://seminar.example/course/id, until the course shows. */
    private PrimaryActivity openCourse(int id, String name) {
        controller = Robolectric.buildActivity(PrimaryActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://seminar.example/course/" + id))).setup();
        // The course's description line is the sign that its detail screen has loaded with the
        // server's data.
        waitForScreen(controller.get(), "دوره «" + name + "» با مثال‌های کاربردی.");
        return controller.get();
    }

    /** Waits until the screen over the tabs (container_base) shows the line. */
    static void waitForScreen(final PrimaryActivity activity, final String line) {
        TestSupport.waitUntil("\"" + line + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A line only matches whole, between two line breaks; lines() adds the leading
                // break so that the first text on the screen can match too.
                return lines(screen(activity)).contains("\n" + line + "\n");
            }
        });
    }

    static View screen(PrimaryActivity activity) {
        // The fragment's view can be null while it is being replaced; lines() turns a null view
        // into an empty string so the polling simply continues.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_base).getView();
    }

    static String lines(View root) {
        // An empty string matches no line, so the wait keeps going.
        return root == null ? "" : "\n" + TestSupport.texts(root);
    }

    /** Signs in a new account, as the code screen stores it. */
    private void signInNewUser() {
        // A phone number other than the default one's, so the account is new and has no
        // subscription or purchases.
        TestSupport.signIn(server, "09350000001");
    }

    @Test
    public void courseShowsItsInfoSharesAndPutsAnEpisodeAndItselfInTheBasket() {
        TestSupport.signIn(server);
        PrimaryActivity activity = openCourse(8, "طراحی وب با CSS");
        String shown = lines(screen(activity));
        // Price, release date and the episode count are each checked as whole lines.
        assertTrue(shown, shown.contains("\n75000 تومان\n") && shown.contains("\n1402/09/09\n")
                && shown.contains("\nقسمت های این برنامه ( 2 )\n"));

        activity.findViewById(R.id.img_share).performClick();
        // Sharing goes through a chooser, and the actual share intent is carried inside its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://seminar.example/course/8"));

        // episodes tab: the free first part of a priced course is locked, the second is bought alone
        assertTrue(shows(row(screen(activity), "جلسه 1: طراحی وب با CSS"), R.id.btn_lock));
        // the basket opens once the server has the episode in the cart
        TestSupport.Relay relay = new TestSupport.Relay(server);
        // The add-to-cart request is held, so the click below stays unanswered for now.
        relay.hold("api/cart/addToCartMobile");
        row(screen(activity), "جلسه 2: طراحی وب با CSS").findViewById(R.id.btn_buy_episode).performClick();
        TestSupport.idle();
        // While the answer is held, the basket has not opened over the course.
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.container_base) instanceof BasketFragment);
        relay.release();
        TestSupport.waitForAlert("به سبد خرید اضافه شد.");
        // The basket lists the episode at 20000; the trailing space is part of the shown text.
        waitForScreen(activity, "20000 تومان ");
        activity.onBackPressed();
        // Back closes the basket and shows the course again.
        waitForScreen(activity, "75000 تومان");

        activity.findViewById(R.id.btn_buy_subscription).performClick();
        TestSupport.waitForAlert("به سبد خرید اضافه شد.");
        waitForScreen(activity, "طراحی وب با CSS");
        waitForScreen(activity, "جلسه 2: طراحی وب با CSS");
        // 95000 is the 75000 course plus the 20000 episode already in the cart.
        assertTrue(lines(screen(activity)).contains("\n95000 تومان \n"));
    }

    /** The course and its comments page, as the system builds them again from their class and arguments, keep their course. */
    @Test
    public void courseAndItsCommentsBuiltAgainKeepTheirCourse() {
        TestSupport.signIn(server);
        PrimaryActivity activity = openCourse(8, "طراحی وب با CSS");
        // The course screen, rebuilt from its class and arguments, must load the same course
        // again.
        builtAgain(activity, activity.getSupportFragmentManager().findFragmentById(R.id.container_base));
        waitForScreen(activity, "دوره «طراحی وب با CSS» با مثال‌های کاربردی.");
        // Page 0 of the detail pager, the comments page, is rebuilt the same way.
        builtAgain(activity, activity.getSupportFragmentManager().findFragmentById(R.id.container_base)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_detail_apps + ":0"));
        ((TextView) activity.findViewById(R.id.edt_comment)).setText("نظر پس از بازسازی");
        // Sending from the rebuilt comments page still reaches the server for course 8, which
        // answers with the confirmation alert.
        TestSupport.click(activity, R.id.btn_send);
        TestSupport.waitForAlert("نظر شما ثبت شد.");
    }

    private static void builtAgain(PrimaryActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_base,
                Fragment.instantiate(activity, fragment.getClass().getName(), fragment.getArguments())).commitNow();
    }

    @Test
    public void episodeShowsItsInfoPartsAttachmentsCommentsAndGallery() {
        TestSupport.signIn(server);
        PrimaryActivity activity = openCourse(1, "مقدمات اندروید");
        // Play on the first episode's row opens the episode screen; 00:15:00 is that episode's
        // duration.
        row(screen(activity), "جلسه 1: مقدمات اندروید").findViewById(R.id.btn_play).performClick();
        waitForScreen(activity, "00:15:00");
        String shown = lines(screen(activity));
        // Episode title, attachment size, comments, the part list and both attachments are each
        // checked as whole lines.
        for (String line : new String[]{"جلسه 1: مقدمات اندروید", "64 KB", "نظرات این دوره", "دوره خیلی خوبی بود.",
                "قسمت های این برنامه ( 3 )", "جلسه 3: مقدمات اندروید", "پیوست", "جزوه جلسه 1", "تمرین جلسه 1"})
            assertTrue(line + " in\n" + shown, shown.contains("\n" + line + "\n"));
        // The episode screen hosts the media gallery as a child fragment in container_gallery.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_base)
                .getChildFragmentManager().findFragmentById(R.id.container_gallery) instanceof MediaSliderFragment);

        // another part opens from the episode's own list, and one without attachments has no such tab
        row(screen(activity), "جلسه 2: مقدمات اندروید").findViewById(R.id.btn_play).performClick();
        // The second part's duration confirms its screen replaced the first.
        waitForScreen(activity, "00:20:00");
        assertFalse(lines(screen(activity)).contains("\nپیوست\n"));

        // the screen goes before the next part's answer comes: the answer changes nothing
        TestSupport.Relay relay = new TestSupport.Relay(server);
        // The episode request is held; the screen is destroyed before it is released, so a late
        // answer arrives with no screen left.
        relay.hold("api/course/episodeMobile");
        row(screen(activity), "جلسه 3: مقدمات اندروید").findViewById(R.id.btn_play).performClick();
        TestSupport.idle();
        controller.pause().stop().destroy();
        // Already destroyed, so tearDown must not destroy it again.
        controller = null;
        relay.release();
    }

    @Test
    public void buyButtonsFollowPriceOwnershipAndSubscription() {
        TestSupport.signIn(server);
        PrimaryActivity activity = openCourse(2, "اندروید پیشرفته");
        View screen = screen(activity);
        // Course 2 is already owned by the default account, so its bought button shows and neither
        // subscription button does.
        assertTrue(shows(screen, R.id.btn_bought));
        assertFalse(shows(screen, R.id.btn_buy_subscription) || shows(screen, R.id.btn_buy_special_subscription));
        assertTrue(shows(row(screen, "جلسه 3: اندروید پیشرفته"), R.id.btn_play));
        // The first screen is destroyed before signing in another account; openCourse then
        // replaces the controller.
        controller.pause().stop().destroy();

        // a free course of the subscription: locked for one without a subscription, who is offered one
        signInNewUser();
        activity = openCourse(5, "پایگاه داده در اندروید");
        screen = screen(activity);
        assertFalse(shows(screen, R.id.btn_bought));
        // For the new account, the course's first episode is locked.
        assertTrue(shows(row(screen, "جلسه 1: پایگاه داده در اندروید"), R.id.btn_lock));
        activity.findViewById(R.id.btn_buy_special_subscription).performClick();
        waitForScreen(activity, "با اشتراک ویژه همه دوره‌های ویژه را ببینید.");
        // The row showing 90 picks the 90-day plan out of the offered subscriptions.
        row(screen(activity), "90").performClick();
        TestSupport.waitForAlert("به سبد خرید اضافه شد.");
        activity.findViewById(R.id.layout_basket).performClick();
        waitForScreen(activity, "اشتراک 90 روزه");
        // The basket badge counts one item, the subscription just added.
        assertEquals("1", ((TextView) activity.findViewById(R.id.basket_number)).getText().toString());
    }

    @Test
    public void unknownCourseShowsTheServerMessage() {
        TestSupport.signIn(server);
        // A course link whose id the server does not know; the screen shows the server's message
        // in an alert.
        controller = Robolectric.buildActivity(PrimaryActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://seminar.example/course/999-gone"))).setup();
        TestSupport.waitForAlert("این دوره وجود ندارد.");
    }
}
