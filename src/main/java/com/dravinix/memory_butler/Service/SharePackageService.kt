/*
 * Downloads memory-card packages from the server into the local greenDao tables, or refreshes
 * stored packages that the server reports as newer. onCreate picks one of three flows from
 * ShareDiyPackageManager.tag: "main" fetches cards for a list of package uuids, "share" claims one
 * package and then fetches its cards, and "check" compares stored packages with server times and
 * re-downloads the outdated ones. Every flow that gets a card list ends in saveInLocal, which
 * fills the shared group and card buffers and hands them to addToDataBase or initDataBase. Those
 * buffers, packageBean and needToInit are instance state, so each write path clears them and then
 * stops the service; failures go through showFailLog, which also stops it.
 */
package com.dravinix.memory_butler.Service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import com.dravinix.memory_butler.Beans.PackageInfoActivityBean
import com.dravinix.memory_butler.Beans.greenDao.CardBean
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao
import com.dravinix.memory_butler.Beans.greenDao.GroupBean
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao
import com.dravinix.memory_butler.Beans.greenDao.PackageBean
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao
import com.dravinix.memory_butler.Download.ShareDiyPackageManager
import com.dravinix.memory_butler.MyApplication
import com.dravinix.memory_butler.Utils.CommonUtil
import com.dravinix.memory_butler.Utils.GsonUtil
import com.dravinix.memory_butler.Utils.RequestCallBack
import com.dravinix.memory_butler.Utils.RequestUtil
import com.dravinix.memory_butler.Utils.RetroUtil
import com.dravinix.memory_butler.Utils.SharePrePUtil
import com.dravinix.memory_butler.Utils.ToastUtil

import java.util.ArrayList
import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

class SharePackageService : Service() {
    /**
     * Read by onStart. It stays false until the first start command, so only a later start command
     * stops the service.
     */
    var error = false
    /**
     * Package row built by initPackageBean and inserted by addToDataBase when set. In the "main"
     * flow it stays null, so only groups and cards are inserted.
     */
    var packageBean: PackageBean? = null
    /**
     * Cards from every package in one response accumulate here. They are emptied only after a
     * database write.
     */
    var packageCardList = java.util.ArrayList<CardBean>()
    /**
     * Groups from every package in one response accumulate here, alongside packageCardList.
     */
    var packageGrounpList = java.util.ArrayList<GroupBean>()
    /**
     * Filled only in the "check" flow by getShopPackageInfo. Its size is compared with the
     * outdated-uuid list to detect when all details have arrived, and initDataBase replaces stored
     * rows by these uuids.
     */
    var packageList = java.util.ArrayList<PackageBean>()
    lateinit var packageDao: PackageBeanDao
    lateinit var grounpDao: GroupBeanDao
    lateinit var cardDao: CardBeanDao
    /**
     * Set by contrast when at least one package is outdated. While it is true addToDataBase does
     * nothing, so the check flow writes only through initDataBase, which resets it.
     */
    var needToInit = false
    /**
     * Page passed to every card-list request. It is never reassigned here, so requests always ask
     * for page 0.
     */
    var page = 0
    /**
     * Expansion fields sent with card-list requests; the latestMemory part of the reply is what
     * addToCardList turns into review state.
     */
    val expand = "isFavorite,isIgnore,latestMemory"

    /**
     * Resolves the three DAOs from the application's shared session at construction, before
     * onCreate calls check, which needs them.
     */
    init {
        val daoSession = MyApplication.getApplication().daoSession
        this.packageDao = daoSession.packageBeanDao
        val grounpDaoSession = MyApplication.getApplication().daoSession
        this.grounpDao = grounpDaoSession.groupBeanDao
        val cardDaoSession = MyApplication.getApplication().daoSession
        this.cardDao = cardDaoSession.cardBeanDao
    }

    override fun onBind(intent: Intent?): IBinder {
        TODO("not implemented")
    }

    override fun onCreate() {
        super.onCreate()
        check()
    }

    override fun onStart(intent: Intent?, startId: Int) {
        // The first start command only sets the flag. Each later start command calls stopSelf
        // before the flag is set again.
        if (error) {
            stopSelf()
        }
        error = true
        super.onStart(intent, startId)
    }

    fun check() {
        // The tag must be set before the service starts. "main" requires packageUuIdList to be
        // non-null, since !! throws otherwise. Any other tag starts no flow.
        when (ShareDiyPackageManager.tag) {
            "main" -> loginGetSharePackageList(ShareDiyPackageManager.packageUuIdList!!)
            "share" -> getShareUserPackageList(ShareDiyPackageManager.uid, ShareDiyPackageManager.bean)
            "check" -> checkUpdate()
        }
    }

    /**
     * Claims the package only when no stored row has this uuid. Otherwise a toast is shown and no
     * request is made.
     */
    fun getShareUserPackageList(uuid: String, packBean: PackageInfoActivityBean.DataBean?) {
        //判断是否本地已有该卡包
        if (loaclHavePack(uuid))
            showToast("本地已存在该卡包")
        else sendToService(uuid, packBean)
    }

    /**
     * Registers the package for the user with body {"package_uuid": uuid}. On success it downloads
     * the cards; on failure it logs and stops.
     */
    fun sendToService(uuid: String, packBean: PackageInfoActivityBean.DataBean?) {
        RequestUtil.send(RetroUtil.getMemoryService()
                .postShopOrFreePackage(
                        SharePrePUtil.readLoginInfo().get("access_token").toString(),
                        RequestBody.create(MediaType.parse("application/json"), JSONObject().put("package_uuid", uuid).toString())
                ), object : RequestCallBack {
            override fun onSuccess(data: JSONObject) {
                showToast("开始下载")
                // packageBean must be built before sendRequest, so that addToDataBase, reached
                // through saveInLocal, inserts the package row with its cards.
                packBean?.let { initPackageBean(it) }
                // sendRequest blocks until the card list has returned and been handled, so the
                // second toast is queued after that.
                sendRequest(getSendRbData(uuid))
                showToast("下载完成")
            }

            override fun onFail(data: JSONObject?) {
                showFailLog(data)
            }

        })
    }

    /**
     * Synchronous Retrofit call through execute, so it blocks whatever thread calls it. The body
     * text is parsed as JSON for saveInLocal. A non-2xx reply shows a failure toast and then stops
     * the service through showFailLog.
     */
    fun sendRequest(body: RequestBody) {
        var result = RetroUtil.getMemoryService()
                .getUserPackageCardsList(
                        SharePrePUtil.readLoginInfo().get("access_token").toString(),
                        body,
                        expand,
                        page
                )
                .execute()
        if (result.isSuccessful)
            saveInLocal(JSONObject(result.body().toString()))
        else {
            showToast("获取失败")
            showFailLog(null)
        }

    }


    /**
     * True when at least one stored package row has this uuid.
     */
    fun loaclHavePack(uuid: String): Boolean {
        if (packageDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(uuid)).list().size > 0)
            return true
        else return false
    }

    /**
     * Builds {"value":[{"package_uuid": uuid}]}, the same body shape loginGetSharePackageList
     * builds for several uuids.
     */
    fun getSendRbData(uuid: String): RequestBody {
        var arr = JSONArray().put(JSONObject().put("package_uuid", uuid))
        var obj = JSONObject().put("value", arr)
        return RequestBody.create(MediaType.parse("application/json"), obj.toString())
    }


    //传入uuidList获取对应卡包信息
    fun loginGetSharePackageList(sharePackageUuIdList: List<Map<String, String>>) {
        // Each map's "packageUuId" entry becomes one {"package_uuid": ...} element of the "value"
        // array.
        var dataArr = JSONArray()
        for (i in sharePackageUuIdList.indices) {
            dataArr.put(JSONObject().put("package_uuid", sharePackageUuIdList[i]["packageUuId"]))
        }
        // With an empty list no request is sent, and nothing in this method stops the service.
        if (dataArr.length() > 0)
            RequestUtil.send(RetroUtil.getMemoryService()
                    .getUserPackageCardsList(
                            SharePrePUtil.readLoginInfo().get("access_token").toString(),
                            RequestBody.create(
                                    MediaType.parse("application/json"),
                                    JSONObject().
                                            put("value", dataArr).
                                            toString()),
                            expand,
                            page
                    ), object : RequestCallBack {
                // saveInLocal then picks addToDataBase for "main" or initDataBase when this runs
                // inside the "check" flow.
                override fun onSuccess(data: JSONObject) {
                    saveInLocal(data)
                }

                override fun onFail(data: JSONObject?) {
                    showFailLog(data)
                }

            })
    }

    //检测更新
    fun checkUpdate() {
        // Only packages with DIY 3 are checked, the value initPackageBean gives downloaded
        // packages. With none the service stops at once.
        val list = packageDao.queryBuilder().where(PackageBeanDao.Properties.DIY.eq(3)).list()
        if (list.size > 0) {
            var arr = JSONArray()
            for (i in list.indices) {
                arr.put(list[i].package_uuid)
            }
            // All uuids go in one request as {"package_uuids":[...]}. The reply's "data" object
            // maps each uuid to a time that contrast reads.
            RequestUtil.send(RetroUtil.getMemoryService().checkPackageUpdate(
                    SharePrePUtil.readLoginInfo().get("access_token").toString(),
                    RequestBody.create(MediaType.parse("application/json"),
                            JSONObject().put("package_uuids", arr).toString())

            ), object : RequestCallBack {
                override fun onSuccess(data: JSONObject) {
                    contrast(data.getJSONObject("data"), list)
                }

                override fun onFail(data: JSONObject?) {
                    showFailLog(null)
                }
            })
        } else stopSelf()
    }

    /**
     * For each stored package, reads the server time under its uuid; getLong throws JSONException
     * if a uuid is absent. Example: greate_at 1000 and server 1200 marks the package outdated,
     * while 1000 skips it. At the last index, any outdated package sets needToInit and requests
     * details for each; none stops the service.
     */
    fun contrast(data: JSONObject, packageList: List<PackageBean>) {
        var map = ArrayList<Map<String, String>>()
        for (i in packageList.indices) {
            var lastTime = data.getLong(packageList[i].package_uuid)
            if (lastTime > packageList[i].greate_at) {
                var childMap = HashMap<String, String>()
                childMap.put("packageUuId", packageList[i].package_uuid)
                map.add(childMap)
            }
            if (i == packageList.size - 1 && map.size > 0) {
                needToInit = true
                for (j in map.indices) {
                    // Each call receives the whole outdated list so getShopPackageInfo can tell
                    // when the last detail has arrived.
                    getShopPackageInfo(map[j]["packageUuId"]!!, map)
                }
            } else if (i == packageList.size - 1) {
                stopSelf()
            }
        }
        // Covers an empty list, where the loop body never runs.
        if (packageList.size == 0) {
            stopSelf()
        }
    }

    //获取卡包详情
    fun getShopPackageInfo(uuid: String, arr: ArrayList<Map<String, String>>) {
        // Synchronous detail request for one package with page "0" and the listed expansion
        // fields.
        var result = RetroUtil.getMemoryService().getPackageCards_json(
                SharePrePUtil.getAccessToken(),
                uuid,
                "0",
                "previewCards,stat,pack,version,category,rating,ratingCount"
        ).execute()
        if (result.isSuccessful) {
            var json = JSONObject(result.body().toString())
            // Only a reply whose status is "200" and success is "true" adds a bean. Anything else
            // adds nothing.
            if (json.getString("status") == "200" && json.getString("success") == "true") {
                var packinfo = GsonUtil.parseJsonWithGson(json.toString(), PackageInfoActivityBean::class.java)
                var packBean = initPackageBean((packinfo as PackageInfoActivityBean).data)
                packageList.add(packBean)
                // Card download starts once packageList holds as many beans as there are outdated
                // uuids. With three outdated packages, the third successful detail calls
                // loginGetSharePackageList(arr). If any detail fails, the count is never reached.
                if (arr.size == packageList.size)
                    loginGetSharePackageList(arr)
            }
        }
    }

    //检测更新完成删除原卡包数据私有变量赋值
    fun initDataBase() {
        // For each refreshed uuid, deletes its stored cards, groups and package row before the new
        // rows are inserted, so no stale cards remain. A stored package row must exist for each
        // uuid, since the first match is indexed directly.
        for (i in packageList.indices) {
            var packUuid = packageList[i].package_uuid
            cardDao.deleteInTx(cardDao.queryBuilder().where(CardBeanDao.Properties.Package_uuid.eq(packUuid)).list())
            grounpDao.deleteInTx(grounpDao.queryBuilder().where(GroupBeanDao.Properties.Package_uuid.eq(packUuid)).list())
            var packName = packageDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(packUuid)).list()[0]
            packageDao.delete(packName)
        }
        packageDao.insertInTx(packageList)
        grounpDao.insertInTx(packageGrounpList)
        cardDao.insertInTx(packageCardList)
        // Buffers and the flag are reset so a later flow starts empty.
        packageList.clear()
        packageGrounpList.clear()
        packageCardList.clear()
        packageBean = null
        needToInit = false
        stopSelf()
        showToast("更新完毕")
    }

    /**
     * Launches the toast on the main dispatcher, so it can be called from callbacks or from a
     * thread running a synchronous request. It returns the launched Job.
     */
    fun showToast(text: String) = GlobalScope.launch(Dispatchers.Main) {
        ToastUtil.show(MyApplication.getApplication(), text)
    }

    /**
     * A null argument logs the text "null". Every failure path ends here and stops the service.
     */
    fun showFailLog(jsonObject: JSONObject?) {
        Log.e("GetSharePackage Fail:", jsonObject.toString())
        stopSelf()
    }

    /**
     * Each element of the reply's "data" array carries a "group" array, a card array at data.list,
     * and request_data.package_uuid naming its package. With an empty array the range 0..-1 is
     * empty, so nothing is stored or dispatched.
     */
    fun saveInLocal(data: JSONObject) {
        for (i in 0..data.getJSONArray("data").length() - 1) {
            var grounpList = data.getJSONArray("data")
                    .getJSONObject(i)
                    .getJSONArray("group")
            addToGrounpList(grounpList)
            var cardList = data.getJSONArray("data")
                    .getJSONObject(i)
                    .getJSONObject("data")
                    .getJSONArray("list")
            var uuid = data.getJSONArray("data")
                    .getJSONObject(i)
                    .getJSONObject("request_data")
                    .getString("package_uuid")
            addToCardList(cardList, uuid)
            // Dispatches only after the last element, so every package's groups and cards are
            // buffered before the single write.
            if (i == data.getJSONArray("data").length() - 1) {
                when (ShareDiyPackageManager.tag) {
                    "main", "share" -> addToDataBase()
                    "check" -> initDataBase()
                    else -> stopSelf()
                }
            }
        }
    }

    /**
     * Maps a server detail to a local PackageBean, keeps it in packageBean and returns it. DIY 3
     * marks it for checkUpdate. greate_at takes updated_at, which contrast later compares. The
     * first category is used, or "" and 0 when there is none. rank_number is the current time in
     * seconds.
     */
    fun initPackageBean(packBean: PackageInfoActivityBean.DataBean): PackageBean {
        packageBean = PackageBean()
        packageBean!!.package_uuid = packBean.package_uuid
        packageBean!!.setDIY(3)
        packageBean!!.version = packBean.version
        packageBean!!.version_no = packBean.version_no
        packageBean!!.name = packBean.name
        packageBean!!.category_name = if (packBean.category.size > 0) packBean.category[0].name else ""
        packageBean!!.category_id = if (packBean.category.size > 0) packBean.category[0].id else 0
        packageBean!!.image = packBean.image
        packageBean!!.price = packBean.price.toString()
        packageBean!!.cards_total = packBean.cards_total
        packageBean!!.greate_at = packBean.updated_at.toLong()
        packageBean!!.package_period_id = CommonUtil.getDefaultCurve()
        packageBean!!.rank_number = System.currentTimeMillis() / 1000
        packageBean!!.about = packBean.about
        packageBean!!.author = packBean.author
        packageBean!!.status = 2
        packageBean!!.show_type = 3
        return packageBean!!
    }

    /**
     * optInt yields 0 for a missing number, while getString throws for a missing title or
     * package_uuid. Groups take their package uuid from their own JSON, unlike cards.
     */
    fun addToGrounpList(grounpList: JSONArray) {
        var goujianList = grounpList
        for (index in 0..goujianList.length() - 1) {
            val groupJson = goujianList.getJSONObject(index)
            val groupBean = GroupBean()
            groupBean.group_id = groupJson.optInt("id")
            groupBean.title = groupJson.getString("title")
            groupBean.create_at = groupJson.optInt("created_at")
            groupBean.package_uuid = groupJson.getString("package_uuid")
            groupBean.rank = groupJson.optInt("rank")
            groupBean.groupUpType = 0
            packageGrounpList.add(groupBean)
        }
    }

    /**
     * A JSON null read through getString gives the text "null", which becomes "" for each text
     * field; a missing key throws. The package uuid comes from request_data through saveInLocal.
     * favorite and ignore always start at 0.
     */
    fun addToCardList(cardList: JSONArray, packageId: String) {
        for (j in 0..cardList.length() - 1) {
            var cardJson = cardList.getJSONObject(j)
            var latestMemory: JSONObject? = null
            if (cardJson.getString("latestMemory") == "null")
                latestMemory = null
            else
                latestMemory = cardJson.getJSONObject("latestMemory")
            val card = CardBean()
            card.sequence = cardJson.optInt("sequence")
            card.card_uuid = if (cardJson.getString("uuid") == "null") "" else cardJson.getString("uuid")
            card.package_uuid = packageId
            card.title = if (cardJson.getString("title") == "null") "" else cardJson.getString("title")
            card.content = if (cardJson.getString("content") == "null") "" else cardJson.getString("content")
            card.image = if (cardJson.getString("image") == "null") "" else cardJson.getString("image")
            card.audio = if (cardJson.getString("audio") == "null") "" else cardJson.getString("audio")
            card.video = if (cardJson.getString("video") == "null") "" else cardJson.getString("video")
            card.video_preview = if (cardJson.getString("video_preview") == "null") "" else cardJson.getString("video_preview")
            card.back_image = if (cardJson.getString("back_image") == "null") "" else cardJson.getString("back_image")
            card.back_audio = if (cardJson.getString("back_audio") == "null") "" else cardJson.getString("back_audio")
            card.back_video = if (cardJson.getString("back_video") == "null") "" else cardJson.getString("back_video")
            card.back_video_preview = if (cardJson.getString("back_video_preview") == "null") "" else cardJson.getString("back_video_preview")
            card.front_html = if (cardJson.getString("front_html") == "null") "" else cardJson.getString("front_html")
            card.back_html = if (cardJson.getString("back_html") == "null") "" else cardJson.getString("back_html")
            card.card_period_id = CommonUtil.getDefaultCurve()
            card.card_group_id = cardJson.optInt("group_id")
            card.favorite = 0
            card.ignore = 0
            if (latestMemory != null) {
                // is_finished 0 gives card_status 1, and any other value gives 2. The finish
                // fields are copied from latestMemory.
                card.card_status = if (latestMemory.getInt("is_finished") == 0) 1 else 2
                card.finish_period = latestMemory.getInt("finished_period")
                card.review_action = latestMemory.getString("review_actions")
                card.finish_at = latestMemory.getInt("finished_at")
            } else {
                card.card_period_id = CommonUtil.getDefaultCurve()
            }
            packageCardList.add(card)
        }
    }


    /**
     * Writes a "main" or "share" download unless needToInit is set. The package row is inserted
     * only when packageBean exists, then the buffers are cleared and the service stops.
     */
    fun addToDataBase() {
        if (!needToInit) {
            packageBean?.apply {
                packageDao.insert(this)
            }
            grounpDao.insertInTx(packageGrounpList)
            cardDao.insertInTx(packageCardList)
            packageBean = null
            packageGrounpList.clear()
            packageCardList.clear()
            stopSelf()
        }
    }
}
