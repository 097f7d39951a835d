/*
 * Robolectric flows across activities, using TestApp helpers. setUp starts TestApp's server, saves
 * login info, and stores a user, a curve, two packages and five cards. Each test then warm-starts
 * MainActivity or launches an activity directly, follows the Intent that activity starts, and
 * checks the database after gestures. review() and reviewFromHome() share the way from Home's
 * circle into HomeReviewActivity, and swipes reuse CardSlideFragmentTest.swipe. card() clears the
 * session cache so rows written by the app are read fresh.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravinix.memory_butler.Activity.HomeReviewActivity;
import com.dravinix.memory_butler.Activity.MainActivity;
import com.dravinix.memory_butler.Activity.PackageInfoActivity;
import com.dravinix.memory_butler.Activity.PackageLearnActivity;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Fragment.CardSlideFragmentTest;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.View.CardSlidePanel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.concurrent.TimeUnit;

/**
 * Learn and review: the review from Home and from a package, through HomeReviewActivity's
 * deck, and learning a package's new cards in PackageLearnActivity. Two open packages: "pack" with
 * three cards due under the server's curve and one to learn, "other" with one card due.
 */
public class LearnReviewTest extends AppProcess {

    /** The server's curve, which MainActivity's sync stores in place of the local ones. */
    private static final int PERIOD_ID = 1;
    /**
     * The Robolectric application, used to build Intents and save card files.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server is started before anything is saved or launched, so MainActivity's sync has
        // it to reach.
        TestApp.server();
        SharePrePUtil.saveIsFirst(true);
        SharePrePUtil.saveLoginInfo(TestApp.token(), Integer.MAX_VALUE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserBean user = new UserBean();
        user.setPeriod_id(PERIOD_ID);
        session.getUserBeanDao().insert(user);
        MemoryCurveBean curve = new MemoryCurveBean();
        curve.setPeriodId(PERIOD_ID);
        curve.setRawValue("[0,1,2,4,7,15,30,90]");
        session.getMemoryCurveBeanDao().insert(curve);
        addPackage("pack", "Pack", 2, 1);
        addPackage("other", "Other", 1, 1);
        // Three due cards in "pack", one status-0 card in "pack" and one due card in "other".
        // Home's due count is 3 + 1 = 4; the status-0 card is the one left to learn.
        for (int i = 0; i < 3; i++) {
            addCard("card" + i, "pack", 1);
        }
        addCard("new", "pack", 0);
        addCard("elsewhere", "other", 1);
    }

    /** fragment_card_slide stacks the deck's bars and counters around its panel: a tall screen gives the swipes room. */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void homeReviewScoresTheSwipedCardsAndHomeCountsAgain() throws Exception {
        ActivityController<MainActivity> main = TestApp.warmStart();
        TextView due = main.get().findViewById(R.id.home_tv_learned_num);
        TestApp.waitFor("the due count", () -> "4".equals(due.getText().toString()));

        main.get().findViewById(R.id.home_fl_home).performClick();
        Intent intent = TestApp.nextStarted();
        // "1" matches the single status-0 card.
        assertEquals("1", intent.getStringExtra("learnCardNumber"));
        HomeReviewActivity review = review(main, intent);
        assertEquals("4", review.<TextView>findViewById(R.id.fake_home_tv_learned_num).getText().toString());
        CardSlidePanel panel = review.findViewById(R.id.card_slide_panel);
        // The uuids are taken from the deck's own order, so the test does not assume which due
        // card is first.
        String first = panel.dataList.get(0).getCard_uuid();
        String second = panel.dataList.get(1).getCard_uuid();
        CardSlideFragmentTest.swipe(panel, 0, -1);
        CardSlideFragmentTest.swipe(panel, 1, 0);

        assertEquals(2, card(first).getFinish_period());
        assertEquals("3", session.getCardLearnPeriodDao().queryBuilder()
                .where(CardLearnPeriodDao.Properties.Card_uuid.eq(first)).unique().getReview_action());
        assertEquals(1, card(second).getFinish_period());
        // back leaves through the deck's exit animation
        review.onBackPressed();
        TestApp.waitFor("the review closed", review::isFinishing);
        // Bringing Home back makes it count again: 4 due minus the remembered card gives 3,
        // because the forgotten card is still due.
        main.restart().start().resume();
        TestApp.waitFor("Home counted again", () -> "3".equals(due.getText().toString()));
    }

    /** Turned over and back, the top card shows its front over the whole card, its text in the room left. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = LearnReviewTest.SizedWebView.class)
    public void aCardTurnedOverAndBackShowsItsFrontOverTheWholeCard() throws Exception {
        // At xhdpi, w360dp-h640dp is 720 by 1280 px. The SizedWebView shadow in the config gives
        // the page a nonzero height.
        HomeReviewActivity review = reviewFromHome();
        CardSlidePanel panel = review.findViewById(R.id.card_slide_panel);
        View card = review.findViewById(R.id.card_item_first);
        // a swipe with no move is a tap, which turns the card
        CardSlideFragmentTest.swipe(panel, 0, 0);
        assertTrue(card.findViewById(R.id.back_card_item).isShown());
        CardSlideFragmentTest.swipe(panel, 0, 0);

        View front = card.findViewById(R.id.front_card_item);
        View text = card.findViewById(R.id.card_preview_html_wv);
        assertTrue(front.isShown());
        // The front must start at the card's top and be exactly as tall. The page must have height
        // and end inside the card.
        assertEquals(top(card), top(front));
        assertEquals(card.getHeight(), front.getHeight());
        assertTrue(text.getHeight() > 0);
        assertTrue(top(text) + text.getHeight() <= top(card) + card.getHeight());
    }

    /** The list mode scores each card marked in it, not the card in view when it closes. */
    @Test
    @Config(qualifiers = "w400dp-h1600dp")
    public void theListModeScoresTheCardThatWasMarked() throws Exception {
        HomeReviewActivity review = reviewFromHome();
        CardSlidePanel panel = review.findViewById(R.id.card_slide_panel);
        String first = panel.dataList.get(0).getCard_uuid();
        String second = panel.dataList.get(1).getCard_uuid();
        // The more button opens a popup; its list-mode entry opens the dialog checked below.
        TestApp.click(review.findViewById(R.id.card_top_layout_ib_more));
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.popup_review_more_model));
        Dialog list = ShadowDialog.getLatestDialog();

        // Remember is pressed while position 0, the deck's first card, is in view.
        TestApp.click(list.findViewById(R.id.dialog_preview_iv_remember));
        RecyclerView cards = list.findViewById(R.id.dialog_preview_rl_list);
        cards.smoothScrollToPosition(1);
        // smoothScrollToPosition animates, so 2000 ms of looper time lets the scroll to position 1
        // finish before close.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        TestApp.click(list.findViewById(R.id.dialog_preview_iv_close));

        // Only the marked first card moved on; the second, in view at close, kept period 1.
        assertEquals(2, card(first).getFinish_period());
        assertEquals(1, card(second).getFinish_period());
    }

    @Test
    public void aPackageIsReviewedFromItsRowsMenu() throws Exception {
        ActivityController<MainActivity> main = TestApp.warmStart();
        main.get().findViewById(R.id.ll_menu_pack).performClick();
        // Waits both for the list to exist and for its first holder to be bound.
        TestApp.waitFor("the package rows", () -> main.get().findViewById(R.id.pack_rv_pack) != null
                && main.get().<RecyclerView>findViewById(R.id.pack_rv_pack).findViewHolderForAdapterPosition(0) != null);
        ViewGroup row = (ViewGroup) main.get().<RecyclerView>findViewById(R.id.pack_rv_pack).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Pack", row.<TextView>findViewById(R.id.item_pack_tv_name).getText().toString());
        // the row's right menu: "review"
        ((ViewGroup) row.getChildAt(2)).getChildAt(0).performClick();

        Intent intent = TestApp.nextStarted();
        // Only the three due cards in "pack" are counted. The static packReviewNumber carries the
        // same value by the time the Intent is started.
        assertEquals("3", intent.getStringExtra("reviewCardNumber"));
        assertEquals("3", HomeReviewActivity.packReviewNumber);
        HomeReviewActivity review = review(main, intent);
        CardSlidePanel panel = review.findViewById(R.id.card_slide_panel);
        // the package's three due cards, not the other package's
        assertEquals(3, panel.dataList.size());
        for (CardBean card : panel.dataList) {
            assertEquals("pack", card.getPackage_uuid());
        }
    }

    @Test
    public void learningStartsFromTheShopPageOfALocalPackage() throws Exception {
        // A package with DIY 0 and rank 3, holding one card still to learn.
        addPackage("p1002", "World capitals", 3, 0);
        addCard("capital", "p1002", 0);
        ActivityController<PackageInfoActivity> page = Robolectric.buildActivity(PackageInfoActivity.class,
                new Intent(app, PackageInfoActivity.class).putExtra("packageUUid", "p1002").putExtra("version", "1.0")).setup();
        // The activity's packageInfoDownloadState is polled until it reaches 5, and only then is
        // the button's text read.
        TestApp.waitFor("the package page", () -> page.get().packageInfoDownloadState == 5);
        View learnButton = page.get().findViewById(R.id.packageInfo_btn);
        assertEquals(page.get().getString(R.string.memory_learn), ((TextView) learnButton).getText().toString());
        // The button gets a bare ACTION_UP at (0,0) with times 0 and no ACTION_DOWN before it.
        learnButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        PackageLearnActivity learn = TestApp.launch(PackageLearnActivity.class, TestApp.nextStarted());
        // The pager is content_container's first child. It must have one page, for the package's
        // one card to learn.
        ViewPager pager = (ViewPager) learn.<ViewGroup>findViewById(R.id.content_container).getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        pager.getChildAt(0).findViewById(R.id.front).findViewById(R.id.learn_btn).performClick();

        // Learning moves the card from status 0 to 1 and records review action "9".
        assertEquals(1, card("capital").getCard_status());
        assertEquals("9", session.getCardLearnPeriodDao().queryBuilder()
                .where(CardLearnPeriodDao.Properties.Card_uuid.eq("capital")).unique().getReview_action());
    }

    @Test
    public void aPackageThatIsNotStoredHasNothingToLearn() {
        // The id -1 names no stored package, so the activity is expected to show a toast and
        // finish.
        PackageLearnActivity learn = TestApp.launch(PackageLearnActivity.class,
                new Intent(app, PackageLearnActivity.class).putExtra("id", -1L));

        assertEquals(learn.getString(R.string.package_learn_none), ShadowToast.getTextOfLatestToast());
        assertTrue(learn.isFinishing());
    }

    /** A warm start; once Home counts the four due cards, the review opened from Home's circle. */
    private static HomeReviewActivity reviewFromHome() throws InterruptedException {
        ActivityController<MainActivity> main = TestApp.warmStart();
        TextView due = main.get().findViewById(R.id.home_tv_learned_num);
        TestApp.waitFor("the due count", () -> "4".equals(due.getText().toString()));
        main.get().findViewById(R.id.home_fl_home).performClick();
        return review(main, TestApp.nextStarted());
    }

    /** Opens the review over MainActivity and waits for its deck to show the first card. */
    private static HomeReviewActivity review(ActivityController<MainActivity> main, Intent intent) throws InterruptedException {
        // Pausing Home before the review launches and stopping it after follows the order Android
        // uses when one activity covers another.
        main.pause();
        HomeReviewActivity review = TestApp.launch(HomeReviewActivity.class, intent);
        main.stop();
        TextView number = review.findViewById(R.id.card_item_first).findViewById(R.id.card_item_tv_current);
        // The deck is ready once its top card's counter reads 1.
        TestApp.waitFor("the deck", () -> "1".equals(number.getText().toString()));
        return review;
    }

    /**
     * Every package is open (status 2) with show type 2 under the shared curve; only name, rank
     * and DIY vary.
     */
    private void addPackage(String uuid, String name, int rank, int diy) {
        PackageBean pack = new PackageBean();
        pack.setPackage_uuid(uuid);
        pack.setName(name);
        pack.setDIY(diy);
        pack.setStatus(2);
        pack.setRank_number(rank);
        pack.setPackage_period_id(PERIOD_ID);
        pack.setShow_type(2);
        session.getPackageBeanDao().insert(pack);
    }

    /** A card with a back, learning since 1970 at its second step (due), or one to learn. */
    private void addCard(String uuid, String pack, int status) {
        CardBean card = new CardBean();
        card.setCard_uuid(uuid);
        card.setPackage_uuid(pack);
        card.setTitle("front of " + uuid);
        card.setCard_status(status);
        card.setFinish_period(status);
        card.setCard_period_id(PERIOD_ID);
        card.setFront_html(uuid);
        card.setContent("back of " + uuid);
        // The front file is saved under the card's own package, named after its uuid as in
        // setFront_html.
        TextReadWriteUtil.saveStringToSD(uuid, "<p>front</p>", "front_html", app, pack);
        session.getCardBeanDao().insert(card);
    }

    /**
     * A WebView is measured and placed by its browser engine, which Robolectric leaves out (it stays 0 high):
     * this one is measured and placed as a plain View, so it takes the size that its parent gives it.
     */
    @Implements(WebView.class)
    public static class SizedWebView extends ShadowWebView {
        /**
         * The WebView this shadow is attached to.
         */
        @RealObject
        private WebView webView;

        @Implementation
        protected void onMeasure(int widthSpec, int heightSpec) {
            // The @Direct call runs View's own onMeasure on this WebView, not the shadowed one, so
            // it takes its size from the measure specs.
            reflector(PlainView.class, webView).onMeasure(widthSpec, heightSpec);
        }

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // The same for setFrame, which places the view and returns whether its frame changed.
            return reflector(PlainView.class, webView).setFrame(left, top, right, bottom);
        }
    }

    @ForType(View.class)
    interface PlainView {
        @Direct
        void onMeasure(int widthSpec, int heightSpec);

        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    /**
     * The y position in window coordinates, so views under different parents can be compared.
     */
    private static int top(View view) {
        int[] place = new int[2];
        view.getLocationInWindow(place);
        return place[1];
    }

    private CardBean card(String uuid) {
        // clear() empties greenDao's identity scope, so the query returns the row as stored now,
        // not an object cached earlier in the test.
        session.clear();
        return session.getCardBeanDao().queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(uuid)).unique();
    }
}
