/*
 * Covers the drawer's my-apps screen and the product and seminar detail pages opened from its
 * tabs, checking shown texts, started intents, dialogs and the server's basket. setUp builds the
 * main activity before each test, and navigation goes through drawerItem and the static tap. tap
 * waits until the text shows in the top fragment, then clicks that text's nearest clickable
 * ancestor. top reads container_base first and only falls back to main_container, so a detail
 * pushed over a tab is seen before the tab itself. The static helpers take the activity as a
 * parameter and have package access.
 */
package com.evvidor.seminarma.views.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Spinner;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.models.model.User;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.views.activities.PrimaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.evvidor.seminarma.TestSupport.drawerItem;
import static com.evvidor.seminarma.TestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My apps (job 20) and the product and seminar details reached from its tabs (jobs 16, 17). */
@RunWith(RobolectricTestRunner.class)
public class MyAppsTest extends TestSupport.SignedIn {

    /**
     * Built in setUp before each test, so every helper here starts from a live main screen.
     */
    private PrimaryActivity activity;

    @Before
    public void setUp() {
        activity = TestSupport.primary();
    }

    /** What the screen's top shows: the fragment in container_base, else the one in main_container. */
    static View top(Activity activity) {
        FragmentManager fm = ((PrimaryActivity) activity).getSupportFragmentManager();
        Fragment f = fm.findFragmentById(R.id.container_base);
        // If neither container holds a fragment this throws NullPointerException. A fragment
        // without a view yet yields null, which waitForTop treats as not ready.
        return (f != null ? f : fm.findFragmentById(R.id.main_container)).getView();
    }

    static void waitForTop(final Activity activity, final String text) {
        TestSupport.waitUntil("\"" + text + "\" on top", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // top is called twice per poll. Both calls must see a view holding the text;
                // otherwise the condition stays false and the wait goes on.
                return top(activity) != null && TestSupport.texts(top(activity)).contains(text);
            }
        });
    }

    /** Taps the shown text on top (its nearest clickable parent), as a finger would. */
    static void tap(Activity activity, String text) {
        waitForTop(activity, text);
        View view = find(top(activity), text);
        // Climbs from the text's own view to the first clickable ancestor, the way a touch lands
        // on the enclosing row or button.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idles after the click so fragment transactions and posted work run before the next step
        // reads the screen.
        TestSupport.idle();
    }

    /** Waits until n dialogs that show the text have been shown (a later alert may have closed one). */
    static void alert(final String text, final int n) {
        TestSupport.waitUntil(n + " alerts \"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int shown = 0;
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (TestSupport.texts(dialog.getWindow().getDecorView()).contains(text)) {
                        shown++;
                    }
                }
                return shown >= n;
            }
        });
    }

    private void myApps(String tab) {
        // Opens my apps from the drawer, then taps the named tab.
        drawerItem(activity, R.id.btn_my_dl);
        tap(activity, tab);
    }

    @Test
    public void tabsListTheUsersAppsAndOpenTheirDetails() {
        drawerItem(activity, R.id.btn_my_dl);
        // Waits for the first tab's list before switching tabs by their text.
        waitForTop(activity, "مقدمات اندروید");
        tap(activity, "دوره های تجاری");
        tap(activity, "اندروید پیشرفته");
        waitForTop(activity, "مثال‌ها کاربردی بودند.");
        // Back returns from the detail to the tabs, so the seminar tab can be tapped next.
        activity.onBackPressed();
        tap(activity, "سمینارها");
        tap(activity, "سمینار برنامه‌نویسی موبایل");
        waitForTop(activity, "تهران، خیابان آزادی، سالن 1");
        // No dialog shown during the run, open or closed, may carry this message.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(TestSupport.texts(dialog.getWindow().getDecorView()).contains("وجود ندارد"));
        }
    }

    @Test
    public void seminarsFailingAfterMyAppsIsLeftChangeNothing() {
        // The seminar request is held, so its answer arrives only after the screen is left and the
        // server has stopped. The test has no assertion and passes as long as nothing throws.
        TestSupport.Relay relay = new TestSupport.Relay(server);
        relay.hold("api/user/seminar");
        myApps("سمینارها");
        activity.onBackPressed();
        server.stop();
        relay.release();
    }

    @Test
    public void productDetailShowsPropertiesAndCommentsCallsSharesAndGoesToTheBasket() {
        myApps("محصولات");
        tap(activity, "کتاب آموزش اندروید");
        // The price on the detail page has two spaces before the currency word, while the basket
        // text later has one; each string is matched exactly as shown.
        waitForTop(activity, "90000  تومان");
        String shown = TestSupport.texts(top(activity));
        assertTrue(shown, shown.contains("100000") && shown.contains("وزن") && shown.contains("300 گرم"));
        tap(activity, "نظرات این دوره");
        waitForTop(activity, "کتاب به موقع رسید.");

        // Each click is read back through getNextStartedActivity, which consumes one intent per
        // call, so call and share are checked one after the other.
        top(activity).findViewById(R.id.img_call).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:02100000000", call.getData().toString());
        top(activity).findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text inside the chooser must end in the path segment /101.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).endsWith("/101"));

        // Adding to the basket must show one confirmation alert. Then the basket comes on top with
        // the price and the product name.
        top(activity).findViewById(R.id.btn_buy_product).performClick();
        alert("به سبد خرید اضافه شد.", 1);
        waitForTop(activity, "90000 تومان");
        assertTrue(TestSupport.texts(top(activity)).contains("کتاب آموزش اندروید"));
    }

    @Test
    public void chosenTicketCountsGoToTheBasket() {
        myApps("سمینارها");
        tap(activity, "سمینار برنامه‌نویسی موبایل");
        waitForTop(activity, "بلیت ویژه");
        Spinner first = top(activity).findViewById(R.id.spn_num);
        // Selects index 2 in the first count spinner. The basket later has to list the first
        // ticket for 2 people, and the other ticket not at all.
        first.setSelection(2);
        TestSupport.idle();
        top(activity).findViewById(R.id.btn_buy_tickets).performClick();
        alert("به سبد خرید اضافه شد.", 1);
        waitForTop(activity, " تومان ");
        // the requests race the basket just opened: a basket opened again shows the server's cart
        activity.onBackPressed();
        // Opens the basket again from the main screen's basket layout, so it is loaded afresh.
        activity.findViewById(R.id.layout_basket).performClick();
        TestSupport.idle();
        waitForTop(activity, "سمینار برنامه‌نویسی موبایل - بلیت عادی (2 نفر)");
        String basket = TestSupport.texts(top(activity));
        // The total and the absence of the other ticket show that only the chosen count was sent.
        assertTrue(basket, basket.contains("100000 تومان") && !basket.contains("بلیت ویژه ("));
    }

    /** The seminar and its tickets page, as the system builds them again (from class and arguments), keep their seminar, tickets and counts. */
    @Test
    public void ticketsPageBuiltAgainKeepsTheChosenCounts() {
        myApps("سمینارها");
        tap(activity, "سمینار برنامه‌نویسی موبایل");
        waitForTop(activity, "بلیت ویژه");
        // the seminar built again shows the same seminar
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_base, Fragment.instantiate(activity,
                DetailSeminarFragment.class.getName(), activity.getSupportFragmentManager().findFragmentById(R.id.container_base).getArguments())).commitNow();
        // The seminar fragment rebuilt from its class and arguments alone must still show its
        // tickets.
        waitForTop(activity, "بلیت ویژه");
        ((Spinner) top(activity).findViewById(R.id.spn_num)).setSelection(2);
        TestSupport.idle();
        // The pager's page is found by the default tag android:switcher:<pager id>:<position>,
        // here position 1.
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.container_base)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_detail_apps + ":1");
        // Only the tickets page is rebuilt, from its arguments, and put in container_base. The
        // test expects the chosen count to still reach the cart after this.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_base,
                Fragment.instantiate(activity, TicketSeminarFragment.class.getName(), page.getArguments())).commitNow();
        TestSupport.idle();
        top(activity).findViewById(R.id.btn_buy_tickets).performClick();
        alert("به سبد خرید اضافه شد.", 1);
        final User user = UserHelper.getInstance().getUser();
        // The cart is read straight from the server with the signed-in user's id and unique id,
        // and polled until the two-person ticket line appears.
        TestSupport.waitUntil("the tickets in the cart", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.post(server, "api/cart/basketMobile", "{\"id\":" + user.getId() + ",\"uid\":\"" + user.getUniqueId() + "\"}")
                        .contains("بلیت عادی (2 نفر)");
            }
        });
    }

    @Test
    public void addingToTheBasketWithTheServerDownShowsTheError() {
        myApps("محصولات");
        tap(activity, "کتاب آموزش اندروید");
        waitForTop(activity, "90000  تومان");
        // Stopping the server after the detail has loaded makes only the add request fail.
        server.stop();
        top(activity).findViewById(R.id.btn_buy_product).performClick();
        alert("خطایی در سرور رخ داده است.", 1);
        // the progress dialog is gone and the detail stays
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && TestSupport.texts(dialog.getWindow().getDecorView()).contains("لطفا صبر کنید"));
        }
        // The buy button is still found on top, so the detail page was not replaced.
        assertNotNull(top(activity).findViewById(R.id.btn_buy_product));
    }
}
