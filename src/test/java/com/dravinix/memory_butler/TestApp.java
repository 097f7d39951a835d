/*
 * Holds the helpers the Robolectric tests share. server() puts the device on a connected Wi-Fi
 * network and starts StubServer again on the port named by the memory_butler.files property.
 * launch and nextStarted move from one activity to the next the way the app's flows do, and
 * launchNext combines them. waitFor, click and layOut all idle the main looper, because network
 * answers, click handling and adapter updates reach the views only that way. The view helpers then
 * find fields, rows and texts. token() logs in through RetroUtil's own client, so it needs
 * server() to have run first.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravinix.memory_butler.Activity.LoginActivity;
import com.dravinix.memory_butler.Activity.MainActivity;
import com.dravinix.memory_butler.Activity.SplashActivity;
import com.dravinix.memory_butler.Common.CommonURL;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.URI;
import java.net.URL;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.StubServer;

/**
 * Shared by the tests and the start command: the server stand-in on this machine, activities
 * launched as Android launches them, waiting for asynchronous work on the main looper, and a
 * user's taps, typing and look at lists.
 */
final class TestApp {
    /**
     * The seeded account; logIn callers and token() use it, and tests that need a rejected log-in
     * pass another password.
     */
    static final String EMAIL = "demo@example.com";
    static final String PASSWORD = "demo1234";

    private TestApp() {
    }

    /**
     * The server stand-in on this machine (AppProcess starts it once per sandbox, as RetroUtil builds
     * its client once), restarted on its port for fresh data. The device is on Wi-Fi, where the
     * sync fetches media without asking.
     */
    static void server() throws Exception {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The network is reported as TYPE_WIFI with subtype 0, available and connected.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppProcess.useServerStandIn();
        int port = URI.create(System.getProperty("memory_butler.files")).getPort();
        // The stopped server's socket may close a moment after stop() returns.
        long deadline = System.currentTimeMillis() + 10000;
        // Retries at once on every BindException until the bind succeeds; after 10 seconds the
        // last BindException is rethrown.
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
        // The controller is dropped and only the activity is returned. Tests that later pause,
        // resume or recreate it call buildActivity themselves.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The intent of the activity started last, which must be one. */
    static Intent nextStarted() {
        // Robolectric removes the intent from its record, so each started intent is returned only
        // once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** Launches the activity started last, from its intent. */
    static Activity launchNext() throws ClassNotFoundException {
        Intent intent = nextStarted();
        // Loads the started component's class by name; asSubclass throws ClassCastException if it
        // is not an Activity.
        return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Idles the main looper until the condition holds; fails after 30 seconds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            // Runs every task queued on the main looper so far, including callbacks that
            // background threads posted there.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                // fail throws an AssertionError, which is what ends the loop on a timeout.
                fail("timed out waiting for " + what);
            }
            // The short sleep lets background work such as network calls move on between two
            // idles.
            Thread.sleep(5);
        }
    }

    /** Types the account into LoginActivity and taps the login button. */
    static void logIn(LoginActivity login, String email, String password) {
        type(login, R.id.login_et_name, email);
        type(login, R.id.login_et_password, password);
        login.findViewById(R.id.login_bt_login).performClick();
    }

    /** Logs in on LoginActivity as the seeded account and waits for MainActivity's sync. */
    static void logInAndSync() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        logIn(login, EMAIL, PASSWORD);
        // LoginActivity finishes after starting MainActivity, so its finishing means the next
        // intent is ready.
        waitFor("MainActivity", login::isFinishing);
        MainActivity main = launch(MainActivity.class, nextStarted());
        View overlay = main.findViewById(R.id.main_fl_background);
        // The overlay hides only when the sync has finished.
        waitFor("the sync", () -> overlay.getVisibility() == View.GONE);
    }

    /** A warm start: the launcher opens MainActivity, which is created, started and resumed. */
    static ActivityController<MainActivity> warmStart() {
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Saves no login itself, so the caller must save one first or the splash goes elsewhere.
        // The controller is returned so the caller can drive MainActivity's later lifecycle.
        return Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();
    }

    /** The SyncUpDataService that was started (other services passed over), run as Android would run it. */
    static void runStartedSync() {
        runStarted(SyncUpDataService.class);
    }

    /** The next started service of this class (other services passed over), run as Android would run it; its intent. */
    static Intent runStarted(Class<? extends Service> service) {
        Intent started;
        // Every started service ahead of the wanted one is taken from the record and dropped; the
        // loop ends when none are left.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getName().equals(started.getComponent().getClassName())) {
                // Robolectric does not run started services, so the service is built and given the
                // recorded intent with flags 0 and start id 1.
                Robolectric.buildService(service, started).create().startCommand(0, 1);
                return started;
            }
        }
        throw new AssertionError("no " + service.getSimpleName() + " was started");
    }

    /** A click on a view; ButterKnife takes the next one once the main looper ran. */
    static void click(View view) {
        view.performClick();
        // Without this idle, a second click in the same test would be ignored.
        ShadowLooper.idleMainLooper();
    }

    /** Types the text into the activity's field of that id. */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types a card's front and back into AddCardActivity or EditCardActivity. */
    static void typeCard(Activity editor, String front, String back) {
        // Fills the front and then the back field.
        type(editor, R.id.add_card_et_content, front);
        type(editor, R.id.add_card_et_content_back, back);
    }

    /** The list with its rows as a 1080 x 4000 layout pass places them, once the main looper ran. */
    static void layOut(RecyclerView list) {
        // Idles first so pending adapter changes are applied before the measure.
        ShadowLooper.idleMainLooper();
        // Exact specs give the list a fixed 1080 x 4000 size. Rows that would start below 4000 px
        // get no view, so rowWithText cannot find them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The list's row that shows this text, laid out first; null when there is none. */
    static View rowWithText(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children the layout pass placed are searched.
            if (textIn(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The view in the tree that shows this text, or null. */
    static View textIn(View view, String text) {
        // Matches the whole text exactly; a text that merely contains it does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first search in child order; the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textIn(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A 40 x 30 picture in the app's cache, as the gallery hands one over. */
    static File picture() throws IOException {
        // Always the same file name, so each call overwrites the last picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** The bytes the server stand-in's media host serves under this key. */
    static byte[] media(String key) throws IOException {
        // Fetched with a plain URL connection outside the app's client; the URL comes from
        // CommonURL.getImageURL for the key.
        try (InputStream in = new URL(CommonURL.getImageURL(key)).openStream()) {
            return in.readAllBytes();
        }
    }

    /** An access token of the seeded account, asked of the server through the app's own client. */
    static String token() throws IOException {
        return token(EMAIL, PASSWORD);
    }

    /** An access token of that seeded account, asked of the server through the app's own client. */
    static String token(String email, String password) throws IOException {
        // The JSON body looks like {"email":…,"password":…}.
        JsonObject account = new JsonObject();
        account.addProperty("email", email);
        account.addProperty("password", password);
        // execute() makes a synchronous call on the calling thread.
        JsonObject answer = RetroUtil.getMemoryService().getLogin(
                RequestBody.create(MediaType.parse("application/json"), account.toString())).execute().body();
        // A missing body or a missing data object throws a NullPointerException here instead of
        // returning a token.
        return answer.getAsJsonObject("data").get("access_token").getAsString();
    }
}
