/*
 * Opens the notifications screen from the drawer and checks that opening an unread notification
 * marks its row read and lowers three unread badges together. It also checks that the mark comes
 * back from the server when the list is loaded again. Rows are looked up by title among the
 * RecyclerView's attached children, so only rows laid out on screen can be found.
 */
package com.evvidor.seminarma.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evvidor.seminarma.R;
import com.evvidor.seminarma.TestSupport;
import com.evvidor.seminarma.others.component.simplereycycleview.SimpleRecycleView;
import com.evvidor.seminarma.views.activities.PrimaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest extends TestSupport.SignedIn {

    private static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has this id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitForBadges(final PrimaryActivity activity, final String count) {
        TestSupport.waitUntil("the badges at " + count, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = activity.getWindow().getDecorView();
                // All three badges must show the same count in a single poll; one that lags keeps
                // the wait going.
                return count.equals(text(root, R.id.notif_number_unread)) && count.equals(text(root, R.id.drawer_num_notif))
                        && count.equals(text(root, R.id.txt_drawer_num_notif));
            }
        });
    }

    private static View row(PrimaryActivity activity, String title) {
        RecyclerView list = ((SimpleRecycleView) activity.findViewById(R.id.rcl_my_message)).getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(text(list.getChildAt(i), R.id.txt_title_message))) {
                return list.getChildAt(i);
            }
        }
        // Fails the test, naming the title, when no attached row matches.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void opensOneAndTheUnreadCountDrops() {
        PrimaryActivity activity = TestSupport.openFromDrawer(R.id.btn_notification);
        // Three unread notifications are expected before anything is opened.
        waitForBadges(activity, "3");
        TestSupport.waitForText(activity, "دوره جدید");
        View row = row(activity, "دوره جدید");
        assertEquals("خوانده نشده", text(row, R.id.txt_status_message));

        row.findViewById(R.id.btn_root_message).performClick();
        TestSupport.idle();
        // The same row view is read after the click, so the status must change in place, with no
        // reload.
        assertEquals("خوانده شده", text(row, R.id.txt_status_message));
        assertTrue(TestSupport.texts(row).contains("دوره «اندروید پیشرفته» منتشر شد."));
        waitForBadges(activity, "2");

        // the server keeps the mark: the list loaded anew shows it read
        activity.onBackPressed();
        // Reopens the list from the main screen's notification layout, so rows are built again
        // from the server's answer.
        activity.findViewById(R.id.layout_notif).performClick();
        final PrimaryActivity shown = activity;
        TestSupport.waitUntil("the row read on reload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.texts(shown.findViewById(R.id.rcl_my_message)).contains("خوانده شده");
            }
        });
        // Rows are looked up again here because the earlier row view belonged to the list that was
        // replaced.
        assertEquals("خوانده شده", text(row(activity, "دوره جدید"), R.id.txt_status_message));
        // The other notification is still unread, so only the opened one was marked.
        assertEquals("خوانده نشده", text(row(activity, "سمینار"), R.id.txt_status_message));
    }
}
