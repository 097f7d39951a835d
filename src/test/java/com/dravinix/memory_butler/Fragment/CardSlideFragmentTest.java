/*
 * One end-to-end test of CardSlideFragment. It stores a user, a memory curve, a package and three
 * due cards that all carry period id 7, and hands the cards to the application as its review list.
 * It then attaches the fragment to a host activity and waits until the top card is numbered 1.
 * Next it drives two swipes through the panel's touch handling and reads the outcome back from the
 * database. swipe is public and static so other tests can make the same gestures.
 */
package com.dravinix.memory_butler.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.UserBean;
import com.dravinix.memory_butler.AppProcess;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.R;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.dravinix.memory_butler.View.CardSlidePanel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The review deck: the card swiped up is remembered (one period on, recorded as "3"), the next one
 * swiped right is forgotten (its period stays, it goes to the end of the queue, recorded as "11").
 */
// The screen is tall so the list has room beside the rest of the layout.
@Config(qualifiers = "w400dp-h1600dp")
public class CardSlideFragmentTest extends AppProcess {

    /**
     * The one id that ties the user, the curve, the package and every card together, so all of
     * them are read under the same curve.
     */
    private static final int PERIOD_ID = 7;

    @Test
    public void swipeUpRemembersAndSwipeRightForgets() throws InterruptedException {
        // Storage must read as mounted before the front files are saved in the loop below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserBean user = new UserBean();
        user.setPeriod_id(PERIOD_ID);
        session.getUserBeanDao().insert(user);
        MemoryCurveBean curve = new MemoryCurveBean();
        curve.setPeriodId(PERIOD_ID);
        curve.setRawValue("[0,1,2,4]");
        session.getMemoryCurveBeanDao().insert(curve);
        PackageBean pack = new PackageBean();
        pack.setPackage_uuid("pack");
        pack.setDIY(1);
        pack.setStatus(2);
        pack.setInversion(0);
        pack.setPackage_period_id(PERIOD_ID);
        pack.setPackage_type(0);
        session.getPackageBeanDao().insert(pack);
        List<CardBean> due = new ArrayList<>();
        // Three cards, card0 to card2, each with review_sequence equal to its index 0 to 2. A
        // forgotten card's sequence above 2 therefore puts it after card2.
        for (int i = 0; i < 3; i++) {
            CardBean card = new CardBean();
            card.setCard_uuid("card" + i);
            card.setPackage_uuid("pack");
            card.setTitle("front " + i);
            card.setCard_status(1);
            card.setFinish_period(1);
            card.setCard_period_id(PERIOD_ID);
            card.setReview_sequence(i);
            card.setAddWay(0);
            card.setInversion_period(0);
            card.setFront_html(card.getCard_uuid());
            // The front file is named after the card's uuid, matching setFront_html, and stored
            // under package "pack".
            TextReadWriteUtil.saveStringToSD(card.getCard_uuid(), "<p>front</p>", "front_html", MyApplication.getContext(), "pack");
            session.getCardBeanDao().insert(card);
            due.add(card);
        }
        // The list is given to the application before the fragment exists, so the deck has it when
        // it starts.
        MyApplication.getApplication().setReviewCardBean(due);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CardSlideFragment fragment = new CardSlideFragment();
        // commitNow adds the fragment synchronously, so getView is already non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        CardSlidePanel panel = fragment.getView().findViewById(R.id.card_slide_panel);
        // The deck slides in, then loads its queue on a thread of its own and shows card 1.
        TextView firstNumber = fragment.getView().findViewById(R.id.card_item_first).findViewById(R.id.card_item_tv_current);
        // Allows 20000 ms of wall time. Each round advances 100 ms of looper time and sleeps 5 ms
        // of real time, so the deck's loading thread can finish and post back.
        long deadline = System.currentTimeMillis() + 20000;
        while (!firstNumber.getText().toString().equals("1")) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
            assertTrue("the deck did not load", System.currentTimeMillis() < deadline);
        }

        // card0 is swiped up; card1, now on top, is swiped right.
        swipe(panel, 0, -1);
        swipe(panel, 1, 0);

        CardBeanDao cards = session.getCardBeanDao();
        CardBean remembered = cards.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq("card0")).unique();
        // Remembered: finish period goes from 1 to 2.
        assertEquals(2, remembered.getFinish_period());
        assertEquals("3", session.getCardLearnPeriodDao().queryBuilder()
                .where(CardLearnPeriodDao.Properties.Card_uuid.eq("card0")).unique().getReview_action());
        CardBean forgotten = cards.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq("card1")).unique();
        // Forgotten: finish period stays at 1.
        assertEquals(1, forgotten.getFinish_period());
        // A sequence above 2, the highest starting index, places card1 behind card2.
        assertTrue(forgotten.getReview_sequence() > 2);
        assertEquals("11", session.getCardLearnPeriodDao().queryBuilder()
                .where(CardLearnPeriodDao.Properties.Card_uuid.eq("card1")).unique().getReview_action());
    }

    /** Drags the top card by two thirds of the panel in direction (dx, dy), lets go, and waits. */
    public static void swipe(CardSlidePanel panel, int dx, int dy) {
        // The drag starts at the panel's centre.
        float x = panel.getWidth() / 2f;
        float y = panel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of one fifteenth each make ten fifteenths, two thirds of the panel. On a 400
        // px wide panel that is about 26.7 px a step and 266.7 px in all. With dx and dy both 0,
        // every move stays at the centre, so the gesture is a tap.
        for (int step = 0; step < 10; step++) {
            x += dx * panel.getWidth() / 15f;
            y += dy * panel.getHeight() / 15f;
            // Advancing 16 ms of looper time before each move gives every event a later timestamp,
            // so the panel sees a drag with a speed.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            panel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // 2000 ms lets the release animation and anything it posts run before the caller checks
        // results.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
    }
}
