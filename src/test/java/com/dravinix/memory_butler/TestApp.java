package com.dravinix.memory_butler;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.dravinix.memory_butler.Activity.LoginActivity;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.StubServer;

/**
 * Shared by the start tests and the start command: the server stand-in on this machine, activities
 * launched as Android launches them, and waiting for asynchronous work on the main looper.
 */
final class TestApp {
    static final String EMAIL = "demo@example.com";
    static final String PASSWORD = "demo1234";

    private TestApp() {
    }

    /**
     * The server stand-in on this machine (AppProcess starts it once per JVM, as RetroUtil builds
     * its client once), restarted on its port for fresh data. The device is on Wi-Fi, where the
     * sync fetches media without asking.
     */
    static void server() throws Exception {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppProcess.useServerStandIn();
        int port = URI.create(System.getProperty("memory_butler.files")).getPort();
        // The stopped server's socket may close a moment after stop() returns.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            try {
                StubServer.start(port);
                return;
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
            }
        }
    }

    /** Creates, starts and resumes the activity, and makes it visible. */
    static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The intent of the activity started last, which must be one. */
    static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** Launches the activity started last, from its intent. */
    static Activity launchNext() throws ClassNotFoundException {
        Intent intent = nextStarted();
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Idles the main looper until the condition holds; fails after 30 seconds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    /** Types the account into LoginActivity and taps the login button. */
    static void logIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.login_et_name)).setText(email);
        ((EditText) login.findViewById(R.id.login_et_password)).setText(password);
        login.findViewById(R.id.login_bt_login).performClick();
    }

    /** An access token of the seeded account, asked of the server through the app's own client. */
    static String token() throws IOException {
        JsonObject account = new JsonObject();
        account.addProperty("email", EMAIL);
        account.addProperty("password", PASSWORD);
        JsonObject answer = RetroUtil.getMemoryService().getLogin(
                RequestBody.create(MediaType.parse("application/json"), account.toString())).execute().body();
        return answer.getAsJsonObject("data").get("access_token").getAsString();
    }
}
