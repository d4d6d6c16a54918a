/*
 * Checks that the payment gateway's browser return lands on this activity, and that the activity
 * then shows its single line of text.
 */
package com.evvidor.seminarma.views.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.evvidor.seminarma.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CallBackPaymentActivityTest {

    @Test
    public void theGatewaysReturnOpensTheReturnScreen() {
        Intent back = new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE);
        // The query runs against the app's manifest, so exactly one match means no other activity
        // of the app takes a browsable VIEW intent.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(back, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(1, found.size());
        assertEquals(CallBackPaymentActivity.class.getName(), found.get(0).activityInfo.name);
        // Setting the class name makes the intent explicit, so buildActivity starts the activity
        // with the same intent the system would resolve.
        back.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        CallBackPaymentActivity activity = Robolectric.buildActivity(CallBackPaymentActivity.class, back).setup().get();
        // texts puts a newline after each visible text, so this equality means the screen shows
        // that one text and no other.
        assertEquals("بازگشت از درگاه پرداخت\n", TestSupport.texts(activity.getWindow().getDecorView()));
    }
}
