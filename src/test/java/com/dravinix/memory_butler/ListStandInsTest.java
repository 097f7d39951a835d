/*
 * Robolectric tests that drive three list screens with real clicks and synthesized touch gestures,
 * and check both the views and the stored data afterwards. One test swipes a user-made memory
 * curve row to reveal its delete menu and deletes it. Another pulls the feedback list down to load
 * its older page from the server started by TestApp.server(). The last expands a folded package in
 * the package picker and picks one of its groups. Each test seeds rows through the greenDAO
 * session inherited from AppProcess, launches the screen with the Intent its caller would build,
 * and uses drag to feed the list a timed down, ten moves and an up.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dravinix.memory_butler.Activity.FeedbackActivity;
import com.dravinix.memory_butler.Activity.MemorySettingActivity;
import com.dravinix.memory_butler.Activity.SelectPackageActivity;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The list stand-ins (swipe menu, pull-to-refresh, expandable adapter) doing their work
 * for the screens that use them.
 */
// The screen is tall so the lists have room beside the rest of the layouts.
@Config(qualifiers = "w400dp-h1600dp")
public class ListStandInsTest extends AppProcess {

    @Test
    public void anOwnCurveSwipedAsideIsDeletedFromItsMenu() {
        // The two curves differ only in belong (1 against 0) and defaultValue. The test expects
        // the row at position 0 to show no Delete text, and the row at position 1 to be deletable.
        MemoryCurveBean system = curve("Ebbinghaus", 1, 1, 1);
        MemoryCurveBean own = curve("Mine", 2, 0, 0);
        // as PerFragment opens it
        MemorySettingActivity screen = TestApp.launch(MemorySettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MemorySettingActivity.class));
        RecyclerView curves = screen.findViewById(R.id.memory_setting_rv_curves);
        View ownRow = curves.findViewHolderForAdapterPosition(1).itemView;
        assertNull("a system curve has no menu", TestApp.textIn(curves.findViewHolderForAdapterPosition(0).itemView, screen.getString(R.string.delete)));

        // A leftward drag of half the row's width. The row scrolling its own content to a positive
        // scrollX is how the open swipe menu shows itself.
        drag(curves, ownRow, -ownRow.getWidth() / 2f, 0);
        assertTrue("the menu is open", ownRow.getScrollX() > 0);
        TestApp.textIn(ownRow, screen.getString(R.string.delete)).performClick();
        // The delete text opens a confirmation dialog, and nothing is removed until its yes view
        // is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_tv_yes).performClick();
        // Lets the delayed main-thread work posted by the confirmation run before the adapter and
        // the DAO are checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        // One of the two seeded curves is gone from the adapter. The DAO lookups then show that
        // only the user-made curve's row was deleted.
        assertEquals(2, curves.getAdapter().getItemCount());
        assertNull(session.getMemoryCurveBeanDao().load(own.getId()));
        assertNotNull(session.getMemoryCurveBeanDao().load(system.getId()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void pullingTheFeedbackDownFetchesTheOlderPage() throws Exception {
        // Twelve notes are posted with the same feedback type the screen is opened with, two more
        // than the ten the first page holds, so the pull has an older page of exactly two to
        // fetch.
        TestApp.server();
        String token = logInAsDemo();
        for (int i = 1; i <= 12; i++) {
            RetroUtil.getMemoryService().postFeedback(token, RequestBody.create(MediaType.parse("application/json"),
                    "{\"type\":\"1\",\"text\":\"note " + i + "\"}")).execute();
        }
        // as SearchActivity's feedback row opens it
        FeedbackActivity screen = TestApp.launch(FeedbackActivity.class, new Intent().putExtra("feedbackType", "1"));
        LRecyclerView list = screen.findViewById(R.id.feedback_lRecyclerView);
        // LRecyclerView wraps the real adapter in an LRecyclerViewAdapter that adds header and
        // footer rows, so item counts are read from the inner adapter.
        TestApp.waitFor("the first page", () -> list.getAdapter() != null && inner(list).getItemCount() == 10);

        View header = list.getLayoutManager().findViewByPosition(0);
        // Pulls down from the refresh header by three eighths of the root view's height, about 720
        // pixels if the root spans the 1920-pixel-tall xxhdpi window.
        drag(list, header, 0, 3 * header.getRootView().getHeight() / 8f);
        TestApp.waitFor("the older page", () -> inner(list).getItemCount() == 12);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);

        // Once the refresh ends and a second of main-looper time has passed, the header at
        // position 0 has collapsed to at most one pixel.
        assertTrue("the refresh header hides", list.getLayoutManager().findViewByPosition(0).getHeight() <= 1);
        // "note 1" was posted first and ends as the last of the 12 entries, so the older page was
        // appended after the first ten.
        assertEquals("note 1", MyApplication.feedBackList.get(11).getContent());
    }

    @Test
    public void aCollapsedPackageOpensOnATapAndItsGroupIsPicked() {
        // Words has no groups, while Phrases gets two groups through the group helper.
        PackageBean words = ownPackage("sw", "Words");
        PackageBean phrases = ownPackage("sp", "Phrases");
        group(1, "Greetings", "sp");
        GroupBean travel = group(2, "Travel", "sp");
        // as AddCardActivity opens it for a card of "Words"
        SelectPackageActivity select = TestApp.launch(SelectPackageActivity.class,
                new Intent().putExtra("packageUuid", words.getPackage_uuid()));
        RecyclerView rows = select.findViewById(R.id.select_package_recycler_view);
        // Words with its "no group" and "add group" rows, then Phrases folded
        assertEquals(4, rows.getAdapter().getItemCount());

        // Position 3 is the folded Phrases row, after Words and its two extra rows. Tapping it
        // expands it, and the three rows it adds take the count from 4 to 7.
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(7, rows.getAdapter().getItemCount());
        // The expanded row at position 5 is the one whose group the result reports as Travel.
        rows.findViewHolderForAdapterPosition(5).itemView.performClick();

        assertTrue(select.isFinishing());
        // Picking a row finishes the screen with result code 5. The chosen package and group row
        // ids come back in the "selectPackage" bundle.
        assertEquals(5, shadowOf(select).getResultCode());
        Bundle picked = shadowOf(select).getResultIntent().getBundleExtra("selectPackage");
        assertEquals((long) phrases.getId(), picked.getLong("packageId"));
        assertEquals((long) travel.getId(), picked.getLong("groupId"));
    }

    /**
     * Inserts a curve whose raw value lists the gaps 0, 1, 2 and 4. Its belong and defaultValue
     * decide how the curve screen treats it.
     */
    private MemoryCurveBean curve(String title, int periodId, int belong, int defaultValue) {
        MemoryCurveBean curve = new MemoryCurveBean();
        curve.setTitle(title);
        curve.setPeriodId(periodId);
        curve.setRawValue("[0,1,2,4]");
        curve.setBelong(belong);
        curve.setDefaultValue(defaultValue);
        // made on this device and not synced yet
        curve.setIsSync(1);
        session.getMemoryCurveBeanDao().insert(curve);
        return curve;
    }

    /**
     * A package with DIY 1 and status 2, the values the picker's packages carry in this test.
     */
    private PackageBean ownPackage(String uuid, String name) {
        PackageBean pack = new PackageBean();
        pack.setPackage_uuid(uuid);
        pack.setName(name);
        pack.setDIY(1);
        pack.setStatus(2);
        session.getPackageBeanDao().insert(pack);
        return pack;
    }

    private GroupBean group(int groupId, String title, String packageUuid) {
        // The null first argument lets greenDAO assign the row key on insert. groupId fills three
        // of the constructor's slots, so one number stands in each of them.
        GroupBean group = new GroupBean(null, groupId, title, groupId, packageUuid, groupId, 1);
        session.getGroupBeanDao().insert(group);
        return group;
    }

    private static RecyclerView.Adapter<?> inner(LRecyclerView list) {
        // Unwraps the LRecyclerViewAdapter so counts leave out its header and footer rows.
        return ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter();
    }

    /** Drags from the middle of the row by (dx, dy) in ten steps, dispatched to the list, and lets go. */
    private static void drag(RecyclerView list, View row, float dx, float dy) {
        // Row left and top are relative to the list, so this is the row's centre in the
        // coordinates the list's touch events use.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Every event of the gesture shares this down time, which marks them as one gesture.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 0; step < 10; step++) {
            x += dx / 10;
            y += dy / 10;
            // Advancing the main looper 16 ms before each move makes event times grow like
            // frame-spaced input, so velocity and slop checks see a real drag.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Gives the settle or refresh animations started by the release time to finish.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
