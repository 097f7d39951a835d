/*
 * Robolectric tests that drive the account screens from the UI and check the outcome in three
 * places: the greenDAO user table, the login info in SharePrePUtil, and the server itself, queried
 * through the app's own RetroUtil client. Screens are opened with TestApp.launch, or with
 * launchNext for whatever the last screen started. Text goes in through TestApp.type. Work that
 * finishes off the main thread is polled with TestApp.waitFor. Services that a screen starts are
 * run by hand with Robolectric.buildService, because Robolectric only records the start. The
 * helpers at the end type SMS codes, read the user's detail and walnuts from the server, and post
 * raw JSON to the user endpoints.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dravinix.memory_butler.Activity.BindPhoneNumberWithPassword;
import com.dravinix.memory_butler.Activity.ChangeSexActivity;
import com.dravinix.memory_butler.Activity.LocationActivity;
import com.dravinix.memory_butler.Activity.LoginActivity;
import com.dravinix.memory_butler.Activity.MainActivity;
import com.dravinix.memory_butler.Activity.PerInfoActivity;
import com.dravinix.memory_butler.Activity.RegisterActivity;
import com.dravinix.memory_butler.Activity.VerificationCodeLoginActivity;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Service.UserInfoService;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.StubServer;

/** Code log-in and sign-up, phone binding, gender and location, and logging out after a sync. */
public class AccountScreensTest extends AppProcess {

    /**
     * The sign-up test expects a password step after the code, so this number must not already
     * have an account with a password on StubServer.
     */
    private static final String NEW_PHONE = "13900000009";

    @Before
    public void setUp() throws Exception {
        // Every test here reaches the server through RetroUtil, so TestApp.server() runs before
        // any screen is launched.
        TestApp.server();
    }

    @Test
    public void signUpWithACodeThenSetAPassword() throws Exception {
        LoginActivity login = TestApp.launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.login_tv_verification_code).performClick();
        VerificationCodeLoginActivity screen = (VerificationCodeLoginActivity) TestApp.launchNext();
        // Passing a null code makes enterCode ask for one and read it back from StubServer before
        // pressing next.
        enterCode(screen, NEW_PHONE, null);
        View password = screen.findViewById(R.id.verification_et_password);
        // The password field only becomes visible once the server has accepted the code, so typing
        // before this wait would go into a hidden field.
        TestApp.waitFor("the password step", () -> password.getVisibility() == View.VISIBLE);
        TestApp.type(screen, R.id.verification_et_password, "secret12");
        screen.findViewById(R.id.verification_bt_next).performClick();
        TestApp.waitFor("MainActivity", screen::isFinishing);

        // This consumes the started MainActivity intent and also checks that the LoginActivity the
        // flow began from was finished.
        assertLoggedInOnMain(login);
        UserBean user = session.getUserBeanDao().loadAll().get(0);
        assertEquals(NEW_PHONE, user.getBindPhoneMumber());
        assertEquals("secret12", user.getUserPassword());
        // The new password is proved on the server by logging in with it directly, not only by the
        // locally stored UserBean.
        assertEquals(200, post("phone-login", "phone", NEW_PHONE, "password", "secret12").get("status").getAsInt());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneLogsIn() throws Exception {
        VerificationCodeLoginActivity screen = TestApp.launch(VerificationCodeLoginActivity.class,
                new Intent().putExtra("platformName", "verificationCodeLogin"));
        String phone = "13800000001";
        TestApp.type(screen, R.id.verification_et_phone, phone);
        screen.findViewById(R.id.verification_bt_code).performClick();
        TestApp.waitFor("the code", () -> StubServer.smsCode(phone) != null);
        // The typed code is always different from the real one: "111111" when the server sent
        // "000000", and "000000" otherwise.
        TestApp.type(screen, R.id.verification_et_code, StubServer.smsCode(phone).equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.verification_bt_next).performClick();
        TextView error = screen.findViewById(R.id.error_text);
        TestApp.waitFor("the refusal", () -> error.getText().length() > 0);

        assertEquals(screen.getString(R.string.verification_code_error), error.getText().toString());
        assertFalse(screen.isFinishing());
        // No access token may be saved after a refused code; TextUtils.isEmpty accepts both null
        // and "".
        assertTrue(TextUtils.isEmpty((String) SharePrePUtil.readLoginInfo().get("access_token")));
        // getNextStartedActivity removes what it returns; it is null here, so the nextStarted call
        // below can only see the start caused by the right code.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The account has a password, so the right code goes straight on.
        enterCode(screen, phone, StubServer.smsCode(phone));
        TestApp.waitFor("MainActivity", screen::isFinishing);
        assertEquals(MainActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void theCodeScreenLeadsToTheEmailSignUp() throws Exception {
        VerificationCodeLoginActivity screen = TestApp.launch(VerificationCodeLoginActivity.class,
                new Intent().putExtra("platformName", "verificationCodeLogin"));
        screen.findViewById(R.id.verification_tv_email).performClick();
        RegisterActivity register = (RegisterActivity) TestApp.launchNext();
        TestApp.type(register, R.id.register_et_name, "new@example.com");
        TestApp.type(register, R.id.register_et_password, "secret12");
        register.findViewById(R.id.register_bt_register).performClick();
        // Registration waits for the confirmation dialog; its yes button is what sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_yes).performClick();
        TestApp.waitFor("MainActivity", register::isFinishing);

        assertEquals("login", TestApp.nextStarted().getStringExtra("status"));
        // The email account exists on the server, not only locally, because logging in with it
        // returns status 200.
        assertEquals(200, post("login", "email", "new@example.com", "password", "secret12").get("status").getAsInt());
        UserBean user = session.getUserBeanDao().loadAll().get(0);
        assertEquals("new@example.com", user.getEmail());
        // Registering by email stores the address both as the email and as the user name.
        assertEquals("new@example.com", user.getUserName());
    }

    @Test
    public void bindAPhoneAfterAnEmailLogIn() throws Exception {
        // The account is created straight on the server, so this test starts from the email log-in
        // rather than from sign-up.
        post("register", "email", "new@example.com", "password", "secret12");
        LoginActivity login = TestApp.launch(LoginActivity.class, new Intent());
        TestApp.logIn(login, "new@example.com", "secret12");
        // peekNextStartedActivity leaves the intent queued, so nextStarted on the next line still
        // receives it.
        TestApp.waitFor("the binding screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = TestApp.nextStarted();
        assertEquals("Email", intent.getStringExtra("platformName"));
        // Robolectric only records the start, so the binding screen is launched here with the
        // exact intent LoginActivity sent.
        BindPhoneNumberWithPassword screen = TestApp.launch(BindPhoneNumberWithPassword.class, intent);
        enterCode(screen, NEW_PHONE, null);
        TestApp.waitFor("MainActivity", screen::isFinishing);

        assertLoggedInOnMain(login);
        assertEquals(NEW_PHONE, session.getUserBeanDao().loadAll().get(0).getBindPhoneMumber());
        String token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        // The server is asked for the phone bound to this token, which shows the binding was sent
        // and not just stored in the local user row.
        JsonObject bound = RetroUtil.getMemoryService().getUserBindingPhone(token, "phone").execute().body();
        assertEquals(NEW_PHONE, bound.getAsJsonObject("data").get("phone").getAsString());
    }

    @Test
    public void genderAndLocationAreUploadedWhenTheProfileCloses() throws Exception {
        String token = logInAsDemo();
        // A controller is kept instead of a bare activity so the test can pause, resume and
        // destroy the profile itself.
        ActivityController<PerInfoActivity> profile = Robolectric.buildActivity(PerInfoActivity.class).setup();
        profile.get().findViewById(R.id.info_rv_sex).performClick();
        ChangeSexActivity sex = (ChangeSexActivity) TestApp.launchNext();
        sex.findViewById(R.id.sex_tv_female).performClick();
        // Choosing a gender closes ChangeSexActivity at once, with no confirm step.
        assertTrue(sex.isFinishing());
        profile.get().findViewById(R.id.info_rv_location).performClick();
        LocationActivity location = (LocationActivity) TestApp.launchNext();
        GridView cities = location.findViewById(R.id.location_gv_hot);
        // The city is read from the adapter first, so the assertions do not depend on how the
        // hot-city list is ordered.
        String city = (String) cities.getAdapter().getItem(2);
        cities.performItemClick(null, 2, 2);
        assertTrue(location.isFinishing());
        // A pause and resume stand in for the return from the two child screens, which is when the
        // profile shows the picks.
        profile.pause().resume();
        assertEquals(profile.get().getString(R.string.memory_female), ((TextView) profile.get().findViewById(R.id.info_tv_sex)).getText().toString());
        assertEquals(city, ((TextView) profile.get().findViewById(R.id.info_tv_location)).getText().toString());

        profile.pause().stop().destroy();
        // The upload starts only once the profile is destroyed; the intent it queued is taken here
        // and run by hand.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UserInfoService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UserInfoService.class, upload).create().startCommand(0, 1);
        TestApp.waitFor("the upload", () -> {
            JsonObject detail = detail(token);
            // Gender and address may still be JSON null before the upload arrives, so both are
            // null-checked before being read. 2 is the gender value the test expects for female.
            return !detail.get("gender").isJsonNull() && detail.get("gender").getAsInt() == 2
                    && !detail.get("address").isJsonNull() && city.equals(detail.get("address").getAsString());
        });
    }

    @Test
    public void aBirthYearIsPickedOnTheProfile() throws Exception {
        logInAsDemo();
        PerInfoActivity profile = TestApp.launch(PerInfoActivity.class, new Intent());
        // The year row opens a popup window rather than a new screen; its NumberPicker is set
        // directly below.
        TestApp.click(profile.findViewById(R.id.info_rv_year));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((NumberPicker) picker.findViewById(R.id.date_picker)).setValue(1990);
        TestApp.click(picker.findViewById(R.id.date_tv_finish));

        assertEquals("1990", ((TextView) profile.findViewById(R.id.info_tv_year)).getText().toString());
        // The picked year is stored on the local user as a number, not as text.
        assertEquals(1990, session.getUserBeanDao().loadAll().get(0).getBirthday());
    }

    @Test
    public void walnutsAreExchangedForCardsOnTheMeTab() throws Exception {
        String token = logInAsDemo();
        UserBean user = session.getUserBeanDao().loadAll().get(0);
        // The seeded account's walnuts, as the log-in sync stores them.
        user.setWalnut(5);
        session.getUserBeanDao().update(user);
        SharePrePUtil.saveIsFirst(true);
        MainActivity main = TestApp.warmStart().get();
        // Opens the Me tab, where the walnut count and the card-exchange popup live.
        TestApp.click(main.findViewById(R.id.ll_menu_per));
        TextView walnuts = main.findViewById(R.id.per_tv_walnut);
        assertEquals("5", walnuts.getText().toString());
        TestApp.click(main.findViewById(R.id.per_rv_create_card));
        View exchange = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestApp.click(exchange.findViewById(R.id.popup_tv_plus));
        // One plus and a confirm bring the walnuts from 5 to 4, both on screen and in the local
        // user row.
        TestApp.click(exchange.findViewById(R.id.popup_create_tv_confirm));

        assertEquals("4", walnuts.getText().toString());
        assertEquals(4, session.getUserBeanDao().loadAll().get(0).getWalnut());
        // The exchange also reaches the server, which is polled until it reports 4.
        TestApp.waitFor("the exchange on the server", () -> walnutsOnServer(token) == 4);
    }

    @Test
    public void loggingOutWaitsForTheSyncThenWipesTheData() throws Exception {
        String token = logInAsDemo();
        PerInfoActivity profile = waitForSyncOnLogout();
        TestApp.waitFor("the log-in screen", () -> {
            // Each poll moves the main looper on by 100 ms, so delayed main-thread work can run
            // before the started-activity queue is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });

        Intent intent = TestApp.nextStarted();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(profile.isFinishing());
        // The wipe happens off the main thread, so the test waits until both the user and package
        // tables are empty.
        TestApp.waitFor("the wipe", () -> session.getUserBeanDao().count() == 0 && session.getPackageBeanDao().count() == 0);
        JsonObject packages = RetroUtil.getMemoryService().getSelfPackage(token, "").execute().body();
        // The unsynced package is found on the server under the same token, which shows the sync
        // ran before the local data was removed.
        assertTrue(packages.toString().contains("Unsynced"));
    }

    @Test
    public void aFailedSyncKeepsTheUserLoggedIn() throws Exception {
        logInAsDemo();
        // The saved token is replaced with one StubServer did not issue. The second argument stays
        // Integer.MAX_VALUE, as in logInAsDemo.
        SharePrePUtil.saveLoginInfo("an-expired-token", Integer.MAX_VALUE);
        PerInfoActivity profile = waitForSyncOnLogout();
        TestApp.waitFor("the failure", () -> ShadowToast.getLatestToast() != null);

        assertEquals(profile.getString(R.string.sync_data_failed), ShadowToast.getTextOfLatestToast());
        // After the failure the progress mask is hidden again and the profile stays open.
        assertEquals(View.GONE, profile.findViewById(R.id.per_fr_mask_progress).getVisibility());
        assertFalse(profile.isFinishing());
        assertEquals(1, session.getUserBeanDao().count());
        // The package still has its pre-sync up type of 2, so nothing was marked as sent.
        assertEquals(2, session.getPackageBeanDao().loadAll().get(0).getPackageUpType());
    }

    /** A package made offline, then "log out" and "wait for the sync"; runs the sync service as Android would. */
    private PerInfoActivity waitForSyncOnLogout() {
        // The up type of 2 marks this package as one that still has to be uploaded, and the
        // log-out flow offers to wait for it.
        PackageBean unsynced = new PackageBean();
        unsynced.setPackage_uuid("client-1");
        unsynced.setName("Unsynced");
        unsynced.setPackageUpType(2);
        session.getPackageBeanDao().insert(unsynced);
        PerInfoActivity profile = TestApp.launch(PerInfoActivity.class, new Intent());
        // Log out, confirm the delete dialog, then choose to wait; each press opens the next
        // dialog, so the clicks must come in this order.
        profile.findViewById(R.id.per_tv_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_tv_yes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_three_tv_wait).performClick();
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncUpDataService.class.getName(), sync.getComponent().getClassName());
        // Robolectric only records the SyncUpDataService start, so the service is created and
        // given one start command here.
        Robolectric.buildService(SyncUpDataService.class, sync).create().startCommand(0, 1);
        return profile;
    }

    /** Types the phone, asks for the code (and reads it from the stand-in's log when none is given) and goes on. */
    private static void enterCode(Activity screen, String phone, String code) throws InterruptedException {
        TestApp.type(screen, R.id.verification_et_phone, phone);
        if (code == null) {
            screen.findViewById(R.id.verification_bt_code).performClick();
            // The code is produced asynchronously after the request, so StubServer is polled until
            // it has one for this phone.
            TestApp.waitFor("the code", () -> StubServer.smsCode(phone) != null);
            code = StubServer.smsCode(phone);
        }
        TestApp.type(screen, R.id.verification_et_code, code);
        screen.findViewById(R.id.verification_bt_next).performClick();
    }

    private static void assertLoggedInOnMain(LoginActivity login) {
        // nextStarted consumes the queued intent, so a test may call this helper only once for
        // each start.
        Intent main = TestApp.nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("login", main.getStringExtra("status"));
        assertTrue(login.isFinishing());
    }

    private static JsonObject detail(String token) {
        try {
            return RetroUtil.getMemoryService().getUserInfo(token, "detail").execute().body()
                    .getAsJsonObject("data").getAsJsonObject("detail");
        } catch (IOException e) {
            // Wrapping the IOException in an AssertionError lets this be called from
            // TestApp.waitFor lambdas, which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    private static int walnutsOnServer(String token) {
        try {
            return RetroUtil.getMemoryService().getWalnutCounts(token).execute().body().getAsJsonObject("data").get("amount").getAsInt();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A call to user/&lt;path&gt; with the given fields, through the app's own client. */
    private static JsonObject post(String path, String... fields) throws IOException {
        JsonObject body = new JsonObject();
        // Fields come as name/value pairs: ("email", "a", "password", "b") gives
        // {"email":"a","password":"b"}. An odd count overruns the array.
        for (int i = 0; i < fields.length; i += 2) {
            body.addProperty(fields[i], fields[i + 1]);
        }
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), body.toString());
        switch (path) {
            case "register":
                return RetroUtil.getMemoryService().getRegister(json).execute().body();
            case "login":
                return RetroUtil.getMemoryService().getLogin(json).execute().body();
            // Any path other than register or login, including "phone-login", goes to the
            // phone-number and password log-in.
            default:
                return RetroUtil.getMemoryService().phoneNumberPasswordLogin(json).execute().body();
        }
    }
}
