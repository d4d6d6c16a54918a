package com.evvidor.seminarma.views.fragments;

import android.view.View;
import android.widget.EditText;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.models.enums.CommentType;
import com.evvidor.seminarma.models.model.Comment;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.views.activities.PrimaryActivity;
import com.evvidor.seminarma.views.adapters.CommentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.evvidor.seminarma.TestSupport.drawerItem;
import static com.evvidor.seminarma.TestSupport.find;
import static com.evvidor.seminarma.views.fragments.MyAppsTest.alert;
import static com.evvidor.seminarma.views.fragments.MyAppsTest.tap;
import static com.evvidor.seminarma.views.fragments.MyAppsTest.top;
import static com.evvidor.seminarma.views.fragments.MyAppsTest.waitForTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Subscriptions from the profile (job 24), comments on a course and my comments (job 25). */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionCommentTest extends TestSupport.SignedIn {

    private static final String COURSE_COMMENT = "مثال‌ها کاربردی بودند.";

    private PrimaryActivity activity;

    @Before
    public void setUp() {
        activity = TestSupport.primary();
    }

    private void profileItem(int id) {
        TestSupport.tab(activity, 1);
        top(activity).findViewById(id).performClick();
        TestSupport.idle();
    }

    /** My apps, the bought course's detail, then its comments tab. */
    private void courseComments() {
        drawerItem(activity, R.id.btn_my_dl);
        tap(activity, "دوره های تجاری");
        tap(activity, "اندروید پیشرفته");
        tap(activity, "نظرات این دوره");
        waitForTop(activity, COURSE_COMMENT);
    }

    private void send(String text) {
        ((EditText) top(activity).findViewById(R.id.edt_comment)).setText(text);
        top(activity).findViewById(R.id.btn_send).performClick();
        TestSupport.idle();
    }

    private void myComments() {
        profileItem(R.id.btn_my_comment);
        waitForTop(activity, "دوره خیلی خوبی بود.");
    }

    /** Scrolls the list to its last (newest) row. */
    private void scrollToEnd() {
        SimpleRecycleView list = top(activity).findViewById(R.id.rcl_my_comment);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestSupport.idle();
    }

    @Test
    public void myCommentsAnsweredAfterTheyAreLeftChangeNothing() {
        TestSupport.Relay relay = new TestSupport.Relay(server);
        // a new account has no comments
        TestSupport.signIn(server, "09350000002");
        relay.hold("api/user/myComment");
        profileItem(R.id.btn_my_comment);
        activity.onBackPressed();
        relay.release();
        // and a failed answer
        relay.hold("api/user/myComment");
        profileItem(R.id.btn_my_comment);
        activity.onBackPressed();
        server.stop();
        relay.release();
    }

    @Test
    public void anOfferFromMySubscriptionsGoesToTheBasket() {
        profileItem(R.id.btn_my_subscription);
        tap(activity, "30");
        waitForTop(activity, "با اشتراک ویژه همه دوره‌های ویژه را ببینید.");
        tap(activity, "90");
        alert("به سبد خرید اضافه شد.", 1);
        waitForTop(activity, " تومان ");
        // the request races the basket just opened: a basket opened again shows the server's cart
        activity.onBackPressed();
        activity.findViewById(R.id.layout_basket).performClick();
        TestSupport.idle();
        waitForTop(activity, "اشتراک 90 روزه");
        assertTrue(TestSupport.texts(top(activity)).contains("120000 تومان"));
    }

    @Test
    public void aCommentAndAReplyOnACourseShowInMyComments() {
        courseComments();
        send("نظر تازه");
        alert("نظر شما ثبت شد.", 1);
        tap(activity, "پاسخ");
        waitForTop(activity, COURSE_COMMENT + "\n");
        assertEquals(View.VISIBLE, top(activity).findViewById(R.id.layout_reply).getVisibility());
        send("پاسخ تازه");
        alert("نظر شما ثبت شد.", 2);
        // a reply sent ends reply mode: the next send is a comment of its own
        send("نظر پس از پاسخ");
        alert("نظر شما ثبت شد.", 3);
        activity.onBackPressed();

        myComments();
        waitForTop(activity, "پاسخ تازه");
        assertEquals(R.id.txt_reply_message, find(top(activity), "پاسخ تازه").getId());
        scrollToEnd();
        waitForTop(activity, "نظر پس از پاسخ");
        assertEquals(R.id.txt_message, find(top(activity), "نظر پس از پاسخ").getId());
        assertEquals(R.id.txt_message, find(top(activity), "نظر تازه").getId());
    }

    @Test
    public void emptyAndBlankCommentsAreRefusedAndAClosedReplyPostsAComment() {
        courseComments();
        send("");
        assertEquals("نظر خود را وارد کنید", ShadowToast.getTextOfLatestToast());
        send("   ");
        alert("متن نظر را وارد کنید.", 1);
        tap(activity, "پاسخ");
        top(activity).findViewById(R.id.btn_close_reply).performClick();
        send("نظر بی پاسخ");
        alert("نظر شما ثبت شد.", 1);
        activity.onBackPressed();

        myComments();
        scrollToEnd();
        waitForTop(activity, "نظر بی پاسخ");
        assertEquals(R.id.txt_message, find(top(activity), "نظر بی پاسخ").getId());
        // a list with no comments takes a first one
        CommentAdapter first = new CommentAdapter(activity, new ArrayList<Comment>(), CommentType.UNREPLY);
        first.add(new Comment());
        assertEquals(1, first.getItemCount());
    }
}
