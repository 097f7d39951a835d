/*
 * Robolectric tests of the shop screens: the shop tab's topic lists, topic pages bought free or
 * paid, the bill and purchased lists, refunds, ratings, sharing an own package and downloading
 * bought ones. Each test logs in with a fresh token, launches an activity from the intent the app
 * would start and polls with TestApp.waitFor until the server's answer shows in the views.
 * StubServer.markPaid turns an order made through orderPackage into a paid one, so the tests reach
 * paid states that no screen reaches. Helper methods open topics and bills and wait until they are
 * loaded; release presses buttons that act on a lifted finger.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dravinix.memory_butler.Activity.MainActivity;
import com.dravinix.memory_butler.Activity.MyBillActivity;
import com.dravinix.memory_butler.Activity.PackageDetailActivity_v2;
import com.dravinix.memory_butler.Activity.PackageInfoActivity;
import com.dravinix.memory_butler.Activity.PurchasedActivity;
import com.dravinix.memory_butler.Activity.ScoreCardPackageActivity;
import com.dravinix.memory_butler.Activity.ShopAllActivity;
import com.dravinix.memory_butler.Activity.TopicDetailActivity;
import com.dravinix.memory_butler.Adapter.ShopAllAdapter;
import com.dravinix.memory_butler.Beans.OrderListBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.Service.FindDownLongService;
import com.dravinix.memory_butler.Service.SharePackageDownService;
import com.dravinix.memory_butler.Utils.RequestCallBack;
import com.dravinix.memory_butler.Utils.RequestUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SendRequestUtile;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.queryUtils.PayPackageUtil;
import com.dravinix.memory_butler.View.SharePopupWindow;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.StubServer;

/** The shop screens against the server stand-in: see all, topics, rating, bill, purchased, sharing. */
public class ShopScreensTest extends AppProcess {

    /**
     * The Robolectric application, used for intents, popups, services, the clipboard and strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set again for each test and stored as the app's login in setUp; the share tests swap in
     * other tokens later.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        token = TestApp.token();
        SharePrePUtil.saveIsFirst(true);
        SharePrePUtil.saveLoginInfo(token, Integer.MAX_VALUE);
    }

    /** MainActivity's plain layout stacks its menu above the tab frame: a tall screen leaves the shop tab room. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void seeAllOfAChannelsListPagesThroughItsPackages() throws Exception {
        // Stores channel 1 with the name given here as the shop's channel before the shop tab
        // opens.
        SharePrePUtil.saveShopChannel(1, "推荐");
        MainActivity main = TestApp.warmStart().get();
        main.findViewById(R.id.ll_menu_find).performClick();
        // Each poll advances the main looper by 20 ms so that the shop's posted loads and binds
        // make progress.
        TestApp.waitFor("the list topic's \"see all\"", () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return main.findViewById(R.id.button_more) != null;
        });
        main.findViewById(R.id.button_more).performClick();

        ShopAllActivity all = TestApp.launch(ShopAllActivity.class, TestApp.nextStarted());
        RecyclerView rows = all.findViewById(R.id.shop_all_recycler);
        ShopAllAdapter adapter = (ShopAllAdapter) rows.getAdapter();
        TestApp.waitFor("the first page", () -> adapter.getItemCount() > 0);
        // The first page holds 10 packages; scrolling to its last row asks for the next page,
        // which adds 2 more, so index 11 is the last one.
        assertEquals(10, adapter.getItemCount());
        rows.scrollToPosition(adapter.getItemCount() - 1);
        TestApp.waitFor("the second page", () -> adapter.getItemCount() > 10);
        assertEquals(12, adapter.getItemCount());
        assertEquals("Kitchen", adapter.Data.get(11).getName());
    }

    /** Text takes its real width only with native graphics. */
    @Test
    @Config(qualifiers = "h1600dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theClassGridShowsTheTitleOfAClassInItsSecondColumn() throws Exception {
        // large text, so that the title is wider than its icon
        RuntimeEnvironment.setFontScale(1.3f);
        SharePrePUtil.saveShopChannel(1, "推荐");
        MainActivity main = TestApp.warmStart().get();
        main.findViewById(R.id.ll_menu_find).performClick();
        // the channel's last topic; ShopAdapter numbers the class icons from 10
        TestApp.waitFor("the class grid's second icon", () -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            RecyclerView topics = main.findViewById(R.id.lRecyclerView);
            // Scrolls to the last topic on each poll so that the class grid is bound once the
            // topics arrive.
            if (topics != null && topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0) {
                topics.scrollToPosition(topics.getAdapter().getItemCount() - 1);
            }
            return main.findViewById(11) != null;
        });
        // Child 1 of the icon's cell is the title; the check demands that it lies within the
        // cell's width.
        ViewGroup cell = (ViewGroup) main.findViewById(11).getParent();
        TextView title = (TextView) cell.getChildAt(1);
        assertEquals("General", title.getText().toString());
        assertTrue(title.getLeft() + ".." + title.getRight() + " in " + cell.getWidth(),
                title.getLeft() >= 0 && title.getRight() <= cell.getWidth());
    }

    /**
     * A free topic is taken whole from its page, after which the buy button says owned and is
     * disabled, and its package p1001 is in the paid list.
     */
    @Test
    public void aFreeTopicIsGotWholeFromItsPage() throws Exception {
        TopicDetailActivity topic = openTopic(4, "入门合集");
        TextView buy = topic.findViewById(R.id.topic_detail_buy);
        assertEquals(topic.getString(R.string.topic_get_all), buy.getText().toString());
        // the cover, then two groups of one package each
        assertEquals(5, ((RecyclerView) topic.findViewById(R.id.topic_detail_recycler)).getAdapter().getItemCount());

        // The buy button opens the pay popup; its confirm item sends the request.
        buy.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_pay_confirm_payment).performClick();
        TestApp.waitFor("the topic owned", () -> buy.getText().toString().equals(topic.getString(R.string.topic_owned)));
        assertFalse(buy.isEnabled());
        assertTrue(PayPackageUtil.inList("p1001"));
    }

    /**
     * Buys a paid topic, expects the failure toast and an unpaid order in the bill, then marks the
     * order paid and checks that a reopened page shows the topic as owned.
     */
    @Test
    public void aPaidTopicStaysUnpaidUntilTheTestPaysTheOrder() throws Exception {
        TopicDetailActivity topic = openTopic(5, "进阶合集");
        TextView buy = topic.findViewById(R.id.topic_detail_buy);
        assertEquals("CNY 5", ((TextView) topic.findViewById(R.id.topic_detail_price)).getText().toString());
        buy.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_pay_confirm_payment).performClick();
        TestApp.waitFor("the payment's answer", () -> ShadowToast.getLatestToast() != null);
        // The payment attempt ends with this toast text, and the order stays in the bill with
        // status 0.
        assertEquals("连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        OrderListBean order = onlyOrder(openBill());
        assertEquals("进阶合集", order.getName());
        assertEquals(0, order.getStatus());
        // Reopening the page after each change shows that ownership is read from the server each
        // time a page opens.
        assertEquals(topic.getString(R.string.topic_buy_all), openTopic(5, "进阶合集")
                .<TextView>findViewById(R.id.topic_detail_buy).getText().toString());

        assertTrue(StubServer.markPaid(order.getPayment_id()));
        assertEquals(topic.getString(R.string.topic_owned), openTopic(5, "进阶合集")
                .<TextView>findViewById(R.id.topic_detail_buy).getText().toString());
    }

    /**
     * A group of five packages shows three and a footer; the footer's button adds the other two
     * rows and then takes them away.
     */
    @Test
    public void aGroupOfMoreThanThreePackagesUnfoldsAndFoldsFromItsFooter() throws Exception {
        TopicDetailActivity topic = openTopic(6, "日常合集");
        RecyclerView rows = topic.findViewById(R.id.topic_detail_recycler);
        // the cover, the group's header, three of its five packages and the footer
        assertEquals(6, rows.getAdapter().getItemCount());
        assertNull(TestApp.rowWithText(rows, "Family"));
        TestApp.click(TestApp.rowWithText(rows, topic.getString(R.string.show_more_packages)).findViewById(R.id.btn));

        assertEquals(8, rows.getAdapter().getItemCount());
        assertNotNull(TestApp.rowWithText(rows, "Family"));
        assertNotNull(TestApp.rowWithText(rows, "Numbers"));
        TestApp.click(TestApp.rowWithText(rows, topic.getString(R.string.fold_packages)).findViewById(R.id.btn));

        assertEquals(6, rows.getAdapter().getItemCount());
        assertNull(TestApp.rowWithText(rows, "Family"));
        assertNotNull(TestApp.rowWithText(rows, topic.getString(R.string.show_more_packages)));
    }

    /**
     * A paid order shows with status 1 in the bill, and the bill's right toolbar text opens the
     * purchased list, where the newly paid package is the second of two rows.
     */
    @Test
    public void theBillListsOrdersAndLeadsToThePurchasedPackages() throws Exception {
        assertTrue(StubServer.markPaid(orderPackage("p1003")));
        MyBillActivity bill = openBill();
        OrderListBean order = onlyOrder(bill);
        assertEquals("Chinese idioms", order.getName());
        assertEquals(1, order.getStatus());

        bill.findViewById(R.id.toolbar_tv_title_right_text).performClick();
        PurchasedActivity purchased = TestApp.launch(PurchasedActivity.class, TestApp.nextStarted());
        RecyclerView rows = purchased.findViewById(R.id.purchased_recycler);
        TestApp.waitFor("the purchased packages", () -> rows.getAdapter().getItemCount() == 2);
        assertEquals("World capitals", name(rows, 0));
        assertEquals("Chinese idioms", name(rows, 1));
    }

    /**
     * When onSuccess throws JSONException, here because data has no "list" object, the request is
     * expected to end in onFail.
     */
    @Test
    public void anOrderListItsReaderCannotParseGoesToItsFailure() throws Exception {
        // An array, so that the callback can store the failure data in a local that the lambda
        // reads.
        JSONObject[] failed = new JSONObject[1];
        // as PurchasedActivity asks for it, with a reader that finds no list
        RequestUtil.INSTANCE.send(RetroUtil.getMemoryService().getOrderIndex(token, "shopPackage,pack"), new RequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) throws JSONException {
                data.getJSONObject("list");
            }

            @Override
            public void onFail(JSONObject data) {
                failed[0] = data;
            }
        });
        TestApp.waitFor("the failure", () -> failed[0] != null);
    }

    /**
     * With no orders, the empty view shows and the list is hidden.
     */
    @Test
    public void anOrderlessBillSaysSo() throws Exception {
        MyBillActivity bill = TestApp.launch(MyBillActivity.class, new Intent(app, MyBillActivity.class));
        TestApp.waitFor("the orders", () -> bill.findViewById(R.id.my_bill_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bill.findViewById(R.id.my_bill_recycler).getVisibility());
    }

    /**
     * A long click on the paid package opens a popup whose send item asks for the refund; the row
     * leaves the list and the toast text given here shows.
     */
    @Test
    public void aRefundTakesThePackageOffThePurchasedList() throws Exception {
        PurchasedActivity purchased = purchasedWithAPaidPackage();
        RecyclerView rows = purchased.findViewById(R.id.purchased_recycler);

        rows.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_report_send).performClick();
        TestApp.waitFor("the refund", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("World capitals", name(rows, 0));
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRatingShowsOnThePackagesPage() throws Exception {
        // The package is stored locally before its page opens; the test then waits until the
        // page's download state field is 5.
        PackageBean got = new PackageBean();
        got.setPackage_uuid("p1002");
        got.setName("World capitals");
        session.getPackageBeanDao().insert(got);
        ActivityController<PackageInfoActivity> page = Robolectric.buildActivity(PackageInfoActivity.class,
                new Intent(app, PackageInfoActivity.class).putExtra("packageUUid", "p1002").putExtra("version", "1.0")).setup();
        TestApp.waitFor("the package page", () -> page.get().packageInfoDownloadState == 5);
        page.get().findViewById(R.id.view_show_star_level_write).performClick();

        ScoreCardPackageActivity score = TestApp.launch(ScoreCardPackageActivity.class, TestApp.nextStarted());
        score.findViewById(R.id.view_star_level_four).performClick();
        ((EditText) score.findViewById(R.id.score_card_comment)).setText("Clear and short.");
        score.findViewById(R.id.score_card_submit).performClick();
        TestApp.waitFor("the rating sent", score::isFinishing);

        // Pause and resume reload the page, which then shows the rating 8.0, a count of one and
        // the comment in the timeline.
        page.pause().resume();
        TextView number = page.get().findViewById(R.id.view_show_star_level_number);
        TestApp.waitFor("the new rating", () -> "8.0".equals(number.getText().toString()));
        assertEquals("（1）", page.get().<TextView>findViewById(R.id.view_show_star_level_count).getText().toString());
        RecyclerView timeline = page.get().findViewById(R.id.view_show_star_level_rlv);
        TestApp.waitFor("the timeline", () -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() == 1);
        assertNotNull(TestApp.rowWithText(timeline, "Clear and short."));
    }

    /**
     * Submitting with no stars picked shows the pick-stars toast and keeps the screen open.
     */
    @Test
    public void aRatingNeedsStars() {
        ScoreCardPackageActivity score = TestApp.launch(ScoreCardPackageActivity.class,
                new Intent(app, ScoreCardPackageActivity.class).putExtra("package_uuid", "p1002").putExtra("name", "World capitals"));
        score.findViewById(R.id.score_card_submit).performClick();

        assertEquals(score.getString(R.string.score_pick_stars), ShadowToast.getTextOfLatestToast());
        assertFalse(score.isFinishing());
    }

    /**
     * The share popup's link item copies the link that the server gave for the package, which
     * carries the uuid sdemo1c, not the local sdemo1.
     */
    @Test
    public void anOwnPackageIsSharedFromItsCardList() throws Exception {
        SharePopupWindow<?> share = shareOwnPackage(token);
        TestApp.waitFor("the package's link", () -> !share.getDiyLink().isEmpty());
        share.getContentView().findViewById(R.id.share_link).performClick();
        assertEquals("https://share.cardhost.example/share/package?uuid=sdemo1c",
                app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * With the token "expired", the link request is refused, the popup closes and the
     * network-error toast shows.
     */
    @Test
    public void anOwnPackageWhoseLinkIsRefusedIsNotShared() throws Exception {
        SharePopupWindow<?> share = shareOwnPackage("expired");
        TestApp.waitFor("the refusal", () -> ShadowToast.getLatestToast() != null && !share.isShowing());
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the share popup of an own package from its card list, as PackFragment opens that, asking its link with the given token. */
    private SharePopupWindow<?> shareOwnPackage(String tokenOfTheShare) throws Exception {
        PackageBean own = new PackageBean();
        own.setPackage_uuid("sdemo1");
        own.setName("Demo words");
        own.setDIY(1);
        session.getPackageBeanDao().insert(own);
        Bundle bundle = new Bundle();
        bundle.putLong("id", own.getId());
        // The detail screen reads the row id from a bundle stored under "package".
        PackageDetailActivity_v2 detail = TestApp.launch(PackageDetailActivity_v2.class, new Intent().putExtra("package", bundle));
        detail.findViewById(R.id.toolbar_tv_title_right).performClick();
        // The login is swapped after the detail screen has loaded and before the share click, so
        // only the link request uses the given token.
        SharePrePUtil.saveLoginInfo(tokenOfTheShare, Integer.MAX_VALUE);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.popup_detail_title_tv_share).performClick();
        return (SharePopupWindow<?>) shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void aSharedLinkOpensThePackagesPageThatGetsItIntoTheLibrary() throws Exception {
        // The link is made with the first account; the page is then opened while logged in as
        // another one.
        String link = RetroUtil.getMemoryService().shareDiyPackage(token, "sdemo1").execute().body().get("data").getAsString();
        SharePrePUtil.saveLoginInfo(TestApp.token("vip@example.com", "vip12345"), Integer.MAX_VALUE);
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The activity that opens the link is found through the app's intent filters, as a browser
        // tap would resolve it.
        ActivityInfo opener = app.getPackageManager().resolveActivity(view, 0).activityInfo;
        PackageInfoActivity page = TestApp.launch(PackageInfoActivity.class, view.setClassName(app, opener.name));
        // an own package shared has no cover
        TestApp.waitFor("the package page", () -> page.findViewById(R.id.info_content_fl).getVisibility() == View.VISIBLE);

        release(page.findViewById(R.id.packageInfo_btn));
        // The button's press started SharePackageDownService; it is run here by hand, and the test
        // waits until the package's row sdemo1c is stored.
        Robolectric.buildService(SharePackageDownService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestApp.waitFor("the package in the library", () -> session.getPackageBeanDao().queryBuilder()
                .where(PackageBeanDao.Properties.Package_uuid.eq("sdemo1c")).count() == 1);
    }

    /**
     * After paying for p1003 and loading the paid list, the package's page offers a download on
     * its button.
     */
    @Test
    public void aBoughtPackageIsDownloadedFromItsPage() throws Exception {
        assertTrue(StubServer.markPaid(orderPackage("p1003")));
        // as MainActivity's start fills the list of paid packages
        new SendRequestUtile().getUserPayPackage();
        TestApp.waitFor("the paid package", () -> PayPackageUtil.inList("p1003"));
        PackageInfoActivity page = TestApp.launch(PackageInfoActivity.class,
                new Intent(app, PackageInfoActivity.class).putExtra("packageUUid", "p1003").putExtra("version", "1.0"));
        TextView button = page.findViewById(R.id.packageInfo_btn);
        TestApp.waitFor("the package page", () -> page.findViewById(R.id.info_content_fl).getVisibility() == View.VISIBLE);

        release(button);
        assertEquals(page.getString(R.string.memory_download), button.getText().toString());
    }

    /**
     * The paid package's button in the purchased list downloads it through FindDownLongService,
     * run here by hand, and once it reads open, a second press starts the package's page.
     */
    @Test
    public void aBoughtPackageDownloadedFromPurchasedOpensItsPage() throws Exception {
        PurchasedActivity purchased = purchasedWithAPaidPackage();
        RecyclerView rows = purchased.findViewById(R.id.purchased_recycler);
        TextView button = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.purchased_btn);

        release(button);
        Robolectric.buildService(FindDownLongService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestApp.waitFor("the download", () -> purchased.getString(R.string.memory_open).equals(button.getText().toString()));
        release(button);
        assertEquals(PackageInfoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    /** PurchasedActivity once p1003 is paid, with its list of two packages loaded. */
    private PurchasedActivity purchasedWithAPaidPackage() throws Exception {
        // Pays for p1003 first, so the list holds two packages with the paid one at position 1.
        assertTrue(StubServer.markPaid(orderPackage("p1003")));
        PurchasedActivity purchased = TestApp.launch(PurchasedActivity.class, new Intent(app, PurchasedActivity.class));
        RecyclerView rows = purchased.findViewById(R.id.purchased_recycler);
        TestApp.waitFor("the purchased packages", () -> rows.getAdapter().getItemCount() == 2);
        return purchased;
    }

    /** A finger lifted off the button, which acts on the release. */
    private static void release(View button) {
        // Only an up event at 0,0 with times 0 is sent; the button acts on that event alone, and
        // idling runs what it posts.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper();
    }

    private TopicDetailActivity openTopic(int id, String name) throws InterruptedException {
        // as TopicListAdapter starts it
        TopicDetailActivity topic = TestApp.launch(TopicDetailActivity.class, TopicDetailActivity.getStartIntent(app, id, name));
        // The bar becoming visible is taken as the topic having loaded.
        TestApp.waitFor("the topic", () -> topic.findViewById(R.id.topic_detail_bar).getVisibility() == View.VISIBLE);
        return topic;
    }

    private MyBillActivity openBill() throws InterruptedException {
        // as PerFragment's bill row starts it
        MyBillActivity bill = TestApp.launch(MyBillActivity.class, new Intent(app, MyBillActivity.class));
        RecyclerView rows = bill.findViewById(R.id.my_bill_recycler);
        // An adapter on the list is taken as the orders having loaded.
        TestApp.waitFor("the orders", () -> rows.getAdapter() != null);
        return bill;
    }

    private static OrderListBean onlyOrder(MyBillActivity bill) {
        RecyclerView rows = bill.findViewById(R.id.my_bill_recycler);
        // The bill must hold exactly one order and hide its empty view; the adapter is cast to
        // BaseQuickAdapter to read that item.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, bill.findViewById(R.id.my_bill_empty).getVisibility());
        return ((com.chad.library.adapter.base.BaseQuickAdapter<OrderListBean, ?>) rows.getAdapter()).getItem(0);
    }

    /** An Alipay order of the package, opened through the app's own client; its payment_id. */
    private String orderPackage(String uuid) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("package_uuid", uuid);
        body.addProperty("package_version", "1.0");
        // Asking for an Alipay sign makes the order; the first entry of payments is then the order
        // just made, as long as it is the only one.
        RetroUtil.getMemoryService().postALiPayPackageSign(token,
                RequestBody.create(MediaType.parse("application/json"), body.toString())).execute();
        JsonObject bill = RetroUtil.getMemoryService().getOrderMixIndex(token).execute().body();
        return bill.getAsJsonObject("data").getAsJsonArray("payments").get(0).getAsJsonObject().get("payment_id").getAsString();
    }

    private static String name(RecyclerView rows, int position) {
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(position);
        // The row must be laid out at that position, or the holder is null and the test fails.
        assertTrue(row != null);
        return ((TextView) row.itemView.findViewById(R.id.item_purchased_tv_name)).getText().toString();
    }
}
