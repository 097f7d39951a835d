/*
 * Synchronizes the local greenDAO store of DIY card packages with the server as a background
 * JobIntentService. Each job first pulls a change log page by page with blocking Retrofit calls.
 * It applies each create, update, delete or sequence entry to packages (type 1), cards (type 2) or
 * groups (type 3), broadcasts the result locally, and asks the server to clear the log up to the
 * last applied action time. It then sends the card_uuid and fingerprint of every card that has a
 * fingerprint, in batches, and asynchronously rewrites the cards the server returns. The DAO
 * fields set in onCreate are shared by all these steps, and card text bodies go to files through
 * TextReadWriteUtil while rows keep only the uuid as their reference.
 */
package com.dravinix.memory_butler.Service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dravinix.memory_butler.Beans.UpDateDIYPackageBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.GroupBean;
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.JsonUtilsUpdataCHEN;
import com.dravinix.memory_butler.Utils.MemoryService;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;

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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Work enqueued through enqueueWork runs in onHandleWork on the JobIntentService worker thread,
 * which is why the blocking execute() calls below can be used there.
 */
public class UpDateDIYPackageService extends JobIntentService {

    private static final String TAG = "UpDateDIYPackageService";
    /**
     * JobIntentService needs the same job id for every enqueue of one service class, so
     * enqueueWork always passes this constant.
     */
    static final int JOB_ID = 1000;

    /**
     * onHandleWork never reads the intent, so the intent only triggers a run and its extras are
     * ignored.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UpDateDIYPackageService.class, JOB_ID, work);
    }

    /**
     * Used only in onCreate to obtain the LocalBroadcastManager, so status broadcasts stay inside
     * this app process.
     */
    private Application app;
    private LocalBroadcastManager lbm;


    /**
     * Filled from the application's DaoSession in onCreate; every query and write in this service,
     * including those inside Retrofit callbacks, goes through these fields.
     */
    private CardBeanDao cardBeanDao;
    private PackageBeanDao packageBeanDao;
    private GroupBeanDao gronpBeanDao;

    @Override
    public void onCreate() {
        super.onCreate();
        app = getApplication();
        lbm = LocalBroadcastManager.getInstance(app);
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
        gronpBeanDao = MyApplication.getApplication().getDaoSession().getGroupBeanDao();
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The change-log pull blocks until it finishes, so cards it creates or edits are already
        // stored when the fingerprint check queries them. A JSONException while building a batch
        // abandons the batches not yet sent.
        getDIYPackageUpDate();
        try {
            checkCardUpdate();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 遍历所有需要更新的卡（fingerPrint不为空），每20个打包一次
     *
     * @throws JSONException
     */
    private void checkCardUpdate() throws JSONException {
        // Only cards with a non-null fingerprint take part; with none, no request is made.
        List<CardBean> needTOUpdataCardList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Fingerprint.isNotNull()).list();
        List<CardBean> updateCardList = new ArrayList<>();


        if (needTOUpdataCardList.size() > 0) {                                                                                    //有数据需要导入 如果需要导入
            for (int i = 0; i < needTOUpdataCardList.size(); i++)  //遍历需要更新的卡片组 并更新
            {
                updateCardList.add(needTOUpdataCardList.get(i));

                // Trace for 45 cards: index 0 is only added, because there is more than one card.
                // Index 20 sends indices 0 to 20 (21 cards), index 40 sends 21 to 40 (20 cards),
                // and index 44, the last, sends the remaining 4. A single card is sent at once
                // from this branch.
                if (i == 0) {        //如果是第一组
                    if (needTOUpdataCardList.size() == 1) {                                                    //如果只有一张卡 就马上进行下一步（优先）
                        makeUpdateJob(i, needTOUpdataCardList, updateCardList);
                        // Clearing is fine here because makeUpdateJob serializes the body before
                        // it returns and its callback never reads this list.
                        updateCardList.clear();
                    }
                } else if (needTOUpdataCardList.size() > 1)     //向上面 如果大于一组
                {

                    if (i % 20 == 0 || i == needTOUpdataCardList.size() - 1) {         //如果在最后一组之前 是每数满20组或者 数到最后一个就进行
                        makeUpdateJob(i, needTOUpdataCardList, updateCardList);
                        updateCardList.clear();
                    }
                }
            }

            // At this point every batch has only been enqueued; responses and database writes
            // happen later in the callbacks.
            Log.e(TAG, "checkCardUpdate: 不在进行While循环，已经将所有卡片更新(进行网络请求)");

        }


    }

    /**
     * 对20条需要更新的卡进行打包
     *
     * @param count
     * @param needUpDateCardList 所有需要更新的卡
     * @param updateCardList     20条一打包的数据
     * @throws JSONException
     */
    private void makeUpdateJob(int count, List<CardBean> needUpDateCardList, final List<CardBean> updateCardList) throws JSONException {

        // 请求体格式：{"value":{"key0":{"card_uuid":...,"fingerprint":...},"key1":{...}}}
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject0 = new JSONObject();
        jsonObject.put("value", jsonObject0);

        // Keys are positional within the batch, key0 to keyN-1, independent of the card's index in
        // the full list.
        for (int i = 0; i < updateCardList.size(); i++) {
            JSONObject sonObject = new JSONObject();
            sonObject.put("card_uuid", updateCardList.get(i).getCard_uuid());
            sonObject.put("fingerprint", updateCardList.get(i).getFingerprint());
            jsonObject0.put("key" + i, sonObject);
        }


        // Sent as a raw application/json body, with the access token read from saved login info on
        // each call.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        Call<JsonObject> updataCHENCards = RetroUtil.getMemoryService().updateENCHCard(((String) SharePrePUtil.readLoginInfo().get("access_token")), body);

        // enqueue returns at once; onResponse and onFailure run later, possibly after onHandleWork
        // has returned.
        updataCHENCards.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Log.e(TAG, "onResponse: ");
                JsonUtilsUpdataCHEN jsonUtilsUpdataCHEN = null;
                try {
                    // A null body, as Retrofit gives for non-2xx responses, leaves the parser null
                    // and falls through to the failure log; a JSONException from the parser has
                    // the same effect.
                    if (response.body() != null) {
                        jsonUtilsUpdataCHEN = new JsonUtilsUpdataCHEN(response.body().toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonUtilsUpdataCHEN != null) {
                    List<Object> keyValueList = new ArrayList<>();

                    // Only the map values are used; the server's key names are discarded, and the
                    // index i logged below is the position in this iteration.
                    for (Map.Entry entry : jsonUtilsUpdataCHEN.getAfterDataBean().getKeyBeanMap().entrySet()) {
                        keyValueList.add(entry.getValue());
                    }
                    for (int i = 0; i < keyValueList.size(); i++) {
                        // A Boolean value marks a card the server reports as unchanged; any other
                        // value is cast to a KeyBean holding the new card contents.
                        if (keyValueList.get(i) instanceof Boolean) {
                            Log.e(TAG, "onResponse: " + " 第" + i + "个" + "  不需要更新");
                        } else {
                            JsonUtilsUpdataCHEN.KeyBean keyBean = (JsonUtilsUpdataCHEN.KeyBean) keyValueList.get(i);
                            // The stored CardBean is looked up by card_uuid and updated in place,
                            // so local-only fields such as sequence or memory state are kept.
                            cardBeanDao.update(getCardBean(keyBean));
                        }

                    }
                    Log.e(TAG, "onResponse: 完成了更新操作");
                } else {
                    Log.e(TAG, "onResponse: 更新操作失败了！！！！");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Failures are only logged; the cards keep their fingerprint, so a later job sends
                // them again.
                Log.e(TAG, "onFailure: ");
            }
        });

    }

    /**
     * 单卡更新
     *
     * @param keyBean
     * @return
     */
    public CardBean getCardBean(JsonUtilsUpdataCHEN.KeyBean keyBean) {
        // Looks the stored card up by card_uuid and uses the first match; when none exists, a
        // fresh CardBean is filled instead.
        List<CardBean> storedCards = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(keyBean.getUuid())).list();
        CardBean cardBean = storedCards.size() > 0 ? storedCards.get(0) : new CardBean();
        cardBean.setCard_uuid(keyBean.getUuid());
        cardBean.setFingerprint(keyBean.getFingerprint());
        cardBean.setCard_uuid(keyBean.getUuid());
        cardBean.setTitle(keyBean.getTitle());
        cardBean.setContent(keyBean.getContent());
        cardBean.setRefer_url(keyBean.getRefer_url());
        cardBean.setImage(keyBean.getImage());
        cardBean.setAudio(keyBean.getAudio());
        cardBean.setVideo(keyBean.getVideo());
        cardBean.setVideo_preview(keyBean.getVideo_preview());
        cardBean.setBack_image(keyBean.getBack_image());
        cardBean.setBack_audio(keyBean.getBack_audio());
        cardBean.setBack_video(keyBean.getBack_video());
        cardBean.setBack_video_preview(keyBean.getBack_video_preview());
        // update_status receives the server's updated_at value.
        cardBean.setUpdate_status(keyBean.getUpdated_at());
        // Detail, front_html and back_html bodies are written to storage files named by card uuid
        // and kind, placed under the card's existing package_uuid. The bean fields hold only the
        // uuid as the file reference. Detail is written only when non-empty, while both html sides
        // are always written.
        if (!TextUtils.isEmpty(keyBean.getDetail())) {
            cardBean.setDetail(keyBean.getUuid());
            TextReadWriteUtil.saveStringToSD(keyBean.getUuid(), keyBean.getDetail(), "detail", this, cardBean.getPackage_uuid());
        }
        cardBean.setFront_html(keyBean.getUuid());
        cardBean.setBack_html(keyBean.getUuid());
        TextReadWriteUtil.saveStringToSD(keyBean.getUuid(), keyBean.getFront_html(), "front_html", this, cardBean.getPackage_uuid());
        TextReadWriteUtil.saveStringToSD(keyBean.getUuid(), keyBean.getBack_html(), "back_html", this, cardBean.getPackage_uuid());
        return cardBean;
    }

    /**
     * Copies each top-level key into a HashMap; nested objects and arrays stay as org.json values,
     * and a JSONException from get propagates to the caller.
     */
    private static HashMap<String, Object> toHashMap(JSONObject jsonObject) throws JSONException {
        HashMap<String, Object> data = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = String.valueOf(iterator.next());
            data.put(key, jsonObject.get(key));
        }
        return data;

    }

    /**
     * 从网页端获取更新的卡片
     */
    private void getDIYPackageUpDate() {
        // Pages through the server change log. lastUpdateSeconds starts at 0 and, after each
        // non-empty page, becomes the action_time of that page's last entry, which is sent as the
        // cursor for the next request. Example: a page ending at action_time 1500 leads to a
        // request with 1500, and an empty page then ends the loop.
        MemoryService service = RetroUtil.getMemoryService();

        int lastUpdateSeconds = 0;
        // Records whether any page was applied, so the clear call is sent only when entries were
        // consumed.
        boolean doneOneRequest = false;

        while (true) {
            try {
                String access_tokent = (String) SharePrePUtil.readLoginInfo().get("access_token");

                // execute() is synchronous and holds this worker thread until the response or an
                // IOException arrives.
                final Response<JsonObject> response = service.getDIYPakcageUpdateNeo(access_tokent, lastUpdateSeconds).execute();

                // A non-2xx response, or a status other than 200 in the body, ends the whole pull
                // with a false broadcast. Pages applied earlier stay applied, and the log is not
                // cleared.
                if (!response.isSuccessful()) {
                    sendBroadcast(false);
                    return;
                }
                final String jsonString = response.body().toString();

                int status = RetroUtil.getStatus(jsonString, "从网页端更新内容，是GET请求", 15);
                if (status != 200) {
                    sendBroadcast(false);
                    return;
                }
                UpDateDIYPackageBean updateDataBeans = GsonUtil.parseJsonWithGson(jsonString, UpDateDIYPackageBean.class);
                List<UpDateDIYPackageBean.DataEntity> dataList = updateDataBeans.getData();

                // An empty page means the log is drained: success is broadcast first, then the
                // server is told to clear entries up to the last applied action_time.
                if (dataList.size() == 0) {
                    sendBroadcast(true);

                    // clear
                    if (doneOneRequest) {
                        clearDIYPackageUpdate(service, lastUpdateSeconds);
                    }
                    return;
                } else {
                    handleDIYPackageUpdate(jsonString, dataList);
                    lastUpdateSeconds = dataList.get(dataList.size() - 1).getAction_time();
                    doneOneRequest = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                sendBroadcast(false);
                break;
            }
        }
    }

    /**
     * Fire-and-forget: the outcome is only logged, and the success broadcast has already been sent
     * before this completes.
     */
    private void clearDIYPackageUpdate(MemoryService service, int lastUpdateSeconds) {
        service.clearDIYPackageUpdate((String) SharePrePUtil.readLoginInfo().get("access_token"), lastUpdateSeconds).enqueue(new retrofit2.Callback<com.dravinix.memory_butler.model.Result<Boolean>>() {
            @Override
            public void onResponse(Call<com.dravinix.memory_butler.model.Result<Boolean>> call, Response<com.dravinix.memory_butler.model.Result<Boolean>> response) {
                if (response.isSuccessful()) {
                    com.dravinix.memory_butler.model.Result r = response.body();
                    // Success needs both a 2xx HTTP status and a body that reports success with
                    // data true.
                    if (r.isSuccess() && (Boolean) r.getData()) {
                        Log.i(TAG, "clearDIYPackageUpdate success");
                    } else {
                        Log.i(TAG, "clearDIYPackageUpdate failure: body code=" + r.getCode() + ", data=" + r.getData());

                    }
                } else {
                    Log.i(TAG, "clearDIYPackageUpdate failure: response status=" + response.code() + ", message=" + response.message());

                }
            }

            @Override
            public void onFailure(Call<com.dravinix.memory_butler.model.Result<Boolean>> call, Throwable t) {
                Log.i(TAG, "clearDIYPackageUpdate failure: exception msg=" + t.getMessage());
            }
        });
    }

    /**
     * Posts the sync result through LocalBroadcastManager, and receivers read the SYNC_SUCCESS
     * extra. This package-private method overloads, and does not override,
     * Context.sendBroadcast(Intent).
     */
    void sendBroadcast(boolean isComplete) {
        Intent intent = new Intent("intent.action.ACTION_SYNC_PULL_DIY_PACKAGE_UPDATE_COMPLETE");
        intent.putExtra("SYNC_SUCCESS", isComplete);
        lbm.sendBroadcast(intent);
    }

    /**
     * Applies one page of entries in order, choosing a handler by action and type: type 1 touches
     * PackageBean rows, type 2 CardBean rows and type 3 GroupBean rows. Any other combination is
     * skipped without a log.
     */
    private void handleDIYPackageUpdate(String jsonString, List<UpDateDIYPackageBean.DataEntity> dataBeans) {
        for (UpDateDIYPackageBean.DataEntity updateDBean : dataBeans) {

            if (updateDBean.getAction().equals("create") && updateDBean.getType() == 1) {
                createPackage(updateDBean.getUuid(), updateDBean.getAttrs(), updateDBean.getExt());
            } else if (updateDBean.getAction().equals("create") && updateDBean.getType() == 2) {
                createCard(updateDBean.getUuid(), updateDBean.getPackage_uuid(), updateDBean.getAttrs(), updateDBean.getExt());
            } else if ((updateDBean.getAction().equals("update") && updateDBean.getType() == 2)) {
                // editCard takes the package uuid first and the card uuid second.
                editCard(updateDBean.getPackage_uuid(), updateDBean.getUuid(), updateDBean.getAttrs());
            } else if (updateDBean.getAction().equals("delete") && updateDBean.getType() == 2) {
                deleteCard(updateDBean.getUuid());
            } else if (updateDBean.getAction().equals("delete") && updateDBean.getType() == 1) {
                deletePackage(updateDBean.getUuid());
            } else if (updateDBean.getAction().equals("update") && updateDBean.getType() == 1) {
                upDatePackage(updateDBean.getUuid(), updateDBean.getAttrs(), updateDBean.getExt());
            } else if ((updateDBean.getAction().equals("sequence") && updateDBean.getType() == 3)) {      //group排序
                // The raw page JSON is re-parsed, and sequencePackage runs for every entry of the
                // page, not only this one. An entry without package_uuid throws here and stops the
                // loop, while a missing ext or group_sequence is caught inside sequencePackage.
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONArray data = jsonObject.getJSONArray("data");

                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject1 = data.getJSONObject(i);
                        sequencePackage(jsonObject1.getString("package_uuid"), jsonObject1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (updateDBean.getAction().equals("create") && updateDBean.getType() == 3) {      //创建group
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONArray data = jsonObject.getJSONArray("data");

                    // indexOf gives the position of the first equal entry, which lines up with the
                    // raw data array because Gson keeps array order; group fields are read from
                    // the raw attrs object.
                    JSONObject jsonObject1 = data.getJSONObject(dataBeans.indexOf(updateDBean));
                    createPackage(jsonObject1.getJSONObject("attrs"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (updateDBean.getAction().equals("delete") && updateDBean.getType() == 3) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONArray data = jsonObject.getJSONArray("data");
                    JSONObject jsonObject1 = data.getJSONObject(dataBeans.indexOf(updateDBean));

                    // attrs.id is the group id that the local GroupBean is matched on.
                    daletePackage(jsonObject1.getJSONObject("attrs").getInt("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (updateDBean.getAction().equals("update") && updateDBean.getType() == 3) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONArray data = jsonObject.getJSONArray("data");
                    JSONObject jsonObject1 = data.getJSONObject(dataBeans.indexOf(updateDBean));
                    JSONObject attrs = jsonObject1.getJSONObject("attrs");
                    updatePackage(attrs.getInt("id"), attrs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes only the first GroupBean with this group id, and an absent id is ignored; the query
     * runs once to test and again to fetch.
     */
    private void daletePackage(int group_id) {
        if (gronpBeanDao.queryBuilder().where(GroupBeanDao.Properties.Group_id.eq(group_id)).list().size() > 0) {
            gronpBeanDao.delete(gronpBeanDao.queryBuilder().where(GroupBeanDao.Properties.Group_id.eq(group_id)).list().get(0));
        }
    }

    /**
     * An existing group is rewritten in place through getGrounpBean; an unknown id is ignored, so
     * an update never creates a group.
     */
    private void updatePackage(int groupID, JSONObject jsonObject) {
        if (gronpBeanDao.queryBuilder().where(GroupBeanDao.Properties.Group_id.eq(groupID)).list().size() > 0) {  //如果不为零
            gronpBeanDao.update(getGrounpBean(jsonObject, gronpBeanDao.queryBuilder().where(GroupBeanDao.Properties.Group_id.eq(groupID)).list().get(0)));
        }
    }

    /**
     * The bean is built before the duplicate check because the group id comes from the JSON; if
     * that id is already stored, the existing row is left unchanged.
     */
    private void createPackage(JSONObject jsonObject) {
        GroupBean grounpBean = getGrounpBean(jsonObject, null);
        if (gronpBeanDao.queryBuilder().where(GroupBeanDao.Properties.Group_id.eq(grounpBean.getGroup_id())).list().size() == 0) {  //如果不存在
            gronpBeanDao.insert(grounpBean);
        }
    }

    /**
     * Fills a new bean when g is null, or else the given stored one. Fields are read in order id,
     * title, created_at, package_uuid, rank, so a missing key stops at that field and returns the
     * bean with only the earlier fields changed. groupUpType is set to 0 only when all five were
     * read.
     */
    private GroupBean getGrounpBean(JSONObject jsonObject, GroupBean g) {
        GroupBean groupBean = g == null ? new GroupBean() : g;
        try {
            groupBean.setGroup_id(jsonObject.getInt("id"));
            groupBean.setTitle(jsonObject.getString("title"));
            groupBean.setCreate_at(jsonObject.getInt("created_at"));
            groupBean.setPackage_uuid(jsonObject.getString("package_uuid"));
            groupBean.setRank(jsonObject.getInt("rank"));
            groupBean.setGroupUpType(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupBean;
    }

    /**
     * Ranks come from ext.group_sequence, an object keyed by group id as a string: groups 7 and 9
     * with {"7":1,"9":2} get ranks 1 and 2. The save happens in one updateInTx only when the loop
     * reaches index 0, so a group missing from the map throws first and no rank of this package is
     * stored.
     */
    private void sequencePackage(String package_uuid, JSONObject jsonObject) {
        List<GroupBean> list = gronpBeanDao.queryBuilder().where(GroupBeanDao.Properties.Package_uuid.eq(package_uuid)).list();
        if (list.size() > 0) {
            try {
                JSONObject jsonObject1 = jsonObject.getJSONObject("ext").getJSONObject("group_sequence");
                for (int i = list.size() - 1; i > -1; i--) {
                    list.get(i).setRank(jsonObject1.getInt(list.get(i).getGroup_id().toString()));
                    if (i == 0) {   //全部排好后一次性保存
                        gronpBeanDao.updateInTx(list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //更新牌包
    private void upDatePackage(String package_uuid, UpDateDIYPackageBean.DataEntity.AttrsEntity attrs, UpDateDIYPackageBean.DataEntity.ExtEntity ext) {
        // Unknown packages are ignored; only name, about, image and rank_number change, and
        // rank_number takes the entry's updated_at.
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(package_uuid)).list();
        if (packageBeanList.size() == 0) {    //如果没有包存在
            return;
        }
        PackageBean packageBean = packageBeanList.get(0);
        packageBean.setName(attrs.getName());
        packageBean.setAbout(attrs.getAbout());
        packageBean.setImage(attrs.getImage());
        packageBean.setRank_number(attrs.getUpdated_at());
        packageBeanDao.update(packageBean);
    }

    //删除牌包
    private void deletePackage(String package_uuid) {
        // All cards of the package are removed in one transaction before the package row itself is
        // deleted.
        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(package_uuid)).list();
        if (cardBeanList.size() != 0)                    //如果有卡则删除所有
        {
            cardBeanDao.deleteInTx(cardBeanList);
        }
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(package_uuid)).list();
        if (packageBeanList.size() != 0) {    //如果包存在
            packageBeanDao.delete(packageBeanList.get(0));
        }
    }

    //删除卡
    private void deleteCard(String cardUUID) {
        // Only the first card with this card_uuid is deleted; an unknown uuid changes nothing.
        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardUUID)).list();
        if (cardBeanList.size() == 0) {    //如果没有卡存在
            return;
        } else {
            cardBeanDao.delete(cardBeanList.get(0));
        }


    }

    //编辑卡
    private void editCard(String uuid, String cardUUID, UpDateDIYPackageBean.DataEntity.AttrsEntity attrs) {
        // The lookup is by card uuid, and the package uuid is then written onto the card, so an
        // edit can move a card to another package.
        List<CardBean> cardBeanList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardUUID)).list();
        if (cardBeanList.size() == 0) {    //如果没有卡存在
            return;
        } else {
            CardBean cardBean = cardBeanList.get(0);
            cardBean.setPackage_uuid(uuid);
            cardBean.setTitle(attrs.getTitle());
            cardBean.setContent(attrs.getContent());
            // Sequence is the negated update time, so a later edit gives a smaller value:
            // updated_at 2000 gives -2000, below the -1000 from an edit at 1000.
            cardBean.setSequence(-attrs.getUpdated_at());
            cardBean.setRefer_url(attrs.getRefer_url());
            cardBean.setImage(attrs.getImage());
            cardBean.setAudio(attrs.getAudio());
            cardBean.setVideo(attrs.getVideo());
            cardBean.setVideo_preview(attrs.getVideo_preview());
            cardBean.setBack_image(attrs.getBack_image());
            cardBean.setBack_audio(attrs.getBack_audio());
            cardBean.setBack_video(attrs.getBack_video());
            cardBean.setBack_video_preview(attrs.getBack_video_preview());
            cardBean.setFront_html(cardUUID);
            cardBean.setBack_html(cardUUID);
            // package_uuid is set above before these writes, so the files land under the card's
            // new package.
            if (!TextUtils.isEmpty(attrs.getDetail())) {
                cardBean.setDetail(cardUUID);
                TextReadWriteUtil.saveStringToSD(cardUUID, attrs.getDetail(), "detail", this, cardBean.getPackage_uuid());

            }

            TextReadWriteUtil.saveStringToSD(cardUUID, attrs.getFront_html(), "front_html", this, cardBean.getPackage_uuid());
            TextReadWriteUtil.saveStringToSD(cardUUID, attrs.getBack_html(), "back_html", this, cardBean.getPackage_uuid());
            cardBeanDao.update(cardBean);
        }
    }

    //创建卡
    private void createCard(String uuid, String package_uuid, UpDateDIYPackageBean.DataEntity.AttrsEntity attrs, UpDateDIYPackageBean.DataEntity.ExtEntity ext) {
        // Cards whose package is not stored locally are dropped.
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(package_uuid)).list();
        if (packageBeanList.size() > 0) {                                                    //如果牌包存在
            PackageBean packagebean = packageBeanList.get(0);

            CardBean card = new CardBean();
            card.setPackage_uuid(package_uuid);
            card.setTitle(attrs.getTitle());
            // Sequence is the negated creation time, as in editCard.
            card.setSequence(-attrs.getCreated_at());
            card.setContent(attrs.getContent());
            card.setRefer_url(attrs.getRefer_url());
            card.setImage(attrs.getImage());
            card.setAudio(attrs.getAudio());
            card.setVideo(attrs.getVideo());
            card.setVideo_preview(attrs.getVideo_preview());
            card.setBack_image(attrs.getBack_image());
            card.setBack_audio(attrs.getBack_audio());
            card.setBack_video(attrs.getBack_video());
            card.setBack_video_preview(attrs.getBack_video_preview());
            // These files are written before the duplicate check below, so a repeated create still
            // rewrites them even though no row is inserted.
            if (!TextUtils.isEmpty(attrs.getDetail())) {
                card.setDetail(uuid);
                TextReadWriteUtil.saveStringToSD(uuid, attrs.getDetail(), "detail", this, card.getPackage_uuid());
            }
            card.setFront_html(uuid);
            card.setBack_html(uuid);
            TextReadWriteUtil.saveStringToSD(uuid, attrs.getFront_html(), "front_html", this, card.getPackage_uuid());
            TextReadWriteUtil.saveStringToSD(uuid, attrs.getBack_html(), "back_html", this, card.getPackage_uuid());

            // With synced memory data, the card takes its card_uuid, period, review actions and
            // finish time from the server, and gets status 1 and show type 2. finish_period and
            // card_status are each assigned twice, and the later value holds.
            if (ext != null && ext.getMemory() != null) {//如果同步了周期
                card.setCard_uuid(ext.getMemory().getCard_uuid());
                card.setFinish_period(0);
                card.setCard_status(1);
                card.setFinish_period(ext.getMemory().getFinished_period());
                card.setReview_action(ext.getMemory().getReview_actions());
                card.setCard_status(1);
                card.setShow_type(2);
                card.setIgnore(0);
                card.setCard_period_id(ext.getMemory().getPeriod_id());
                card.setFinish_at(ext.getMemory().getFinished_at());
                // This package status change is saved even if the card then proves to be a
                // duplicate and is not inserted.
                if (packagebean.getStatus() == 3) {                   //如果为已结束状态开启新周期
                    packagebean.setStatus(2);
                    packagebean.setIsUpdate(1);
                    packageBeanDao.update(packagebean);

                }
            } else {
                // Without memory data, the card uses the entry uuid and the package's curve id,
                // with status 0 and show type 1.
                card.setCard_period_id(CommonUtil.getPackageCurveId(package_uuid));
                card.setCard_uuid(uuid);
                card.setCard_status(0);
                card.setShow_type(1);
                card.setIgnore(0);
            }
            // The duplicate test uses the card_uuid chosen above, which in the memory branch can
            // differ from the entry uuid used for the file names.
            if (cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(card.getCard_uuid())).list().size() == 0) {
                cardBeanDao.insert(card);
                if (packagebean.getStatus() == 4) {                   //如果为还未学习状态开启新周期
                    packagebean.setStatus(2);
                    packagebean.setIsUpdate(1);
                    packageBeanDao.update(packagebean);

                }
            }
        }
    }

    //创建包
    private void createPackage(String uuid, UpDateDIYPackageBean.DataEntity.AttrsEntity attrs, UpDateDIYPackageBean.DataEntity.ExtEntity ext) {
        // The stored uuid comes from attrs rather than from the uuid parameter, and ext is not
        // read. Defaults are status 2, DIY 1, show type 2 and the default curve, while rank_number
        // takes updated_at.
        PackageBean packageBean = new PackageBean();
        packageBean.setPackage_uuid(attrs.getUuid());
        packageBean.setName(attrs.getName());
        packageBean.setAbout(attrs.getAbout());
        packageBean.setImage(attrs.getImage());
        packageBean.setStatus(2);
        packageBean.setRank_number(attrs.getUpdated_at());
        packageBean.setPackage_period_id(CommonUtil.getDefaultCurve());
        packageBean.setDIY(1);
        packageBean.setShow_type(2);
        packageBean.setPackageUpType(1);      //表明是创建 创建牌包忽略排序
        // An existing package with the same uuid is left unchanged, so a create never overwrites
        // one.
        if (packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(packageBean.getPackage_uuid())).list().size() == 0) {

            packageBeanDao.insert(packageBean);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
