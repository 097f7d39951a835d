/*
 * Pushes locally pending changes to the server and writes the server's answers back into the local
 * greenDAO tables. Each start command starts a thread that takes a class-wide lock and normally
 * runs sort(), which calls the collectors in a fixed order. Each collector selects rows by a
 * pending flag, usually in batches of 20, serializes them with SyncJsonUtil and hands the JSON to
 * an up method that makes a blocking Retrofit call. A parse method then resets flags, swaps client
 * ids for server ids or deletes rows, so rows still flagged are selected again on the next pass.
 * The thread then broadcasts completion and the sync state and stops the service.
 */
package com.dravinix.memory_butler.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Beans.GetUpPackageBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriod;
import com.dravinix.memory_butler.Beans.greenDao.CardLearnPeriodDao;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBean;
import com.dravinix.memory_butler.Beans.greenDao.MemoryCurveBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Utils.ErrorMessageUtil;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.MyException;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.SyncNeedUtil;
import com.dravinix.memory_butler.Utils.SyncJsonUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/*
首先同步新建的卡包，再同步修改的卡包，再同步卡片，卡片的顺序是先创建，再修改，再删除。
*/
public class SyncUpDataService extends Service {


    private static final String TAG = "SyncUpDataService";
    /**
     * Static, so every instance and thread of this service shares it. Two start commands that
     * overlap run their upload passes one after the other, so the same flagged rows are not sent
     * by two threads at once.
     */
    private static final Object SYNC_LOCK = new Object();
    /**
     * Used only for the completion broadcast. It reaches receivers in this app's process that
     * registered through LocalBroadcastManager, not receivers registered with the Context.
     */
    private LocalBroadcastManager lbm;
    /**
     * These DAOs all come from the application's shared greenDAO session and are assigned in
     * onCreate. The framework calls onCreate before any onStartCommand, so each worker thread
     * finds them set.
     */
    private CardBeanDao cardBeanDao;
    private PackageBeanDao packageBeanDao;
    private CardLearnPeriodDao cardLearnPeriodDao;
    private MemoryCurveBeanDao memoryCurveBeanDao;
    private GroupBeanDao groupBeanDao;

    @Override
    public void onCreate() {
        super.onCreate();
        lbm = LocalBroadcastManager.getInstance(this);

        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        cardLearnPeriodDao = MyApplication.getApplication().getDaoSession().getCardLearnPeriodDao();
        memoryCurveBeanDao = MyApplication.getApplication().getDaoSession().getMemoryCurveBeanDao();
        groupBeanDao = MyApplication.getApplication().getDaoSession().getGroupBeanDao();
    }

    /**
     * This is a field, not a local, so it persists between start commands sent to the same service
     * instance. A later intent without the extra reuses the previous value. A null or empty value
     * runs the full pass, and so does "startSync". Any other value skips sort(), but the
     * broadcasts are still sent.
     */
    private String startSync;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Every request below calls execute(), which blocks, so the pass has to run off the main
        // thread. A new thread is created for each start command, and SYNC_LOCK orders their
        // passes.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The intent can be null when the system recreates the service, because the
                // default onStartCommand result is sticky. In that case startSync keeps whatever
                // value it already holds.
                if (intent != null) {
                    if (intent.getStringExtra("startSync") != null) {
                        startSync = intent.getStringExtra("startSync");
                    }
                }

                // Only the upload runs inside the lock. The broadcasts below go out after the lock
                // is released, so a waiting thread can begin its pass while this one is still
                // broadcasting.
                synchronized (SYNC_LOCK) {
                    if (TextUtils.isEmpty(startSync)) {
                        sort();
                    } else {

                        // A value other than "startSync" falls through without uploading anything,
                        // yet the thread still sends both broadcasts below.
                        if (startSync.equals("startSync")) {
                            sort();
                        }
                    }
                }
                // SYNC_SUCCESS is true whatever the individual uploads returned. It only reports
                // that the pass ended. Failures are not returned to this method: they stay as rows
                // whose flags were not reset, or are stored by ErrorMessageUtil.
                Intent intent = new Intent("intent.action.ACTION_SYNC_PUSH_DATA_COMPLETE");
                intent.putExtra("SYNC_SUCCESS", true);
                lbm.sendBroadcast(intent);
                // PerInfoActivity's "sync, then log out" waits for this: done once nothing is left to upload.
                Intent state = new Intent("com.dravinix.memory_butler.change_sync_state");
                // The state is computed after the pass. It is "syncFailed" when
                // SyncNeedUtil.allDataNeedSync() returns true and "syncDone" otherwise. Unlike the
                // completion broadcast above, this one goes through Context.sendBroadcast.
                state.putExtra("SyncState", SyncNeedUtil.allDataNeedSync() ? "syncFailed" : "syncDone");
                sendBroadcast(state);

                // The service stops itself once the single pass is done. A second start while this
                // one is running starts a second thread, which waits for this pass before uploading.
                SyncUpDataService.this.stopSelf();
            }
        }).start();


        // This returns the default Service result, which is sticky, so the system may recreate the
        // service after killing it. The null check on the intent in the worker covers that
        // restart.
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound: returning null makes any bind attempt get no
        // binder.
        return null;
    }

    /**
     * Nothing is released here. The worker thread is not tracked, so destroying the service does
     * not stop a pass that is still running.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The order matters because later steps read ids that earlier steps rewrite. packageCreate
     * moves a new package and its cards from the client id to the server uuid before cardAction
     * queries cards by package uuid. groupCreate rewrites group ids on cards before the card-group
     * steps run. memoryCurveCreate rewrites period ids on packages and cards before the later
     * package and card steps serialize those rows. Network errors are caught inside each up
     * method, so a failed request does not end the pass.
     */
    public void sort() {
        packageCreate();
        packageEdit();
        packageSelfDelete();
        groupCreate();
        groupEdit();
        cardChangePackage();
        cardAction();
        cardAddGroup();
        cardChangeGroup();
        cardDeleteGroup();
        memoryCurveCreate();
        memoryCurveEdit();
        memoryCurveDelete();
        memoryCurveDefault();
        dictionaryCreate();
        packageSetting();
        cardChangeMemoryCurve();
        packageStatus();
        cardIgnore();
        cardUnIgnore();
        packageDelete();
        cardQuiteLearn();
        cardMemory();
        deleteGroup();

    }

    /**
     * Uploads packages whose PackageUpType is 2, at most 20 per request. parseCratePackage sets
     * the flag to 1 for each package the server accepted. Rejected packages stay at 2 and are sent
     * again on the next pass.
     */
    private void packageCreate() {
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.PackageUpType.eq(2)).list();
        if (packageBeanList.size() != 0) {

            // Twenty or fewer rows go out as one request. Exactly 20 also takes this branch, so
            // the loop below only runs for 21 or more.
            if (packageBeanList.size() <= 20) {
                String json = SyncJsonUtil.packageCrateValue(packageBeanList);
                upPackageCreate(json);
            } else {
                // This is the number of batches, rounded up: 45 packages give ceil(2.25) = 3
                // requests. Dividing by 20.0 forces floating-point division. Integer division
                // would turn 45 / 20 into 2, and the last five packages would never be sent.
                int upCount = (int) Math.ceil(packageBeanList.size() / 20.0);
                List<PackageBean> packageBeanList1 = new ArrayList<>();
                for (int i = 0; i < upCount; i++) {
                    // The last batch ends at size() instead of (i + 1) * 20 so it never runs past
                    // the end. For 45 rows the slices are [0,20), [20,40) and [40,45). Each slice
                    // is a subList view of packageBeanList.
                    if (i == upCount - 1) {

                        packageBeanList1 = packageBeanList.subList(i * 20, packageBeanList.size());
                    } else {
                        packageBeanList1 = packageBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json1 = SyncJsonUtil.packageCrateValue(packageBeanList1);
                    upPackageCreate(json1);
                }
            }
        }
    }

    /**
     * Sends packages whose PackageUpType is 4 through the same upSyncSelfPackage endpoint as
     * creation. parsePackageEdit returns each accepted package to PackageUpType 1.
     */
    private void packageEdit() {
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.PackageUpType.eq(4)).list();

        if (packageBeanList.size() != 0) {
              /*
                   一次上传20个卡包的修改数据
               */
            if (packageBeanList.size() <= 20) {
                String json = SyncJsonUtil.packageEditValue(packageBeanList);
                upPackageEdit(json);
            } else {
                // Same rounding as packageCreate: 41 edited packages need three requests of 20, 20
                // and 1.
                int upCount = (int) Math.ceil(packageBeanList.size() / 20.0);
                List<PackageBean> packageBeanList1 = new ArrayList<>();
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {

                        packageBeanList1 = packageBeanList.subList(i * 20, packageBeanList.size());
                    } else {
                        packageBeanList1 = packageBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json = SyncJsonUtil.packageEditValue(packageBeanList1);
                    upPackageEdit(json);
                }
            }
        }
    }

    /**
     * Uploads packages whose PackageUpType is 5. The local rows are not removed here.
     * parsePackageSelfDelete removes them once the server confirms each "delete", so a failed
     * request leaves them flagged for the next pass.
     */
    private void packageSelfDelete() {
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.PackageUpType.eq(5)).list();
        if (packageBeanList.size() != 0) {

            if (packageBeanList.size() <= 20) {
                String json = SyncJsonUtil.packageDeleteValue(packageBeanList);
                upPackageSelfDelete(json);

            } else {
                // The batch count rounds up. 60 deletions give exactly three full batches, and the
                // last slice is [40,60).
                int upCount = (int) Math.ceil(packageBeanList.size() / 20.0);
                List<PackageBean> packageBeanList1 = new ArrayList<>();
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {

                        packageBeanList1 = packageBeanList.subList(i * 20, packageBeanList.size());
                    } else {
                        packageBeanList1 = packageBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json = SyncJsonUtil.packageDeleteValue(packageBeanList1);
                    upPackageSelfDelete(json);

                }
            }
        }
    }

    /**
     * Uploads groups whose GroupUpType is 2. The server answers with new group ids keyed by the
     * local ids. parseGroupCreate writes them into the groups and into their cards, so the
     * card-group steps later in sort() read the rewritten ids.
     */
    private void groupCreate() {
        List<GroupBean> groupBeanList = groupBeanDao.queryBuilder().where(GroupBeanDao.Properties.GroupUpType.eq(2)).list();

        if (groupBeanList.size() != 0) {

            if (groupBeanList.size() <= 20) {
                String json = SyncJsonUtil.createGroupJson(groupBeanList);
                upCreateGroup(json);
            } else {
                // 21 groups give ceil(1.05) = 2 batches, and the second batch holds only the 21st
                // group.
                int upCount = (int) Math.ceil(groupBeanList.size() / 20.0);
                List<GroupBean> groupBeanList1 = new ArrayList<>();
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {

                        groupBeanList1 = groupBeanList.subList(i * 20, groupBeanList.size());
                    } else {
                        groupBeanList1 = groupBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json1 = SyncJsonUtil.createGroupJson(groupBeanList1);
                    upCreateGroup(json1);
                }
            }
        }
    }

    /**
     * Groups whose GroupUpType is 3 go to the same upSyncPackageGroup endpoint as creation.
     * parseGroupEdit sets each accepted group back to 1.
     */
    private void groupEdit() {
        List<GroupBean> groupBeanList = groupBeanDao.queryBuilder().where(GroupBeanDao.Properties.GroupUpType.eq(3)).list();

        if (groupBeanList.size() != 0) {
              /*
                   一次上传20个分组的修改数据
               */
            if (groupBeanList.size() <= 20) {
                String json = SyncJsonUtil.editGroupJson(groupBeanList);
                upEditGroup(json);
            } else {
                // Each batch is a separate request. A failure in one batch leaves only that
                // batch's groups at 3; the other batches are unaffected.
                int upCount = (int) Math.ceil(groupBeanList.size() / 20.0);
                List<GroupBean> groupBeanList1 = new ArrayList<>();
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {

                        groupBeanList1 = groupBeanList.subList(i * 20, groupBeanList.size());
                    } else {
                        groupBeanList1 = groupBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json = SyncJsonUtil.editGroupJson(groupBeanList1);
                    upEditGroup(json);
                }
            }
        }
    }

    /**
     * Uploads groups whose GroupUpType is 4. parseGroupDelete removes a local row only when the
     * server reports code 0 for it. This step runs last in sort(), after all the card-group
     * relation steps.
     */
    private void deleteGroup() {
        List<GroupBean> groupBeanList = groupBeanDao.queryBuilder().where(GroupBeanDao.Properties.GroupUpType.eq(4)).list();

        if (groupBeanList.size() != 0) {

            if (groupBeanList.size() <= 20) {
                String json = SyncJsonUtil.deleteGroupJson(groupBeanList);
                upDeleteGroup(json);
            } else {
                int upCount = (int) Math.ceil(groupBeanList.size() / 20.0);
                List<GroupBean> groupBeanList1 = new ArrayList<>();
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {

                        groupBeanList1 = groupBeanList.subList(i * 20, groupBeanList.size());
                    } else {
                        groupBeanList1 = groupBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json = SyncJsonUtil.deleteGroupJson(groupBeanList1);
                    upDeleteGroup(json);
                }
            }
        }
    }

    /*
        对packageOnlyCard为1的卡包:
            1.列出新增的card,创建新的card
            2.列出修改的card，修改这些card
            3.列出删除的card，删除这些card
    */
    private void cardAction() {
        // Packages whose PackageOnlyCard is 1 are read once, before the loop. The card parsers set
        // this flag to 2 when an "only-cards" reply succeeds, but that does not change this list.
        // cardEdit and cardDelete therefore still run for the same package in this pass.
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.PackageOnlyCard.eq(1)).list();
        if (packageBeanList.size() != 0) {
            for (PackageBean packageBean : packageBeanList) {
                // Each of the three calls runs its own query filtered by this package's uuid. A
                // package with no pending cards of one kind sends no request for that kind.
                cardCreate(packageBean);
                cardEdit(packageBean);
                cardDelete(packageBean);

            }
        }
    }

    /**
     * Sends cards whose CardRemove is 2 to the card-group relation endpoint with action "add".
     * CardRemove 3 and 4 use "change" and "del" in cardChangeGroup and cardDeleteGroup. Each of
     * the three parsers resets accepted cards to 1.
     */
    private void cardAddGroup() {
        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.CardRemove.eq(2)).list();

        if (cardBeanList.size() != 0) {

            if (cardBeanList.size() <= 20) {
                String json = SyncJsonUtil.createCardAddGroup(cardBeanList);
                upCardAddGroup(json);
            } else {
                // 40 cards give ceil(2.0) = 2 full batches. The else branch covers the first, and
                // the last-index branch covers [20,40).
                int upCount = (int) Math.ceil(cardBeanList.size() / 20.0);
                List<CardBean> cardBeanList1 = new ArrayList<>();
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {
                        cardBeanList1 = cardBeanList.subList(i * 20, cardBeanList.size());
                    } else {
                        cardBeanList1 = cardBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json1 = SyncJsonUtil.createCardAddGroup(cardBeanList1);
                    upCardAddGroup(json1);
                }
            }

        }
    }

    /**
     * Selects cards whose CardRemove is 4 and posts them with action "del". A card has a single
     * CardRemove value, so it is picked up by only one of the three relation steps per pass.
     */
    private void cardDeleteGroup() {
        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.CardRemove.eq(4)).list();
        if (cardBeanList.size() != 0) {
            if (cardBeanList.size() <= 20) {
                String json = SyncJsonUtil.createCardDeleteGroup(cardBeanList);
                upCardDeleteGroup(json);
            } else {
                int upCount = (int) Math.ceil(cardBeanList.size() / 20.0);
                List<CardBean> cardBeanList1 = new ArrayList<>();
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {
                        cardBeanList1 = cardBeanList.subList(i * 20, cardBeanList.size());
                    } else {
                        cardBeanList1 = cardBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json1 = SyncJsonUtil.createCardDeleteGroup(cardBeanList1);
                    upCardDeleteGroup(json1);
                }
            }
        }

    }

    /**
     * Selects cards whose CardRemove is 3 and posts them with action "change". A card whose
     * relation upload fails keeps 3 and is sent again on the next pass.
     */
    private void cardChangeGroup() {
        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.CardRemove.eq(3)).list();
        if (cardBeanList.size() != 0) {
            if (cardBeanList.size() <= 20) {
                String json = SyncJsonUtil.createCardChangeGroup(cardBeanList);
                upCardChangeGroup(json);
            } else {
                int upCount = (int) Math.ceil(cardBeanList.size() / 20.0);
                List<CardBean> cardBeanList1 = new ArrayList<>();
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {
                        cardBeanList1 = cardBeanList.subList(i * 20, cardBeanList.size());
                    } else {
                        cardBeanList1 = cardBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json1 = SyncJsonUtil.createCardChangeGroup(cardBeanList1);
                    upCardChangeGroup(json1);
                }
            }
        }

    }

    /**
     * Sends cards whose IsChangePackage is 2 to upPackageRelation in batches of 20.
     * parseCardChangePackage sets each accepted card to 1. This step runs after the package steps
     * have given new packages their server uuids.
     */
    private void cardChangePackage() {
        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.IsChangePackage.eq(2)).list();
        if (cardBeanList.size() != 0) {
            if (cardBeanList.size() <= 20) {
                String json = SyncJsonUtil.createCardChangePackageJson(cardBeanList);
                upCardChangePackage(json);
            } else {
                int upCount = (int) Math.ceil(cardBeanList.size() / 20.0);
                List<CardBean> cardBeanList1 = new ArrayList<>();
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {
                        cardBeanList1 = cardBeanList.subList(i * 20, cardBeanList.size());
                    } else {
                        cardBeanList1 = cardBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json1 = SyncJsonUtil.createCardChangePackageJson(cardBeanList1);
                    upCardChangePackage(json1);
                }
            }
        }

    }

    /**
     * Sends curves whose IsSync is 1 in a single request, without batching by 20. The reply maps
     * each old period id to a server id, and updatePeriod moves packages and cards onto the new
     * id. This has to happen before the package and card steps later in sort() read those rows.
     */
    private void memoryCurveCreate() {
        List<MemoryCurveBean> list = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.IsSync.eq(1)).list();
        if (list.size() != 0) {
            String json = SyncJsonUtil.createMemoryLineJson(list);
            upCreateMemoryCurve(json);
        }
    }

    /**
     * Selects curves whose IsSync is 2. upEditCurve builds the JSON itself from the whole list and
     * sends it as one request.
     */
    private void memoryCurveEdit() {
        List<MemoryCurveBean> list = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.IsSync.eq(2)).list();

        if (list.size() != 0) {

            upEditCurve(list);

        }
    }

    /**
     * Selects curves whose IsSync is 4 and sends them as one request. parseDeleteMemoryCurve
     * deletes only the local rows the server confirms.
     */
    private void memoryCurveDelete() {
        List<MemoryCurveBean> list = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.IsSync.eq(4)).list();
        if (list.size() != 0) {

            upDeleteCurve(list);
        }
    }

    /**
     * Selects curves whose IsSync is 3. They go through the same upCardCurve endpoint, serialized
     * by editDefaultMemoryLineJson, and accepted ones get IsSync 0.
     */
    private void memoryCurveDefault() {
        List<MemoryCurveBean> list = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.IsSync.eq(3)).list();
        if (list.size() != 0) {

            upEditDefaultCurve(list);

        }
    }


    /*
        查询数据库里is_dictionary_sync字段为1的数据，代表已经导入到生词本但是还没有上传按照生词本的数据
    **/
    private void dictionaryCreate() {
        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Is_dictionary_sync.eq(1)).list();

        if (cardBeanList.size() != 0) {
            // Builds {"value": {card_uuid: {"package_uuid": ..., "card_uuid": ...}}} for all
            // flagged cards in one request. The keys are card uuids, so two rows with the same
            // card uuid collapse into one entry, and the later row wins.
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();

            try {
                // jsonObject1 is attached before it is filled. JSONObject stores the reference, so
                // entries put into it afterwards still appear when jsonObject is turned into text.
                jsonObject.put("value", jsonObject1);
                for (int i = 0; i < cardBeanList.size(); i++) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("package_uuid", cardBeanList.get(i).getPackage_uuid());
                    jsonObject2.put("card_uuid", cardBeanList.get(i).getCard_uuid());
                    jsonObject1.put(cardBeanList.get(i).getCard_uuid(), jsonObject2);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String json = jsonObject.toString();
            // The card list is passed along so parseDictionary can clear Is_dictionary_sync on the
            // same objects that were sent, instead of querying them again.
            upDictionary(json, cardBeanList);
        }
    }

    /**
     * Selects packages whose SetSync is 1. parsePackageSetting resets SetSync to 0 for each
     * package uuid found under data.result.
     */
    private void packageSetting() {
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.SetSync.eq(1)).list();

        if (packageBeanList.size() != 0) {

            if (packageBeanList.size() <= 20) {
                String json = SyncJsonUtil.createPackageSettingJson(packageBeanList);
                upPackageSetting(json);
            } else {
                int upCount = (int) Math.ceil(packageBeanList.size() / 20.0);
                List<PackageBean> packageBeanList1 = new ArrayList<>();
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {
                        packageBeanList1 = packageBeanList.subList(i * 20, packageBeanList.size());
                    } else {
                        packageBeanList1 = packageBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json1 = SyncJsonUtil.createPackageSettingJson(packageBeanList1);
                    upPackageSetting(json1);
                }
            }
        }
    }

    /**
     * Selects cards whose IsChangeCurve is 1 and sends them all in one request. The list goes to
     * the parser, which matches reply entries to cards by position.
     */
    private void cardChangeMemoryCurve() {
        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.IsChangeCurve.eq(1)).list();
        if (cardBeanList.size() != 0) {


            String json = SyncJsonUtil.changeCardMemoryLineJson(cardBeanList);
            upChangeCardCurve(cardBeanList, json);

        }
    }

    /**
     * Selects packages whose IsUpdate is 1. Each batch list is passed to upPackageStatus because
     * parsePackageStatus clears IsUpdate on every package of that batch when the request succeeds,
     * without reading per-package results.
     */
    private void packageStatus() {
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.IsUpdate.eq(1)).list();

        if (packageBeanList.size() != 0) {


            if (packageBeanList.size() <= 20) {

                String json = SyncJsonUtil.createPackageStatusJson(packageBeanList);
                upPackageStatus(json, packageBeanList);
            } else {
                int upCount = (int) Math.ceil(packageBeanList.size() / 20.0);
                List<PackageBean> upPackageList;
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {
                        upPackageList = packageBeanList.subList(i * 20, packageBeanList.size());
                    } else {
                        upPackageList = packageBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json = SyncJsonUtil.createPackageStatusJson(upPackageList);
                    upPackageStatus(json, upPackageList);
                }

            }
        }
    }

    //表的ignore字段表示是否需要上传忽略状态。
    private void cardIgnore() {
        // whereOr selects a record when IsSync is 4 or when Ignore is 1. SQL OR lists a record
        // that matches both only once. On success parseIgnoreCard sets IsSync to 1 and Ignore to
        // 0, which takes the record out of both conditions.
        List<CardLearnPeriod> cardLearnPeriodList = cardLearnPeriodDao.queryBuilder().whereOr(CardLearnPeriodDao.Properties.IsSync.eq(4), CardLearnPeriodDao.Properties.Ignore.eq(1)).list();
        if (cardLearnPeriodList.size() != 0) {
            if (cardLearnPeriodList.size() <= 20) {
                String json = SyncJsonUtil.createCardIgnoreJson(cardLearnPeriodList);
                uIgnoreCard(json);
            } else {
                int upCount = (int) Math.ceil(cardLearnPeriodList.size() / 20.0);
                List<CardLearnPeriod> upCardLearnPeriod;
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {

                        upCardLearnPeriod = cardLearnPeriodList.subList(i * 20, cardLearnPeriodList.size());
                    } else {
                        upCardLearnPeriod = cardLearnPeriodList.subList(i * 20, (i + 1) * 20);
                    }
                    String json = SyncJsonUtil.createCardIgnoreJson(upCardLearnPeriod);
                    uIgnoreCard(json);

                }
            }
        }
    }

    //表的ignore字段表示是否需要上传取消忽略状态。
    private void cardUnIgnore() {
        // Has the same shape as cardIgnore, but selects IsSync 5 or Ignore 2 and posts to the same
        // upCardFlavor endpoint. The JSON built by createCardUnIgnoreJson is what makes the two
        // requests different.
        List<CardLearnPeriod> cardLearnPeriodList = cardLearnPeriodDao.queryBuilder().whereOr(CardLearnPeriodDao.Properties.IsSync.eq(5), CardLearnPeriodDao.Properties.Ignore.eq(2)).list();
        if (cardLearnPeriodList.size() != 0) {
            if (cardLearnPeriodList.size() <= 20) {
                String json = SyncJsonUtil.createCardUnIgnoreJson(cardLearnPeriodList);
                upCardUnIgnore(json);
            } else {
                int upCount = (int) Math.ceil(cardLearnPeriodList.size() / 20.0);
                List<CardLearnPeriod> upCardLearnPeriodList;
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {
                        upCardLearnPeriodList = cardLearnPeriodList.subList(i * 20, cardLearnPeriodList.size());
                    } else {
                        upCardLearnPeriodList = cardLearnPeriodList.subList(i * 20, (i + 1) * 20);
                    }
                    String json = SyncJsonUtil.createCardUnIgnoreJson(upCardLearnPeriodList);
                    upCardUnIgnore(json);
                }
            }
        }
    }

    private void packageDelete() {
        // Selects packages whose ShopCardDelete is 1 and sends them to deleteShopPackage. After a
        // 200 status, the whole batch of local package rows is deleted.
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.ShopCardDelete.eq(1)).list();
        if (packageBeanList.size() != 0) {
            if (packageBeanList.size() <= 20) {
                // The batch list is passed to upPackageDelete so parsePackageDelete deletes
                // exactly the rows that were sent.
                upPackageDelete(SyncJsonUtil.createPackageShopDeleteJson(packageBeanList), packageBeanList);
            } else {
                int upCount = (int) Math.ceil(packageBeanList.size() / 20.0);
                List<PackageBean> upCardMemoryList;
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {
                        upCardMemoryList = packageBeanList.subList(i * 20, packageBeanList.size());
                    } else {
                        upCardMemoryList = packageBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json = SyncJsonUtil.createPackageShopDeleteJson(upCardMemoryList);
                    upPackageDelete(json, upCardMemoryList);
                }
            }
        }
    }

    private void cardQuiteLearn() {
        // Selects learn records whose IsSync is 3 and sends them in batches of 20.
        // parseCardQuiteLearn moves confirmed records to IsSync 1.
        List<CardLearnPeriod> cardLearnPeriodList = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.IsSync.eq(3)).list();
        if (cardLearnPeriodList.size() != 0) {
            if (cardLearnPeriodList.size() <= 20) {
                String json = SyncJsonUtil.createCardQuiteJson(cardLearnPeriodList);
                // When createCardQuiteJson returns an empty string, this batch is not posted and
                // its records stay at IsSync 3.
                if (!TextUtils.isEmpty(json)) {
                    upCardQuite(json);
                }
            } else {
                int upCount = (int) Math.ceil(cardLearnPeriodList.size() / 20.0);
                List<CardLearnPeriod> upCardLearnPeriodList;
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {
                        upCardLearnPeriodList = cardLearnPeriodList.subList(i * 20, cardLearnPeriodList.size());
                    } else {
                        upCardLearnPeriodList = cardLearnPeriodList.subList(i * 20, (i + 1) * 20);
                    }
                    String json = SyncJsonUtil.createCardQuiteJson(upCardLearnPeriodList);
                    if (!TextUtils.isEmpty(json)) {
                        upCardQuite(json);
                    }
                }
            }
        }
    }

    private void cardMemory() {
        // Selects learn records whose IsSync is 2. On success parseCardMemory moves them to IsSync
        // 1.
        List<CardLearnPeriod> cardLearnPeriodList = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.IsSync.eq(2)).list();
        if (cardLearnPeriodList.size() != 0) {

            if (cardLearnPeriodList.size() <= 20) {
                // createCardLearnJson returns a map with "jsonString" and "list". The "list", not
                // the batch passed in, is what parseCardMemory later marks as synced.
                Map<String, Object> map = SyncJsonUtil.createCardLearnJson(cardLearnPeriodList);
                String json = (String) map.get("jsonString");
                List<CardLearnPeriod> upCardLearnPeriodList = (List<CardLearnPeriod>) map.get("list");
                // An empty JSON string skips the upload for this batch, and its records stay at
                // IsSync 2 for the next pass.
                if (!TextUtils.isEmpty(json)) {
                    upCardMemory(json, upCardLearnPeriodList);
                }
            } else {
                // 58 records give ceil(2.9) = 3 batches of 20, 20 and 18. Each batch is serialized
                // and uploaded on its own, so one failing batch does not block the others.
                int upCount = (int) Math.ceil(cardLearnPeriodList.size() / 20.0);
                List<CardLearnPeriod> upCardLearnPeriodList;
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {
                        upCardLearnPeriodList = cardLearnPeriodList.subList(i * 20, cardLearnPeriodList.size());
                    } else {
                        upCardLearnPeriodList = cardLearnPeriodList.subList(i * 20, (i + 1) * 20);
                    }
                    Map<String, Object> map = SyncJsonUtil.createCardLearnJson(upCardLearnPeriodList);
                    String json = (String) map.get("jsonString");
                    List<CardLearnPeriod> upCardLearnPeriod = (List<CardLearnPeriod>) map.get("list");
                    if (!TextUtils.isEmpty(json)) {
                        upCardMemory(json, upCardLearnPeriod);
                    }
                }
            }
        }
    }


    //上传创建package到服务器。
    private void upPackageCreate(final String json) {
        // The access token is read from the saved login info for every request, and the call
        // blocks the sync thread until the server answers or the request fails.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upSyncSelfPackage((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            // Retrofit sets errorBody() only for a non-2xx HTTP response. In that case the raw
            // error text is stored with code 1, and the packages keep PackageUpType 2.
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                // The Gson JsonObject body is turned back into JSON text so the parser can pass it
                // to RetroUtil.getStatus and GsonUtil.
                parseCratePackage(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseCratePackage(String jsonString, String json) {
        // RetroUtil.getStatus receives the reply, the request and code 1. Only a result of 200
        // lets the reply change local data. success must also be true and data.code must be 0;
        // otherwise nothing changes and the packages are sent again.
        int status = RetroUtil.getStatus(jsonString, json, 1);
        if (status == 200) {

            GetUpPackageBean getUpPackageBean = GsonUtil.parseJsonWithGson(jsonString, GetUpPackageBean.class);
            if (getUpPackageBean.getSuccess()) {
                GetUpPackageBean.DataEntity dataEntity = getUpPackageBean.getData();
                if (dataEntity.getCode() == 0) {
                    List<GetUpPackageBean.DataEntity.PackagesEntity> packagesEntityList = dataEntity.getPackages();
                    if (packagesEntityList != null) {
                        for (GetUpPackageBean.DataEntity.PackagesEntity packagesEntity : packagesEntityList) {
                            // This is the result for one package. Code 0 means it was created. Any
                            // other code stores the whole reply and request with ErrorMessageUtil
                            // and leaves that package flagged.
                            int code = packagesEntity.getCode();
                            if (code == 0) {
                                GetUpPackageBean.DataEntity.PackagesEntity.IdEntity idEntity = packagesEntity.getId();
                                // client_id is the id the app sent, which the local row holds in
                                // its Package_uuid column until this update. uuid is the server's
                                // id that replaces it.
                                String client_id = idEntity.getClient_id();
                                String uuid = idEntity.getUuid();
                                List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(client_id)).list();
                                if (packageBeanList.size() != 0) {

                                    PackageBean packageBean = packageBeanList.get(0);
                                    packageBean.setPackage_uuid(uuid);
                                    packageBean.setPackageUpType(1);
                                    // PackageUpType 1 takes the row out of packageCreate's query.
                                    packageBeanDao.update(packageBean);


                                    // The cards still point to the package by its client id, so
                                    // they are moved to the server uuid here. Without this step,
                                    // the per-package card queries in cardCreate, cardEdit and
                                    // cardDelete would not find them under the package's new uuid.
                                    List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(client_id)).list();

                                    if (cardBeanList.size() != 0) {
                                        for (CardBean cardBean : cardBeanList) {
                                            cardBean.setPackage_uuid(uuid);
                                            cardBeanDao.update(cardBean);
                                        }
                                    }
                                }
                            } else {
                                ErrorMessageUtil.saveErrorMessage(jsonString, json, 1);
                            }

                        }
                    }
                } else {
                    ErrorMessageUtil.saveErrorMessage(jsonString, json, 1);
                }

            }

        }
    }

    /**
     * Posts to the same upSyncSelfPackage endpoint as upPackageCreate. Only the request JSON
     * differs, and the parser acts on reply entries whose action is "update".
     */
    private void upPackageEdit(final String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upSyncSelfPackage((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parsePackageEdit(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void parsePackageEdit(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 1);
        if (status == 200) {
            GetUpPackageBean bean = GsonUtil.parseJsonWithGson(jsonString, GetUpPackageBean.class);
            if (bean.getSuccess()) {
                GetUpPackageBean.DataEntity data = bean.getData();
                if (data.getCode() == 0) {
                    List<GetUpPackageBean.DataEntity.PackagesEntity> packages = data.getPackages();
                    if (packages != null) {
                        for (GetUpPackageBean.DataEntity.PackagesEntity packagesEntity : packages) {
                            int code = packagesEntity.getCode();
                            if (code == 0) {
                                String action = packagesEntity.getAction();
                                // Only entries with action "update" change local rows. Each
                                // accepted package returns to PackageUpType 1 and leaves
                                // packageEdit's query.
                                if (action.equals("update")) {
                                    String uuid = packagesEntity.getId().getUuid();
                                    List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(uuid)).list();
                                    if (packageBeanList.get(0) != null) {

                                        PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(uuid)).list().get(0);
                                        packageBean.setPackageUpType(1);
                                        packageBeanDao.update(packageBean);
                                    }
                                }
                            } else {
                                ErrorMessageUtil.saveErrorMessage(jsonString, json, 1);
                            }

                        }
                        // Returning here skips the analytics report at the end. TCAgent.onError is
                        // reached only when the status is not 200, success is false, data.code is
                        // non-zero, or packages is null.
                        return;
                    }
                } else {

                    ErrorMessageUtil.saveErrorMessage(jsonString, json, 1);
                }

            }
        }
        TCAgent.onError(this, new MyException("编辑卡包错误" + jsonString));

    }

    private void upPackageSelfDelete(final String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upSyncSelfPackage((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parsePackageSelfDelete(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void parsePackageSelfDelete(String jsonString, String json) {
        // Uses the same status, success, data.code and packages checks as parsePackageEdit, with
        // code 4 passed to getStatus.
        int status = RetroUtil.getStatus(jsonString, json, 4);
        if (status == 200) {
            GetUpPackageBean bean = GsonUtil.parseJsonWithGson(jsonString, GetUpPackageBean.class);
            if (bean.getSuccess()) {
                GetUpPackageBean.DataEntity data = bean.getData();
                if (data.getCode() == 0) {
                    List<GetUpPackageBean.DataEntity.PackagesEntity> packages = data.getPackages();
                    if (packages != null) {
                        for (GetUpPackageBean.DataEntity.PackagesEntity packagesEntity : packages) {
                            int code = packagesEntity.getCode();
                            if (code == 0) {
                                String action = packagesEntity.getAction();
                                // For each confirmed delete, the package row, every card with that
                                // package uuid and every group with that package uuid are removed
                                // locally.
                                if (action.equals("delete")) {
                                    GetUpPackageBean.DataEntity.PackagesEntity.IdEntity id = packagesEntity.getId();
                                    id.getClient_id();
                                    String uuid = id.getUuid();
                                    List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(uuid)).list();
                                    if (packageBeanList.size() != 0) {

                                        packageBeanDao.delete(packageBeanList.get(0));
                                    }

                                    List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(uuid)).list();
                                    cardBeanDao.deleteInTx(cardBeanList);

                                    List<GroupBean> groupBeanList = groupBeanDao.queryBuilder().where(GroupBeanDao.Properties.Package_uuid.eq(uuid)).list();
                                    if (groupBeanList.size() > 0) {
                                        groupBeanDao.deleteInTx(groupBeanList);
                                    }

                                }
                            } else {
                                ErrorMessageUtil.saveErrorMessage(jsonString, json, 1);
                            }

                        }
                        // As in parsePackageEdit, walking the packages list returns before the
                        // TCAgent report below.
                        return;
                    }
                } else {

                    ErrorMessageUtil.saveErrorMessage(jsonString, json, 1);
                }

            }
        }
        TCAgent.onError(this, new MyException("删除卡包错误：" + jsonString));

    }


    private void upCreateGroup(final String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Group create, edit and delete all post to upSyncPackageGroup. Their errors are stored
        // with code 28.
        Call<JsonObject> call = RetroUtil.getMemoryService().upSyncPackageGroup((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseGroupCreate(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 28);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseGroupCreate(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 28);
        if (status == 200) {
            JSONObject jo = null;
            try {
                jo = new JSONObject(jsonString);
                // The reply is read with org.json instead of GetUpPackageBean because its shape
                // differs: data.code, plus data.value as an object keyed by the local group id.
                JSONObject jsonObject1 = jo.getJSONObject("data");
                int code = jsonObject1.getInt("code");
                if (code == 0) {

                    JSONObject jsonObject = jsonObject1.getJSONObject("value");
                    Iterator<String> keys = jsonObject.keys();
                    List<Map<String, Integer>> groupListChange = new ArrayList<>();
                    while (keys.hasNext()) {
                        String oldGroupID = keys.next();
                        JSONObject jsonObject2 = jsonObject.getJSONObject(oldGroupID);
                        int code1 = jsonObject2.getInt("code");
                        if (code1 == 0) {
                            int group_id = jsonObject2.getInt("group_id");
                            // The key is the local group id as text. For key "12" with group_id
                            // 345, local group 12 becomes 345, gets GroupUpType 1, and the pair is
                            // collected for changeGroupId.
                            int old_group_id = Integer.valueOf(oldGroupID);
                            List<GroupBean> groupBeanList = groupBeanDao.queryBuilder().where(GroupBeanDao.Properties.Group_id.eq(old_group_id)).list();
                            // A key with no matching local group is skipped and not added to
                            // groupListChange, so no card is moved for it.
                            if (groupBeanList.size() != 0) {
                                GroupBean groupBean = groupBeanList.get(0);
                                groupBean.setGroup_id(group_id);
                                groupBean.setGroupUpType(1);
                                groupBeanDao.update(groupBean);

                                Map<String, Integer> map = new HashMap<>();
                                map.put("old_group_id", old_group_id);
                                map.put("group_id", group_id);
                                groupListChange.add(map);

                            }
                        }

                    }
                    // Card group ids are rewritten only after every group in the reply has been
                    // updated.
                    changeGroupId(groupListChange);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves cards from each old group id to its new id. With {old 12, new 345}, every card whose
     * Card_group_id is 12 is set to 345, one row update at a time.
     */
    private void changeGroupId(List<Map<String, Integer>> groupListChange) {
        int size = groupListChange.size();
        for (int i = 0; i < size; i++) {
            int old_group_id = groupListChange.get(i).get("old_group_id");
            int group_id = groupListChange.get(i).get("group_id");
            List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_group_id.eq(old_group_id)).list();
            for (CardBean cardBean : cardBeanList) {
                cardBean.setCard_group_id(group_id);
                cardBeanDao.update(cardBean);
            }
        }
    }

    private void upEditGroup(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upSyncPackageGroup((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseGroupEdit(response.body().toString(), json);
                // The raw reply is logged after parsing, so a group-edit response can be inspected
                // in logcat.
                Log.i(TAG, "upEditGroup: 上传结果" + response.body().toString());
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 28);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseGroupEdit(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 28);
        if (status == 200) {
            JSONObject jo = null;
            try {
                jo = new JSONObject(jsonString);
                JSONObject jsonObject1 = jo.getJSONObject("data");
                int code1 = jsonObject1.getInt("code");
                if (code1 == 0) {
                    JSONObject jsonObject = jsonObject1.getJSONObject("value");
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String groupID = keys.next();
                        JSONObject jsonObject2 = jsonObject.getJSONObject(groupID);
                        int code = jsonObject2.getInt("code");
                        // The group_id returned for each key is used to find the local row, which
                        // goes back to GroupUpType 1. Keys with a non-zero code are skipped and
                        // keep GroupUpType 3.
                        if (code == 0) {
                            int group_id = jsonObject2.getInt("group_id");
                            List<GroupBean> groupBeanList = groupBeanDao.queryBuilder().where(GroupBeanDao.Properties.Group_id.eq(group_id)).list();
                            if (groupBeanList.size() != 0) {
                                GroupBean groupBean = groupBeanList.get(0);
                                groupBean.setGroupUpType(1);
                                groupBeanDao.update(groupBean);

                            }
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void upDeleteGroup(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upSyncPackageGroup((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseGroupDelete(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 28);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseGroupDelete(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 28);
        if (status == 200) {
            JSONObject jo = null;
            try {
                jo = new JSONObject(jsonString);
                JSONObject jsonObject1 = jo.getJSONObject("data");
                int code1 = jsonObject1.getInt("code");
                if (code1 == 0) {
                    JSONObject jsonObject = jsonObject1.getJSONObject("value");
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String groupId = keys.next();
                        JSONObject jsonObject2 = jsonObject.getJSONObject(groupId);
                        int code = jsonObject2.getInt("code");
                        if (code == 0) {
                            // Only groups the server reports with code 0 are deleted locally. The
                            // others keep GroupUpType 4 and are sent again on the next pass.
                            int group_id = jsonObject2.getInt("group_id");
                            List<GroupBean> groupBeanList = groupBeanDao.queryBuilder().where(GroupBeanDao.Properties.Group_id.eq(group_id)).list();
                            if (groupBeanList.size() != 0) {
                                GroupBean groupBean = groupBeanList.get(0);
                                groupBeanDao.delete(groupBean);

                            }
                        }

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void cardCreate(PackageBean packageBean) {
        // Chained where() calls are combined with AND, so this selects only this package's cards
        // whose CardUpType is 2.
        List<CardBean> list = cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.CardUpType.eq(2))
                .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                .list();
        if (list.size() != 0) {
            if (list.size() <= 20) {
                // packageOnlyCardsCreateValue takes the package bean together with the cards, so
                // each batch is sent wrapped in its own package.
                String json = SyncJsonUtil.packageOnlyCardsCreateValue(packageBean, list);
                upCardCreate(json);
            } else {
                // 25 new cards in one package give two requests, of 20 and 5 cards, both under the
                // same package.
                int upCount = (int) Math.ceil(list.size() / 20.0);
                List<CardBean> cardList;
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {
                        cardList = list.subList(i * 20, list.size());
                    } else {
                        cardList = list.subList(i * 20, (i + 1) * 20);
                    }
                    String json = SyncJsonUtil.packageOnlyCardsCreateValue(packageBean, cardList);
                    upCardCreate(json);
                }
            }

        }
    }

    /**
     * Card create, edit and delete use the same upSyncSelfPackage endpoint as packages. Errors for
     * all three are stored with code 6.
     */
    private void upCardCreate(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upSyncSelfPackage((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseCardCreate(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void parseCardCreate(String jsonString, String json) {
        // Card results arrive nested under a package entry whose action is "only-cards".
        // cards_code is that package's overall card status, and each card then has its own code.
        int status = RetroUtil.getStatus(jsonString, json, 6);
        if (status == 200) {
            GetUpPackageBean getUpPackageBean = GsonUtil.parseJsonWithGson(jsonString, GetUpPackageBean.class);
            if (getUpPackageBean.getSuccess()) {
                GetUpPackageBean.DataEntity dataEntity = getUpPackageBean.getData();
                if (dataEntity.getCode() == 0) {
                    List<GetUpPackageBean.DataEntity.PackagesEntity> packagesEntityList = dataEntity.getPackages();
                    if (packagesEntityList != null) {
                        for (GetUpPackageBean.DataEntity.PackagesEntity packagesEntity : packagesEntityList) {
                            int code = packagesEntity.getCode();
                            if (code == 0) {
                                String action = packagesEntity.getAction();
                                if (action.equals("only-cards")) {
                                    int cards_code = packagesEntity.getCards_code();
                                    if (cards_code == 0) {
                                        List<GetUpPackageBean.DataEntity.PackagesEntity.CardsEntity> cardsEntityList = packagesEntity.getCards();
                                        // A null cards list skips both the PackageOnlyCard update
                                        // and the per-card loop.
                                        if (cardsEntityList != null) {
                                            //将packageBean 的packageOnlyCard 设置 = 2,防止下次再次上传。
                                            String package_uuid = packagesEntity.getId().getUuid();
                                            List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(package_uuid)).list();
                                            if (packageBeanList != null && packageBeanList.size() != 0) {
                                                PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(package_uuid)).list().get(0);
                                                packageBean.setPackageOnlyCard(2);
                                                packageBeanDao.update(packageBean);
                                            }
                                            for (GetUpPackageBean.DataEntity.PackagesEntity.CardsEntity cardsEntity : cardsEntityList) {
                                                int cardCode = cardsEntity.getCode();
                                                if (cardCode == 0) {
                                                    String action1 = cardsEntity.getAction();
                                                    if (action1.equals("create")) {
                                                        GetUpPackageBean.DataEntity.PackagesEntity.CardsEntity.IdEntity idEntity = cardsEntity.getId();
                                                        // client_id is the temporary card uuid the app
                                                        // created. Until this point, the local card row and
                                                        // its learn records still use it.
                                                        String client_id = idEntity.getClient_id();
                                                        String uuid = idEntity.getUuid();
                                                        List<CardBean> list1 = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(client_id)).list();

                                                        // If no local card has this client id, the card row
                                                        // is skipped, but matching learn records are still
                                                        // moved to the new uuid below.
                                                        if (list1.size() != 0) {
                                                            CardBean cardBean = list1.get(0);
                                                            cardBean.setCard_uuid(uuid);
                                                            cardBean.setCardUpType(1);
                                                            cardBean.setFront_html(uuid);
                                                            cardBean.setBack_html(uuid);
                                                            cardBeanDao.update(cardBean);

                                                            // reNameFile is called with the client id, the field
                                                            // name, the package uuid and the new uuid for each
                                                            // stored text field. detail is handled only when the
                                                            // card has a non-empty detail.
                                                            TextReadWriteUtil.reNameFile(client_id, "front_html", this, cardBean.getPackage_uuid(), uuid, cardBean.getPackage_uuid());

                                                            TextReadWriteUtil.reNameFile(client_id, "back_html", this, cardBean.getPackage_uuid(), uuid, cardBean.getPackage_uuid());
                                                            if (!TextUtils.isEmpty(cardBean.getDetail())) {

                                                                TextReadWriteUtil.reNameFile(client_id, "detail", this, cardBean.getPackage_uuid(), uuid, cardBean.getPackage_uuid());
                                                            }
                                                        }
                                                        //更新学习记录中的card_uuid
                                                        List<CardLearnPeriod> cardLearnPeriodList = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(client_id)).list();

                                                        // All learn records for the card are moved, not only
                                                        // the first, so none keep the temporary id.
                                                        if (cardLearnPeriodList.size() != 0) {
                                                            for (CardLearnPeriod cardLearnPeriod : cardLearnPeriodList) {
                                                                cardLearnPeriod.setCard_uuid(uuid);
                                                                cardLearnPeriodDao.update(cardLearnPeriod);
                                                            }

                                                        }
                                                    }
                                                } else {
                                                    ErrorMessageUtil.saveErrorMessage(jsonString, json, 6);
                                                }

                                            }
                                        }
                                    } else {
                                        ErrorMessageUtil.saveErrorMessage(jsonString, json, 6);
                                    }

                                }
                            } else {
                                ErrorMessageUtil.saveErrorMessage(jsonString, json, 6);
                            }

                        }
                        return;
                    }
                } else {

                    ErrorMessageUtil.saveErrorMessage(jsonString, json, 6);
                }

            }
        }
    }

    private void cardEdit(PackageBean packageBean) {
        // Selects this package's cards whose CardUpType is 4. The two where() conditions are
        // combined with AND, as in cardCreate.
        List<CardBean> cardBeanList = cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                .where(CardBeanDao.Properties.CardUpType.eq(4))
                .list();

        if (cardBeanList.size() != 0) {
            //一次上传20条。

            if (cardBeanList.size() <= 20) {
                String json = SyncJsonUtil.packageOnlyCardsUpdateValue(packageBean, cardBeanList);
                upCardEdit(json);
            } else {
                int upCount = (int) Math.ceil(cardBeanList.size() / 20.0);
                List<CardBean> cBList;
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {
                        cBList = cardBeanList.subList(i * 20, cardBeanList.size());
                    } else {
                        cBList = cardBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json = SyncJsonUtil.packageOnlyCardsUpdateValue(packageBean, cBList);
                    upCardEdit(json);
                }
            }
        }
    }

    /**
     * Uses the same endpoint and error code 6 as card creation. Only the JSON builder and
     * parseCardEdit differ.
     */
    private void upCardEdit(final String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upSyncSelfPackage((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseCardEdit(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 6);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void parseCardEdit(final String jsonString, final String json) {
        int status = RetroUtil.getStatus(jsonString, json, 6);
        if (status == 200) {
            GetUpPackageBean cardEditBean = GsonUtil.parseJsonWithGson(jsonString, GetUpPackageBean.class);
            if (cardEditBean.getSuccess()) {
                GetUpPackageBean.DataEntity dataEntity = cardEditBean.getData();
                if (dataEntity.getCode() == 0) {
                    List<GetUpPackageBean.DataEntity.PackagesEntity> packagesEntityList = dataEntity.getPackages();
                    if (packagesEntityList != null) {
                        for (GetUpPackageBean.DataEntity.PackagesEntity packagesEntity : packagesEntityList) {
                            int code = packagesEntity.getCode();
                            if (code == 0) {
                                String action = packagesEntity.getAction();
                                if (action.equals("only-cards")) {
                                    String uuid = packagesEntity.getId().getUuid();
                                    // PackageOnlyCard becomes 2 as soon as the package entry has
                                    // code 0, regardless of cards_code and each card's own code.
                                    if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(uuid)).list().size() != 0) {
                                        PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(uuid)).list().get(0);
                                        packageBean.setPackageOnlyCard(2);
                                        packageBeanDao.update(packageBean);
                                    }
                                    int cards_code = packagesEntity.getCards_code();
                                    if (cards_code == 0) {
                                        List<GetUpPackageBean.DataEntity.PackagesEntity.CardsEntity> cards = packagesEntity.getCards();
                                        if (cards != null) {
                                            for (GetUpPackageBean.DataEntity.PackagesEntity.CardsEntity cardsEntity : cards) {
                                                int code1 = cardsEntity.getCode();
                                                if (code1 == 0) {
                                                    String action1 = cardsEntity.getAction();
                                                    // Accepted "update" cards go back to CardUpType 1,
                                                    // which takes them out of cardEdit's query.
                                                    if (action1.equals("update")) {
                                                        String uuid1 = cardsEntity.getId().getUuid();
                                                        List<CardBean> list = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(uuid1)).list();
                                                        if (list.size() != 0) {
                                                            CardBean cardBean = list.get(0);
                                                            cardBean.setCardUpType(1);
                                                            cardBeanDao.update(cardBean);
                                                        }

                                                    }
                                                } else {
                                                    ErrorMessageUtil.saveErrorMessage(jsonString, json, 6);
                                                }

                                            }
                                        }
                                    } else {
                                        ErrorMessageUtil.saveErrorMessage(jsonString, json, 6);
                                    }

                                }
                            } else {
                                ErrorMessageUtil.saveErrorMessage(jsonString, json, 6);
                            }

                        }
                        // Returning here skips the TCAgent report, which runs only for a non-200
                        // status, success false, a non-zero data.code or a null packages list.
                        return;
                    }
                } else {
                    ErrorMessageUtil.saveErrorMessage(jsonString, json, 6);
                }

            }
        }
        TCAgent.onError(this, new MyException("编辑卡片：" + jsonString));

    }

    private void cardDelete(PackageBean packageBean) {
        // Selects this package's cards whose CardUpType is 5. The conditions are combined with
        // AND.
        List<CardBean> cardBeanList = cardBeanDao.queryBuilder()
                .where(CardBeanDao.Properties.CardUpType.eq(5))
                .where(CardBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid()))
                .list();

        if (cardBeanList.size() != 0) {

            if (cardBeanList.size() <= 20) {
                String json = SyncJsonUtil.packageOnlyCardsDeleteValue(packageBean, cardBeanList);
                upCardDelete(json);
            } else {
                List<CardBean> cBList;
                int upCount = (int) Math.ceil(cardBeanList.size() / 20.0);
                for (int i = 0; i < upCount; i++) {
                    if (i == upCount - 1) {
                        cBList = cardBeanList.subList(i * 20, cardBeanList.size());
                    } else {
                        cBList = cardBeanList.subList(i * 20, (i + 1) * 20);
                    }
                    String json = SyncJsonUtil.packageOnlyCardsDeleteValue(packageBean, cBList);
                    upCardDelete(json);
                }
            }

        }
    }

    private void upCardDelete(final String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upSyncSelfPackage((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseCardDelete(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseCardDelete(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 6);
        if (status == 200) {
            GetUpPackageBean cardEditBean = GsonUtil.parseJsonWithGson(jsonString, GetUpPackageBean.class);
            if (cardEditBean.getSuccess()) {
                GetUpPackageBean.DataEntity dataEntity = cardEditBean.getData();
                if (dataEntity.getCode() == 0) {
                    List<GetUpPackageBean.DataEntity.PackagesEntity> packagesEntityList = dataEntity.getPackages();
                    if (packagesEntityList != null) {
                        for (GetUpPackageBean.DataEntity.PackagesEntity packagesEntity : packagesEntityList) {
                            int code = packagesEntity.getCode();
                            if (code == 0) {
                                String action = packagesEntity.getAction();
                                if (action.equals("only-cards")) {
                                    String uuid = packagesEntity.getId().getUuid();
                                    if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(uuid)).list().size() != 0) {
                                        PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(uuid)).list().get(0);
                                        // Like the create and edit responses, a successful delete
                                        // response sets PackageOnlyCard to 2.
                                        packageBean.setPackageOnlyCard(2);
                                        packageBeanDao.update(packageBean);
                                    }
                                    int cards_code = packagesEntity.getCards_code();
                                    if (cards_code == 0) {
                                        List<GetUpPackageBean.DataEntity.PackagesEntity.CardsEntity> cards = packagesEntity.getCards();
                                        if (cards != null && cards.size() != 0) {
                                            for (GetUpPackageBean.DataEntity.PackagesEntity.CardsEntity cardsEntity : cards) {
                                                int code1 = cardsEntity.getCode();
                                                if (code1 == 0) {
                                                    String action1 = cardsEntity.getAction();
                                                    // A card row is deleted locally only after the
                                                    // server returns code 0 and action "delete" for its
                                                    // uuid.
                                                    if (action1.equals("delete")) {
                                                        String uuid1 = cardsEntity.getId().getUuid();
                                                        CardBean cardBean = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(uuid1)).list().get(0);
                                                        cardBeanDao.delete(cardBean);

                                                    }
                                                } else {
                                                    ErrorMessageUtil.saveErrorMessage(jsonString, json, 6);
                                                }

                                            }
                                        }
                                    } else {
                                        ErrorMessageUtil.saveErrorMessage(jsonString, json, 6);
                                    }

                                }
                            } else {
                                ErrorMessageUtil.saveErrorMessage(jsonString, json, 6);
                            }

                        }
                        return;
                    }
                } else {
                    ErrorMessageUtil.saveErrorMessage(jsonString, json, 6);
                }

            }
        }
        // Reached when the status, success, data.code or packages checks above fail, so the raw
        // reply is reported to TCAgent.
        TCAgent.onError(this, new MyException("删除卡片错误：" + jsonString));
    }


    private void upCardAddGroup(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The third argument selects the relation action. This method sends "add", and
        // upCardChangeGroup and upCardDeleteGroup send "change" and "del". Errors are stored with
        // code 29.
        Call<JsonObject> call = RetroUtil.getMemoryService().upSyncCardGroupRelation((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody, "add");
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseCardAddGroup(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 29);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseCardAddGroup(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 29);
        if (status == 200) {
            try {
                JSONObject jo = new JSONObject(jsonString);
                JSONObject jsonObject = jo.getJSONObject("data");
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    // data.value is keyed by card uuid. Every key found locally is reset to
                    // CardRemove 1 without reading the value under it.
                    JSONObject jsonRelation = jsonObject.getJSONObject("value");
                    Iterator<String> keys = jsonRelation.keys();
                    while (keys.hasNext()) {
                        String cardUUID = keys.next();
                        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardUUID)).list();
                        if (cardBeanList.size() != 0) {
                            CardBean cardBean = cardBeanList.get(0);
                            cardBean.setCardRemove(1);
                            cardBeanDao.update(cardBean);
                        }
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void upCardChangeGroup(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upSyncCardGroupRelation((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody, "change");
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseCardChangeGroup(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 29);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseCardChangeGroup(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 29);
        if (status == 200) {
            try {
                JSONObject jo = new JSONObject(jsonString);
                JSONObject jsonObject = jo.getJSONObject("data");
                int code = jsonObject.getInt("code");
                if (code == 0) {
                    // Handled like parseCardAddGroup: each card uuid key under data.value resets
                    // that card to CardRemove 1. A non-zero data.code changes nothing and records
                    // nothing.
                    JSONObject jsonRelation = jsonObject.getJSONObject("value");
                    Iterator<String> keys = jsonRelation.keys();
                    while (keys.hasNext()) {
                        String cardUUID = keys.next();
                        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardUUID)).list();
                        if (cardBeanList.size() != 0) {
                            CardBean cardBean = cardBeanList.get(0);
                            cardBean.setCardRemove(1);
                            cardBeanDao.update(cardBean);
                        }

                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void upCardDeleteGroup(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upSyncCardGroupRelation((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody, "del");
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseCardDeleteGroup(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 29);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseCardDeleteGroup(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 29);
        if (status == 200) {
            try {

                JSONObject jo = new JSONObject(jsonString);
                JSONObject jsonObject1 = jo.getJSONObject("data");
                int code = jsonObject1.getInt("code");
                if (code == 0) {
                    JSONObject jsonObject = jsonObject1.getJSONObject("value");
                    Iterator<String> keys = jsonObject.keys();
                    // Each key is a card uuid the server accepted. Its CardRemove goes back to 1
                    // so it is not sent again.
                    while (keys.hasNext()) {
                        String outPut = keys.next();
                        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(outPut)).list();
                        if (cardBeanList.size() != 0) {
                            CardBean cardBean = cardBeanList.get(0);
                            cardBean.setCardRemove(1);
                            cardBeanDao.update(cardBean);
                        }
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }


    private void upCardChangePackage(final String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Posts to upPackageRelation. Errors are stored with code 9, and the cards keep
        // IsChangePackage 2.
        Call<JsonObject> call = RetroUtil.getMemoryService().upPackageRelation((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseCardChangePackage(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 9);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseCardChangePackage(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 9);
        if (status == 200) {
            try {
                JSONObject jo = new JSONObject(jsonString);
                JSONObject joData = jo.getJSONObject("data");
                int code = joData.getInt("code");
                if (code == 0) {
                    // Unlike the group relation replies, this reply is an array. Each element
                    // carries its own code and card_uuid.
                    JSONArray cardsArray = joData.getJSONArray("cards");
                    for (int i = 0; i < cardsArray.length(); i++) {
                        JSONObject cardObject = (JSONObject) cardsArray.get(i);
                        int succCode = cardObject.getInt("code");
                        if (succCode == 0) {
                            String uuid = cardObject.getString("card_uuid");
                            if (cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(uuid)).list().size() != 0) {
                                CardBean cardBean = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(uuid)).list().get(0);
                                // IsChangePackage 1 takes the card out of cardChangePackage's
                                // query.
                                cardBean.setIsChangePackage(1);
                                cardBeanDao.update(cardBean);
                            }
                        } else {
                            ErrorMessageUtil.saveErrorMessage(jsonString, json, 9);
                        }

                    }
                    // The return keeps a successful reply from also being stored as an error by
                    // the line below, which runs only when data.code is non-zero.
                    return;
                }
                ErrorMessageUtil.saveErrorMessage(jsonString, json, 9);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //此方法代表上传新建的自定义记忆法
    private void upCreateMemoryCurve(final String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Curve creation, edit, delete and default edit all post to upCardCurve, each with JSON
        // built by a different SyncJsonUtil method.
        Call<JsonObject> call = RetroUtil.getMemoryService().upCardCurve((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseCreateMemoryCurve(response.body().toString(), json);
            } else {
                // An error body here goes to TCAgent instead of ErrorMessageUtil. The curves keep
                // IsSync 1 and are sent again on the next pass.
                TCAgent.onError(this, new MyException("新建记忆曲线错误： " + response.errorBody()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseCreateMemoryCurve(String jsonString, String json) {
        List<HashMap<String, Integer>> upCreateCurve = new ArrayList<>();
        int status = RetroUtil.getStatus(jsonString, json, 16);
        if (status == 200) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject dataObject = (JSONObject) jsonObject.get("data");
                JSONObject jsonObject1 = (JSONObject) dataObject.get("value");
                Iterator<String> iterator = jsonObject1.keys();
                while (iterator.hasNext()) {
                    // Each key under data.value is an old local period id as text, and its
                    // period_id field holds the server's id.
                    String oldId = iterator.next();
                    // Any exception inside this loop is caught after it. Keys after the failing
                    // one are not processed, and updatePeriod is not called for any of them.
                    int new_period_id = (int) jsonObject1.getJSONObject(oldId).get("period_id");
                    int old_period_id = Integer.valueOf(oldId);
                    HashMap<String, Integer> map = new HashMap<>();
                    map.put("old", old_period_id);
                    map.put("new", new_period_id);
                    upCreateCurve.add(map);
                    MemoryCurveBean temp = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.PeriodId.eq(old_period_id)).list().get(0);
                    temp.setPeriodId(new_period_id);
                    // IsSync 0 takes the curve out of all four curve queries, which select 1, 2, 3
                    // and 4.
                    temp.setIsSync(0);
                    memoryCurveBeanDao.update(temp);
                }
                // Packages and cards are remapped only after every curve in the reply has its new
                // id. With {old 5, new 102}, curve 5 becomes 102, and updatePeriod then moves
                // packages and cards from period 5 to 102.
                updatePeriod(upCreateCurve);


            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Every package and every card that uses the old period id is rewritten, not only the first
     * match. Each pair runs its own two queries.
     */
    private void updatePeriod(List<HashMap<String, Integer>> upCreateCurve) {
        for (HashMap<String, Integer> map : upCreateCurve) {
            //更新卡包
            List<PackageBean> pkC = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_period_id.eq(map.get("old"))).list();
            if (pkC.size() != 0) {
                for (PackageBean packageBean : pkC) {
                    packageBean.setPackage_period_id(map.get("new"));
                    packageBeanDao.update(packageBean);
                }

            }
            //更新卡片
            List<CardBean> ctC = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_period_id.eq(map.get("old"))).list();
            if (ctC.size() != 0) {
                for (CardBean cardBean : ctC) {
                    cardBean.setCard_period_id(map.get("new"));
                    cardBeanDao.update(cardBean);
                }
            }
        }
    }


    //此方法代表编辑自定义的记忆法
    private void upEditCurve(List<MemoryCurveBean> memoryCurveBeanList) {
        // The whole list is serialized here, so all edits go out in a single request however many
        // there are.
        String json = SyncJsonUtil.editMemoryLineJson(memoryCurveBeanList);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upCardCurve((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseEditMemoryCurve(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 16);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseEditMemoryCurve(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 16);
        if (status == 200) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONObject jsonObject1 = dataObject.getJSONObject("value");
                Iterator<String> keys = jsonObject1.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject jsonObject2 = jsonObject1.getJSONObject(key);
                    int code = (int) jsonObject2.get("code");
                    // A per-curve code of 0 sets the curve to IsSync 0. Other codes store the
                    // reply with code 16 and leave the curve at IsSync 2.
                    if (code == 0) {
                        int period_id = (int) jsonObject2.get("period_id");
                        MemoryCurveBean memoryCurveBean = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.PeriodId.eq(period_id)).list().get(0);
                        memoryCurveBean.setPeriodId(period_id);
                        memoryCurveBean.setIsSync(0);
                        memoryCurveBeanDao.update(memoryCurveBean);
                    } else {
                        ErrorMessageUtil.saveErrorMessage(jsonString, json, 16);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    //此方法代表上传删除自定义的记忆法
    private void upDeleteCurve(List<MemoryCurveBean> memoryCurveBeanList) {
        // The whole list is serialized into one request, the same as for edits.
        String json = SyncJsonUtil.deleteMemoryLineJson(memoryCurveBeanList);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upCardCurve((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseDeleteMemoryCurve(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 16);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseDeleteMemoryCurve(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 16);
        if (status == 200) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                int code = dataObject.getInt("code");
                if (code == 0) {
                    JSONObject valueObject = dataObject.getJSONObject("value");
                    Iterator<String> iterator = valueObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        JSONObject delObject = valueObject.getJSONObject(key);
                        int delCode = delObject.getInt("code");
                        // deleteInTx removes every local curve with that period id in one
                        // transaction. Curves with a non-zero code keep IsSync 4.
                        if (delCode == 0) {
                            int period_id = delObject.getInt("period_id");
                            List<MemoryCurveBean> list = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.PeriodId.eq(period_id)).list();
                            if (list.size() != 0) {
                                memoryCurveBeanDao.deleteInTx(list);
                            }
                        } else {
                            ErrorMessageUtil.saveErrorMessage(jsonString, json, 16);
                        }

                    }
                    return;
                }
                ErrorMessageUtil.saveErrorMessage(jsonString, json, 16);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //此方法上传默认记忆法的修改
    private void upEditDefaultCurve(List<MemoryCurveBean> memoryCurveList) {
        // Serialized by editDefaultMemoryLineJson, but posted to the same upCardCurve endpoint as
        // the other curve requests.
        String json = SyncJsonUtil.editDefaultMemoryLineJson(memoryCurveList);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upCardCurve((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseDefaultMemoryCurve(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 16);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseDefaultMemoryCurve(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 16);
        if (status == 200) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONObject jsonObject1 = dataObject.getJSONObject("value");
                Iterator<String> keys = jsonObject1.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject jsonObject2 = jsonObject1.getJSONObject(key);
                    int code = (int) jsonObject2.get("code");
                    // Handled like parseEditMemoryCurve: code 0 sets IsSync to 0. Otherwise the
                    // reply is stored with code 16, and the curve stays at IsSync 3.
                    if (code == 0) {
                        int period_id = (int) jsonObject2.get("period_id");
                        MemoryCurveBean memoryCurveBean = memoryCurveBeanDao.queryBuilder().where(MemoryCurveBeanDao.Properties.PeriodId.eq(period_id)).list().get(0);
                        memoryCurveBean.setPeriodId(period_id);
                        memoryCurveBean.setIsSync(0);
                        memoryCurveBeanDao.update(memoryCurveBean);
                    } else {
                        ErrorMessageUtil.saveErrorMessage(jsonString, json, 16);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void upDictionary(String json, List<CardBean> cardBeanList) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Posts to insertENCHCard. Errors are stored with code 13, and the cards keep
        // Is_dictionary_sync 1.
        Call<JsonObject> call = RetroUtil.getMemoryService().insertENCHCard((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);

        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseDictionary(response.body().toString(), json, cardBeanList);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 13);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    private void parseDictionary(String jsonString, String json, List<CardBean> cardBeanList) {
        int status = RetroUtil.getStatus(jsonString, json, 13);
        if (status == 200) {
            JSONObject jo = null;
            try {
                jo = new JSONObject(jsonString);
                JSONObject jsonObject = jo.getJSONObject("data");

                // Every key under data is a card uuid from the request, and each one is handled on
                // its own.
                Iterator<String> iterator = jsonObject.keys();

                while (iterator.hasNext()) {
                    String oneCard = iterator.next();
                    Object object = jsonObject.get(oneCard);
                    if (object instanceof Boolean) {
                        //表示放进本地生词本是成功的
                        //将本地的生词本字段改为0.表示已经上传成功了。
                        for (CardBean cardBean : cardBeanList) {
                            // The flag is cleared on the same CardBean objects that were sent,
                            // found by comparing uuids. A key that matches no sent card changes
                            // nothing.
                            if (cardBean.getCard_uuid().equals(oneCard)) {
                                cardBean.setIs_dictionary_sync(0);
                                cardBeanDao.update(cardBean);
                            }
                        }
                    } else {
                        //表示这张卡片已经存在于生词本了
                        JSONObject jsonOne = new JSONObject(jsonObject.get(oneCard).toString());
                        // The value is parsed again from its string form so getString can read its
                        // "errors" message.
                        String erroMessage = jsonOne.getString("errors");
                        // Only this exact message is treated as done. Any other error text keeps
                        // Is_dictionary_sync at 1 and stores the reply with code 13.
                        if (erroMessage.equals("The card is already exist in this package!")) {
                            for (CardBean cardBean : cardBeanList) {
                                if (cardBean.getCard_uuid().equals(oneCard)) {
                                    cardBean.setIs_dictionary_sync(0);
                                    cardBeanDao.update(cardBean);
                                }
                            }
                        } else {
                            ErrorMessageUtil.saveErrorMessage(jsonString, json, 13);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void upPackageSetting(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Errors are stored with code 5, and the packages keep SetSync 1.
        Call<JsonObject> call = RetroUtil.getMemoryService().upPackageSetting((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parsePackageSetting(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 5);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parsePackageSetting(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 5);
        if (status == 200) {
            try {
                JSONObject jsonSetting = new JSONObject(jsonString);
                JSONObject jsonData = jsonSetting.getJSONObject("data");
                int code = jsonData.getInt("code");
                if (code == 0) {
                    // Results are read from data.result, keyed by package uuid. Every key found
                    // locally has SetSync reset to 0, without a per-package code being checked.
                    JSONObject jsonDataResult = jsonData.getJSONObject("result");
                    Iterator<String> keys = jsonDataResult.keys();
                    while (keys.hasNext()) {
                        String uuid = keys.next();
                        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(uuid)).list();
                        if (packageBeanList.size() != 0) {
                            PackageBean packageBean = packageBeanList.get(0);
                            packageBean.setSetSync(0);
                            packageBeanDao.update(packageBean);
                        }
                    }
                } else {
                    ErrorMessageUtil.saveErrorMessage(jsonString, json, 5);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private void upChangeCardCurve(List<CardBean> cardBeanList, String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Posts to upCardDefaultCurve, and errors are stored with code 10. The card list travels
        // along because the reply is matched to it by position.
        Call<JsonObject> call = RetroUtil.getMemoryService().upCardDefaultCurve((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);

        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseCardChangeMemoryCurve(response.body().toString(), json, cardBeanList);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 10);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseCardChangeMemoryCurve(String jsonString, String json, List<CardBean> cardBeanList) {
        int status = RetroUtil.getStatus(jsonString, json, 10);
        if (status == 200) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                JSONObject resultObject = dataObject.getJSONObject("result");
                Iterator iterator = resultObject.keys();
                // index pairs the nth key of data.result with the nth card sent. Android's
                // JSONObject keeps keys in the order they appear, so the reply must list cards in
                // request order. With cards [A, B, C] and a non-zero code on the second key, B
                // keeps IsChangeCurve 1, and A and C are reset to 0.
                int index = 0;
                while (iterator.hasNext()) {
                    String uuid = (String) iterator.next();
                    JSONObject uuuidObject = resultObject.getJSONObject(uuid);
                    int code = (int) uuuidObject.get("code");
                    if (code == 0) {
                        //修改上传的状态
                        cardBeanList.get(index).setIsChangeCurve(0);
                        // The same list element that was sent is updated, so no query by uuid is
                        // needed here.
                        cardBeanDao.update(cardBeanList.get(index));

                    } else {
                        ErrorMessageUtil.saveErrorMessage(jsonString, json, 10);
                    }
                    // index advances for every key, whether it failed or not, so the positions
                    // stay aligned with cardBeanList.
                    index++;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void upPackageStatus(String json, List<PackageBean> packageBeanList) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Errors are stored with code 2, and the packages keep IsUpdate 1.
        Call<JsonObject> call = RetroUtil.getMemoryService().upPackageStatus((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parsePackageStatus(response.body().toString(), json, packageBeanList);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 2);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parsePackageStatus(String jsonString, String json, List<PackageBean> packageBeanList) {
        int status = RetroUtil.getStatus(jsonString, json, 2);
        if (status == 200) {
            // The batch succeeds or fails as a whole. A 200 status clears IsUpdate on every
            // package sent, for example all 20 in a full batch, without reading any per-package
            // result.
            for (PackageBean packageBean : packageBeanList) {
                packageBean.setIsUpdate(0);
                packageBeanDao.update(packageBean);
            }

        }
    }

    private void uIgnoreCard(final String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Ignore and un-ignore both post to upCardFlavor. Errors are stored with code 11.
        Call<JsonObject> call = RetroUtil.getMemoryService().upCardFlavor((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseIgnoreCard(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 11);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseIgnoreCard(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 11);
        if (status == 200) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject jsonDdata = jsonObject.getJSONObject("data");
                int code = jsonDdata.getInt("code");
                if (code == 0) {
                    JSONArray jsonArray = jsonDdata.getJSONArray("cards");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cardObject = (JSONObject) jsonArray.get(i);
                        int succCode = cardObject.getInt("code");
                        if (succCode == 0) {
                            String uuid = cardObject.getString("card_uuid");
                            // Only the first learn record with this card uuid is updated. It gets
                            // IsSync 1 and Ignore 0, which clears both conditions that cardIgnore
                            // selects on.
                            if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(uuid)).list().size() != 0) {
                                CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(uuid)).list().get(0);
                                cardLearnPeriod.setIsSync(1);
                                cardLearnPeriod.setIgnore(0);
                                cardLearnPeriodDao.update(cardLearnPeriod);
                            }
                        } else {

                            ErrorMessageUtil.saveErrorMessage(jsonString, json, 11);
                        }

                    }
                    return;
                }
                ErrorMessageUtil.saveErrorMessage(jsonString, json, 11);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    private void upCardUnIgnore(final String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Call<JsonObject> call = RetroUtil.getMemoryService().upCardFlavor((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseCardUnIgnore(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 11);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseCardUnIgnore(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 11);
        if (status == 200) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject jsonDdata = jsonObject.getJSONObject("data");
                int code = jsonDdata.getInt("code");
                if (code == 0) {
                    JSONArray jsonArray = jsonDdata.getJSONArray("cards");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cardObject = (JSONObject) jsonArray.get(i);
                        int succCode = cardObject.getInt("code");
                        if (succCode == 0) {
                            String uuid = cardObject.getString("card_uuid");
                            if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(uuid)).list().size() != 0) {
                                CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(uuid)).list().get(0);
                                cardLearnPeriod.setIsSync(1);
                                cardLearnPeriod.setIgnore(0);
                                cardLearnPeriodDao.update(cardLearnPeriod);
                            }
                        } else if (cardObject.getInt("code") == 40015) {
                            String uuid = cardObject.getString("card_uuid");
                            if (cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(uuid)).list().size() != 0) {
                                CardLearnPeriod cardLearnPeriod = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(uuid)).list().get(0);
                                cardLearnPeriod.setIsSync(1);
                                cardLearnPeriod.setIgnore(0);
                                cardLearnPeriodDao.update(cardLearnPeriod);
                            }
                        }

                    }
                    return;
                }
                ErrorMessageUtil.saveErrorMessage(jsonString, json, 11);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    private void upPackageDelete(String json, List packageBeanList) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Posts to deleteShopPackage. Errors are stored with code 4, and the packages keep
        // ShopCardDelete 1.
        Call<JsonObject> call = RetroUtil.getMemoryService().deleteShopPackage((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parsePackageDelete(response.body().toString(), json, packageBeanList);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 4);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parsePackageDelete(String jsonString, String json, List<PackageBean> packageBeanList) {
        int status = RetroUtil.getStatus(jsonString, json, 4);
        if (status == 200) {
            // Deletes all package rows of the batch in one transaction once the status is 200. No
            // per-package result is read.
            packageBeanDao.deleteInTx(packageBeanList);
        }
    }

    private void upCardQuite(String json) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Posts to upQuitLearn. Errors are stored with code 7, and the records keep IsSync 3.
        Call<JsonObject> call = RetroUtil.getMemoryService().upQuitLearn((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseCardQuiteLearn(response.body().toString(), json);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 7);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseCardQuiteLearn(String jsonString, String json) {
        int status = RetroUtil.getStatus(jsonString, json, 7);
        if (status == 200) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                int code = jsonObject1.getInt("code");
                if (code == 0) {
                    JSONArray jsonArray = jsonObject1.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject cardObject = (JSONObject) jsonArray.get(i);
                        // Each element of data.result names a card, and the first learn record
                        // with that uuid goes to IsSync 1. No per-element code is checked.
                        String card_uuid = cardObject.getString("card_uuid");
                        List<CardLearnPeriod> cardLearnPeriodList = cardLearnPeriodDao.queryBuilder().where(CardLearnPeriodDao.Properties.Card_uuid.eq(card_uuid)).list();
                        if (cardLearnPeriodList.size() != 0) {
                            CardLearnPeriod cardLearnPeriod = cardLearnPeriodList.get(0);
                            cardLearnPeriod.setIsSync(1);
                            cardLearnPeriodDao.update(cardLearnPeriod);
                        }
                    }
                    return;
                }

                ErrorMessageUtil.saveErrorMessage(jsonString, json, 7);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void upCardMemory(String json, List<CardLearnPeriod> upCardLearnPeriodList) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Posts to upMemoryCards. Errors are stored with code 8, and the records keep IsSync 2.
        Call<JsonObject> call = RetroUtil.getMemoryService().upMemoryCards((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody);
        try {
            retrofit2.Response<JsonObject> response = call.execute();
            if (response.errorBody() == null) {
                parseCardMemory(response.body().toString(), json, upCardLearnPeriodList);
            } else {
                ErrorMessageUtil.saveErrorMessage(response.errorBody().string(), json, 8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void parseCardMemory(String jsonString, String json, List<CardLearnPeriod> upCardLearnPeriodList) {
        List<CardLearnPeriod> updateList;
        try {
            // This parser does not call RetroUtil.getStatus; it reads data.code directly from the
            // reply.
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            int code = jsonObject1.getInt("code");
            if (code == 0) {
                JSONArray jsonArray = jsonObject1.getJSONArray("result");
                updateList = new ArrayList<>();
                // Records are marked by position: as many as data.result has entries, but never
                // more than were sent. With 5 records sent and a result array of 3, the first 3
                // get IsSync 1, and the last 2 stay at IsSync 2 for the next pass.
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (i < upCardLearnPeriodList.size()) {
                        upCardLearnPeriodList.get(i).setIsSync(1);
                        updateList.add(upCardLearnPeriodList.get(i));
                    }
                }
                // All marked records are written in one transaction. When the result array is
                // empty, updateInTx receives an empty list.
                cardLearnPeriodDao.updateInTx(updateList);
            } else {
                ErrorMessageUtil.saveErrorMessage(jsonString, json, 8);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
