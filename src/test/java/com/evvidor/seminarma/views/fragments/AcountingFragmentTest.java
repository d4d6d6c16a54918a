package com.evvidor.seminarma.views.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.others.component.ElhamEditText;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.views.activities.PrimaryActivity;
import com.evvidor.seminarma.views.dialogs.PaymentDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcountingFragmentTest extends TestSupport.SignedIn {

    private static final String CARD = "6037991234567890";
    private static final String SHABA = "IR120170000000123456789012";

    private PrimaryActivity activity;

    @Before
    public void setUp() {
        activity = open();
    }

    private static PrimaryActivity open() {
        PrimaryActivity primary = TestSupport.openFromDrawer(R.id.btn_acounting);
        TestSupport.waitForText(primary, "50000");
        return primary;
    }

    private String hint(int id) {
        return String.valueOf(((ElhamEditText) activity.findViewById(id)).getEditText().getHint());
    }

    /** Waits until the list shows each text as a line of its own. */
    private void listShows(final int list, final String... lines) {
        TestSupport.waitUntil("the list's lines", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String shown = "\n" + TestSupport.texts(activity.findViewById(list));
                for (String line : lines) {
                    if (!shown.contains("\n" + line + "\n")) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Taps the pay button of the unpaid factor titled title; its payment page must name amount. */
    private void pay(int list, String title, String amount) {
        TestSupport.row(activity.findViewById(list), title).findViewById(R.id.btn_pay).performClick();
        Intent browser = TestSupport.nextStarted("the factor's payment page", activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().startsWith(server.url() + "/pay/"));
        String page = TestSupport.get(browser.getDataString());
        assertTrue(page, page.contains("به مبلغ " + amount + " تومان پرداخت نشد"));
    }

    /** Closes the section and opens it again, then waits for the list's new answer. */
    private void reopen(int section, int listId) {
        final RecyclerView list = activity.findViewById(listId);
        final RecyclerView.Adapter<?> before = list.getAdapter();
        TestSupport.click(activity, section);
        TestSupport.click(activity, section);
        TestSupport.waitUntil("the section's new answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != before;
            }
        });
    }

    @Test
    public void showsBalanceFactorsAndCheckoutsAndPaysAnUnpaidFactor() {
        TestSupport.click(activity, R.id.btn_unpaid_factor);
        TestSupport.waitForText(activity, "شما 6 دوره پرداخت نشده داشته اید !");
        listShows(R.id.rcl_factors_unpaid, "خرید اشتراک ۹۰ روزه", "120000 تومان", "افزایش اعتبار", "30000 تومان");
        pay(R.id.rcl_factors_unpaid, "خرید اشتراک ۹۰ روزه", "120000");
        // a section opened again lists its first page again
        reopen(R.id.btn_unpaid_factor, R.id.rcl_factors_unpaid);
        listShows(R.id.rcl_factors_unpaid, "خرید اشتراک ۹۰ روزه", "120000 تومان");

        TestSupport.click(activity, R.id.btn_all_factor);
        TestSupport.waitForText(activity, "تاکنون 5 فاکتور موفق داشته اید :");
        listShows(R.id.rcl_all_factor, "خرید اشتراک ۹۰ روزه", "پرداخت نشده");
        reopen(R.id.btn_all_factor, R.id.rcl_all_factor);
        listShows(R.id.rcl_all_factor, "خرید اشتراک ۹۰ روزه", "پرداخت نشده");

        TestSupport.click(activity, R.id.btn_payment_acount);
        listShows(R.id.rcl_payments_acount, "20000", "موفق");
        // its own screen lists the same checkouts
        TestSupport.click(activity, R.id.btn_more_payments);
        listShows(R.id.rcl_payments, "20000", "موفق");
    }

    /** Waits until the list holds at least rows rows, with no scroll. */
    private RecyclerView waitForRows(int listId, final int rows) {
        final RecyclerView list = ((SimpleRecycleView) activity.findViewById(listId)).getRecyclerView();
        TestSupport.waitUntil(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() >= rows;
            }
        });
        return list;
    }

    /** Waits for each count of rows in turn (a page that fits brings the next by itself), scrolling to the list's end after each. */
    private void pageByPage(int listId, int... counts) {
        RecyclerView list = null;
        for (int rows : counts) {
            list = waitForRows(listId, rows);
            list.scrollBy(0, 100000);
        }
        TestSupport.idle();
        assertEquals(counts[counts.length - 1], list.getAdapter().getItemCount());
    }

    /** Another tab, then Back: the screen's view is built again. */
    private void searchTabAndBack() {
        TestSupport.tab(activity, 0);
        activity.onBackPressed();
        TestSupport.idle();
    }

    /** A phone on which a first page of factors fits: Robolectric draws these rows taller than a phone does. */
    @Test
    @Config(qualifiers = "h640dp")
    public void listsFactorsPageByPageAndStartsAgainAfterBack() {
        TestSupport.click(activity, R.id.btn_unpaid_factor);
        TestSupport.waitForText(activity, "شما 6 دوره پرداخت نشده داشته اید !");
        TestSupport.click(activity, R.id.btn_all_factor);
        TestSupport.waitForText(activity, "تاکنون 5 فاکتور موفق داشته اید :");
        TestSupport.click(activity, R.id.btn_more_factor);
        // the first page fits the screen: the second comes without a scroll
        pageByPage(R.id.rcl_all_factors, 8, 11);
        listShows(R.id.rcl_all_factors, "خرید دوره اندروید پیشرفته", "پرداخت شده");
        // a factor of no price, scrolled back onto a row that showed another, shows no price or state
        waitForRows(R.id.rcl_all_factors, 11).scrollBy(0, -100000);
        TestSupport.idle();
        assertEquals("1\nهدیه عضویت\n", TestSupport.texts(TestSupport.row(activity.findViewById(R.id.rcl_all_factors), "هدیه عضویت")));
        // a view built again starts again at the first page
        searchTabAndBack();
        waitForRows(R.id.rcl_all_factors, 8);

        // and so does the accounting screen's list
        activity.onBackPressed();
        TestSupport.idle();
        TestSupport.click(activity, R.id.btn_unpaid_factor);
        listShows(R.id.rcl_factors_unpaid, "خرید اشتراک ۹۰ روزه", "120000 تومان");
        TestSupport.click(activity, R.id.btn_more_unpaid);
        pageByPage(R.id.rcl_unpaid_factors, 6);
        listShows(R.id.rcl_unpaid_factors, "خرید دوره طراحی وب با CSS", "75000 تومان");
        pay(R.id.rcl_unpaid_factors, "خرید دوره طراحی وب با CSS", "75000");

        // and the unpaid list's own screen
        searchTabAndBack();
        waitForRows(R.id.rcl_unpaid_factors, 6);
    }

    /** Scrolls the list to its top and then to its end, and waits until the loader shown at its bottom is gone: the page's answer taken. */
    private int nextPage(int listId) {
        SimpleRecycleView view = activity.findViewById(listId);
        final View loader = view.findViewById(R.id.prg_loading_bottom);
        view.getRecyclerView().scrollBy(0, -100000);
        view.getRecyclerView().scrollBy(0, 100000);
        assertEquals(View.VISIBLE, loader.getVisibility());
        TestSupport.waitUntil("the page's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return loader.getVisibility() != View.VISIBLE;
            }
        });
        return view.getRecyclerView().getAdapter().getItemCount();
    }

    @Test
    public void pagesWithoutAPageNumberGoOnAndAFailedPageEndsItsLoader() {
        server.setPageless(true);
        TestSupport.click(activity, R.id.btn_unpaid_factor);
        TestSupport.waitForText(activity, "شما 6 دوره پرداخت نشده داشته اید !");
        TestSupport.click(activity, R.id.btn_all_factor);
        TestSupport.waitForText(activity, "تاکنون 5 فاکتور موفق داشته اید :");
        TestSupport.click(activity, R.id.btn_more_factor);
        waitForRows(R.id.rcl_all_factors, 4);
        // an empty answer to a later page
        server.setAnswer("api/accounting/transactionMobile", "");
        assertEquals(4, nextPage(R.id.rcl_all_factors));
        // with no page number each page asks for the one after it
        server.setAnswer("api/accounting/transactionMobile", null);
        assertEquals(8, nextPage(R.id.rcl_all_factors));
        assertEquals(11, nextPage(R.id.rcl_all_factors));
        assertEquals(11, nextPage(R.id.rcl_all_factors));

        activity.onBackPressed();
        TestSupport.idle();
        TestSupport.click(activity, R.id.btn_unpaid_factor);
        listShows(R.id.rcl_factors_unpaid, "خرید اشتراک ۹۰ روزه", "120000 تومان");
        TestSupport.click(activity, R.id.btn_more_unpaid);
        waitForRows(R.id.rcl_unpaid_factors, 4);
        // a failed page
        server.setAnswer("api/accounting/unPaidMobile", "<html>");
        assertEquals(4, nextPage(R.id.rcl_unpaid_factors));
        TestSupport.waitForAlert("خطایی در سرور رخ داده است.");
        server.setAnswer("api/accounting/unPaidMobile", null);
        assertEquals(6, nextPage(R.id.rcl_unpaid_factors));
        assertEquals(6, nextPage(R.id.rcl_unpaid_factors));
    }

    @Test
    public void updatesTheCardAndAsksForAPayout() {
        TestSupport.click(activity, R.id.btn_manage_acount);
        TestSupport.type(activity, R.id.edt_card_num, CARD);
        TestSupport.type(activity, R.id.edt_shaba, SHABA);
        TestSupport.click(activity, R.id.btn_update_card_info);
        TestSupport.click(activity, R.id.btn_payment_acount);
        listShows(R.id.rcl_payments_acount, "20000");
        TestSupport.type(activity, R.id.edt_poney, "10000");
        TestSupport.click(activity, R.id.btn_poney);
        TestSupport.waitForDialog("با موفقیت انجام شد.");

        // both kept by the server: the screen opened anew shows the card and the new payout
        activity = open();
        TestSupport.click(activity, R.id.btn_manage_acount);
        TestSupport.click(activity, R.id.btn_payment_acount);
        listShows(R.id.rcl_payments_acount, "10000", "ناموفق", "20000", "موفق");
        TestSupport.waitUntil("the card", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CARD.equals(hint(R.id.edt_card_num)) && SHABA.equals(hint(R.id.edt_shaba));
            }
        });
    }

    @Test
    public void addsMoneyThroughAGateway() throws Exception {
        TestSupport.click(activity, R.id.add_gateWay);
        Dialog dialog = TestSupport.waitForDialog("درگاه ب");
        // an amount too large for the request is refused, and the dialog stays
        ((ElhamEditText) dialog.findViewById(R.id.edt_input)).setText("99999999999");
        dialog.findViewById(R.id.btn_ok).performClick();
        TestSupport.waitForAlert("مبلغ وارد شده معتبر نیست.");
        assertTrue(dialog.isShowing());
        ((ElhamEditText) dialog.findViewById(R.id.edt_input)).setText("15000");
        dialog.findViewById(R.id.btn_ok).performClick();
        Intent browser = TestSupport.nextStarted("a started activity", activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(TestSupport.get(browser.getDataString()).contains("15000 تومان پرداخت نشد"));
        TestSupport.click(activity, R.id.btn_unpaid_factor);
        TestSupport.waitForText(activity, "شما 7 دوره پرداخت نشده داشته اید !");
        // a payment dialog shown again after it was closed shows again
        PaymentDialog again = new PaymentDialog(activity);
        again.show(true);
        ShadowDialog.getLatestDialog().dismiss();
        again.show(true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusalsShowTheServersMessage() {
        TestSupport.click(activity, R.id.btn_payment_acount);
        TestSupport.type(activity, R.id.edt_poney, "10000");
        TestSupport.click(activity, R.id.btn_poney);
        TestSupport.waitForDialog("ابتدا اطلاعات کارت را ثبت کنید.");

        TestSupport.click(activity, R.id.btn_manage_acount);
        TestSupport.type(activity, R.id.edt_card_num, "1234");
        TestSupport.type(activity, R.id.edt_shaba, SHABA);
        TestSupport.click(activity, R.id.btn_update_card_info);
        TestSupport.waitForDialog("شماره کارت باید ۱۶ رقم باشد.");
        assertEquals("شماره کارت", hint(R.id.edt_card_num));

        TestSupport.type(activity, R.id.edt_card_num, CARD);
        TestSupport.click(activity, R.id.btn_update_card_info);
        TestSupport.waitUntil("the card saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CARD.equals(hint(R.id.edt_card_num));
            }
        });
        TestSupport.type(activity, R.id.edt_poney, "60000");
        TestSupport.click(activity, R.id.btn_poney);
        TestSupport.waitForDialog("موجودی شما کافی نیست.");
    }
}
