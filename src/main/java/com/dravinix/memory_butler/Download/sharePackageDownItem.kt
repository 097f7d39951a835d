/*
 * Downloads a shared card package from the server and stores it locally as one package row plus
 * its groups and cards. startDownLoad first checks the local database by package uuid. If the
 * package is not there, sendToService posts the uuid for the logged-in user; on success it builds
 * the package row and then requests the card list, which saveInLocal splits into groups and cards.
 * Three flags (packageFinish, grounpFinish, cardFinish) gate addToDataBase, so the inserts run
 * only when all three parts are ready, whatever order they finish in. The outcome is kept in
 * itemCode and reported through callback on the main thread.
 */
package com.dravinix.memory_butler.Download

import android.content.Context
import android.util.Log

import com.dravinix.memory_butler.Activity.PackageInfoActivity
import com.dravinix.memory_butler.Activity.PurchasedActivity
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean
import com.dravinix.memory_butler.Beans.greenDao.CardBean
import com.dravinix.memory_butler.Beans.greenDao.CardBeanDao
import com.dravinix.memory_butler.Beans.greenDao.GroupBean
import com.dravinix.memory_butler.Beans.greenDao.GroupBeanDao
import com.dravinix.memory_butler.Beans.greenDao.PackageBean
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao
import com.dravinix.memory_butler.MyApplication
import com.dravinix.memory_butler.Utils.CommonUtil
import com.dravinix.memory_butler.Utils.RequestCallBack
import com.dravinix.memory_butler.Utils.RequestUtil
import com.dravinix.memory_butler.Utils.RetroUtil
import com.dravinix.memory_butler.Utils.SharePrePUtil
import com.dravinix.memory_butler.Utils.ToastUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the download state of a single package, so one instance serves one download; the group and
 * card lists only grow and are never cleared.
 */
class sharePackageDownItem(packBean: PackageInfoActivityBean.DataBean, val context: Context) {
    /**
     * Sent as the page argument of the card list request; nothing shown here changes it from 0.
     */
    var page = 0

    /**
     * Extra fields asked for with each card; addToCardList reads latestMemory from them.
     */
    val expand = "isFavorite,isIgnore,latestMemory"

    var packBean : PackageInfoActivityBean.DataBean =packBean
    /**
     * Set to true by initPackageBean, finishAddGrounp and finishAddCard respectively, and checked
     * together in addToDataBase.
     */
    var packageFinish = false
    var cardFinish = false
    var grounpFinish = false

    /**
     * Stays null until initPackageBean runs after a successful call in sendToService.
     */
    var packageBean: PackageBean? = null
    var packageGrounpList: ArrayList<GroupBean> = ArrayList()
    var packageCardList: ArrayList<CardBean> = ArrayList()
    var packageList: ArrayList<PackageBean> = ArrayList()
    /**
     * All three DAOs come from the application's shared greenDAO session.
     */
    var packageDao: PackageBeanDao=MyApplication.getApplication().getDaoSession().packageBeanDao
    var grounpDao: GroupBeanDao =MyApplication.getApplication().getDaoSession().groupBeanDao
    var cardDao: CardBeanDao =MyApplication.getApplication().getDaoSession().cardBeanDao
/*    *
     *  0 = 默认，代表请求中，无数据
     *  1 = 错误，本地已存在该卡包或获取失败
     *  2 = 已下载完成并存入数据库
     */
    var itemCode: Int =0

    /**
     * A package that already exists locally is rejected with itemCode 1 and callback(false), so it
     * is never inserted a second time.
     */
    fun startDownLoad() {
        if (loaclHavePack(packBean.getPackage_uuid())) {
            showToast("本地已存在该卡包")
            itemCode=1
            callback(false)
        } else {
            sendToService(packBean.getPackage_uuid())
        }
    }

  /**
   * The access token is read from the stored login info. Only the onSuccess branch goes on to
   * build the package and fetch its cards.
   */
  fun sendToService(uuid: String) {
     RequestUtil.send(RetroUtil.getMemoryService().postShopOrFreePackage(SharePrePUtil.readLoginInfo().get("access_token").toString(),RequestBody.create(MediaType.parse("application/json"), JSONObject().put("package_uuid",uuid).toString())),object : RequestCallBack{
        override fun onSuccess(data: JSONObject) {
         showToast("开始下载")
            initPackageBean()
            // Uses packBean's uuid, which is the same value startDownLoad passed in as uuid.
            sendRequest(getSendRbData(packBean.getPackage_uuid()))
        }

        override fun onFail(data: JSONObject?) {
        showFailLog(data)
        showToast("下载失败")
        }
    })
        }


  /**
   * Builds the body {"value":[{"package_uuid":uuid}]}, an array holding a single package;
   * saveInLocal walks the matching "data" array in the reply.
   */
  fun getSendRbData(uuid :String):RequestBody {
      val array = JSONArray();
      val par = JSONObject();
      par.put("package_uuid", uuid);
      val sendRb = RequestBody.create(MediaType.parse("application/json"), JSONObject().put("value", array.put(par)).toString())
      return sendRb
  }

   /**
    * Copies the shop metadata from packBean into a new PackageBean. The category is left as "" and
    * 0 unless packBean has at least one category, in which case the first one is used. rank_number
    * is in seconds: a clock reading of 1700000000123 ms stores 1700000000.
    */
   fun initPackageBean() {
        packageBean = PackageBean()
       packageBean?.package_uuid = packBean.getPackage_uuid()
       packageBean?.setDIY(3)
       packageBean?.version = packBean.getVersion()
       packageBean?.version_no= packBean.getVersion_no()
       packageBean?.name = packBean.getName()
       packageBean?.category_name = ""
       packageBean?.category_id = 0
        if (packBean.getCategory()!= null && packBean.getCategory().size>0) {
           packageBean?.category_name = packBean.getCategory().get(0).getName()
           packageBean?.category_id  = packBean.getCategory().get(0).getId()
        }
       packageBean?.image = packBean.getImage()
       packageBean?.price = packBean.getPrice().toString()
       packageBean?.cards_total = packBean.getCards_total()
       packageBean?.greate_at = packBean.getUpdated_at().toLong()
       packageBean?.package_period_id = CommonUtil.getDefaultCurve()
       packageBean?.rank_number = System.currentTimeMillis() / 1000;
       packageBean?.about = packBean.getAbout()
       packageBean?.author = packBean.getAuthor()
       packageBean?.status = 2
       packageBean?.show_type = 3
       //卡包本体已就绪，尝试存入数据库
       packageFinish=true
       // Calling the gate here keeps the save independent of the order in which the three parts
       // finish.
       addToDataBase()
   }

 /**
  * A failure sets itemCode 1 and calls callback(false); a success passes the whole reply to
  * saveInLocal.
  */
 fun sendRequest(Body: RequestBody) {
        RequestUtil.send(RetroUtil.getMemoryService().getUserPackageCardsList(
                SharePrePUtil.readLoginInfo().get("access_token").toString(),
                Body,
                expand,page),object : RequestCallBack{
           override fun onSuccess(data: JSONObject) {
               saveInLocal(data)
           }

           override fun onFail(data: JSONObject?) {
               showToast("获取失败")
               showFailLog(data)
               itemCode=1
               callback(false)
           }

        })
    }

  /**
   * Each element of "data" carries a "group" array, the cards under data.list, and
   * request_data.package_uuid, which becomes each card's package_uuid.
   */
  fun saveInLocal(data: JSONObject) {
            for (i in 0 until data.getJSONArray("data").length()) {
                val cardDataObject= data.getJSONArray("data").getJSONObject(i)

                addToGrounpList(cardDataObject.getJSONArray("group"))
                addToCardList(cardDataObject.getJSONObject("data").getJSONArray("list"),cardDataObject.getJSONObject("request_data").getString("package_uuid"))
            }
    }

   /**
    * Fields read with optInt become 0 when they are missing. The flag is set after the last group
    * is added, and the separate length check still sets it when the array is empty.
    */
   fun addToGrounpList(grounpList : JSONArray) {
       for (i in 0 until grounpList.length()) {
           packageGrounpList.add(GroupBean().apply {
               group_id=grounpList.getJSONObject(i).optInt("id")
               title=grounpList.getJSONObject(i).getString("title")
               create_at=grounpList.getJSONObject(i).optInt("created_at")
               package_uuid=grounpList.getJSONObject(i).getString("package_uuid")
               rank=grounpList.getJSONObject(i).optInt("rank")
               groupUpType=0
               });
           if (i==grounpList.length()-1) {
               finishAddGrounp()
           }
       }
       if (grounpList.length()==0) {
           finishAddGrounp()
       }
     }

   fun finishAddGrounp() {
        grounpFinish=true
        addToDataBase()
    }

    /**
     * Passing null logs the text "null".
     */
    fun showFailLog(jsonObject: JSONObject?) {
        Log.e("GetSharePackage Fail:", jsonObject.toString());
    }

    /**
     * True when any local package row has this uuid.
     */
    fun loaclHavePack(uuid: String): Boolean {
        return packageDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(uuid)).list().size>0
    }

    /**
     * Switches to the main thread so the toast shows even when this is called from a network
     * callback.
     */
    fun showToast(text : String) = GlobalScope.launch(Dispatchers.Main) {
        ToastUtil.show(MyApplication.getApplication(), text)
    }

 /**
  * Turns each card JSON object into a CardBean. Text fields holding JSON null come back as the
  * string "null" and are stored as "". For example, "image": null becomes image "". As with
  * groups, the flag is set after the last card, or at once when the list is empty.
  */
 fun addToCardList(cardList : JSONArray,packageId : String) {
        for(i in 0 until cardList.length()){
            var latestMemory : JSONObject?=null;
            // getString returns "null" for a JSON null, so this check decides whether a memory
            // object can be read.
            if(cardList.getJSONObject(i).getString("latestMemory")=="null") {
                latestMemory= null
            } else {
                latestMemory=cardList.getJSONObject(i).getJSONObject("latestMemory")
            }

            packageCardList.add(CardBean().apply {
                sequence = cardList.getJSONObject(i).optInt("sequence")
                card_uuid = cardList.getJSONObject(i).getString("uuid")
                if (card_uuid=="null") {card_uuid=""}
                package_uuid=packageId
                title = cardList.getJSONObject(i).getString("title")
                if (title=="null") {title=""}
                content = cardList.getJSONObject(i).getString("content")
                if (content=="null") {content=""}
                image = cardList.getJSONObject(i).getString("image")
                if (image=="null") {image=""}
                audio = cardList.getJSONObject(i).getString("audio")
                if (audio=="null") {audio=""}
                video = cardList.getJSONObject(i).getString("video")
                if (video=="null") {video=""}
                video_preview = cardList.getJSONObject(i).getString("video_preview")
                if (video_preview=="null") {video_preview=""}
                back_image = cardList.getJSONObject(i).getString("back_image")
                if (back_image=="null") {back_image=""}
                back_audio = cardList.getJSONObject(i).getString("back_audio")
                if (back_audio=="null") {back_audio=""}
                back_video = cardList.getJSONObject(i).getString("back_video")
                if (back_video=="null") {back_video=""}
                back_video_preview = cardList.getJSONObject(i).getString("back_video_preview")
                if (back_video_preview=="null") {back_video_preview=""}
                front_html = cardList.getJSONObject(i).getString("front_html")
                if (front_html=="null") {front_html=""}
                back_html = cardList.getJSONObject(i).getString("back_html")
                if (back_html=="null") {back_html=""}
                card_period_id = CommonUtil.getDefaultCurve()
                card_group_id = cardList.getJSONObject(i).optInt("group_id")
                favorite=0
                ignore=0
                if (latestMemory!=null) {
                    // is_finished of 0 maps to card_status 1, and any other value maps to 2.
                    card_status=if (latestMemory.getInt("is_finished")==0) 1 else 2
                    finish_period=latestMemory.getInt("finished_period")
                    review_action = latestMemory.getString("review_actions")
                    finish_at = latestMemory.getInt("finished_at")
                }else {
                    // A card with no latestMemory only gets the default curve, which was already
                    // set above.
                    card_period_id =CommonUtil.getDefaultCurve()
                }
            })
            if (i==cardList.length()-1) {
                finishAddCard()
            }
        }
        if (cardList.length()==0) {
            finishAddCard()
        }
    }

   fun finishAddCard() {
        cardFinish=true
        addToDataBase()
    }

   /**
    * Runs only after all three parts have set their flags. Groups and cards are each inserted in
    * one transaction, then itemCode becomes 2 and the host is told of success.
    */
   fun addToDataBase() {
            if (cardFinish&&grounpFinish&&packageFinish) {
                packageDao.insert(packageBean)
                grounpDao.insertInTx(packageGrounpList)
                cardDao.insertInTx(packageCardList)
                itemCode=2
                showToast("《${packBean.getName()}》已下载完成")
                callback(true)
            }
        }

    /**
     * Runs on the main thread. PurchasedActivity is given the uuid, PackageInfoActivity is given
     * the success flag, and ShareDiyPackageManager is notified whatever the context is.
     */
    fun callback(tag: Boolean )=GlobalScope.launch(Dispatchers.Main) {
        if (context is PurchasedActivity) {
            context.itemFinish(packBean.getPackage_uuid())
        }
        if (context is PackageInfoActivity) {
            context.callBack(tag)
        }
        ShareDiyPackageManager.itemFinish(context,packBean)
    }

}
