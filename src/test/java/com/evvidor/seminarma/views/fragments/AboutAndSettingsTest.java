/*
 * Robolectric tests that build the signed-in main activity and reach two drawer pages. The about
 * page must start an activity with the expected action and URI for each of its four link buttons.
 * The settings page's two checkboxes must keep their state when a second activity is built from
 * scratch. setUp builds the activity, and each test opens its page through drawerItem before it
 * looks up the fragment in main_container.
 */
package com.evvidor.seminarma.views.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.views.activities.PrimaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's about page with its outside links, and the settings' two boxes (jobs 26, 27). */
@RunWith(RobolectricTestRunner.class)
public class AboutAndSettingsTest extends TestSupport.SignedIn {

    private PrimaryActivity activity;

    @Before
    public void setUp() {
        TestSupport.connectivityBroadcast();
        activity = Robolectric.buildActivity(PrimaryActivity.class).setup().get();
    }

    /** Opens the drawer and taps an item; the drawer runs it 300 ms later. */
    private void drawerItem(int id) {
        TestSupport.drawerItem(activity, id);
        // Idling lets the delayed drawer action run, so the page's fragment is in main_container
        // before the caller looks it up.
        TestSupport.idle();
    }

    private void assertStarted(String action, String uri) {
        // getNextStartedActivity takes started intents in order, so each click must be checked
        // right after it; if nothing was started, the result is null and getAction fails.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(Uri.parse(uri), started.getData());
    }

    @Test
    public void aboutUsShowsTheTextAndItsFourLinks() {
        drawerItem(R.id.btn_about_us);
        TestSupport.waitForText(activity, "سمینارما فروشگاه آموزش آنلاین است: دوره‌های ویدیویی و صوتی، محصولات آموزشی و سمینارها.");
        // The page is the view of whatever fragment the drawer item put into main_container.
        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        page.findViewById(R.id.btn_rols).performClick();
        assertStarted(Intent.ACTION_VIEW, "https://seminar-site.example/page/terms");
        page.findViewById(R.id.btn_support).performClick();
        assertStarted(Intent.ACTION_DIAL, "tel:00000000000");
        page.findViewById(R.id.btn_telegram).performClick();
        assertStarted(Intent.ACTION_VIEW, "http://telegram.me/example_support");
        page.findViewById(R.id.btn_gholizade_link).performClick();
        assertStarted(Intent.ACTION_VIEW, "http://developer-site.example");
    }

    @Test
    public void settingsAreStoredAndShownAgainAfterARestart() {
        drawerItem(R.id.btn_setting);
        ViewGroup page = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        // The notification box is expected unchecked before any tap, so a stored value must be
        // what turns it on later.
        assertFalse(((CheckBox) page.findViewById(R.id.chk_notification)).isChecked());
        page.findViewById(R.id.btn_notification).performClick();
        // News is tapped twice and should end where it began, so the test covers a toggle both
        // ways while notification takes one tap.
        page.findViewById(R.id.btn_news).performClick();
        page.findViewById(R.id.btn_news).performClick();
        assertTrue(((CheckBox) page.findViewById(R.id.chk_notification)).isChecked());
        assertFalse(((CheckBox) page.findViewById(R.id.chk_news)).isChecked());
        // A new activity rebuilds the page, so the checks below can only pass if the settings were
        // stored outside the old views.
        activity = Robolectric.buildActivity(PrimaryActivity.class).setup().get();
        drawerItem(R.id.btn_setting);
        page = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.main_container).getView();
        assertTrue(((CheckBox) page.findViewById(R.id.chk_notification)).isChecked());
        assertFalse(((CheckBox) page.findViewById(R.id.chk_news)).isChecked());
    }
}
