/*
 * Tests the app's local greenDAO database through its query and utility helpers. The
 * learningPackage and card fixtures build rows for package p1 on curve 7. Their finish_at is a
 * time in seconds at noon a set number of days back, so day-based rules give whole-day results.
 * The tests cover per-status card lists, the learning limit for user-made packages, the due rule a
 * card's curve gaps set, the single learn-period record kept per card, and MyGreenDaoOpenHelper
 * upgrading a database that was created at the previous schema version.
 */
package com.dravinix.memory_butler;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.DaoMaster;
import com.dravinix.memory_butler.Beans.greenDao.DaoSession;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MyGreenDaoOpenHelper;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.Utils.CardLearnPeriodUtil;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.Constant;
import com.dravinix.memory_butler.Utils.QueryUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The database MyApplication opens, through the first commit's query helpers. */
public class LocalDatabaseTest extends AppProcess {

    /**
     * Milliseconds in a day, used both to step back whole days and to turn times into day counts.
     */
    private static final long DAY = 86400000L;

    /**
     * version_no 3 is what the learn-period records later carry as package_version_no.
     */
    private PackageBean learningPackage() {
        PackageBean pack = new PackageBean();
        pack.setPackage_uuid("p1");
        pack.setStatus(2);
        pack.setVersion_no(3);
        session.getPackageBeanDao().insert(pack);
        return pack;
    }

    /** A card of p1 on curve 7, finished (at noon) the given number of days ago. */
    private CardBean card(String uuid, int status, int sequence, int finishPeriod, int daysAgo) {
        CardBean card = new CardBean();
        card.setCard_uuid(uuid);
        card.setPackage_uuid("p1");
        card.setCard_status(status);
        card.setSequence(sequence);
        card.setCard_period_id(7);
        card.setFinish_period(finishPeriod);
        // Takes the start of today from TimeUtil.timeToDay, steps back daysAgo days, adds half a
        // day and converts to seconds. For example, daysAgo 1 gives noon yesterday.
        card.setFinish_at((int) ((TimeUtil.timeToDay(System.currentTimeMillis()) - daysAgo * DAY + DAY / 2) / 1000));
        return card;
    }

    private static List<String> uuids(List<CardBean> cards) {
        List<String> uuids = new ArrayList<>();
        for (CardBean card : cards) {
            uuids.add(card.getCard_uuid());
        }
        return uuids;
    }

    @Test
    public void cardsOfAPackageAreListedByStatusWithoutDraftsOrType5() {
        PackageBean pack = learningPackage();
        // The ignored, draft and type5 cards all have statuses that would otherwise place them in
        // a list, so their absence shows each flag filters on its own.
        CardBean ignored = card("ignored", 1, 5, 0, 0);
        ignored.setIgnore(1);
        CardBean draft = card("draft", 0, 6, 0, 0);
        draft.setDraft(1);
        CardBean type5 = card("type5", 1, 7, 0, 0);
        type5.setCardUpType(5);
        // new-b goes in before new-a but has the higher sequence (2 against 1), so the expected
        // order comes from sequence and not from insertion order.
        session.getCardBeanDao().insertInTx(card("new-b", 0, 2, 0, 0), card("new-a", 0, 1, 0, 0),
                card("learning", 1, 3, 0, 0), card("finished", 2, 4, 0, 0), ignored, draft, type5);

        assertEquals(asList("new-a", "new-b"), uuids(QueryUtil.getPackageNoLearnCardList(pack)));
        assertEquals(asList("learning"), uuids(QueryUtil.getPackageLearningCardList(pack)));
        assertEquals(asList("finished"), uuids(QueryUtil.getPackageFinishCardList(pack)));
        // The ignored card has learning status 1 but appears only in the ignore list, never in the
        // learning list.
        assertEquals(asList("ignored"), uuids(QueryUtil.getPackageIgnoreCardList(pack)));
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("memory-db").exists());
    }

    @Test
    public void learningLimitBlocksOnlyOwnPackagesCardsOnceEnoughOfThemAreLearning() {
        PackageBean own = new PackageBean();
        own.setPackage_uuid("own");
        own.setDIY(Constant.DIY);
        session.getPackageBeanDao().insert(own);
        learningPackage();
        List<CardBean> cards = new ArrayList<>();
        // The loop runs from 0 to MAX_LEARNING_CARD_COUNTS inclusive. own0 is new (status 0) and
        // the rest are learning, which leaves exactly the maximum number learning in the DIY
        // package.
        for (int n = 0; n <= Constant.MAX_LEARNING_CARD_COUNTS; n++) {
            cards.add(card("own" + n, n == 0 ? 0 : 1, n, 0, 0));
            cards.get(n).setPackage_uuid("own");
        }
        // A learning card of the non-DIY package p1, which the asserted count shows is not
        // counted.
        cards.add(card("shop", 1, 0, 0, 0));
        session.getCardBeanDao().insertInTx(cards);

        assertEquals(Constant.MAX_LEARNING_CARD_COUNTS, CommonUtil.getLimitedLearningCardCount());
        // With the limit reached, the new card of the own package is blocked. The new card of p1
        // is not, because only DIY packages are limited.
        assertTrue(CommonUtil.canNotLearnCard(cards.get(0)));
        assertFalse(CommonUtil.canNotLearnCard(card("shop-new", 0, 1, 0, 0)));
    }

    /** The rule of HomeFragment.countPackageReviewCardList and PackFragment.needToShow. */
    private static boolean dueUnderItsCurve(CardBean card) {
        // A card without a curve id is looked up as curve 0.
        String periods = QueryUtil.getPeriods(card.getCard_period_id() == null ? 0 : card.getCard_period_id());
        int[] gaps = CommonUtil.stringToArray(periods);
        // Both times are cut to their day start before dividing, so the result is a whole number
        // of calendar days.
        long days = TimeUtil.timeToDay(System.currentTimeMillis()) / DAY - TimeUtil.timeToDay(card.getFinish_at() * 1000L) / DAY;
        // finish_period indexes the gap list. A card whose finish_period is past the end of the
        // list is never due, however many days have passed.
        return card.getFinish_period() < gaps.length && days >= gaps[card.getFinish_period()];
    }

    @Test
    public void cardsFallDueWhenTheDaysSinceFinishReachTheirCurvesGap() {
        MemoryCurveBean curve = new MemoryCurveBean();
        curve.setPeriodId(7);
        curve.setRawValue("[0,1,3]");
        curve.setDefaultValue(1);
        session.getMemoryCurveBeanDao().insert(curve);

        // The curve with defaultValue 1 is the default, so its periodId 7 is returned.
        assertEquals(7, CommonUtil.getDefaultCurve());
        // Curve 7 has three gaps. For periodId 9, which has no curve row, the helper is expected
        // to return 8.
        assertEquals(3, QueryUtil.getAllPeriod(7));
        assertEquals(8, QueryUtil.getAllPeriod(9));
        // With gaps [0,1,3], card a (finish_period 1, one day ago) reaches gap 1 and is due. Card
        // b (zero days) is not. Card c has finish_period 3, past the three gaps, so it is not due
        // even after 99 days.
        assertEquals(asList(true, false, false), asList(dueUnderItsCurve(card("a", 1, 1, 1, 1)),
                dueUnderItsCurve(card("b", 1, 1, 1, 0)), dueUnderItsCurve(card("c", 1, 1, 3, 99))));
    }

    @Test
    public void reviewListFollowsTheFixedGapsAndLeavesIgnoredCardsOut() {
        learningPackage();
        CardBean ignored = card("ignored", 1, 3, 0, 5);
        ignored.setIgnore(1);
        // Both cards are at finish_period 2. The card finished two days ago is listed for today,
        // and the one finished yesterday is listed only from tomorrow. The ignored card appears in
        // neither list.
        session.getCardBeanDao().insertInTx(card("two-days", 1, 1, 2, 2), card("one-day", 1, 2, 2, 1), ignored);

        assertEquals(asList("two-days"), uuids(QueryUtil.getReviewCardID("today")));
        assertEquals(asList("two-days", "one-day"), uuids(QueryUtil.getReviewCardID("tomorrow")));
    }

    @Test
    public void learnRecordsAreKeptOnePerCardAndUpdated() {
        // The user's period_id 7 is what both saved records carry as period_id.
        UserBean user = new UserBean();
        user.setPeriod_id(7);
        session.getUserBeanDao().insert(user);
        learningPackage();
        CardBean card = card("c1", 1, 1, 1, 0);
        // The second save for c1 updates the same record, which is why only one c1 row remains.
        // After the later change and quit calls, that row shows action "13", finish_period 2,
        // ignore 1 and isSync 3.
        CommonUtil.saveCardLearnPeriod(card, "11");
        card.setFinish_period(2);
        CommonUtil.saveCardLearnPeriod(card, "13");
        CardLearnPeriodUtil.changeCardLearnPeriod(card, 0);
        CardLearnPeriodUtil.quitLearnPeriod(card);
        // The c2 record is created by the change call alone. With argument 2 it comes out
        // finished, with add_way 1 and isSync 2.
        CardLearnPeriodUtil.changeCardLearnPeriod(card("c2", 2, 2, 4, 0), 2);

        // Clearing the session empties greenDAO's identity scope, so loadAll rebuilds the entities
        // from the stored rows instead of returning the cached objects.
        session.clear();
        List<CardLearnPeriod> records = session.getCardLearnPeriodDao().loadAll();
        assertEquals(2, records.size());
        CardLearnPeriod saved = records.get(0);
        assertEquals(asList("c1", "13", 2, 7, 3, 1, 3), asList(saved.getCard_uuid(), saved.getReview_action(),
                saved.getFinish_period(), saved.getPeriod_id(), saved.getPackage_version_no(), saved.getIgnore(), saved.getIsSync()));
        CardLearnPeriod learned = records.get(1);
        assertEquals(asList("c2", "13", 4, 7, 3, 1, 1, 2), asList(learned.getCard_uuid(), learned.getReview_action(),
                learned.getFinish_period(), learned.getPeriod_id(), learned.getPackage_version_no(),
                learned.getIs_finished(), learned.getAdd_way(), learned.getIsSync()));
    }

    @Test
    public void openHelperUpgradeKeepsTheRowsOfTheOlderSchema() {
        Context context = RuntimeEnvironment.getApplication();
        // A plain SQLiteOpenHelper one schema version behind, whose CARD_BEAN table has only three
        // columns and holds one row with key 4.
        SQLiteOpenHelper older = new SQLiteOpenHelper(context, "older-db", null, DaoMaster.SCHEMA_VERSION - 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE CARD_BEAN (_id INTEGER PRIMARY KEY, CARD_UUID TEXT, CARD_STATUS INTEGER NOT NULL)");
                db.execSQL("INSERT INTO CARD_BEAN VALUES (?, ?, ?)", new Object[]{4, "c4", 2});
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // Opening and closing the database records the older version in the file, so the next open
        // at the current version runs an upgrade.
        older.getWritableDatabase().close();

        // Opening the same file through MyGreenDaoOpenHelper at DaoMaster.SCHEMA_VERSION runs its
        // upgrade. Afterwards the old row must still load, the newly added draft column reads 0,
        // and the RemindBean table exists and is empty.
        DaoSession upgraded = new DaoMaster(new MyGreenDaoOpenHelper(context, "older-db", null).getWritableDatabase()).newSession();
        CardBean card = upgraded.getCardBeanDao().load(4L);
        assertNotNull(card);
        assertEquals(asList("c4", 2, 0), asList(card.getCard_uuid(), card.getCard_status(), card.getDraft()));
        assertEquals(0, upgraded.getRemindBeanDao().count());
    }
}
