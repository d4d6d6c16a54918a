/*
 * Robolectric tests that drive the main activity through the categories tab, paged course and
 * product lists, a home section's list with its slider, and voice and typed search, against the
 * server that the SignedIn base starts. The helpers read whichever fragment sits in main_container
 * (the tab screens) or container_base (the detail screens over them), then poll through
 * TestSupport.waitUntil until the asynchronous answers arrive as row counts or visible text.
 * builtAgain and searchTabAndBack rebuild a fragment or its view, so a test can check that a
 * screen keeps its data from its arguments alone. Some tests build a second PrimaryActivity to
 * check that two screens' lists stay apart.
 */
package com.evvidor.seminarma.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.others.component.bannerslider.Slider;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.views.activities.PrimaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories and their course lists, a home section's full list, and search (jobs 10, 11, 18). */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends TestSupport.SignedIn {

    /**
     * The screen that in(), list() and tapRow(String) act on; the error test reassigns it so those
     * helpers follow the newest screen.
     */
    private PrimaryActivity activity;

    @Before
    public void setUp() {
        // sticky, so each main screen hears it as it starts listening, as on Android
        TestSupport.connectivityBroadcast();
        // A plain intent, with no action or data, unlike the link intents that the error test uses
        // to open a category directly.
        activity = primary(new Intent());
    }

    private static PrimaryActivity primary(Intent intent) {
        // setup() runs create, start and resume, so the screen's fragments are attached before any
        // test touches them.
        return Robolectric.buildActivity(PrimaryActivity.class, intent).setup().get();
    }

    /** Taps the row that shows text, as a finger would: the nearest clickable view around it. */
    private void tapRow(String text) {
        tapRow(activity, text);
    }

    /**
     * Waits first because rows come from server answers that arrive later; the search covers the
     * whole decor view, so matching text in any visible fragment can be tapped.
     */
    private static void tapRow(PrimaryActivity on, String text) {
        TestSupport.waitForText(on, text);
        TestSupport.tap(TestSupport.find(on.getWindow().getDecorView(), text));
    }

    /**
     * Returns whatever fragment the container holds now, so after each tap or Back the same call
     * can yield a different screen.
     */
    private Fragment in(int container) {
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    private RecyclerView list(int id) {
        // Assumes the main screen's view holds a SimpleRecycleView with this id; its inner
        // RecyclerView is the one whose adapter the waits count.
        return ((SimpleRecycleView) in(R.id.main_container).getView().findViewById(id)).getRecyclerView();
    }

    private static void waitForRows(final RecyclerView list, final int count) {
        TestSupport.waitUntil(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter can still be null before the first page arrives, and the count must
                // be exact, so a list that loads more rows than expected keeps the wait going.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
    }

    /** The detail screen opened over the main screen, once it shows text. */
    private void waitForDetail(Class<? extends Fragment> type, final String text) {
        // The fragment is looked up once before waiting, so a screen that replaces it later would
        // not be seen by the polling below.
        final Fragment detail = in(R.id.container_base);
        // The failure message prints the fragment that was found, which names the wrong screen
        // when the type does not match.
        assertTrue(String.valueOf(detail), type.isInstance(detail));
        TestSupport.waitUntil(text + " in " + type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.texts(detail.getView()).contains(text);
            }
        });
    }

    /** The fragment as the system builds it again (a rotation): from its class and saved arguments alone, shown over the main screen. */
    private Fragment builtAgain(Fragment fragment) {
        // instantiate uses the fragment's no-argument constructor and sets only the given
        // arguments, so anything a screen kept outside its arguments is gone in the new copy.
        Fragment again = Fragment.instantiate(activity, fragment.getClass().getName(), fragment.getArguments());
        // commitNow runs the replacement at once, so the new fragment's view exists as soon as
        // this returns.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_base, again).commitNow();
        return again;
    }

    /** The search tab, then Back: the list's view is built again and shows the first page's rows again. */
    private void searchTabAndBack(Class<? extends Fragment> type) {
        // Tab 0 is the search screen, as the next assertion checks.
        TestSupport.tab(activity, 0);
        assertTrue(in(R.id.main_container) instanceof SearchFragment);
        // Back leaves search and returns the list fragment, whose view is created again from
        // scratch.
        activity.onBackPressed();
        TestSupport.idle();
        assertTrue(type.isInstance(in(R.id.main_container)));
        final RecyclerView rows = list(R.id.rcl_all_course);
        TestSupport.waitUntil("the first page's rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least 4, because the first page in these tests holds four rows
                // (waitForRows(courses, 4) above), and later pages may or may not be loaded again.
                return rows.getAdapter().getItemCount() >= 4;
            }
        });
    }

    @Test
    public void categoryThenSubCategoryThenCoursesPageByPage() {
        // Tab 2 is the categories screen; the wait below holds until its rows have loaded.
        TestSupport.tab(activity, 2);
        TestSupport.waitForText(activity, "مدیریت");
        // A category row opens its sub-categories, and a sub-category row then opens its courses
        // in the same container.
        tapRow("برنامه‌نویسی");
        assertTrue(in(R.id.main_container) instanceof SubCategoryFragment);
        tapRow("اندروید");
        assertTrue(in(R.id.main_container) instanceof AllCourseFragment);
        RecyclerView courses = list(R.id.rcl_all_course);
        waitForRows(courses, 4);
        TestSupport.waitForText(activity, "مقدمات اندروید");
        // scrolled to its end, the list asks for the page the server named and appends it
        courses.scrollBy(0, 10000);
        waitForRows(courses, 6);
        // A second scroll reaches the end of the longer list before the test looks for a row
        // further down.
        courses.scrollBy(0, 10000);
        TestSupport.waitForText(activity, "انتشار برنامه اندروید");

        // another main screen opens another category's sub-categories and courses; this list and
        // its sub-categories, built again, stay their own
        PrimaryActivity other = primary(new Intent());
        // The second screen's categories tab loads its own rows, independent of the first screen.
        TestSupport.tab(other, 2);
        tapRow(other, "زبان خارجی");
        tapRow(other, "انگلیسی");
        TestSupport.waitForText(other, "مکالمه انگلیسی");
        // Back on the first screen, its course list, with its view built again, must still show
        // its own first page.
        searchTabAndBack(AllCourseFragment.class);
        // Back from the course list returns to the sub-category screen, which must still list the
        // first category's sub-categories.
        activity.onBackPressed();
        TestSupport.waitForText(activity, "طراحی وب");
    }

    @Test
    public void sectionMoreButtonListsItsCoursesUnderItsSlider() {
        // The section's more row, tapped on the home screen, opens that section's list in
        // main_container.
        tapRow("دوره‌های رایگان");
        assertTrue(in(R.id.main_container) instanceof AllCourseDynamicLinkFragment);
        TestSupport.waitForText(activity, "مقدمات اندروید");
        searchTabAndBack(AllCourseDynamicLinkFragment.class);
        TestSupport.waitForText(activity, "مقدمات اندروید");
        // The slider lives in the section list's own view, above its rows.
        Slider slider = in(R.id.main_container).getView().findViewById(R.id.slider);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The server gives this section three slides.
        assertEquals(3, slider.getAdapter().getItemCount());
        // The Slider's first child is taken as its ViewPager, whose children are the built slide
        // pages.
        final ViewPager pages = (ViewPager) slider.getChildAt(0);
        TestSupport.waitUntil("the first slide", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Pager pages are created only after layout, so the test waits until one exists
                // before clicking it.
                return pages.getChildCount() > 0;
            }
        });
        pages.getChildAt(0).performClick();
        TestSupport.idle();
        // Clicking a slide opens that slide's course over the main screen, in container_base.
        waitForDetail(DetailCourseFragment.class, "مقدمات اندروید");
    }

    @Test
    public void homeTileListsProductsPageByPageAndOpensOne() {
        // The home tile for products opens a list that holds 4 rows on its first page.
        tapRow("محصولات پستی");
        RecyclerView products = list(R.id.rcl_all_course);
        waitForRows(products, 4);
        // the server gives no slides for products, so the slider stays hidden
        assertEquals(View.GONE, in(R.id.main_container).getView().findViewById(R.id.slider).getVisibility());
        products.scrollBy(0, 10000);
        // Here the second page adds one row, so 4 rows become 5.
        waitForRows(products, 5);
        products.scrollBy(0, 10000);
        // Tapping a product row opens its detail screen over the main screen.
        tapRow("بسته آموزشی مدیریت");
        waitForDetail(DetailProductFragment.class, "بسته آموزشی مدیریت");
        // built again as after a rotation: the same product, and its properties page
        Fragment detail = builtAgain(in(R.id.container_base));
        waitForDetail(DetailProductFragment.class, "بسته آموزشی مدیریت");
        waitForDetail(DetailProductFragment.class, "500 گرم");
        // The tag has the form android:switcher:<pager id>:<position>, the one
        // FragmentPagerAdapter gives its pages; position 1 is the properties page that the next
        // wait checks.
        builtAgain(detail.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager_detail_product + ":1"));
        waitForDetail(ProductPropertiesFragment.class, "500 گرم");
    }

    @Test
    public void spokenWordsAreSearchedAndAResultOpens() {
        TestSupport.tab(activity, 0);
        // The voice button starts speech recognition for a result instead of searching right away.
        activity.findViewById(R.id.img_voice).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // 1005 is the request code the screen passes; receiveResult below hands the heard words
        // back under the matching request.
        assertEquals(1005, asked.requestCode);
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("مدیریت", "مدیر")));
        // Two candidate phrases come back, and the field takes the first, as the assertion after
        // this shows.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        assertEquals("مدیریت", ((EditText) activity.findViewById(R.id.edt_search)).getText().toString());
        // The first phrase matches two courses on the search server.
        waitForRows(list(R.id.rcl_search), 2);
        TestSupport.waitForText(activity, "مدیریت زمان");
        tapRow("مدیریت پروژه");
        waitForDetail(DetailCourseFragment.class, "مدیریت پروژه");
    }

    @Test
    public void typedWordsNarrowTheResultsAndNoMatchSaysSo() {
        TestSupport.tab(activity, 0);
        EditText field = activity.findViewById(R.id.edt_search);
        field.setText("اندروید");
        // The single word matches 5 courses; adding a second word narrows them to 1.
        waitForRows(list(R.id.rcl_search), 5);
        field.setText("اندروید پیشرفته");
        waitForRows(list(R.id.rcl_search), 1);
        field.setText("فیزیک");
        TestSupport.waitForText(activity, "موردی یافت نشد.");
        // After a query with no match, the rows of the earlier query are gone as well, not just
        // hidden beneath the empty text.
        assertFalse(TestSupport.texts(activity.getWindow().getDecorView()).contains("اندروید پیشرفته"));
    }

    @Test
    public void errorsShowTheServerMessageOrTheServerError() {
        // Waits until the home screen has loaded its sections, because it is kept aside and used
        // again after the server stops.
        TestSupport.waitForText(activity, "دوره‌های رایگان");
        PrimaryActivity home = activity;
        // A category link whose id the server does not know still opens the course list, and the
        // server's own message appears in an alert.
        activity = primary(new Intent(Intent.ACTION_VIEW, Uri.parse("https://seminar.example/category/99-none")));
        assertTrue(in(R.id.main_container) instanceof AllCourseFragment);
        TestSupport.waitForAlert("این دسته‌بندی وجود ندارد.");
        // Dismissing it lets the next waitForAlert see only the dialog that comes next.
        ShadowDialog.getLatestDialog().dismiss();

        // Once the server stops, every later request fails: the categories screen shows the
        // no-match text and the general server-error alert.
        server.stop();
        TestSupport.tab(activity, 2);
        TestSupport.waitForText(activity, "موردی یافت نشد.");
        TestSupport.waitForAlert("خطایی در سرور رخ داده است.");

        // a failed first page stops its spinner, in a category's list and in a section's list
        activity = primary(new Intent(Intent.ACTION_VIEW, Uri.parse("https://seminar.example/category/11")));
        waitForNoSpinner(AllCourseFragment.class);
        // Back to the kept home screen, whose section rows loaded before the server stopped and
        // can still be tapped.
        activity = home;
        tapRow("دوره‌های رایگان");
        waitForNoSpinner(AllCourseDynamicLinkFragment.class);
    }

    private void waitForNoSpinner(final Class<? extends Fragment> type) {
        TestSupport.waitUntil(type.getSimpleName() + " without its spinner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment list = in(R.id.main_container);
                // The fragment may not be the expected one or may have no view yet, so both are
                // checked before the spinner's visibility is read.
                return type.isInstance(list) && list.getView() != null
                        && list.getView().findViewById(R.id.prg_loading_center).getVisibility() == View.GONE;
            }
        });
    }
}
