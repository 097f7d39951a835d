/*
 * Brings downloaded, non-DIY card packages up to the server's latest version through a chain of
 * asynchronous Retrofit calls. onStartCommand loads packages with DIY 0 and status 2 or 3.
 * checkUpDate splits them into batches of at most 30, and getUpdatePackage asks the server which
 * of them are out of date. For each stale package, getUpDateInfo fetches its newest version and
 * upDatePackageData requests the card diff against the locally stored version_no. getCardData then
 * fetches full card data, which insertCard or changeCard write through the greenDao DAOs that
 * onCreate prepares before any start command runs.
 */
package com.dravinix.memory_butler.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dravinix.memory_butler.Beans.DownBatchShopCardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBean;
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao;
import com.dravinix.memory_butler.Beans.greenDao.PackageBean;
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao;
import com.dravinix.memory_butler.MyApplication;
import com.dravinix.memory_butler.Utils.CommonUtil;
import com.dravinix.memory_butler.Utils.GsonUtil;
import com.dravinix.memory_butler.Utils.RetroUtil;
import com.dravinix.memory_butler.Utils.SharePrePUtil;
import com.dravinix.memory_butler.Utils.TextReadWriteUtil;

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

public class UpDatePackageService extends Service {

    private static final String TAG = "UpDatePackageService";
    /**
     * Both DAOs come from the application's shared DaoSession in onCreate, and every query and
     * write in this service goes through one of them.
     */
    private CardBeanDao cardBeanDao;
    private PackageBeanDao packageBeanDao;

    /**
     * Holds the packages to check; it is refilled on each start command, and checkUpDate slices it
     * into batches.
     */
    private List<PackageBean> packageBeanList;
    /**
     * Holds the last batch handed to getUpdatePackage. Each batch is also passed as a parameter
     * and turned into JSON before the call returns, so requests already enqueued do not depend on
     * this field.
     */
    private List<PackageBean> partPackageBeanList;
    /**
     * Wall-clock millis of the latest card insert or update; it stays zero until one happens.
     */
    private long changeDataTime;
    /**
     * Wall-clock millis stamped in checkUpDate while the final batch is dispatched.
     */
    private long requestTime;


    /**
     * Runs once before the first onStartCommand, so the DAOs are ready when the query there
     * executes.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        cardBeanDao = MyApplication.getApplication().getDaoSession().getCardBeanDao();
        packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // greenDao ANDs the whereOr group with the where clause, so this selects rows with DIY 0
        // and Status 2 or 3. The query runs synchronously on the thread that delivers the start
        // command.
        packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.DIY.eq(0)).whereOr(PackageBeanDao.Properties.Status.eq(2), PackageBeanDao.Properties.Status.eq(3)).list();
        Log.i(TAG, "检查更新卡包数" + packageBeanList.size());
        // 催一次更新
        checkUpDate();
        // Returns Service's default start mode; the network work continues in Retrofit callbacks
        // after this returns.
        return super.onStartCommand(intent, flags, startId);
    }

    private void checkUpDate() {
        // Up to 30 packages go in one request. An empty list still sends a request, with an empty
        // packages object.
        if (packageBeanList.size() <= 30) {
            partPackageBeanList = packageBeanList;
            // 发送更新请求
            getUpdatePackage(partPackageBeanList);
            // 时间戳
            requestTime = System.currentTimeMillis();
        } else {
            // Number of 30-package batches, rounded up: 65 packages give ceil(65/30.0) = 3.
            int size = (int) Math.ceil(packageBeanList.size() / 30.0);

            // 每三十个拿一次数据
            for (int i = 0; i < size; i++) {
                // The last batch takes whatever is left, so 65 packages are sliced into [0,30),
                // [30,60) and [60,65).
                if (i == size - 1) {
                    // subList returns a view backed by packageBeanList. getUpdatePackage reads it
                    // before returning, so the view is only used inside this loop.
                    partPackageBeanList = packageBeanList.subList(i * 30, packageBeanList.size());

                    // 时间戳
                    requestTime = System.currentTimeMillis();
                } else {
                    partPackageBeanList = packageBeanList.subList(i * 30, 30 * (i + 1));
                }
                Log.i(TAG, "checkUpDate: " + i + "**" + partPackageBeanList.size());
                // Each batch is enqueued without waiting for the previous one, so responses may
                // arrive in any order.
                getUpdatePackage(partPackageBeanList);
            }
        }

    }


    /**
     * Sends one batch's uuid-to-version map, then starts the per-package update chain for every
     * package the server lists as out of date.
     */
    private void getUpdatePackage(List<PackageBean> partPackageBeanList) {
        Log.i(TAG, "getUpdatePackage: 发送请求");
        // The body has the form {"packages": {package_uuid: version as string}}. A uuid repeated
        // in the batch keeps only its last version, since put replaces the key.
        JSONObject js = new JSONObject();
        JSONObject j2 = new JSONObject();
        try {
            for (int i = 0; i < partPackageBeanList.size(); i++) {
                j2.put(partPackageBeanList.get(i).getPackage_uuid(), String.valueOf(partPackageBeanList.get(i).getVersion()));
            }
            js.put("packages", j2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getUpdatePackage: 拼接的Json" + js.toString());
        String jsonFormData = js.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonFormData);
        // The access token is re-read from stored login info for every request in this service.
        RetroUtil.getMemoryService().getUpdateAvaliable((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    // The body's string form is parsed as JSON and checked through
                    // RetroUtil.getStatus. Any status other than 200 is only logged.
                    String responseData = response.body().toString();
                    if (RetroUtil.getStatus(responseData) == 200) {
                        Log.i(TAG, "onResponse: 请求成功");
                        JSONObject js = null;
                        try {
                            js = new JSONObject(responseData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONObject dataObject = new JSONObject();
                        try {
                            dataObject = js.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "onResponse: dataObject" + dataObject.toString());
                        // optJSONObject returns null when "outofdate" is absent or not an object,
                        // and that case leads to stopSelf below.
                        JSONObject OutOfDateObject = dataObject.optJSONObject("outofdate");
                        JSONObject UpToDateObject = dataObject.optJSONObject("uptodate");
                        JSONObject missObject = new JSONObject();
                        try {
                            missObject = dataObject.getJSONObject("miss");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // 把解析后的数据用一个Map存放

                        List<Map<String, String>> packageIdVerList = new ArrayList<>();
                        // Each out-of-date entry becomes a map with keys packageId and version.
                        // For example, {"p1":"3"} yields [{packageId=p1, version=3}].
                        if (OutOfDateObject != null) {

                            Iterator it = OutOfDateObject.keys();
                            while (it.hasNext()) {
                                Map<String, String> map = new HashMap<>();
                                String packageId = it.next().toString();
                                String version = null;
                                try {
                                    // 拿版本号
                                    version = OutOfDateObject.getString(packageId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                map.put("packageId", packageId);
                                map.put("version", version);
                                packageIdVerList.add(map);
                            }

                            Log.i(TAG, "onResponse: 解析的数据" + packageIdVerList.toString());
                            // Only packageId is read downstream, because the newest version is
                            // fetched again for each package.
                            getUpDateInfo(packageIdVerList);
                        } else {
                            // When this batch's response has no out-of-date object, the whole
                            // service is stopped.
                            stopSelf();
                        }
                    } else {

                        Log.i(TAG, "onResponse: 错误码" + RetroUtil.getStatus(responseData));
                    }
                } else {
                    Log.e(TAG, "onResponse: 请求失败");
                    // HTTP-level failures show a toast here, while onFailure below covers
                    // transport errors such as no connectivity.
                    Toast.makeText(UpDatePackageService.this, "服务器飞走了", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "onFailure: " + t);
                Toast.makeText(UpDatePackageService.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }


        });

    }

    // 检测每个过期卡包的版本信息
    private void getUpDateInfo(List<Map<String, String>> packageIdVerList) {
        // Issues one newest-version request per out-of-date package, all enqueued at once. A
        // failed request leaves that package unchanged in the database.
        for (Map<String, String> map : packageIdVerList) {
            // 卡包的ID
            String packageId = map.get("packageId");
            // packageId is captured by the callback, so each response is tied to its own package.
            RetroUtil.getMemoryService().getNewestVersion((String) SharePrePUtil.readLoginInfo().get("access_token"), packageId, "versions").enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Log.i(TAG, "onResponse: 返回的数据 : " + response.body());
                    if (response.isSuccessful()) {
                        String responseData = response.body().toString();
                        if (RetroUtil.getStatus(responseData) == 200) {
                            JSONObject js = null;
                            // 拿到新的版本号，用于更新卡包本身
                            String newVersion = null;
                            try {
                                js = new JSONObject(responseData);
                                JSONObject dataJson = js.getJSONObject("data");
                                // data.version_no (an integer) drives the diff request, while
                                // data.version (a string) is stored on the package and reported
                                // back afterwards. If either is missing, the JSONException skips
                                // this package.
                                int newVersionNo = dataJson.getInt("version_no");
                                newVersion = dataJson.getString("version");

                                // 把卡包的ID传入下一个方法，查询本地的版本号(从数据库)
                                upDatePackageData(packageId, newVersionNo, newVersion);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {

                }
            });
        }
    }

    // 得到新的版本信息后 向服务器请求更新包的数据
    private void upDatePackageData(String packageId, int newVersionNo, String newVersion) {

        // 获取本地的版本号
        List<PackageBean> packageBeanList = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(packageId)).list();

        // The local version_no comes from the first row with this uuid and is the older side of
        // the diff.
        int oldVersionNo = packageBeanList.get(0).getVersion_no();
        Log.i(TAG, "upDatePackageData:发送的比较数据 ");
        // Asks the server for the card differences between the stored version_no and newVersionNo.
        RetroUtil.getMemoryService().getDiffVersions((String) SharePrePUtil.readLoginInfo().get("access_token"), packageId, newVersionNo, oldVersionNo).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "onResponse: 返回的比较数据" + response.body());
                if (response.isSuccessful()) {
                    String responseData = response.body().toString();
                    if (RetroUtil.getStatus(responseData) == 200) {
                        // Each section of the diff is read separately. A missing section keeps its
                        // empty default, so that kind of change is skipped.
                        JSONObject js = new JSONObject();
                        try {
                            js = new JSONObject(responseData);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        JSONObject dataJson = new JSONObject();
                        try {
                            dataJson = js.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i(TAG, "onResponse: 返回的比较数据主体" + dataJson);

                        // 不变的卡片
                        JSONArray unChangedJsonArray = new JSONArray();
                        try {
                            unChangedJsonArray = dataJson.getJSONArray("unchanged");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // 改变的卡片
                        JSONArray changedJsonArray = new JSONArray();
                        try {
                            changedJsonArray = dataJson.getJSONArray("changed");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // 删除的卡片
                        JSONObject deleteJsonArray = new JSONObject();
                        try {
                            // Deleted cards arrive as a JSON object whose keys are card uuids,
                            // unlike the other sections, which are arrays.
                            deleteJsonArray = dataJson.getJSONObject("deleted");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 添加的卡片
                        JSONArray addJsonArray = new JSONArray();
                        try {
                            addJsonArray = dataJson.getJSONArray("added");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // 根据数据修改本地卡片
                        // 如果changedJsonArray 有数据
                        if (changedJsonArray.length() != 0) {
                            try {
                                getCardData(changedJsonArray, packageId, newVersionNo, "changed");
                            } catch (Exception e) {
                                Log.e(TAG, "onResponse: " + e);
                            }
                        }
                        // 删除card
                        if (deleteJsonArray != null) {
                            try {
                                Log.i(TAG, "onResponse: 删除操作返回 " + deleteJsonArray);
                                Iterator<String> it = deleteJsonArray.keys();
                                List<String> deleteList = new ArrayList<>();
                                while (it.hasNext()) {
                                    deleteList.add(it.next());

                                }
                                // Deletions run synchronously against the database, before any
                                // fetched card data arrives.
                                deleteCard(deleteList);
                            } catch (Exception e) {
                                Log.e(TAG, "onResponse: " + e);
                            }
                        }
                        // 添加新的卡片
                        if (addJsonArray.length() != 0) {
                            try {
                                getCardData(addJsonArray, packageId, newVersionNo, "added");
                            } catch (Exception e) {
                                Log.e(TAG, "onResponse: " + e);
                            }
                        }

                        // 修改卡包
                        Log.i(TAG, "upDatePackageData: 修改卡包");
                        // The package row is updated right after the card requests are enqueued,
                        // without waiting for their responses. unique() expects at most one row
                        // per package uuid.
                        PackageBean packageBean = packageBeanDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(packageId)).unique();
                        // hasUpdate 1 marks the package as updated; changed cards get the same
                        // value, and newly added cards get 3.
                        packageBean.setHasUpdate(1);
                        packageBean.setVersion_no(newVersionNo);
                        packageBean.setVersion(newVersion);

                        // 标记更新的时间
                        long currentTime = System.currentTimeMillis() / 1000;
                        packageBean.setRank_number(currentTime);
                        packageBeanDao.update(packageBean);

                        // 更新完变更一次版本

                        updateVersion(packageId, newVersion);
                    } else {
                        Log.e(TAG, "onResponse: 错误码" + RetroUtil.getStatus(responseData));
                    }
                } else {
                    Log.e(TAG, "onResponse: 请求错误");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "onFailure: 请求失败" + t);
            }
        });
    }

    /**
     * For each uuid only the first matching local card is deleted, and uuids with no local card
     * are ignored.
     */
    private void deleteCard(List<String> deleteList) {
        for (String cardId : deleteList
                ) {
            List<CardBean> deleteCardList = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(cardId)).list();
            if (deleteCardList.size() != 0) {
                cardBeanDao.delete(deleteCardList.get(0));
            }
        }
    }

    /**
     * Posts {"package_uuid", "version"}. The response is only logged and failures are ignored, so
     * the local update stays in place either way.
     */
    private void updateVersion(String packageId, String version) {

        JSONObject js = new JSONObject();
        try {
            js.put("package_uuid", packageId);
            js.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "getUpdatePackage: 拼接的更新版本Json" + js.toString());
        String jsonFormData = js.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonFormData);

        RetroUtil.getMemoryService().updateVersion((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    Log.i(TAG, "onResponse: 更新卡包" + response.body().toString());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }

    // 发送改变的cardID
    private void getCardData(JSONArray changedJsonArray, String packageId, int newVersionNo, String changedState) {
        // Builds {"package_uuid", "package_version_no", "card_uuids"} by copying the diff array
        // element by element. changedState decides what happens to the returned cards.
        JSONObject js = new JSONObject();
        JSONArray cardIdArray = new JSONArray();

        Log.i(TAG, "getCardData: 改变的卡片" + changedJsonArray.toString());
        try {
            for (int i = 0; i < changedJsonArray.length(); i++) {
                cardIdArray.put(changedJsonArray.get(i));
            }
            Log.i(TAG, "getCardData: cardIdArray" + cardIdArray);
            js.put("package_uuid", packageId);
            js.put("package_version_no", newVersionNo);
            js.put("card_uuids", cardIdArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonFormData = js.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonFormData);
        Log.i(TAG, "getCardData:拼接的Json " + jsonFormData);

        RetroUtil.getMemoryService().getCardData((String) SharePrePUtil.readLoginInfo().get("access_token"), requestBody).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Log.i(TAG, "onResponse: 返回的卡片数据 : " + response.body());
                if (response.isSuccessful()) {
                    String responseData = response.body().toString();
                    if (RetroUtil.getStatus(responseData) == 200) {
                        // Only "added" and "changed" are acted on: added cards are inserted and
                        // changed ones overwrite existing rows. Any other state is ignored.
                        if (changedState.equals("added")) {
                            insertCard(response.body().toString(), packageId);
                        } else if (changedState.equals("changed")) {
                            // 修改卡片
                            changeCard(responseData);
                        }
                    }
                } else {
                    Log.e(TAG, "onResponse: 请求失败");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.e(TAG, "onFailure: " + t);
                Toast.makeText(UpDatePackageService.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
        });


    }

    // 数据库插入
    private void insertCard(String responeData, String packageID) {
        // Parses the body with Gson into DownBatchShopCardBean and builds one new CardBean per
        // returned entry.
        DownBatchShopCardBean dataInfo = GsonUtil.parseJsonWithGson(responeData, DownBatchShopCardBean.class);
        List<DownBatchShopCardBean.DataEntity> cardList = dataInfo.getData();
        List<CardBean> cardBeanList = new ArrayList<>();
        for (DownBatchShopCardBean.DataEntity dataEntity : cardList) {
            String uuid = dataEntity.getUuid();
            String title = dataEntity.getTitle();
            String content = dataEntity.getContent();
            String reference_url = dataEntity.getRefer_url();
            String image = dataEntity.getImage();
            String audio = dataEntity.getAudio();
            String video = dataEntity.getVideo();
            String video_preview = dataEntity.getVideo_preview();
            String back_image = dataEntity.getBack_image();
            String back_audio = dataEntity.getBack_audio();
            String back_video = dataEntity.getBack_video();
            String back_video_preview = dataEntity.getVideo_preview();
            String front_html = dataEntity.getFront_html();
            String detail = dataEntity.getDetail();
            String back_html = dataEntity.getBack_html();
            String learning_updated_at = dataEntity.getUpdated_at();
            int sequence = dataEntity.getSequence();
            CardBean cardBean = new CardBean();
            cardBean.setCard_uuid(uuid);

            cardBean.setPackage_uuid(packageID);
            //  设置属性，保存到数据库
            cardBean.setTitle(title);
            cardBean.setContent(content);
            cardBean.setRefer_url(reference_url);
            cardBean.setImage(image);

            cardBean.setAudio(audio);
            cardBean.setBack_image(back_image);
            cardBean.setBack_audio(back_audio);
            cardBean.setVideo(video);

            cardBean.setVideo_preview(video_preview);
            cardBean.setBack_video(back_video);
            // New cards start with card_status 0, show_type 5, ignore 0 and the default curve from
            // CommonUtil.
            cardBean.setCard_status(0);
            cardBean.setShow_type(5);
            cardBean.setIgnore(0);
            // The server's sequence is stored negated, so sequence 7 becomes -7.
            cardBean.setSequence(-sequence);

            // 3代表新添加的卡片
            cardBean.setHasUpdate(3);
            int curveId = CommonUtil.getDefaultCurve();
            cardBean.setCard_period_id(curveId);


            // The html columns store the card uuid rather than the markup. The markup itself is
            // written to storage keyed by uuid, content type and package uuid.
            cardBean.setFront_html(uuid);
            cardBean.setBack_html(uuid);
            // Detail text is saved, and its column set, only when it is non-empty; otherwise the
            // detail field stays unset.
            if (!TextUtils.isEmpty(detail)) {
                // 存储详情文字到SD

                TextReadWriteUtil.saveStringToSD(uuid, detail, "detail", this, cardBean.getPackage_uuid());
                cardBean.setDetail(uuid);
            }

            // front_html and back_html are written without the empty check used for detail.
            TextReadWriteUtil.saveStringToSD(uuid, front_html, "front_html", this, cardBean.getPackage_uuid());
            TextReadWriteUtil.saveStringToSD(uuid, back_html, "back_html", this, cardBean.getPackage_uuid());
            cardBean.setBack_video_preview(back_video_preview);
            cardBeanList.add(cardBean);
        }
        // 数据库插入卡片
        cardBeanDao.insertInTx(cardBeanList);

        // 记录数据改变的时间
        changeDataTime = System.currentTimeMillis();
        doneAndStop();


    }

    //修改卡片数据
    private void changeCard(String responeData) {
        // Uses the same parsing as insertCard, but each entry updates the existing card with that
        // uuid instead of creating one.
        DownBatchShopCardBean dataInfo = GsonUtil.parseJsonWithGson(responeData, DownBatchShopCardBean.class);
        List<DownBatchShopCardBean.DataEntity> cardList = dataInfo.getData();
        List<CardBean> cardBeanList = new ArrayList<>();
        for (DownBatchShopCardBean.DataEntity dataEntity : cardList) {
            String uuid = dataEntity.getUuid();
            String title = dataEntity.getTitle();
            String content = dataEntity.getContent();
            String detail = dataEntity.getDetail();
            String reference_url = dataEntity.getRefer_url();
            String image = dataEntity.getImage();
            String audio = dataEntity.getAudio();
            String video = dataEntity.getVideo();
            String video_preview = dataEntity.getVideo_preview();
            String back_image = dataEntity.getBack_image();
            String back_audio = dataEntity.getBack_audio();
            String back_video = dataEntity.getBack_video();
            String back_video_preview = dataEntity.getVideo_preview();
            String front_html = dataEntity.getFront_html();
            String back_html = dataEntity.getBack_html();
            String learning_updated_at = dataEntity.getUpdated_at();
            int sequence = dataEntity.getSequence();
            // Expects at most one local card per uuid. A card that is missing locally is skipped.
            CardBean cardBean = cardBeanDao.queryBuilder().where(CardBeanDao.Properties.Card_uuid.eq(uuid)).unique();
            if (cardBean == null) {
                continue;
            }
            // Package, card status, show type, ignore flag and curve are kept; only content,
            // media, html, sequence and the update flag are overwritten.
            cardBean.setTitle(title);
            cardBean.setContent(content);
            cardBean.setRefer_url(reference_url);
            cardBean.setImage(image);
            cardBean.setAudio(audio);
            cardBean.setBack_image(back_image);
            cardBean.setBack_audio(back_audio);
            cardBean.setVideo(video);
            cardBean.setBack_video(back_video);
            cardBean.setSequence(-sequence);
            cardBean.setBack_video_preview(back_video_preview);
            // hasUpdate 1 marks a changed card, as opposed to 3 for a newly added one.
            cardBean.setHasUpdate(1);

            cardBean.setFront_html(uuid);
            cardBean.setBack_html(uuid);
            if (!TextUtils.isEmpty(detail)) {
                // 存储详情文字到SD

                TextReadWriteUtil.saveStringToSD(uuid, detail, "detail", this, cardBean.getPackage_uuid());
                cardBean.setDetail(uuid);
            }

            TextReadWriteUtil.saveStringToSD(uuid, front_html, "front_html", this, cardBean.getPackage_uuid());
            TextReadWriteUtil.saveStringToSD(uuid, back_html, "back_html", this, cardBean.getPackage_uuid());
            cardBean.setVideo_preview(video_preview);
            cardBeanList.add(cardBean);
        }

        // 更新数据
        cardBeanDao.updateInTx(cardBeanList);

        changeDataTime = System.currentTimeMillis();
        doneAndStop();
    }

    private void doneAndStop() {
        if (changeDataTime != 0 && requestTime != 0) {
        }
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Only logs here; no pending Retrofit call is cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i(TAG, "onDestroy: ");

    }
}
