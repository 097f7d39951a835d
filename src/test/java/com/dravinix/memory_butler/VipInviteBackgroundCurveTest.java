/*
 * Exercises the VIP purchase, invite, review background, new memory curve and store link screens
 * against a freshly started StubServer. setUp resets BackgroundManager, restarts the server, gets
 * a token through RetroUtil and saves it, then inserts a non-VIP user and the system curve into
 * the greenDAO session, so every test starts signed in. Tests drive activities through TestApp and
 * wait on the main looper for network answers. They check both the database, after session.clear()
 * so rows are read again instead of from greenDAO's identity cache, and the server's own answers
 * through RetroUtil. deckBackground opens a CardSlideFragment to see which picture the review deck
 * would show.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dravinix.memory_butler.Activity.BackgroundActivity;
import com.dravinix.memory_butler.Activity.BackgroundImageActivity;
import com.dravinix.memory_butler.Activity.ChangeActivity;
import com.dravinix.memory_butler.Activity.CreateMemoryCurveActivity;
import com.dravinix.memory_butler.Activity.InviteActivity;
import com.dravinix.memory_butler.Activity.MemorySettingActivity;
import com.dravinix.memory_butler.Activity.MyVIPActivity;
import com.dravinix.memory_butler.Activity.toMarketActivity;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Fragment.CardSlideFragment;
import com.dravinix.memory_butler.Utils.Constant;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.View.CurrencyDialog;
import com.dravinix.memory_butler.View.CurveDialog;
import com.dravinix.memory_butler.manager.BackgroundManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.StubServer;

/**
 * VIP, invite, review background, a new memory curve and the store link, against the
 * server stand-in: the signed-in demo account, without VIP, with the system curve as the log-in
 * sync stores it.
 */
public class VipInviteBackgroundCurveTest extends AppProcess {

    /**
     * The system curve's raw value, which a curve created from it is also expected to carry.
     */
    private static final String EBBINGHAUS = "[0,1,2,4,7,15,30,90]";

    /**
     * The saved login token, also used for the tests' own calls to the server.
     */
    private String token;
    /**
     * Kept so a test can update the same entity, as aThirdCurveNeedsVip does to grant VIP.
     */
    private UserBean user;
    private MemoryCurveBeanDao curves;

    @Before
    public void setUp() throws Exception {
        // Resets the singleton, so a background picked in an earlier test does not carry over.
        BackgroundManager.getInstance().reset();
        TestApp.server();
        // Must follow server(), because the token is requested from the freshly started server.
        token = TestApp.token();
        SharePrePUtil.saveLoginInfo(token, Integer.MAX_VALUE);
        user = new UserBean();
        user.setEmail(TestApp.EMAIL);
        user.setNickname("demo");
        // Uses 1, the same number passed second to the system curve below.
        user.setPeriod_id(1);
        session.getUserBeanDao().insert(user);
        curves = session.getMemoryCurveBeanDao();
        // A null id lets greenDAO assign the row id.
        curves.insert(new MemoryCurveBean(null, 1, "艾宾浩斯记忆法", null, EBBINGHAUS, 1, 1, 0));
    }

    @Test
    public void buyingVipStaysUnpaidAndTheUserWithoutVip() throws Exception {
        // The extras tell MyVIPActivity that the user has no VIP and no expiry time.
        MyVIPActivity vip = TestApp.launch(MyVIPActivity.class, new Intent().putExtra("isVIP", false).putExtra("expireTime", 0));
        // The plans become visible only once the server's list has arrived.
        TestApp.waitFor("the plans", () -> vip.findViewById(R.id.single_month).getVisibility() == View.VISIBLE);
        assertTrue(text(vip, R.id.single_text).contains("CNY 12.00"));
        assertTrue(text(vip, R.id.annual_text).contains("CNY 98.00"));

        TestApp.click(vip.findViewById(R.id.single_month_open));
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pay.isShowing());
        TestApp.click(pay.getContentView().findViewById(R.id.popup_pay_confirm_payment));
        // No answer was queued through PayTask.answerNextPaymentForTest, so this payment ends in
        // the payment_fail toast.
        TestApp.waitFor("Alipay's answer", () -> vip.getString(R.string.payment_fail).equals(ShadowToast.getTextOfLatestToast()));

        TestApp.click(vip.findViewById(R.id.annual_open));
        pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TestApp.click(pay.getContentView().findViewById(R.id.popup_pay_wechat_rl));
        TestApp.click(pay.getContentView().findViewById(R.id.popup_pay_confirm_payment));
        // The toast is checked right after the click, with no wait, so this choice never reaches
        // the server.
        assertEquals(vip.getString(R.string.get_wechat_pay_ability), ShadowToast.getTextOfLatestToast());

        // Clears greenDAO's cached entities, so the next loadAll reads the stored row.
        session.clear();
        assertFalse(session.getUserBeanDao().loadAll().get(0).getIsVIP());
        // The server reports no payment: its data is JSON null.
        assertTrue(RetroUtil.getMemoryService().getVIPInfo(token, "payment").execute().body().get("data").isJsonNull());
        assertEquals(vip.getString(R.string.vip_not_open), text(vip, R.id.vip_type));
    }

    @Test
    public void onlyAnOrderTheServerReportsPaidMakesTheUserVip() throws Exception {
        // Only a test pays: an order of its own, settled on the server, is what Alipay answers next.
        String orderInfo = RetroUtil.getMemoryService().getOrderInfo(token, RequestBody.create(MediaType.parse("application/json"),
                "{\"goods\":\"com.bluelive.Memory11.yearVip\"}")).execute().body().get("data").getAsString();
        // orderInfo is URL-encoded; once decoded, the group captures the value of its
        // "out_trade_no" field.
        Matcher order = Pattern.compile("\"out_trade_no\":\"([^\"]+)\"").matcher(URLDecoder.decode(orderInfo, "UTF-8"));
        assertTrue(order.find());
        // markPaid returns true when the server knows the order and has marked it paid.
        assertTrue(StubServer.markPaid(order.group(1)));
        // Queues the answer the next PayTask payment returns: a status and a response naming the
        // same order.
        PayTask.answerNextPaymentForTest("9000", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + order.group(1) + "\"}}");

        MyVIPActivity vip = TestApp.launch(MyVIPActivity.class, new Intent());
        TestApp.waitFor("the plans", () -> vip.findViewById(R.id.annual_membership).getVisibility() == View.VISIBLE);
        TestApp.click(vip.findViewById(R.id.annual_open));
        TestApp.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_pay_confirm_payment));
        // vip_type changes to vip_member only after the payment answer has been handled.
        TestApp.waitFor("the membership", () -> vip.getString(R.string.vip_member).equals(text(vip, R.id.vip_type)));

        assertEquals(vip.getString(R.string.payment_success), ShadowToast.getTextOfLatestToast());
        session.clear();
        UserBean stored = session.getUserBeanDao().loadAll().get(0);
        assertTrue(stored.getIsVIP());
        // The stored payment type is the goods string of the order.
        assertEquals("com.bluelive.Memory11.yearVip", stored.getPayMentType());
    }

    @Test
    public void theInviteCodeShowsAndIsCopiedOrShared() throws Exception {
        // Fetched directly so the screen's code can be compared with it.
        String code = RetroUtil.getMemoryService().getInviteInfo(token).execute().body().getAsJsonObject("data").get("code").getAsString();
        InviteActivity invite = TestApp.launch(InviteActivity.class, new Intent());
        TestApp.waitFor("the invite code", () -> code.equals(text(invite, R.id.invite_tv_invite_code)));
        // invite_number formatted with 0: nobody has joined through this code yet.
        assertEquals(invite.getString(R.string.invite_number, 0), text(invite, R.id.invite_tv_number));

        TestApp.click(invite.findViewById(R.id.invite_bt_copy));
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        TestApp.click(invite.findViewById(R.id.invite_tv_wx));
        // Sharing fails in the sandbox; the toast joins "WEIXIN" and share_failed.
        assertEquals("WEIXIN" + invite.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChosenBackgroundIsKeptForTheReviewDeck() throws Exception {
        BackgroundActivity background = TestApp.launch(BackgroundActivity.class, new Intent());
        TestApp.click(background.findViewById(R.id.background_tv_own_picture));
        // Consumes ChangeActivity's intent, so the next launchNext gets the images screen.
        assertEquals(ChangeActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        TestApp.click(background.findViewById(R.id.background_tv_images));
        BackgroundImageActivity images = (BackgroundImageActivity) TestApp.launchNext();
        RecyclerView grid = (RecyclerView) images.findViewById(R.id.background_image_rv);
        // The blank row, the built-in background, then bg_sky and bg_leaf from the server.
        TestApp.waitFor("the server's images", () -> grid.getAdapter().getItemCount() == 4);
        // Lays the grid out so findViewHolderForAdapterPosition returns a bound holder; position 2
        // is the first image from the server.
        TestApp.layOut(grid);
        TestApp.click(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_grid_view_iv_background));
        TestApp.waitFor("the image kept", images::isFinishing);

        // Choosing an image finishes both the images screen and the background screen.
        assertTrue(background.isFinishing());
        session.clear();
        // The user keeps the image's file name as the background.
        assertEquals("bg_sky@2x.png", session.getUserBeanDao().loadAll().get(0).getBackground());
        Bitmap shown = BackgroundManager.getInstance().getBackgroundBitmap();
        assertNotNull(shown);
        // 180 is the width the test expects of the bg_sky picture.
        assertEquals(180, shown.getWidth());
        // assertSame shows the deck shows the very Bitmap that BackgroundManager holds, not a
        // separate decode.
        assertSame(shown, deckBackground());
    }

    @Test
    public void aPictureFromTheCameraOrTheAlbumBecomesTheReviewBackground() throws Exception {
        // Camera first, then album, with pictures 120 and 90 px wide, so the final width tells
        // which picture was used.
        for (int item : new int[]{R.id.change_item_camera, R.id.change_item_photo}) {
            int width = item == R.id.change_item_camera ? 120 : 90;
            ByteArrayOutputStream picture = new ByteArrayOutputStream();
            // The PNG is encoded with javax.imageio on the JVM; only its width is checked later.
            ImageIO.write(new BufferedImage(width, 60, BufferedImage.TYPE_INT_RGB), "png", picture);
            BackgroundActivity background = TestApp.launch(BackgroundActivity.class, new Intent());
            TestApp.click(background.findViewById(R.id.background_tv_own_picture));
            ChangeActivity change = (ChangeActivity) TestApp.launchNext();
            TestApp.click(change.findViewById(item));
            // The intent ChangeActivity sent to the camera or gallery app, asking for a result.
            Intent asked = shadowOf(change).getNextStartedActivityForResult().intent;
            Intent data = null;
            if (item == R.id.change_item_camera) {
                // The camera app writes the photo into the file behind the content URI it is handed
                // (camera_pictures: the app's Pictures folder, as Robolectric has no SD card).
                Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // The output URI must belong to the app's own FileProvider authority.
                assertEquals(Constant.FILE_PROVIDER_AUTHORITY, output.getAuthority());
                try (OutputStream out = new FileOutputStream(new File(change.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()))) {
                    out.write(picture.toByteArray());
                }
            } else {
                // The gallery answers with a media content URI. The bytes registered for it on the
                // shadow content resolver are what the app reads.
                data = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
                shadowOf(change.getContentResolver()).registerInputStream(data.getData(), new ByteArrayInputStream(picture.toByteArray()));
            }
            // Delivers the other app's result to ChangeActivity; the camera's data is null because
            // its photo is already in the file.
            shadowOf(change).receiveResult(asked, Activity.RESULT_OK, data);

            assertTrue(change.isFinishing() && background.isFinishing());
            // The deck shows the picture just chosen: 120 px wide after the camera, 90 px after
            // the album.
            assertEquals(width, deckBackground().getWidth());
        }
    }

    /** The camera app may outlast this screen: recreated meanwhile, it still takes the photo. */
    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedBecomesTheBackground() throws Exception {
        // FileProvider keeps the roots it read first, those of an earlier test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field of FileProvider, so it is reached by reflection.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(150, 60, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The controller is kept so the activity can be recreated later.
        ActivityController<ChangeActivity> change = Robolectric.buildActivity(ChangeActivity.class, new Intent()).setup();
        TestApp.click(change.get().findViewById(R.id.change_item_camera));
        ShadowActivity.IntentForResult asked = shadowOf(change.get()).getNextStartedActivityForResult();
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written before the recreation, as a camera app would do while this screen
        // is gone.
        try (OutputStream out = new FileOutputStream(new File(change.get().getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()))) {
            out.write(picture.toByteArray());
        }
        // After recreate, change.get() returns the new instance, so the result goes to it and not
        // to the one that asked for the photo.
        change.recreate();
        // Uses the request code of the original request and null data, as a camera answers.
        shadowOf(change.get()).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, null);

        assertTrue(change.get().isFinishing());
        assertEquals(150, deckBackground().getWidth());
    }

    @Test
    public void aNewCurveIsSavedAndTakenByThePackages() throws Exception {
        // A DIY package on period 1, the system curve's number, so the apply-to-all step has a
        // package to move.
        PackageBean demoWords = new PackageBean();
        demoWords.setPackage_uuid("sdemo1");
        demoWords.setName("Demo words");
        demoWords.setDIY(1);
        demoWords.setStatus(2);
        demoWords.setPackage_period_id(1);
        demoWords.setPackageUpType(1);
        session.getPackageBeanDao().insert(demoWords);
        // The controller is kept for the pause and resume below.
        ActivityController<MemorySettingActivity> settings = Robolectric.buildActivity(MemorySettingActivity.class, new Intent()).setup();
        TestApp.click(addCurveButton(settings.get()));
        Dialog choice = ShadowDialog.getLatestDialog();
        // With one curve and no VIP, the add button opens CurveDialog; aThirdCurveNeedsVip shows
        // the other case.
        assertTrue(choice instanceof CurveDialog);
        TestApp.click(choice.findViewById(R.id.rela_right));

        Intent intent = TestApp.nextStarted();
        // The default of 0 makes a missing extra fail the check.
        assertEquals(2, intent.getIntExtra("createType", 0));
        CreateMemoryCurveActivity create = TestApp.launch(CreateMemoryCurveActivity.class, intent);
        TestApp.type(create, R.id.create_memory_curve_et_name, "Exam cram");
        TestApp.click(create.findViewById(R.id.create_memory_curve_tv_confirm));
        // Confirming finishes at once, so the curve must already be stored when the query below
        // runs.
        assertTrue(create.isFinishing());
        // unique() returns the single row with this title.
        MemoryCurveBean curve = curves.queryBuilder().where(MemoryCurveBeanDao.Properties.Title.eq("Exam cram")).unique();
        assertEquals(EBBINGHAUS, curve.getRawValue());
        // An isSync of 1 marks the curve as created on the device and not yet sent; the sync sets
        // it to 0.
        assertEquals(1, curve.getIsSync());

        // The pause and resume let the list show the new curve, which rowWithText then finds.
        settings.pause().resume();
        View row = TestApp.rowWithText(list(settings.get()), "Exam cram");
        assertNotNull("no row shows Exam cram", row);
        // Tapping this view on the new curve's row asks, in a CurrencyDialog, whether to apply it
        // to the packages.
        TestApp.click(row.findViewById(R.id.item_memory_curve_tv_default_no));
        CurrencyDialog applyToAll = (CurrencyDialog) ShadowDialog.getLatestDialog();
        TestApp.click(applyToAll.findViewById(R.id.dialog_two_option_tv_yes));
        // The package now points at the new curve's id, and its packageUpType is 1.
        assertEquals(curve.getPeriodId(), (int) session.getPackageBeanDao().load(demoWords.getId()).getPackage_period_id());
        assertEquals(1, session.getPackageBeanDao().load(demoWords.getId()).getPackageUpType());

        // The local id is kept so the wait below can tell when the server's id has replaced it.
        int localId = curve.getPeriodId();
        // Runs the SyncUpDataService that an earlier step started; other started services are
        // dropped.
        TestApp.runStartedSync();
        // The sync swaps the local id for the server's, on the curve and then on the packages.
        TestApp.waitFor("the server's id on the package", () -> {
            int id = session.getPackageBeanDao().load(demoWords.getId()).getPackage_period_id();
            // Both swaps are done only when the package's id has changed and equals the curve's
            // current id.
            return id != localId && id == curves.load(curve.getId()).getPeriodId();
        });
        int serverId = curves.load(curve.getId()).getPeriodId();
        // Uploading sets isSync back to 0.
        assertEquals(0, curves.load(curve.getId()).getIsSync());
        JsonObject onServer = null;
        for (JsonElement period : RetroUtil.getMemoryService().getUserPeriod(token).execute().body().getAsJsonArray("data")) {
            // Keeps the period whose id is the server id; if none matches, onServer stays null and
            // the checks below throw.
            onServer = period.getAsJsonObject().get("id").getAsInt() == serverId ? period.getAsJsonObject() : onServer;
        }
        assertEquals("Exam cram", onServer.get("title").getAsString());
        assertEquals(EBBINGHAUS, onServer.get("raw_value").getAsString());
        assertEquals(1, onServer.get("default").getAsInt());
        // The packages take it in their settings on the server.
        TestApp.waitFor("the package settings sent", () -> session.getPackageBeanDao().load(demoWords.getId()).getSetSync() == 0);
        // Once setSync is 0, the package's settings were sent; the loop keeps the entry for
        // sdemo1.
        JsonObject setting = null;
        for (JsonElement item : RetroUtil.getMemoryService().getPackageSetting(token, "package_uuid,period_id").execute().body()
                .getAsJsonObject("data").getAsJsonArray("list")) {
            setting = "sdemo1".equals(item.getAsJsonObject().get("package_uuid").getAsString()) ? item.getAsJsonObject() : setting;
        }
        assertEquals(serverId, setting.get("period_id").getAsInt());
    }

    @Test
    public void aThirdCurveNeedsVip() throws Exception {
        // A second curve, so the next add would be the third.
        curves.insert(new MemoryCurveBean(null, 2, "我的记忆曲线", null, "[0,1,2,3,4,5,6,7]", 0, 0, 0));
        MemorySettingActivity settings = TestApp.launch(MemorySettingActivity.class, new Intent());
        TestApp.click(addCurveButton(settings));
        Dialog limit = ShadowDialog.getLatestDialog();
        assertFalse(limit instanceof CurveDialog);
        // A non-VIP user gets the limit dialog, titled curve_limit, instead of CurveDialog.
        assertEquals(settings.getString(R.string.curve_limit), ((TextView) limit.findViewById(R.id.dialog_two_option_tv_title)).getText().toString());
        TestApp.click(limit.findViewById(R.id.dialog_two_option_tv_yes));
        // Accepting the limit dialog leads to MyVIPActivity.
        assertEquals(MyVIPActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        user.setIsVIP(true);
        session.getUserBeanDao().update(user);
        // The screen is not relaunched, so the VIP state is read again when the button is clicked.
        TestApp.click(addCurveButton(settings));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CurveDialog);
    }

    @Test
    public void theStoreLinkOpensTheAppsStorePageOrElseTheLink() {
        // A feedback reply's store link, as FeedbackViewAdapter hands it on.
        String link = "http://a.app.qq.com/o/simple.jsp?pkgname=com.dravinix.memory_butler";
        // The "Data" extra carries the link as FeedbackViewAdapter would pass it.
        Intent fromFeedback = new Intent(RuntimeEnvironment.getApplication(), toMarketActivity.class).putExtra("Data", link);
        // Only a browser handles the http link; no app handles the store URI yet, so the screen
        // falls back to opening the link.
        handledBy(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), "browser");
        TestApp.launch(toMarketActivity.class, fromFeedback);
        assertEquals(link, TestApp.nextStarted().getDataString());

        // Once some app handles the market URI, that URI is opened instead, and the screen
        // finishes.
        handledBy(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dravinix.memory_butler")), "store");
        Activity market = TestApp.launch(toMarketActivity.class, fromFeedback);
        Intent opened = TestApp.nextStarted();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.dravinix.memory_butler", opened.getDataString());
        assertTrue(market.isFinishing());
    }

    /**
     * Makes the package manager resolve this intent to an activity in the package
     * com.example.<app>, so resolving it is no longer null.
     */
    private static void handledBy(Intent intent, String app) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + app;
        info.activityInfo.name = "com.example." + app + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static View addCurveButton(MemorySettingActivity settings) {
        RecyclerView list = list(settings);
        TestApp.layOut(list);
        // The add button sits in the list's last laid-out row; if that row lacks it, this returns
        // null.
        return list.getChildAt(list.getChildCount() - 1).findViewById(R.id.memory_setting_tv_add_curve);
    }

    /** The picture a review deck opened now shows behind the cards. */
    private static Bitmap deckBackground() {
        // An empty review list lets CardSlideFragment be created without any cards.
        MyApplication.getApplication().setReviewCardBean(new ArrayList<>());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CardSlideFragment deck = new CardSlideFragment();
        // commitNow adds the fragment right away, so its view exists when it is read below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, deck).commitNow();
        // The casts fail if the background view holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) deck.getView().findViewById(R.id.card_slide_iv_background)).getDrawable()).getBitmap();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.memory_setting_rv_curves);
    }
}
