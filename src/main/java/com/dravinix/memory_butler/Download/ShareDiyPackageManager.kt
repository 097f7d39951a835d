/*
 * Keeps download state for shared custom packages in one process-wide object that the services
 * read. The three request methods each set tag, plus any inputs they take, before starting
 * SharePackageService, so those fields must be set ahead of the start call. ifInList queues one
 * sharePackageDownItem per package uuid and hands that uuid to SharePackageDownService. itemFinish
 * removes the item and stops that service once the queue is empty.
 */
package com.dravinix.memory_butler.Download

import android.content.Context
import android.content.Intent
import android.util.Log

import com.dravinix.memory_butler.Beans.PackageInfoActivityBean
import com.dravinix.memory_butler.Service.SharePackageDownService
import com.dravinix.memory_butler.Service.SharePackageService

object ShareDiyPackageManager {
    /**
     * An entry lives from ifInList until itemFinish, so the map's size is the number of downloads
     * still pending.
     */
    var missionList = HashMap<String, sharePackageDownItem>() //以uuid为key
    /**
     * Set to "share", "main" or "check" by the three request methods; the last call wins.
     */
    var tag = ""
    var uid = ""//待下载的自定义套餐 uuid
    var bean: PackageInfoActivityBean.DataBean? = null //待下载的自定义套餐 bean对象
    var packageUuIdList: List<Map<String, String>>? = null
    /**
     * Created once and reused; each ifInList call overwrites its "uuid" extra, and itemFinish
     * stops the service with this same intent.
     */
    var intent: Intent? = null //跳转到service的intent

    /**
     * 开始下载待下载的自定义套餐
     */
    fun startDownload(uuid: String, packBean: PackageInfoActivityBean.DataBean?, context: Context) {
        tag = "share"
        this.uid = uuid
        this.bean = packBean
        context.startService(Intent(context, SharePackageService::class.java))
    }

    /**
     *  主页请求更新自定义套餐列表
     */
    fun mianDownload(context: Context, sharePackageUuIdList: List<Map<String, String>>) {
        tag = "main"
        packageUuIdList = sharePackageUuIdList
        context.startService(Intent(context, SharePackageService::class.java))
    }

    /**
     *  检测套餐更新情况
     */
    fun getUpdateDate(context: Context) {
        tag = "check"
        context.startService(Intent(context, SharePackageService::class.java))
    }

    /**
     * A uuid already in missionList starts nothing new, so a repeated request does not duplicate a
     * download. Otherwise packBean must be non-null, because the !! throws. The item is stored
     * before the service starts, since the service looks it up by uuid.
     */
    fun ifInList(context: Context, packBean: PackageInfoActivityBean.DataBean?) { //是否在下载队列中
        if (missionList.containsKey(packBean?.package_uuid)) {
            missionList[packBean?.package_uuid]?.itemCode //请求当前下载状态
        } else {
            val item = sharePackageDownItem(packBean!!, context)
            missionList[packBean.package_uuid] = item
            if (intent == null) {
                intent = Intent(context, SharePackageDownService::class.java)
            }
            intent?.putExtra("uuid", packBean.package_uuid) ?: throw  NullPointerException()
            context.startService(intent)
            Log.i("missionList size = ", missionList.size.toString())
        }
    }

    /**
     * An unknown uuid changes nothing. Example: with two queued items, finishing one leaves size 1
     * and the service keeps running; finishing the second stops it.
     */
    fun itemFinish(context: Context, item: PackageInfoActivityBean.DataBean) {
        if (missionList.containsKey(item.package_uuid)) {
            missionList.remove(item.package_uuid)
            if (missionList.size == 0) {
                context.stopService(intent)
            }
            Log.i("missionList size = ", missionList.size.toString())

        }
    }
}
