/*
 * Runs the app's server-backed jobs against the server that TestApp.server() starts before every
 * test, checking the server's answers and what the app stores from them. The jobs are downloading
 * a shop package, a round trip of an own card, paged login sync, re-login, app update, feedback
 * and dictionary card update. Robolectric only records the services that screens start, so tests
 * pick up the Intent and run the service themselves with buildService or TestApp.runStarted. They
 * then poll until the database, the preferences or the screen reach the expected state. Local
 * state lives in the greenDAO session and in SharePrePUtil's preferences, and freshDevice clears
 * both to stand for a second device.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravinix.memory_butler.Activity.AddCardActivity;
import com.dravinix.memory_butler.Activity.FeedbackActivity;
import com.dravinix.memory_butler.Activity.MainActivity;
import com.dravinix.memory_butler.Activity.PackageInfoActivity;
import com.dravinix.memory_butler.Beans.FeedBackBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Service.FindDownLongService;
import com.dravinix.memory_butler.Service.UpDateDIYPackageService;
import com.dravinix.memory_butler.Service.UpDateAppService;
import com.dravinix.memory_butler.Utils.ImageUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.SyncJsonUtil;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Jobs that go through the server stand-in, as the app's own screens and services run
 * them, and the server's rules they rest on (a bad token, paging).
 */
public class ServerJobsTest extends AppProcess {

    @Before
    public void setUp() throws Exception {
        TestApp.server();
    }

    /** The page stacks all its parts: a tall screen leaves the button room. */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void aShopPackageIsDownloadedFromItsPage() throws Exception {
        // The server's token is saved as the log-in, so the page's requests are accepted.
        SharePrePUtil.saveLoginInfo(TestApp.token(), Integer.MAX_VALUE);
        // the signed-in user's row, as the log-in leaves it
        session.getUserBeanDao().insert(new UserBean());
        // as the shop's lists open it
        PackageInfoActivity page = TestApp.launch(PackageInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PackageInfoActivity.class).putExtra("packageUUid", "p1001").putExtra("version", "1.1"));
        TextView button = page.findViewById(R.id.packageInfo_btn);
        TestApp.waitFor("the package page", () -> page.findViewById(R.id.info_content_fl).getVisibility() == View.VISIBLE);
        // Before any tap the button reads memory_gain; the first tap changes it to
        // memory_download.
        assertEquals(page.getString(R.string.memory_gain), button.getText().toString());

        tap(button, button);
        assertEquals(page.getString(R.string.memory_download), button.getText().toString());
        // the page's cover: a second tap on the button starts the download
        PopupWindow cover = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup lies over the page, so the second touch goes to the popup's root at the
        // button's screen position.
        tap(cover.getContentView().getRootView(), button);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The recorded download Intent is run by hand, since Robolectric does not start services
        // on its own.
        Robolectric.buildService(FindDownLongService.class, download).create().startCommand(0, 1);
        // The button reads memory_learn once the package is stored.
        TestApp.waitFor("the download", () -> page.getString(R.string.memory_learn).equals(button.getText().toString()));

        PackageBean fruit = session.getPackageBeanDao().queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq("p1001")).unique();
        assertEquals("Fruit words", fruit.getName());
        // The stored version comes from the download, not from the "1.1" extra the page was opened
        // with.
        assertEquals(2, fruit.getVersion_no());
        List<String> cards = new ArrayList<>();
        for (CardBean card : session.getCardBeanDao().queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq("p1001"))
                .orderAsc(CardBeanDao.Properties.Card_uuid).list()) {
            cards.add(card.getCard_uuid() + " " + card.getTitle());
        }
        assertEquals("[c1001a apple, c1001b banana, c1001d grape]", cards.toString());
    }

    @Test
    public void aCardSyncedUpComesBackOnTheNextLogin() throws Exception {
        TestApp.logInAndSync();
        AddCardActivity add = TestApp.launch(AddCardActivity.class, new Intent().putExtra("packageName", "Demo words"));
        TestApp.typeCard(add, "bonjour", "hello");
        TestApp.click(add.findViewById(R.id.add_card_title_tv_confirm));
        CardBean card = session.getCardBeanDao().queryBuilder().where(CardBeanDao.Properties.Title.eq("bonjour")).unique();
        // The card is created locally first, and only this sync sends it to the server.
        TestApp.runStartedSync();
        // Polling stops when the server's uuid, which starts with "c", has replaced the local one
        // in the same row.
        TestApp.waitFor("the server's uuid", () -> session.getCardBeanDao().load(card.getId()).getCard_uuid().startsWith("c"));
        String uuid = session.getCardBeanDao().load(card.getId()).getCard_uuid();

        // The tables and the saved log-in are cleared, so the card can only come back from the
        // server.
        freshDevice();
        TestApp.logInAndSync();
        CardBean back = session.getCardBeanDao().queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(uuid)).unique();
        assertEquals("sdemo1", back.getPackage_uuid());
    }

    @Test
    public void aLoginSyncReadsEveryPageOfAnOwnPackage() throws Exception {
        PackageBean demoWords = new PackageBean();
        demoWords.setPackage_uuid("sdemo1");
        demoWords.setName("Demo words");
        List<CardBean> more = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            CardBean card = new CardBean();
            card.setCard_uuid("client-" + i);
            card.setTitle("word " + i);
            card.setContent("meaning " + i);
            more.add(card);
        }
        // as SyncUpDataService sends new cards, in one batch of twenty
        RetroUtil.getMemoryService().upSyncSelfPackage(TestApp.token(), RequestBody.create(MediaType.parse("application/json"),
                SyncJsonUtil.packageOnlyCardsCreateValue(demoWords, more))).execute();

        TestApp.logInAndSync();
        // the two seeded cards and the twenty: more than the server's page of twenty
        assertEquals(22, session.getCardBeanDao().queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq("sdemo1")).count());
    }

    @Test
    public void aBadTokenIsAnsweredWithTheReLoginThatGetsANewOne() throws Exception {
        // the account as RegisterActivity keeps it, with a token the server does not know
        UserBean user = new UserBean();
        user.setUser_id(1L);
        user.setEmail(TestApp.EMAIL);
        user.setUserName(TestApp.EMAIL);
        user.setUserPassword(TestApp.PASSWORD);
        session.getUserBeanDao().insert(user);
        SharePrePUtil.saveIsFirst(true);
        // The saved token is one the server rejects, while the user row keeps the email and
        // password a new log-in needs.
        SharePrePUtil.saveLoginInfo("an-expired-token", Integer.MAX_VALUE);
        MainActivity main = TestApp.warmStart().get();
        // Polling goes on until a dialog exists and is showing, because the rejection arrives
        // asynchronously after the warm start.
        TestApp.waitFor("the re-login dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.another_device_login),
                ((TextView) dialog.findViewById(R.id.dialog_two_option_tv_content)).getText().toString());
        // Confirming the dialog logs in again with the stored email and password.
        dialog.findViewById(R.id.dialog_two_option_tv_yes).performClick();
        View overlay = main.findViewById(R.id.main_fl_background);
        // The main screen's overlay is hidden once the sync after the new log-in has finished.
        TestApp.waitFor("the sync after the new log-in", () -> overlay.getVisibility() == View.GONE);
        String token = (String) SharePrePUtil.readLoginInfo().get("access_token");
        assertNotEquals("an-expired-token", token);
        // A status of 200 for the new token shows that the server accepts it.
        assertEquals(200, RetroUtil.getMemoryService().getUserInfo(token, "detail").execute().body().get("status").getAsInt());
        assertTrue(session.getCardBeanDao().count() > 0);
    }

    @Test
    public void anOlderBuildDownloadsTheUpdateAndOffersItsInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Older than the server's release 1.0, which is forced below it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        logInAsDemo();
        SharePrePUtil.saveIsFirst(true);
        TestApp.warmStart();
        TestApp.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Accepting the dialog starts UpDateAppService, and runStarted runs it and returns its
        // Intent.
        TestApp.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent update = TestApp.runStarted(UpDateAppService.class);

        // Index 0 is the first request enqueued with the DownloadManager.
        DownloadManager.Request request = shadowOf(app.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals(update.getStringExtra("updateUrl"), shadowOf(request).getUri().toString());
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MemoryButler/Memory_Butler.apk");
        assertEquals(apk.getPath(), shadowOf(request).getDestination().getPath());
        // Marking the request as successful and broadcasting its completion stands in for the
        // system's end of the download.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Idling the main looper delivers the broadcast, and the receiver then starts the
        // installer.
        ShadowLooper.idleMainLooper();
        Intent install = TestApp.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // From Android 7 the installer gets the download's content link, with leave to read it.
        assertEquals(app.getSystemService(DownloadManager.class).getUriForDownloadedFile(0), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFeedbackMessageWithAPictureIsPostedOnceThePictureIsUploaded() throws Exception {
        logInAsDemo();
        File picked = TestApp.picture();
        // as SearchActivity's feedback row opens it
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("feedbackType", "1")).setup();
        FeedbackActivity screen = controller.get();
        TestApp.click(screen.findViewById(R.id.activity_feedback_iv_select));
        // The gallery was started for a result, and the picked file's Uri is returned as if the
        // user had chosen it.
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        TestApp.type(screen, R.id.activity_feedback_et_content, "see the picture");
        TestApp.click(screen.findViewById(R.id.activity_feedback_iv_send));

        // The message appears in MyApplication.feedBackList only after the picture upload and the
        // post have both completed.
        TestApp.waitFor("the message in the list", () -> message("see the picture") != null);
        // The bytes the server holds must equal ImageUtil's conversion of the picked file.
        assertArrayEquals(ImageUtil.bitmapToByte(picked.getPath()), TestApp.media(message("see the picture").getImage()));
        // The controller is taken through the rest of the lifecycle, so the screen is shut down
        // before the next test.
        controller.pause().stop().destroy();
    }

    /** Too short a note is refused, and it stays in its box. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void aFeedbackTooShortIsRefusedAndKeptInItsBox() throws Exception {
        logInAsDemo();
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("feedbackType", "1")).setup();
        FeedbackActivity screen = controller.get();
        // Three letters are fewer than the screen accepts, so no request is made.
        TestApp.type(screen, R.id.activity_feedback_et_content, "abc");
        TestApp.click(screen.findViewById(R.id.activity_feedback_iv_send));

        assertEquals(screen.getString(R.string.feedback_less_than), ShadowToast.getTextOfLatestToast());
        // The refused text stays in the box, so the user can extend it.
        assertEquals("abc", screen.<TextView>findViewById(R.id.activity_feedback_et_content).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void theLoginSyncKeepsTheTwoDefaultReminders() throws Exception {
        TestApp.logInAndSync();
        // The login sync leaves exactly two reminders.
        assertEquals(2, session.getRemindBeanDao().count());
    }

    /** A dictionary card older than the server's is brought up to date in its own row. */
    @Test
    public void anOutdatedDictionaryCardIsUpdatedInPlace() throws Exception {
        logInAsDemo();
        CardBean apple = new CardBean();
        apple.setCard_uuid("cde0001");
        apple.setPackage_uuid("ldemo_en");
        // The local fingerprint "apple-2" is older than the server's "apple-3", which is what
        // marks the card for update.
        apple.setFingerprint("apple-2");
        // A local sequence of 5 is set so the test can show the update keeps it.
        apple.setSequence(5);
        session.getCardBeanDao().insert(apple);
        // as MainActivity and HomeFragment enqueue it
        UpDateDIYPackageService update = Robolectric.buildService(UpDateDIYPackageService.class).create().get();
        // onHandleWork is called through reflection on the test thread, skipping
        // JobIntentService's queue.
        Method work = UpDateDIYPackageService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(update, new Intent());

        TestApp.waitFor("the update", () -> {
            // Clearing the session drops greenDAO's cached entities, so the load reads the row the
            // service wrote instead of the object inserted above.
            session.clear();
            return "apple-3".equals(session.getCardBeanDao().load(apple.getId()).getFingerprint());
        });
        CardBean updated = session.getCardBeanDao().load(apple.getId());
        assertEquals("apple", updated.getTitle());
        // The update takes the title and fingerprint from the server but keeps the local sequence
        // of 5.
        assertEquals(5, updated.getSequence());
    }

    /** The feedback list's message with this text, or null. */
    private static FeedBackBean.DataBean message(String text) {
        // Messages are matched on their exact content, and the first match is returned.
        for (FeedBackBean.DataBean message : MyApplication.feedBackList) {
            if (text.equals(message.getContent())) {
                return message;
            }
        }
        return null;
    }

    /** A device the app was never on: every table empty, no saved log-in. */
    private void freshDevice() {
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            // Every table the session knows about is emptied, including users, packages, cards and
            // reminders.
            dao.deleteAll();
        }
        // An empty token with 0 replaces the saved log-in, so nothing is signed in.
        SharePrePUtil.saveLoginInfo("", 0);
    }

    /** A press and release on the target's middle, given to the view that receives the touch. */
    private static void tap(View receiver, View target) {
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        // The tap lands on the target's centre; for a target at (100, 200) that is 80 wide and 40
        // high, it is (140, 220).
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        receiver.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 50 ms after the press at the same point, so it is a short tap and not
        // a drag.
        receiver.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the click handlers and anything they post before the test
        // goes on.
        ShadowLooper.idleMainLooper();
    }
}
