package com.evvidor.seminarma;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvidor.seminarma.models.model.VerificationResponse;
import com.evvidor.seminarma.others.component.ElhamEditText;
import com.evvidor.seminarma.others.tools.UserHelper;
import com.evvidor.seminarma.views.activities.PrimaryActivity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server stand-in, Android's connectivity broadcast, waiting, sign-in, finding and tapping. */
public final class TestSupport {

    /** The seeded account of the server stand-in. */
    public static final String MOBILE = "09121234567";

    private TestSupport() {
    }

    /** A test class with a fresh server stand-in for each test, stopped after it. */
    public abstract static class WithServer {

        protected StubServer server;

        @Before
        public void startTheServer() {
            server = TestSupport.startServer();
        }

        @After
        public void stopTheServer() {
            server.stop();
        }
    }

    /** A test class with a fresh server stand-in and the seeded account signed in. */
    public abstract static class SignedIn extends WithServer {

        @Before
        public void signInTheSeededUser() {
            TestSupport.signIn(server);
        }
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

    /** Lets the main looper run for 300 ms, for an answer that shows nothing on the screen. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A relay in front of the server stand-in, which the app's requests reach from its start: it
     * passes each request on, but holds those to one path until let go.
     */
    public static final class Relay implements HttpHandler {
        private final StubServer server;
        private final HttpServer http;
        private final AtomicInteger answered = new AtomicInteger();
        private volatile String held = "";
        private volatile CountDownLatch gate = new CountDownLatch(0);

        public Relay(StubServer server) {
            this.server = server;
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            http.createContext("/", this);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            System.setProperty("stub.server", "http://127.0.0.1:" + http.getAddress().getPort());
        }

        /** Holds each request to path (for example "api/user/seminar") until release. */
        public void hold(String path) {
            gate = new CountDownLatch(1);
            held = path;
        }

        /** Lets the held requests go on, and the main looper run until the first is answered and some time after. */
        public void release() {
            int before = answered.get();
            gate.countDown();
            waitForAnswers(before + 1);
        }

        /** Lets the main looper run until n requests to the held path are answered, and some time after. */
        public void waitForAnswers(final int n) {
            waitUntil(n + " answers of the relay", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return answered.get() >= n;
                }
            });
            settle();
        }

        @Override
        public void handle(HttpExchange ex) throws IOException {
            String path = ex.getRequestURI().getPath().substring(1);
            int code = 502;
            byte[] body = new byte[0];
            try {
                if (path.equals(held))
                    gate.await(10, TimeUnit.SECONDS);
                HttpURLConnection c = (HttpURLConnection) new URL(server.url() + ex.getRequestURI()).openConnection();
                c.setRequestMethod(ex.getRequestMethod());
                if (ex.getRequestHeaders().containsKey("Content-Type"))
                    c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
                if (ex.getRequestMethod().equals("POST")) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(read(ex.getRequestBody()));
                }
                code = c.getResponseCode();
                body = read(code >= 400 ? c.getErrorStream() : c.getInputStream());
            } catch (Exception e) {
                // the server stopped: the app sees a failed request
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, body.length > 0 ? body.length : -1);
            ex.getResponseBody().write(body);
            ex.close();
            if (path.equals(held))
                answered.incrementAndGet();
        }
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
                return latestDialogShows(message);
            }
        });
    }

    /** Waits, letting the clock run, until the latest dialog shows the text; returns the dialog. */
    public static Dialog waitForDialog(final String text) {
        waitUntil("a dialog with " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return latestDialogShows(text);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static boolean latestDialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    /** Waits until from has started an activity, and leaves it to be taken (getNextStartedActivity, next). */
    public static void waitForStart(String what, final Activity from) {
        waitUntil(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
    }

    /** Waits until from has started an activity, and takes its intent. */
    public static Intent nextStarted(String what, Activity from) {
        waitForStart(what, from);
        return shadowOf(from).getNextStartedActivity();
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

    /** The first visible view under root (root too) whose text is text; null if none. */
    public static View find(View root, String text) {
        return find(root, text, false);
    }

    /** The first view under root (root too) whose text is text, hidden ones too; null if none. */
    public static View findEvenHidden(View root, String text) {
        return find(root, text, true);
    }

    private static View find(View view, String text, boolean hiddenToo) {
        if (!hiddenToo && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, hiddenToo);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row (the RecyclerView's child) that holds view. */
    public static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list row under root that shows text. */
    public static View row(View root, String text) {
        return rowOf(find(root, text));
    }

    /** Taps view as a finger would: its nearest view (itself too) that listens for clicks. */
    public static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Whether the view id under root is visible (its own visibility). */
    public static boolean shows(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks the view id and lets the main looper run. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Types text into the ElhamEditText id. */
    public static void type(Activity activity, int id, String text) {
        ((ElhamEditText) activity.findViewById(id)).setText(text);
    }

    public static void type(View root, int id, String text) {
        ((ElhamEditText) root.findViewById(id)).setText(text);
    }

    /** The main screen, built as Android would, then Android's connectivity broadcast. */
    public static PrimaryActivity primary() {
        return primary(null);
    }

    /** The main screen started by intent (null: a plain one), then the connectivity broadcast. */
    public static PrimaryActivity primary(Intent intent) {
        PrimaryActivity activity = Robolectric.buildActivity(PrimaryActivity.class, intent).setup().get();
        connectivityBroadcast();
        return activity;
    }

    /** Taps the main screen's bottom tab at position. */
    public static void tab(Activity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.bottom_navigation)).getChildAt(position).performClick();
        idle();
    }

    /** Opens the main screen's drawer and taps an item; the drawer runs it 300 ms later. */
    public static void drawerItem(Activity activity, int item) {
        drawerItem(activity, item, 300);
    }

    /** Opens the drawer, taps an item and lets the clock run millis. */
    public static void drawerItem(Activity activity, int item, int millis) {
        activity.findViewById(R.id.icon_menu).performClick();
        activity.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The main screen of the signed-in user, with the drawer item clicked as the user would. */
    public static PrimaryActivity openFromDrawer(int item) {
        PrimaryActivity primary = Robolectric.buildActivity(PrimaryActivity.class).setup().get();
        drawerItem(primary, item, 400);
        return primary;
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
        signIn(server, MOBILE);
    }

    /** Signs mobile in through the server (a new number gets a new account), and stores the user as the code screen does. */
    public static void signIn(StubServer server, String mobile) {
        post(server, "api/user/login", "{\"phoneNumber\":\"" + mobile + "\"}");
        String answer = post(server, "api/user/loginconfirm",
                "{\"phoneNumber\":\"" + mobile + "\",\"smsCode\":\"" + server.codeFor(mobile) + "\"}");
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
            return new String(read(connection.getInputStream()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(path, e);
        }
    }

    /** The body the server (or any link) gives for url. */
    public static String get(String url) {
        return new String(bytes(url), StandardCharsets.UTF_8);
    }

    /** The bytes the server (or any link) gives for url. */
    public static byte[] bytes(String url) {
        try {
            return read(new URL(url).openStream());
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
