/*
 * Drives the app's start paths in Robolectric. A first launch of SplashActivity shows the licence
 * dialog: its yes button leads to LoginActivity, and its no button finishes without starting
 * anything. A warm start, with a saved login and the first-start flag saved, skips both the dialog
 * and the log-in and opens MainActivity on its home tab. The other tests click through the four
 * bottom tabs, log in by email and wait for MainActivity's overlay to hide after the sync, and
 * check that a rejected password keeps the login screen. setUp restarts the server before each
 * test, so every test sees the same seeded account and data.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dravinix.memory_butler.Activity.LoginActivity;
import com.dravinix.memory_butler.Activity.MainActivity;
import com.dravinix.memory_butler.Activity.SplashActivity;
import com.dravinix.memory_butler.Fragment.FindFragment;
import com.dravinix.memory_butler.Fragment.HomeFragment;
import com.dravinix.memory_butler.Fragment.PackFragment;
import com.dravinix.memory_butler.Fragment.PerFragment;
import com.dravinix.memory_butler.Utils.SharePrePUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher, MainActivity's tabs and the log-in, against the server stand-in. */
public class StartTest extends AppProcess {

    /**
     * Runs before every test, so data written by one test's log-in or sync never reaches the next
     * one.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.server();
    }

    @Test
    public void firstStartShowsTheLicenceThenLogin() {
        // Nothing is saved yet in this sandbox, so the splash shows the dialog; getLatestDialog
        // returns the last dialog shown.
        SplashActivity splash = TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Dialog licence = ShadowDialog.getLatestDialog();
        assertTrue(licence.isShowing());
        licence.findViewById(R.id.dialog_two_option_tv_yes).performClick();

        // nextStarted takes the recorded intent and fails if the splash started no activity at
        // all.
        assertEquals(LoginActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeingClosesTheAppAndTheLicenceComesBack() {
        SplashActivity splash = TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // The option that refuses the terms.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_two_option_tv_no).performClick();

        assertTrue(splash.isFinishing());
        // A null here means the splash finished without starting LoginActivity or anything else.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A second launch shows the dialog again, so refusing saved nothing that would skip it.
        TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void warmStartGoesStraightToTheHomeTab() throws Exception {
        MainActivity main = warmStart();

        // shownTab also fails if more than one tab is visible at once.
        assertEquals(HomeFragment.class, shownTab(main).getClass());
        assertTrue(main.findViewById(R.id.tv_menu_home).isSelected());
        // On a warm start the overlay is already gone once setup returns; after a log-in it hides
        // only when the sync ends, as the email test waits for.
        assertEquals(View.GONE, main.findViewById(R.id.main_fl_background).getVisibility());
    }

    @Test
    public void mainSwitchesItsFourTabs() throws Exception {
        MainActivity main = warmStart();
        // The three arrays are parallel: index i gives the tab's clickable layout, its title and
        // the fragment it should show. Home comes last, so the loop leaves the start tab first and
        // its click is checked as a real switch back.
        int[] tabs = {R.id.ll_menu_pack, R.id.ll_menu_find, R.id.ll_menu_per, R.id.ll_menu_home};
        int[] titles = {R.id.tv_menu_pack, R.id.tv_menu_find, R.id.tv_menu_per, R.id.tv_menu_home};
        Class<?>[] fragments = {PackFragment.class, FindFragment.class, PerFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // TestApp.click idles the main looper after the click, so ButterKnife accepts the next
            // tab's click in the following pass.
            TestApp.click(main.findViewById(tabs[i]));
            assertEquals(fragments[i], shownTab(main).getClass());
            for (int title : titles) {
                // Exactly one title is selected: for i = 0 only tv_menu_pack is true and the other
                // three are false.
                assertEquals(title == titles[i], main.findViewById(title).isSelected());
            }
        }
    }

    @Test
    public void emailLoginLandsOnMainWithTheDataSyncedDown() throws Exception {
        LoginActivity login = TestApp.launch(LoginActivity.class, new Intent());
        TestApp.logIn(login, TestApp.EMAIL, TestApp.PASSWORD);
        // The log-in answer comes back asynchronously; waitFor keeps idling the main looper until
        // LoginActivity finishes after starting MainActivity.
        TestApp.waitFor("MainActivity", () -> login.isFinishing());

        Intent intent = TestApp.nextStarted();
        // The "login" status marks a start from the log-in; warmStart asserts that a start from
        // the splash does not carry it.
        assertEquals("login", intent.getStringExtra("status"));
        MainActivity main = TestApp.launch(MainActivity.class, intent);
        View overlay = main.findViewById(R.id.main_fl_background);
        // The overlay covers MainActivity while the account's data is synced down.
        TestApp.waitFor("the sync", () -> overlay.getVisibility() == View.GONE);
        assertEquals(HomeFragment.class, shownTab(main).getClass());
        // The synced user table holds one row, the account that just logged in.
        assertEquals(TestApp.EMAIL, MyApplication.getApplication().getDaoSession().getUserBeanDao().loadAll().get(0).getEmail());
        assertTrue(MyApplication.getApplication().getDaoSession().getPackageBeanDao().count() > 0);
        assertTrue(MyApplication.getApplication().getDaoSession().getCardBeanDao().count() > 0);
    }

    @Test
    public void aWrongPasswordKeepsTheLoginScreen() throws Exception {
        LoginActivity login = TestApp.launch(LoginActivity.class, new Intent());
        TestApp.logIn(login, TestApp.EMAIL, "wrong-password");
        // Waits for a toast rather than for the activity to finish, since a rejected log-in never
        // finishes the screen.
        TestApp.waitFor("the answer", () -> ShadowToast.getLatestToast() != null);

        assertEquals(login.getString(R.string.login_check), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Nothing was started, so the user stays on LoginActivity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A saved token and agreed terms: the launcher opens MainActivity, which is launched. */
    private static MainActivity warmStart() throws Exception {
        // With this flag saved the splash shows no licence dialog, as the assertion below checks.
        SharePrePUtil.saveIsFirst(true);
        // Integer.MAX_VALUE goes where UtilitiesTest passes the server's expire_at, the largest
        // value an int can hold.
        SharePrePUtil.saveLoginInfo(TestApp.token(), Integer.MAX_VALUE);
        TestApp.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertNull(ShadowDialog.getLatestDialog());
        Intent intent = TestApp.nextStarted();
        // A start from the splash is not marked as coming from the log-in.
        assertNotEquals("login", intent.getStringExtra("status"));
        return TestApp.launch(MainActivity.class, intent);
    }

    /**
     * Returns the one fragment in main_fy_content that is not hidden; fragments that are added but
     * hidden count as inactive tabs. Fails with "two tabs shown" if a second one is visible, and
     * returns null when none is.
     */
    private static Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_fy_content && !fragment.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = fragment;
            }
        }
        return shown;
    }
}
