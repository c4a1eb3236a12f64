package com.belvalio.app.livescore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.vending.billing.StoreStandIn;
import com.belvalio.app.livescore.activities.MainActivity;
import com.belvalio.app.livescore.activities.SplashActivity;
import com.squareup.picasso.PicassoProvider;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's host here: starts the backend stand-in (stubs/backend) once per JVM on loopback, points
 * the app's settings at it, starts the app from its launcher activity under Robolectric and runs
 * the main looper while the app works, following the activities it starts.
 */
public final class AppHost {

    private AppHost() {
    }

    /** Starts the stand-in outside Robolectric's class loader and sets the app's address settings. */
    public static synchronized void startBackend() throws Exception {
        if (System.getProperty("livescore.server") != null) {
            return;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Class.forName("backend.Backend", true, ClassLoader.getSystemClassLoader())
             .getMethod("start", int.class).invoke(null, port);
        String server = "http://127.0.0.1:" + port;
        System.setProperty("livescore.rss.en", server + "/rss/en");
        System.setProperty("livescore.rss.vi", server + "/rss/vi");
        System.setProperty("livescore.server", server);
    }

    /** Launches SplashActivity as Android does (the Application exists already), with the store and the manifest's provider. */
    public static SplashActivity launch() {
        installStore();
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /** Starts the app from its launcher activity and returns MainActivity once the splash moves on. */
    public static MainActivity startMain() throws Exception {
        SplashActivity splash = launch();
        runStartedServices();
        MainActivity[] main = new MainActivity[1];
        if (!runUntil(20000, () -> (main[0] = followQuietly(splash)) != null)) {
            throw new AssertionError("the splash never moved on");
        }
        return main[0];
    }

    private static MainActivity followQuietly(Activity from) {
        try {
            return follow(from);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the main looper for up to the given time, until the condition holds; the app's clock
     * runs with real time meanwhile, so its own timers fire as on a device.
     */
    public static boolean runUntil(long millis, BooleanSupplier condition) throws InterruptedException {
        long last = System.currentTimeMillis(), end = last + millis;
        while (last < end) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Starts the activity that the given one asked for, or returns null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs each of the app's services that it started (an IntentService handles its intent). */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null) {
                System.out.println("Not started (no component): " + intent);
                continue;
            }
            Class<Service> type = (Class<Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        }
    }

    /** Provides the store's billing service (stand-in) as a device would; a test may setPaid on it. */
    public static StoreStandIn installStore() {
        StoreStandIn store = new StoreStandIn(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", StoreStandIn.class.getName()), store);
        return store;
    }

    /**
     * POSTs a web method to the stand-in as the app does ("method" or "users/method", params as
     * name, value pairs, form-encoded) and returns the reply text.
     */
    public static String post(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
                .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("livescore.server") + "/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The system recreates the activity from its saved state, as after a rotation; returns the new one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) throws Exception {
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Field controller = ShadowActivity.class.getDeclaredField("controller");
        controller.setAccessible(true);
        return (T) ((ActivityController<?>) controller.get(shadowOf(activity))).get();
    }

    /** The system recreates the screen, which opens on the live list; Back then shows the screen that was open, with its action bar. */
    public static MainActivity turnAndGoBack(MainActivity main) throws Exception {
        String title = ((TextView) main.findViewById(R.id.view_info_actionbar_tvContent)).getText().toString();
        MainActivity again = recreate(main);
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        runUntil(300, () -> false);
        assertEquals(title, ((TextView) again.findViewById(R.id.view_info_actionbar_tvContent)).getText().toString());
        return again;
    }

    /** The fragment in a container of the activity, or null. */
    public static Fragment fragmentIn(FragmentActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }
}
