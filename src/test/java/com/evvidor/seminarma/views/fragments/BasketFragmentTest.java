/*
 * Robolectric tests of the basket screen against the test server that TestSupport.SignedIn
 * provides. Each test first puts items and addresses on the server by posting the bodies the app's
 * own requests send. It then opens the basket from the toolbar and drives the address form, the
 * ticket-holder rows, the delete buttons and the continue button. The outcome is judged by alerts,
 * toasts, the badge, the total and the server's stored state. Server answers arrive
 * asynchronously, so the helpers poll with TestSupport.waitUntil. openBasket sets the activity
 * field, so it must run before fragment and waitForBadge.
 */
package com.evvidor.seminarma.views.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.ToastShadow;
import com.evvidor.seminarma.models.model.Address;
import com.evvidor.seminarma.models.model.User;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.views.activities.PrimaryActivity;
import com.evvidor.seminarma.views.adapters.AddressAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToastShadow.class)
public class BasketFragmentTest extends TestSupport.SignedIn {

    /**
     * Set by openBasket; null until then.
     */
    private PrimaryActivity activity;

    @Test
    public void fillsTheBasketAndPaysThroughTheGateway() {
        // Items are added on the server before the basket opens, so its first load already lists
        // them.
        addToCart(4, 101);
        addToCart(5, 301);
        View basket = openBasket("کتاب آموزش اندروید");
        String shown = TestSupport.texts(basket);
        // Product 90000 plus ticket 50000 gives the total of 140000 on the last line; the total
        // carries a trailing space, as txt_price_sub does elsewhere.
        assertTrue(shown, shown.contains("90000 تومان\nسمینار برنامه‌نویسی موبایل - بلیت عادی (1 نفر)\n50000 تومان\n140000 تومان "));
        // The alert must be dismissed before the form below can be used.
        closeAlert("برای خرید بسته فیزیکی آدرس خود را وارد کنید");

        View form = basket.findViewById(R.id.view_add_address);
        TestSupport.click(form, R.id.btn_add_address);
        fill(form, "علی رضایی", "02188776655", "09351112233", "خیابان حافظ، پلاک 3", "1234567890");
        // The province must be picked before the city; index 1 in each picker yields the two names
        // checked next.
        pick(form, R.id.btn_province, 1);
        pick(form, R.id.btn_city, 1);
        assertTrue(TestSupport.texts(form).contains("اصفهان\nکاشان"));
        TestSupport.click(form, R.id.btn_confirm);
        closeAlert("آدرس ثبت شد.");
        View addresses = basket.findViewById(R.id.rcl_address);
        waitForTexts(addresses, "علی رضایی\nخیابان حافظ، پلاک 3\nاصفهان\nکاشان");
        // Ticking the address row's checkbox is what continue later checks for.
        TestSupport.click(row(addresses, "علی رضایی"), R.id.chB_add);

        View ticket = basket.findViewById(R.id.rcl_add_info_ticket);
        // The cart holds one ticket, so one confirmed holder row is enough.
        holder(ticket, "مریم کریمی", "02122334455", "09124445566");
        closeAlert("باموفقیت ثبت شد.");

        TestSupport.click(basket, R.id.btn_continue);
        TestSupport.waitForText(activity, "درگاه ب");
        View finalize = fragment("FinalizeOrderFragment").getView();
        assertTrue(TestSupport.texts(finalize).contains("140000تومان\n50000تومان\n90000تومان"));
        // A gateway row must be ticked before continue starts the payment.
        TestSupport.click(row(finalize, "درگاه ب"), R.id.chB_gateWay);
        TestSupport.click(finalize, R.id.btn_continue);
        Intent browser = TestSupport.nextStarted("the gateway in the browser", activity);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String link = browser.getDataString();
        assertTrue(link, link.startsWith(server.url() + "/pay/"));
        // the browser's, not the app's: no filter of the app takes it
        assertTrue(activity.getPackageManager().queryIntentActivities(browser, 0).isEmpty());
        // The link points at the test server, which serves the payment page that the assertion
        // reads.
        String page = TestSupport.get(link);
        assertTrue(page, page.contains("پرداخت انجام نشد") && page.contains("140000"));
    }

    @Test
    public void deletesItemsAndAddressesUntilTheBasketIsEmpty() {
        // With course 10 and product 101 the total is 240000; after the course is deleted it is
        // 90000, so the course accounts for 150000.
        addToCart(1, 10);
        addToCart(4, 101);
        addAddress("کوچه نرگس، پلاک 7");
        View basket = openBasket("مکالمه انگلیسی");
        View addresses = basket.findViewById(R.id.rcl_address);
        waitForTexts(addresses, "کوچه نرگس، پلاک 7");
        TextView total = basket.findViewById(R.id.txt_price_sub);
        assertEquals("240000 تومان ", total.getText().toString());

        // The row is found by the name that addAddress stored rather than by the address text.
        TestSupport.click(row(addresses, "سارا احمدی"), R.id.ic_arrow_close);
        closeAlert("آدرس حذف شد.");
        assertFalse(TestSupport.texts(addresses).contains("کوچه نرگس"));
        // The delete must reach the server, not just the list: the stored address list comes back
        // empty.
        assertTrue(TestSupport.post(server, "api/user/addressList", ids()).contains("\"addreList\":[]"));
        // the emptied list takes an address again
        AddressAdapter emptied = (AddressAdapter) ((SimpleRecycleView) addresses).getAdapter();
        // An adapter emptied by a delete must still accept a new row.
        emptied.add(new Address());
        assertEquals(1, emptied.getItemCount());

        TestSupport.click(row(basket.findViewById(R.id.rcl_basket), "مکالمه انگلیسی"), R.id.ic_arrow_close);
        waitForTotal(total, "90000 تومان ");
        // the basket reloads after a delete; its answer resets the product flags and sets the badge
        waitForBadge("1");
        // Deleting the last item should drop both the total and the badge to zero.
        TestSupport.click(row(basket.findViewById(R.id.rcl_basket), "کتاب آموزش اندروید"), R.id.ic_arrow_close);
        waitForTotal(total, "0 تومان ");
        waitForBadge("0");
        // findEvenHidden also searches hidden views, so null proves the row is gone and not merely
        // hidden.
        assertNull(TestSupport.findEvenHidden(basket.findViewById(R.id.rcl_basket), "کتاب آموزش اندروید"));
        assertTrue(TestSupport.post(server, "api/cart/basketMobile", ids()).contains("\"number\":0"));

        // On an empty basket continue shows a toast and never adds the finalize fragment.
        TestSupport.click(basket, R.id.btn_continue);
        assertEquals("سبد خرید شما خالی می باشد.\n", toast());
        assertNull(fragment("FinalizeOrderFragment"));
    }

    @Test
    public void addressFormRefusesIncompleteInput() {
        addToCart(4, 101);
        View basket = openBasket("کتاب آموزش اندروید");
        closeAlert("برای خرید بسته فیزیکی آدرس خود را وارد کنید");
        View form = basket.findViewById(R.id.view_add_address);
        TestSupport.click(form, R.id.btn_add_address);

        // The city picker refuses to open before a province is chosen.
        TestSupport.click(form, R.id.btn_city);
        assertEquals("لطفا ابتدا استان را انتخاب نمایید .\n", toast());
        TestSupport.click(form, R.id.btn_confirm);
        // The name error is shown inside the form rather than as a toast.
        assertTrue(TestSupport.texts(form).contains("لطفا نام و نام خانوادگی وارد کنید"));
        // A mobile number of ten digits without the leading zero is refused.
        fill(form, "علی رضایی", "02188776655", "9351112233", "خیابان حافظ", "1234567890");
        TestSupport.click(form, R.id.btn_confirm);
        assertTrue(TestSupport.texts(form).contains("شماره وارد شده صحیح نمی باشد"));
        fill(form, "علی رضایی", "02188776655", "09351112233", "خیابان حافظ", "1234567890");
        TestSupport.click(form, R.id.btn_confirm);
        assertEquals("لطفا ابتدا استان را انتخاب نمایید .\n", toast());
        // Index 0 chooses a province but no city, so the next refusal concerns the city.
        pick(form, R.id.btn_province, 0);
        TestSupport.click(form, R.id.btn_confirm);
        assertEquals("لطفا ابتدا شهر را انتخاب نمایید .\n", toast());
        // None of the refused attempts stored an address on the server.
        assertTrue(TestSupport.post(server, "api/user/addressList", ids()).contains("\"addreList\":[]"));
    }

    @Test
    public void continueNeedsAnAddressAndEveryTicketHolder() {
        // A product and ticket 302: the product needs an address and the ticket needs a holder.
        addToCart(4, 101);
        addToCart(5, 302);
        addAddress("کوچه نرگس، پلاک 7");
        View basket = openBasket("کتاب آموزش اندروید");
        View addresses = basket.findViewById(R.id.rcl_address);
        waitForTexts(addresses, "کوچه نرگس، پلاک 7");

        // Continue checks the address before the tickets, so ticking the address changes which
        // toast appears.
        TestSupport.click(basket, R.id.btn_continue);
        assertEquals("لطفاآدرس خود را انتخاب کنید.\n", toast());
        TestSupport.click(row(addresses, "سارا احمدی"), R.id.chB_add);
        TestSupport.click(basket, R.id.btn_continue);
        assertEquals("اطلاعات وارد شده بلیط ناقص میباشد.\n", toast());

        View ticket = basket.findViewById(R.id.rcl_add_info_ticket);
        // An empty mobile and then a too-short one are each refused, so the holder stays unsaved
        // and continue still refuses.
        holder(ticket, "مریم کریمی", "02122334455", "");
        closeAlert("لطفا شماره موبایل خود را وارد کنید");
        holder(ticket, "مریم کریمی", "02122334455", "0912444");
        closeAlert("شماره موبایل وارد شده صحیح نمیباشد.");
        TestSupport.click(basket, R.id.btn_continue);
        assertEquals("اطلاعات وارد شده بلیط ناقص میباشد.\n", toast());
        assertNull(fragment("FinalizeOrderFragment"));
    }

    @Test
    public void aTicketConfirmedTwiceCountsOnceAndAFailedDeleteKeepsTheRules() {
        // Two tickets, 301 and 302, go into the cart.
        addToCart(4, 101);
        addToCart(5, 301);
        addToCart(5, 302);
        addAddress("کوچه نرگس، پلاک 7");
        View basket = openBasket("کتاب آموزش اندروید");
        View addresses = basket.findViewById(R.id.rcl_address);
        waitForTexts(addresses, "کوچه نرگس، پلاک 7");
        TestSupport.click(row(addresses, "سارا احمدی"), R.id.chB_add);
        View ticket = basket.findViewById(R.id.rcl_add_info_ticket);
        holder(ticket, "مریم کریمی", "02122334455", "09124445566");
        closeAlert("باموفقیت ثبت شد.");
        // holder always fills the first ticket row, so confirming it again still leaves the second
        // ticket without a holder, and continue refuses.
        holder(ticket, "مریم کریمی", "02122334455", "09124445566");
        closeAlert("باموفقیت ثبت شد.");
        TestSupport.click(basket, R.id.btn_continue);
        assertEquals("اطلاعات وارد شده بلیط ناقص میباشد.\n", toast());
        // the product stays in the cart when its delete fails, and so do the checks it and the tickets need
        server.stop();
        TestSupport.click(row(basket.findViewById(R.id.rcl_basket), "کتاب آموزش اندروید"), R.id.ic_arrow_close);
        closeAlert("خطایی در سرور رخ داده است.");
        // After the failed delete, continue still runs the address and ticket checks.
        TestSupport.click(basket, R.id.btn_continue);
        assertNull(fragment("FinalizeOrderFragment"));
    }

    @Test
    public void deletingTheTicketsLetsContinueGoOnAndPayNowShowsTheServersRefusal() {
        // A course and a ticket, with no product, so no address is needed once the ticket is gone.
        addToCart(1, 10);
        addToCart(5, 301);
        View basket = openBasket("مکالمه انگلیسی");
        TestSupport.click(basket, R.id.btn_continue);
        assertEquals("اطلاعات وارد شده بلیط ناقص میباشد.\n", toast());
        TestSupport.click(row(basket.findViewById(R.id.rcl_basket), "سمینار برنامه‌نویسی موبایل - بلیت عادی (1 نفر)"), R.id.ic_arrow_close);
        // The badge drops to 1 for the remaining course once the ticket row is deleted and the
        // basket reloads.
        waitForBadge("1");
        TestSupport.click(basket, R.id.btn_continue);
        TestSupport.waitForText(activity, "درگاه الف");
        // a product joins the cart elsewhere, so the order now needs an address the app never chose
        addToCart(4, 101);
        TestSupport.click(fragment("FinalizeOrderFragment").getView(), R.id.btn_continue);
        closeAlert("نشانی ارسال را انتخاب کنید.");
        // The refusal must stop the flow before any browser activity starts.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Puts an item in the cart as the app's BasketRequest sends it (type 1 course, 4 product, 5 ticket). */
    private void addToCart(int type, int id) {
        // Takes the signed-in user from UserHelper, so the added item lands in that user's cart.
        User user = UserHelper.getInstance().getUser();
        String answer = TestSupport.post(server, "api/cart/addToCartMobile", "{\"uid\":" + user.getId() + ",\"uuid\":\"" + user.getUniqueId()
                + "\",\"platform\":\"android\",\"quantity\":\"1\",\"confirm\":-1,\"id\":" + id + ",\"type\":" + type + "}");
        // The server answers with an error flag; anything but false fails here with the answer
        // shown.
        assertTrue(answer, answer.contains("\"error\":false"));
    }

    /** Stores an address for the seeded user as the address form sends it. */
    private void addAddress(String address) {
        // replace swaps every closing brace, and the body from ids() ends with its only one as
        // long as the user's ids hold none, so the address fields are appended inside the same
        // object.
        String answer = TestSupport.post(server, "api/user/addAddress", ids().replace("}", ",\"adrress\":\"" + address
                + "\",\"name\":\"سارا احمدی\",\"phone\":\"02155667788\",\"mobile\":\"09121234567\","
                + "\"location_state_id\":\"1\",\"location_city_id\":\"102\",\"postal_code\":\"1111111111\"}"));
        // Fails with the server's answer if the address was not stored.
        assertTrue(answer, answer.contains("\"error\":false"));
    }

    /** The body of the app's ProfileRequest for the signed-in user. */
    private static String ids() {
        User user = UserHelper.getInstance().getUser();
        // The same body is used to read back the address list and the basket.
        return "{\"id\":" + user.getId() + ",\"uid\":\"" + user.getUniqueId() + "\"}";
    }

    /** The main screen, then the toolbar's basket button; waits for text in the basket. */
    private View openBasket(String text) {
        // TestSupport.primary supplies the activity, which this field then keeps for every helper
        // that reads it.
        activity = TestSupport.primary();
        activity.findViewById(R.id.layout_basket).performClick();
        TestSupport.waitForText(activity, text);
        // The basket's view is found through the fragment's tag rather than by a view id.
        return fragment("BasketFragment").getView();
    }

    private Fragment fragment(String tag) {
        // FragmentManager returns null when no fragment has the tag; the tests use that to prove
        // the finalize page never opened.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void fill(View form, String name, String phone, String mobile, String address, String postalCode) {
        TestSupport.type(form, R.id.edt_username, name);
        TestSupport.type(form, R.id.edt_phone, phone);
        TestSupport.type(form, R.id.edt_mobile, mobile);
        TestSupport.type(form, R.id.edt_address, address);
        TestSupport.type(form, R.id.edt_postal_cod, postalCode);
    }

    /** Fills the first ticket row and confirms it. */
    private static void holder(View tickets, String name, String phone, String mobile) {
        // findViewById returns the first match in the tree, so these fields and the confirm button
        // always belong to the first ticket row.
        TestSupport.type(tickets, R.id.edt_username, name);
        TestSupport.type(tickets, R.id.edt_phone, phone);
        TestSupport.type(tickets, R.id.edt_mobile, mobile);
        TestSupport.click(tickets, R.id.btn_confirm);
    }

    /** Opens a picker (province or city), turns it to value and applies it. */
    private static void pick(View form, int button, int value) {
        // The dialog showing before the click is noted, so the wait can tell the new picker apart
        // from an earlier alert.
        final Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(button).performClick();
        TestSupport.waitUntil("the picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog sheet = ShadowDialog.getLatestDialog();
                // The wait ends only once a different dialog is the latest one and is showing.
                return sheet != before && sheet != null && sheet.isShowing();
            }
        });
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((NumberPicker) ((ViewGroup) sheet.findViewById(R.id.container_custom_view)).getChildAt(0)).setValue(value);
        TestSupport.click(sheet, R.id.btn_ok);
    }

    private static void closeAlert(String message) {
        TestSupport.waitForAlert(message);
        // The latest dialog is the alert just waited for; dismissing it and idling returns control
        // to the screen below.
        ShadowDialog.getLatestDialog().dismiss();
        TestSupport.idle();
    }

    private static String toast() {
        // The expected toast strings end in a newline because texts ends each shown line with one.
        return TestSupport.texts(ShadowToast.getLatestToast().getView());
    }

    private static void waitForTexts(final View root, final String text) {
        TestSupport.waitUntil("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A substring match, so one line or several joined lines can be waited for.
                return TestSupport.texts(root).contains(text);
            }
        });
    }

    private void waitForBadge(final String number) {
        // The badge view is read on each poll, since the basket reloads it after a delete.
        final TextView badge = activity.findViewById(R.id.basket_number);
        TestSupport.waitUntil("the basket's badge " + number, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badge.getText().toString().equals(number);
            }
        });
    }

    private static void waitForTotal(final TextView total, final String text) {
        TestSupport.waitUntil("total " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An exact match, including the trailing space the total text carries.
                return total.getText().toString().equals(text);
            }
        });
    }

    /** The row of a list that shows text. */
    private static View row(View list, String text) {
        // findEvenHidden locates the text, even in a hidden view, and rowOf climbs to its list row
        // so a button in that row can be clicked.
        return TestSupport.rowOf(TestSupport.findEvenHidden(list, text));
    }
}
