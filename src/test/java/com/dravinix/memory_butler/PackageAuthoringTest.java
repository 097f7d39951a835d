/*
 * Robolectric tests that author packages and groups through the screens, then push the result with
 * one SyncUpDataService pass and read it back from the server through RetroUtil's memory service.
 * Each test seeds the DAO session and a login token, clicks through activities and popups, and
 * forwards results between activities by hand. Before a finish click, the list of started services
 * is cleared so that runStartedSync finds the sync intent that the click started. The laidOut and
 * type helpers give the list rows and the input popups that the clicks need.
 */
package com.dravinix.memory_butler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dravinix.memory_butler.Activity.AddPackageActivity_v2;
import com.dravinix.memory_butler.Activity.EditPackageActivity_v2;
import com.dravinix.memory_butler.Activity.MainActivity;
import com.dravinix.memory_butler.Activity.MemorySettingActivity;
import com.dravinix.memory_butler.Activity.PackageImageActivity;
import com.dravinix.memory_butler.Activity.PackageManagerActivity;
import com.dravinix.memory_butler.Activity.SelectGroupActivity;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Service.SyncUpDataService;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TimeUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Package authoring: new packages, package settings and groups, up to the server stand-in. */
public class PackageAuthoringTest extends AppProcess {

    /**
     * Fetched again for each test; used both as the app's stored login and for the test's own
     * server queries, so both act for one account.
     */
    private String token;

    /**
     * The curve is stored with period id 1, which is the id that ownPackage gives its package, so
     * the edit screens find an existing curve.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.server();
        token = TestApp.token();
        SharePrePUtil.saveIsFirst(true);
        SharePrePUtil.saveLoginInfo(token, Integer.MAX_VALUE);
        // The user's curve as the login sync stores it.
        session.getMemoryCurveBeanDao().insert(new MemoryCurveBean(null, 1, "Ebbinghaus", null, "[0,1,2,4,7,15,30,90]", 1, 0, 0));
    }

    /**
     * Creates a package from the pack tab's add icon, picks a cover, checks the stored row and the
     * list, then syncs and finds it among the server's own packages.
     */
    @Test
    public void aNewPackageShowsInPackFragmentAndIsCreatedOnTheServer() throws Exception {
        ActivityController<MainActivity> main = TestApp.warmStart();
        TestApp.click(main.get().findViewById(R.id.ll_menu_pack));
        TestApp.click(main.get().findViewById(R.id.package_iv_add));
        // The add screen is the activity that the add icon started, launched for real from that
        // intent.
        AddPackageActivity_v2 add = (AddPackageActivity_v2) TestApp.launchNext();

        type(add, R.id.add_package_v2_rl_name, "Kitchen words");
        TestApp.click(add.findViewById(R.id.add_package_v2_rl_image));
        // The image row opens a list dialog; its first item starts PackageImageActivity, whose
        // intent is taken next.
        chooseItem(0);
        Intent askCover = TestApp.nextStarted();
        PackageImageActivity covers = TestApp.launch(PackageImageActivity.class, askCover);
        GridView grid = covers.findViewById(R.id.package_image_grid_view);
        // Grid position 2 is the cover whose mipmap id is asserted below as the local image.
        grid.performItemClick(null, 2, 2);
        // Robolectric does not carry a result from one launched activity to another, so the cover
        // screen's code and data are handed to the add screen by hand.
        shadowOf(add).receiveResult(askCover, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());
        // Clears the queue so that the only started service after the finish click is the sync
        // that runStartedSync checks.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        TestApp.click(add.findViewById(R.id.add_package_v2_iv_finish));

        assertTrue(add.isFinishing());
        // get(0) is the new package because the table starts empty in each test.
        PackageBean stored = session.getPackageBeanDao().queryBuilder().list().get(0);
        assertEquals("Kitchen words", stored.getName());
        assertEquals(1, stored.getDIY());
        assertEquals(2, stored.getStatus());
        assertEquals(String.valueOf(R.mipmap.social), stored.getLocal_image());
        assertEquals(2, stored.getIsUpQiNiuSystem());
        // Pause and resume make the main screen refresh; idling the looper runs what that posts
        // before the list is laid out.
        main.pause().resume();
        ShadowLooper.idleMainLooper();
        assertNotNull(TestApp.textIn(laidOut(main.get().findViewById(R.id.pack_rv_pack)), "Kitchen words"));

        runStartedSync();
        assertEquals(1, stored.getPackageUpType());
        // The server's own-package list is searched by the local uuid; find fails the test with
        // the whole list if the uuid is missing.
        JsonObject own = find(RetroUtil.getMemoryService().getSelfPackage(token, "selfPackage").execute().body()
                .getAsJsonObject("data").getAsJsonArray("list"), "package_uuid", stored.getPackage_uuid());
        assertEquals("Kitchen words", own.getAsJsonObject("selfPackage").get("name").getAsString());
        assertEquals(stored.getImage(), own.getAsJsonObject("selfPackage").get("image").getAsString());
    }

    /**
     * Renames the package, picks a curve made on the device and sets the daily plan, then checks
     * the pending state, the sync and both server records.
     */
    @Test
    public void aPackagesNameCurveAndDailyPlanReachTheServer() throws Exception {
        PackageBean own = ownPackage();
        // The second argument is the period id; 77 exists only on the device until the sync
        // creates the curve on the server.
        MemoryCurveBean made = new MemoryCurveBean(null, 77, "Mine", null, "[1,3]", 0, 0, 1);
        session.getMemoryCurveBeanDao().insert(made);
        EditPackageActivity_v2 edit = TestApp.launch(EditPackageActivity_v2.class, editIntent(own));

        type(edit, R.id.add_package_v2_rl_name, "Demo words 2");
        TestApp.click(edit.findViewById(R.id.add_package_v2_rl_curve));
        Intent askCurve = TestApp.nextStarted();
        assertEquals(MemorySettingActivity.class.getName(), askCurve.getComponent().getClassName());
        MemorySettingActivity curves = TestApp.launch(MemorySettingActivity.class, askCurve);
        RecyclerView list = curves.findViewById(R.id.memory_setting_rv_curves);
        // Clicks the unselected mark in the row showing "Mine"; the curve screen then finishes
        // with result code 4.
        clickIn(laidOut(list), "Mine", R.id.item_memory_curve_iv_not_select);
        assertEquals(4, shadowOf(curves).getResultCode());
        shadowOf(edit).receiveResult(askCurve, 4, shadowOf(curves).getResultIntent());
        assertEquals("Mine", ((TextView) edit.findViewById(R.id.add_package_v2_tv_curve)).getText().toString());
        type(edit, R.id.add_package_v2_rl_plan, "12");
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        TestApp.click(edit.findViewById(R.id.add_package_v2_iv_finish));

        // Before the sync the package holds the local period id 77, setSync 1 and up type 4, as
        // the edit screen left them.
        assertEquals(77, (int) own.getPackage_period_id());
        assertEquals(12, (int) own.getIncrement());
        assertEquals(1, (int) own.getSetSync());
        assertEquals(4, own.getPackageUpType());
        runStartedSync();
        // The curve made on the device is created first, and the package follows it to its server id.
        assertNotEquals(77, made.getPeriodId());
        assertEquals(0, (int) own.getSetSync());
        assertEquals(1, own.getPackageUpType());
        // Package settings are asked for with the fields uuid, increment and period_id and are
        // matched by the uuid that ownPackage set.
        JsonObject setting = find(RetroUtil.getMemoryService().getPackageSetting(token, "package_uuid,increment,period_id")
                .execute().body().getAsJsonObject("data").getAsJsonArray("list"), "package_uuid", "sdemo1");
        assertEquals(12, setting.get("increment").getAsInt());
        assertEquals(made.getPeriodId(), setting.get("period_id").getAsInt());
        assertEquals("Demo words 2", find(RetroUtil.getMemoryService().getSelfPackage(token, "selfPackage").execute().body()
                .getAsJsonObject("data").getAsJsonArray("list"), "package_uuid", "sdemo1")
                .getAsJsonObject("selfPackage").get("name").getAsString());
    }

    /**
     * Adds two groups, syncs them, drags the second above the first, syncs again and checks the
     * ranks and ids on the server.
     */
    @Test
    public void twoNewGroupsReorderedByDragReachTheServerInTheirOrder() throws Exception {
        PackageBean own = ownPackage();
        PackageManagerActivity manager = TestApp.launch(PackageManagerActivity.class, managerIntent(own));
        addGroup(manager, "Verbs");
        int first = TimeUtil.getTime();
        // GroupDialog takes the time in seconds as a new group's id.
        TestApp.waitFor("the next second", () -> TimeUtil.getTime() != first);
        addGroup(manager, "Nouns");
        RecyclerView list = manager.findViewById(R.id.package_manager_recycler_view);
        assertEquals("Verbs", titleAt(list, 0));
        assertEquals("Nouns", titleAt(list, 1));
        // The right toolbar text closes the manager with RESULT_OK; the groups are pushed by
        // runSync without checking a started intent.
        manager.findViewById(R.id.toolbar_tv_title_right_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        runSync();
        // Sorted by title, Nouns comes before Verbs, which fixes the indexes used after the drag.
        List<GroupBean> groups = session.getGroupBeanDao().queryBuilder().orderAsc(GroupBeanDao.Properties.Title).list();
        assertEquals(1, groups.get(0).getGroupUpType());
        assertEquals(1, groups.get(1).getGroupUpType());

        // A fresh manager lists the synced groups in their stored order, Verbs then Nouns.
        manager = TestApp.launch(PackageManagerActivity.class, managerIntent(own));
        list = manager.findViewById(R.id.package_manager_recycler_view);
        // Drags row 1, Nouns, onto row 0.
        drag(list, 1, 0);
        assertEquals("Nouns", titleAt(list, 0));
        // Leaving by the left toolbar button stores the new ranks, and Nouns is marked with up
        // type 3 until the next sync.
        manager.findViewById(R.id.toolbar_tv_left).performClick();

        GroupBean nouns = groups.get(0);
        GroupBean verbs = groups.get(1);
        assertEquals(0, (int) nouns.getRank());
        assertEquals(1, (int) verbs.getRank());
        assertEquals(3, nouns.getGroupUpType());
        runSync();
        assertEquals(1, nouns.getGroupUpType());
        // The card-list request body is {"value":[{"package_uuid":"sdemo1"}]}; the package's
        // groups are read from the first entry of data.
        JsonObject ask = new JsonObject();
        ask.addProperty("package_uuid", "sdemo1");
        JsonArray asked = new JsonArray();
        asked.add(ask);
        JsonObject body = new JsonObject();
        body.add("value", asked);
        JsonArray serverGroups = RetroUtil.getMemoryService().getUserPackageCardsList(token,
                RequestBody.create(MediaType.parse("application/json"), body.toString()), "", 1).execute().body()
                .getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("group");
        assertEquals(0, find(serverGroups, "title", "Nouns").get("rank").getAsInt());
        assertEquals(1, find(serverGroups, "title", "Verbs").get("rank").getAsInt());
        // The local group id agrees with the id the server gives the Nouns group.
        assertEquals((int) nouns.getGroup_id(), find(serverGroups, "title", "Nouns").get("id").getAsInt());
    }

    /**
     * Deletes the package's only group and moves its card to the package itself, then checks the
     * card, the group's up type and the emptied list.
     */
    @Test
    public void aDeletedGroupHandsItsCardsToThePackage() throws Exception {
        PackageBean own = ownPackage();
        GroupBean group = new GroupBean(null, 501, "Verbs", 1700000000, "sdemo1", 0, 1);
        session.getGroupBeanDao().insert(group);
        CardBean card = new CardBean();
        card.setCard_uuid("cdemo1a");
        card.setPackage_uuid("sdemo1");
        card.setCard_group_id(501);
        session.getCardBeanDao().insert(card);
        PackageManagerActivity manager = TestApp.launch(PackageManagerActivity.class, managerIntent(own));
        RecyclerView list = manager.findViewById(R.id.package_manager_recycler_view);
        // A click on the group row opens the options popup whose delete item starts
        // SelectGroupActivity.
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popup_long_click_options_tv_delete).performClick();

        Intent askMove = TestApp.nextStarted();
        SelectGroupActivity select = TestApp.launch(SelectGroupActivity.class, askMove);
        // The package itself, in place of its only group.
        laidOut(select.findViewById(R.id.select_group_recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        select.findViewById(R.id.toolbar_tv_title_right_text).performClick();
        shadowOf(manager).receiveResult(askMove, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // Group id 0 means no group; the card gets remove mark 4 and the group up type 4.
        assertEquals(0, (int) card.getCard_group_id());
        assertEquals(4, (int) card.getCardRemove());
        assertEquals(4, group.getGroupUpType());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void theNewGroupsNameBoxTakesTheKeyboard() throws Exception {
        PackageManagerActivity manager = TestApp.launch(PackageManagerActivity.class, managerIntent(ownPackage()));
        manager.findViewById(R.id.package_manager_tv_add).performClick();
        // Advances the main looper's clock by 200 ms before checking focus and the keyboard, so
        // tasks posted with up to that delay have run.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_et_input).isFocused());
        assertTrue(shadowOf(manager.getSystemService(InputMethodManager.class)).isSoftInputVisible());
    }

    /**
     * With no name typed, the finish click shows the empty-name toast, keeps the screen open and
     * stores nothing.
     */
    @Test
    public void aPackageWithoutANameIsRefused() {
        AddPackageActivity_v2 add = TestApp.launch(AddPackageActivity_v2.class, new Intent());
        TestApp.click(add.findViewById(R.id.add_package_v2_iv_finish));

        assertEquals(add.getString(R.string.package_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, session.getPackageBeanDao().count());
    }

    /**
     * 201 is one above the upper bound of the allowed range 1 to 200.
     */
    @Test
    public void aDailyPlanOutside1To200IsRefused() {
        PackageBean own = ownPackage();
        EditPackageActivity_v2 edit = TestApp.launch(EditPackageActivity_v2.class, editIntent(own));
        PopupWindow popup = type(edit, R.id.add_package_v2_rl_plan, "201");

        // A refused value leaves the popup showing and the plan text as it was, formatted with 5.
        assertTrue(popup.isShowing());
        assertEquals(edit.getString(R.string.package_plan_range), ShadowToast.getTextOfLatestToast());
        assertEquals(edit.getString(R.string.package_plan_value, 5), ((TextView) edit.findViewById(R.id.add_package_v2_tv_plan)).getText().toString());
    }

    /** The seeded user's own package as the login sync stores it. */
    private PackageBean ownPackage() {
        // The id that insert gives the bean is the one editIntent and managerIntent pass on;
        // period id 1 matches the curve seeded in setUp.
        PackageBean bean = new PackageBean();
        bean.setPackage_uuid("sdemo1");
        bean.setName("Demo words");
        bean.setDIY(1);
        bean.setStatus(2);
        bean.setShow_type(2);
        bean.setPackageUpType(1);
        bean.setPackage_period_id(1);
        session.getPackageBeanDao().insert(bean);
        return bean;
    }

    /** As PackFragment, PackageDetailActivity_v2 and the search screens start it. */
    private static Intent editIntent(PackageBean bean) {
        // The edit screen receives the row id as a long under "id".
        Bundle bundle = new Bundle();
        bundle.putLong("id", bean.getId());
        return new Intent(RuntimeEnvironment.getApplication(), EditPackageActivity_v2.class).putExtras(bundle);
    }

    /** As PackageDetailActivity_v2.enterPackageManager starts it. */
    private static Intent managerIntent(PackageBean bean) {
        // The manager gets the uuid, and the row id as a String under "Package_id".
        return new Intent(RuntimeEnvironment.getApplication(), PackageManagerActivity.class)
                .putExtra("Package_uuid", bean.getPackage_uuid())
                .putExtra("Package_id", bean.getId().toString());
    }

    /** Taps the row, types into the input popup it opens and confirms; the popup is returned. */
    private static PopupWindow type(Activity activity, int row, String text) {
        // Name and plan rows open the same input popup, so one edit text and confirm button serve
        // both; the popup is returned so a caller can check whether a refused value kept it open.
        TestApp.click(activity.findViewById(row));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.popup_add_curve_day_et_day)).setText(text);
        popup.getContentView().findViewById(R.id.popup_add_curve_day_tv_confirm).performClick();
        return popup;
    }

    private static void chooseItem(int position) {
        // The row view comes from the dialog's adapter so that the item listener receives a real
        // view; the position is also passed as the id.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    /**
     * Opens the new-group dialog, types the title and confirms with its yes button.
     */
    private static void addGroup(PackageManagerActivity manager, String title) {
        manager.findViewById(R.id.package_manager_tv_add).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_input)).setText(title);
        TestApp.click(dialog.findViewById(R.id.dialog_tv_yes));
    }

    /** The list with its rows as a layout pass places them. */
    private static RecyclerView laidOut(RecyclerView list) {
        // An exact 480 by 800 pass places rows, so findViewHolderForAdapterPosition returns a
        // holder only for positions that fit in those 800 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String titleAt(RecyclerView list, int position) {
        return ((TextView) laidOut(list).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_group_manager_tv_title)).getText().toString();
    }

    /** A finger down on the row's handle, moved onto the other row and lifted, as ItemTouchHelper reads it. */
    private static void drag(RecyclerView list, int from, int to) {
        // Called only to lay out the list; the title it returns is not used.
        titleAt(list, from);
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        View handle = row.findViewById(R.id.item_group_manager_iv_drag);
        // The handle's centre in list coordinates, found by adding its offset within the row to
        // the row's offset.
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        float target = list.findViewHolderForAdapterPosition(to).itemView.getTop();
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves, 10 ms apart, each a tenth of the way to the target row's top; for
            // example, from y 40 to 0, step 5 is at y 20.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y + (target - y) * step / 10f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, target, 0));
        // Idling lets the item-touch code finish the swap that it posts after the lift.
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view of that id in the list's row that shows the text. */
    private static void clickIn(RecyclerView list, String text, int id) {
        // Only children that are laid out are searched, so the row must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (TestApp.textIn(row, text) != null) {
                row.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement item : items) {
            // Values are compared as strings, so a numeric field matches its decimal text.
            if (value.equals(item.getAsJsonObject().get(key).getAsString())) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError("the server has no " + key + " " + value + " in " + items);
    }

    /** Runs the sync the screen started. */
    private static void runStartedSync() throws Exception {
        // getNextStartedService takes the oldest started intent, which is the sync only if the
        // queue was cleared before the click.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncUpDataService.class.getName(), started.getComponent().getClassName());
        runSync();
    }

    /** One pass of SyncUpDataService, to its completion broadcast. */
    private static void runSync() throws Exception {
        // The receiver is registered before the service starts, so the completion broadcast cannot
        // arrive unheard; waitFor then polls the flag.
        AtomicBoolean done = new AtomicBoolean();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done.set(true);
            }
        }, new IntentFilter("intent.action.ACTION_SYNC_PUSH_DATA_COMPLETE"));
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(SyncUpDataService.class, new Intent()).create().startCommand(0, 1);
        TestApp.waitFor("the sync", done::get);
    }
}
