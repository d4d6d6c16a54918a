package com.evvidor.seminarma;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvidor.seminarma.models.model.VerificationResponse;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server stand-in, Android's connectivity broadcast, waiting, sign-in. */
public final class TestSupport {

    /** The seeded account of the server stand-in. */
    public static final String MOBILE = "09121234567";

    private TestSupport() {
    }

    /** A fresh server stand-in that the app's requests reach. */
    public static StubServer startServer() {
        forgetFileProviderRoots();
        StubServer server = StubServer.start(0);
        System.setProperty("stub.server", server.url());
        return server;
    }

    /** Each test has its own files folder, but FileProvider keeps the roots it saw first in a static map. */
    public static void forgetFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Plays Android's part: the sticky connectivity broadcast (the state itself comes from ConnectivityManager). */
    public static void connectivityBroadcast() {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    public static void waitForText(final Activity activity, final String text) {
        waitUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** Waits until the latest dialog shows with message among its texts (needShowAlertDialog's alert). */
    public static void waitForAlert(final String message) {
        waitUntil("alert \"" + message + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(message);
            }
        });
    }

    /** The texts of the visible views under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The activity that from started last, created and resumed as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Signs the seeded account in through the server, and stores the user as the code screen does. */
    public static void signIn(StubServer server) {
        post(server, "api/user/login", "{\"phoneNumber\":\"" + MOBILE + "\"}");
        String answer = post(server, "api/user/loginconfirm",
                "{\"phoneNumber\":\"" + MOBILE + "\",\"smsCode\":\"" + server.codeFor(MOBILE) + "\"}");
        UserHelper.getInstance().setUser(new Gson().fromJson(answer, VerificationResponse.class).getUser());
    }

    /** Posts a JSON body to the server's path, as the app's requests do, and gives the answer. */
    public static String post(StubServer server, String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder body = new StringBuilder();
            char[] buffer = new char[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.append(buffer, 0, n);
            }
            in.close();
            return body.toString();
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }
}
