/*
 * Drives the app's first run as a user would and records each screen. start goes from the launcher
 * to the login screen to MainActivity, waits on visible state between steps, and calls show at
 * each one. show takes the activity's window and any dialog still showing, lists each window's
 * texts through collect and shown, and paints the windows into one bitmap. onScreen gives the
 * positions used both to order the texts and to place each window in the picture.
 */
package com.dravinix.memory_butler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravinix.memory_butler.Activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * README's start command, {@code mvn -q test -Dtest=StartApp} (surefire's default run leaves it
 * out). It starts the app as Android would, under Robolectric: the server stand-in on this
 * machine, MyApplication, then the manifest's launcher activity, created, started and resumed. For
 * the launcher, the login screen and MainActivity after a log-in with the seeded account it prints
 * the screen's visible texts, top to bottom, and saves its picture as target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.server();
        Context app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent names the activity class, which is loaded by name so the
        // test starts whatever the manifest declares.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = TestApp.launch(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        show("1-launcher", splash);

        // Answers yes in the dialog the launcher shows; that starts the login screen, which
        // launchNext then runs.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_option_tv_yes).performClick();
        LoginActivity login = (LoginActivity) TestApp.launchNext();
        TestApp.logIn(login, TestApp.EMAIL, TestApp.PASSWORD);
        show("2-login", login);

        // Logging in finishes the login screen, and only then is MainActivity the next activity
        // started.
        TestApp.waitFor("MainActivity", () -> login.isFinishing());
        Activity main = TestApp.launchNext();
        View overlay = main.findViewById(R.id.main_fl_background);
        // The overlay hides once the sync is done, so the picture shows MainActivity loaded.
        TestApp.waitFor("the sync", () -> overlay.getVisibility() == View.GONE);
        show("3-main", main);
    }

    /** Prints the visible texts of the activity and of a dialog over it, and saves the picture. */
    private static void show(String name, Activity activity) throws Exception {
        List<View> windows = new ArrayList<>();
        // The activity's window comes first and a dialog's second, so the dialog is painted over
        // the activity.
        windows.add(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            windows.add(dialog.getWindow().getDecorView());
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        View root = windows.get(0);
        // The bitmap takes the activity window's size; a dialog is drawn inside it at its own
        // offset.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        for (View window : windows) {
            List<TextView> texts = new ArrayList<>();
            collect(window, texts);
            // Sorted by screen y, then x, so texts print top to bottom and left to right within a
            // row.
            texts.sort(Comparator.comparingInt((TextView text) -> onScreen(text)[1]).thenComparingInt(text -> onScreen(text)[0]));
            for (TextView text : texts) {
                // Newlines become spaces, so each text prints on one line.
                System.out.println("  " + shown(text).toString().replace('\n', ' '));
            }
            int[] at = onScreen(window);
            canvas.save();
            // Each window is shifted to its place on screen before drawing; save and restore keep
            // the shift from carrying over to the next window.
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File("target", "start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + file.getPath());
    }

    private static void collect(View view, List<TextView> texts) {
        // Hidden or zero-sized views are skipped with their whole subtree, so nothing off screen
        // is printed.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView && shown((TextView) view).length() > 0) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The text, or an empty field's hint. */
    private static CharSequence shown(TextView text) {
        // Only an EditText with no text falls back to its hint; any other empty view yields its
        // empty text, so collect skips it.
        return text.length() == 0 && text instanceof EditText && text.getHint() != null ? text.getHint() : text.getText();
    }

    private static int[] onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at;
    }
}
