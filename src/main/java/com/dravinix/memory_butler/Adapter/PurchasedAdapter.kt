/*
 * Binds each purchased memory package to a list row showing its cover, name, card count, an action
 * button and a progress ring. Lifting a finger on the button goes through clickDownLoad. If the
 * button reads "获取", a download starts, or for status 4 the package goes to
 * ShareDiyPackageManager. If it reads "打开", PackageInfoActivity opens. Each package uuid has one
 * itemDownCallBall registered with DownloadManager, and on every bind its callback is pointed at
 * that row's current views. RefreshButton then turns each DownloadInfo state into button text,
 * colours and ring progress. The local package table decides whether a row starts as open or get.
 */
package com.dravinix.memory_butler.Adapter

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravinix.memory_butler.Activity.PackageInfoActivity
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean
import com.dravinix.memory_butler.Beans.greenDao.CategoryBean
import com.dravinix.memory_butler.Beans.greenDao.PackageBeanDao
import com.dravinix.memory_butler.Download.DownloadInfo
import com.dravinix.memory_butler.Download.DownloadManager
import com.dravinix.memory_butler.Download.ShareDiyPackageManager
import com.dravinix.memory_butler.MyApplication
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.CommonUtil
import com.dravinix.memory_butler.Utils.SharePrePUtil
import com.dravinix.memory_butler.Utils.UiUtil
import com.dravinix.memory_butler.View.CircleProgressView
import com.dravinix.memory_butler.View.MyShopItemButton
import com.dravinix.memory_butler.View.ReportPopup

import java.lang.ref.WeakReference
import java.text.NumberFormat

/**
 * The list passed in becomes the adapter data, and every row inflates list_item_purchased.
 */
class PurchasedAdapter(mData: ArrayList<PackageInfoActivityBean.DataBean>):
    BaseQuickAdapter<PackageInfoActivityBean.DataBean,BaseViewHolder>(R.layout.list_item_purchased,mData){
    /**
     * Queried in convert to decide whether a package is already stored locally.
     */
    var packageDao = MyApplication.getApplication().daoSession.packageBeanDao
    var userBeanDao = MyApplication.getApplication().daoSession.userBeanDao
    /**
     * Maps package uuid to its observer. The map keeps each observer strongly reachable, so the
     * WeakReference given to DownloadManager does not lose it while the adapter lives.
     */
    var mCallback = HashMap<String,itemDownCallBall>()
    /**
     * When either the holder or the item is null, nothing is bound.
     */
    override fun convert(helper: BaseViewHolder?, item: PackageInfoActivityBean.DataBean?) {
        if (helper!=null&&item!=null){
            // The cover URL is a fixed host prefix joined to the item's relative image path.
            var image = "http://cdn.example/"+ item.image
            Glide.with(mContext).load(image).into(helper.getView<ImageView>(R.id.item_purchased_iv))
            helper.getView<TextView>(R.id.item_purchased_tv_name).text = item.name
            helper.getView<TextView>(R.id.item_purchased_tv_learn_number).text = item.cards_total.toString()
            //进度圆环
            var circleView = helper.getView<CircleProgressView>(R.id.item_purchased_cpv)
            var btnDown = helper.getView<MyShopItemButton>(R.id.purchased_btn)
            var itemId = item.package_uuid
            // The tags record which uuid a recycled view currently shows. The callback compares
            // them so that updates for a package the view no longer shows do not repaint it.
            btnDown.tag = itemId
            circleView.tag = itemId
            //手指抬起时获取记忆包 根据情况下载或打开
            btnDown.setOnTouchListener{v,e->
                if (e.action==MotionEvent.ACTION_UP){
                    // Only ACTION_UP acts, so one tap runs getPackage once and not on every move
                    // event.
                    getPackage(item,btnDown,circleView)
                }
                // Returning false leaves the touch unconsumed, so the button's own touch handling
                // still runs.
                return@setOnTouchListener false
            }
            // One callback per package uuid is kept for the adapter's lifetime. Its button and
            // ring are replaced on every bind, so the latest views of that uuid are refreshed.
            if (!mCallback.containsKey(itemId)) {
                //创建itemCallBack 判断对应的view是这个id才刷新它
                val mItemCallback = itemDownCallBall()
                mItemCallback.puid = itemId
                mCallback.put(itemId,mItemCallback)
            }
            // The callback is replaced on every bind and captures this bind's button and ring, so
            // updates reach the views that now show this uuid.
            mCallback[itemId]!!.setMCallBack { downloadInfo ->
                if (downloadInfo.packageuuid.equals(btnDown.tag)) {
                    if (downloadInfo.packageuuid.equals(circleView.tag)){
                        RefreshButton(downloadInfo, btnDown, circleView)
                    }
                }
            }
            //观察进度
            DownloadManager.getInstance().addObserver(WeakReference(mCallback[itemId]))
            // Any stored row with this uuid makes the button start as "打开"; otherwise it starts as
            // "获取".
            if (packageDao.queryBuilder().where(PackageBeanDao.Properties.Package_uuid.eq(item.package_uuid)).list().size > 0) {
                changeBtn(btnDown,"打开",R.drawable.text_view_border,R.color.systemGreen)
            } else {
                changeBtn(btnDown,"获取",R.drawable.button_get,R.color.white)
            }
            // 长按进行退款
            helper.itemView.setOnLongClickListener {
                // A refund is offered only for a paid item (price above 0) with pay_type 2 whose
                // refund flag is set.
                if (item.price >0 && item.pay_type == 2 && item.isCan_refund){
                    refund(item.package_uuid)
                }
                // Returning false reports the long press as not consumed.
                return@setOnLongClickListener false
            }
        }
    }
    //刷新按钮状态
    fun changeBtn(btn:MyShopItemButton,text:String,bgId:Int,textcolor:Int){
        btn.text = text
        btn.setBackgroundResource(bgId)
        btn.setTextColor(btn.resources.getColor(textcolor))
    }
    //请求下载逻辑
    fun getPackage(item: PackageInfoActivityBean.DataBean,btnDown: MyShopItemButton,circleView: CircleProgressView){
        // Status 4 packages are passed to ShareDiyPackageManager instead of being downloaded. Both
        // paths share clickDownLoad, so the button text still decides between get and open.
        if (item.status == 4){
            clickDownLoad(item,btnDown){
                ShareDiyPackageManager.ifInList(btnDown.context,item)
            }
        } else {
            clickDownLoad(item,btnDown){
                DoNewDownLoad(true,item,circleView)
            }
        }
    }
    //按钮为获取时执行下载 为打开时打开记忆包
    fun clickDownLoad(item: PackageInfoActivityBean.DataBean,btnDown: MyShopItemButton,method:() ->Unit){
        // The choice rests on the exact visible text. Because this branch switches the text to
        // "下载中", the open check below cannot also fire on the same touch.
        if (btnDown.text.equals("获取")) {
            method()
            changeBtn(btnDown,"下载中",R.drawable.text_view_border,R.color.systemGreen)
        }
        //已经下载过打开记忆包
        if (btnDown.text.equals("打开")) {
            val intent = Intent(mContext,PackageInfoActivity::class.java)
            intent.putExtra("packageUUid", item.package_uuid)
            intent.putExtra("version",item.version)
            if (item.status == 4){
                // Only status 4 packages carry the extra info value "GONE" into
                // PackageInfoActivity.
                intent.putExtra("info" ,"GONE")
            }
            mContext.startActivity(intent)
        }
    }
    //开始下载 需要info和进度圆环
    fun DoNewDownLoad(isAll: Boolean, item: PackageInfoActivityBean.DataBean, circleView: CircleProgressView) {
        // The info is attached to the ring first, then the download is started and recorded as in
        // progress. A separate state 2 notice for this uuid then tells every observer to switch
        // that row to progress display at once.
        var info = makeDownLoadInfo(isAll,item)
        circleView.setDownloadInfo(info)
        DownloadManager.getInstance().newDownload(info)
        DownloadManager.getInstance().addDowningInfo(info)
        val downloadInfo = DownloadInfo()
        downloadInfo.packageuuid = item.package_uuid
        downloadInfo.state = 2
        DownloadManager.getInstance().notifyObservers(downloadInfo)
    }
    //构造下载需要的info
    fun makeDownLoadInfo (isAll: Boolean, item: PackageInfoActivityBean.DataBean):DownloadInfo{
        val downloadInfo = DownloadInfo()
        downloadInfo.packageuuid = item.package_uuid
        downloadInfo.version = item.version
        downloadInfo.version_no = item.version_no
        downloadInfo.name = item.name
        val categoryBeanList2 = ArrayList<CategoryBean>()
        // With a null or empty category list, category_name and category_id stay unset and an
        // empty list is stored. Otherwise the first category supplies the name and id.
        if (item.category != null && item.category.size > 0) {
            downloadInfo.category_name = (item.category[0] as PackageInfoActivityBean.DataBean.CategoryBean).name
            downloadInfo.category_id = (item.category[0] as PackageInfoActivityBean.DataBean.CategoryBean).id
            for (i in item.category.indices) {
                val categoryBean = CategoryBean()
                categoryBean.id = (item.category[i] as PackageInfoActivityBean.DataBean.CategoryBean).id
                categoryBean.name = (item.category[i] as PackageInfoActivityBean.DataBean.CategoryBean).name
                categoryBean.image = (item.category[i] as PackageInfoActivityBean.DataBean.CategoryBean).image
                categoryBean.about = (item.category[i] as PackageInfoActivityBean.DataBean.CategoryBean).about
                categoryBeanList2.add(categoryBean)
            }
        }
        downloadInfo.categoryBeanList = categoryBeanList2
        downloadInfo.image = item.image
        downloadInfo.price = item.price
        downloadInfo.cards_total = item.cards_total
        downloadInfo.time_rank = item.time_rank
        downloadInfo.updated_at = item.updated_at
        downloadInfo.about = item.about
        downloadInfo.type = false
        // The stored login info must hold an access_token. A missing entry is null, and casting
        // null with as String throws.
        downloadInfo.token = SharePrePUtil.readLoginInfo()["access_token"] as String
        downloadInfo.state = item.isDownloadState
        // This later assignment wins, so type ends as true.
        downloadInfo.type = true
        downloadInfo.token = SharePrePUtil.readLoginInfo()["access_token"] as String
        // isAll picks the full pack name over the short one; getPackage always passes true.
        if (isAll) {
            downloadInfo.info_name = item.pack.pack_name
        } else {
            downloadInfo.info_name = item.pack.pack_simple_name
        }
        downloadInfo.context = mContext
        return downloadInfo
    }
    //退款
    fun refund(package_uuid:String){
        // mContext must be an Activity, otherwise this cast throws ClassCastException.
        var activity = mContext as Activity
        val reportPopup = ReportPopup(activity)
        reportPopup.setRefundData(package_uuid)
    }
    //接口回调类
    class itemDownCallBall:DownloadManager.DownLoadObserver {
        var puid = ""
        var callBack: (DownloadInfo) -> Unit = {}

        //设置方法类型
        fun setMCallBack(method: (DownloadInfo) -> Unit) {
            callBack = method
        }

        /**
         * The work is handed to UiUtil.postTaskSafely. Because callBack is read when the task
         * runs, it uses whichever views were bound most recently. A null dinfo throws inside the
         * posted task.
         */
        override fun onDownLoadInfoChange(info: DownloadManager.DownLoadObserver?, dinfo: DownloadInfo?) {
            UiUtil.postTaskSafely(Runnable {
                if (dinfo!!.packageuuid.equals(puid)){
                    callBack.invoke(dinfo)
                }
            })
        }
    }
    //刷新进度
    fun RefreshButton(info: DownloadInfo, btnDown: MyShopItemButton, circleView: CircleProgressView) {
        val state = info.state
        when (state) {
            0 -> {
                btnDown.text = CommonUtil.getGlobalizationString(mContext, R.string.memory_gain)
                btnDown.setTextColor(mContext.resources.getColor(R.color.withe))
                btnDown.setBackgroundResource(R.drawable.button_get)
                // State 0 shows the get style and disables the ring.
                circleView.setProgressEnable(false)
            }
            1 -> {
                btnDown.text = CommonUtil.getGlobalizationString(mContext, R.string.memory_download)
                btnDown.setTextColor(mContext.resources.getColor(R.color.systemGreen))
                btnDown.setBackgroundResource(R.drawable.text_view_border)
            }
            2 -> {
                // Text updates only when both values are positive, so the first state 2 notice
                // keeps the current text. The ratio goes through the locale percent format, so a
                // ratio of 0.25 shows as 25%.
                if (info.curProgress > 0 && info.max > 0) {
                    val progress = (info.curProgress / info.max).toDouble()
                    btnDown.text = NumberFormat.getPercentInstance().format(progress).toString()
                }
                btnDown.setTextColor(mContext.resources.getColor(R.color.systemGreen))
                btnDown.setBackgroundResource(R.drawable.text_view_border)
                btnDown.isFocusable = false
                circleView.setProgressEnable(true)
                circleView.setMax(info.max)
                circleView.setProgress(info.curProgress)
            }
            // State 3 leaves the text, colours and ring unchanged.
            3 -> btnDown.isFocusableInTouchMode = true
            // A failed download returns the row to get, empties the ring to 0 of 1 and shows a
            // retry toast.
            4 -> {
                btnDown.text = CommonUtil.getGlobalizationString(mContext, R.string.memory_gain)
                btnDown.setTextColor(mContext.resources.getColor(R.color.withe))
                btnDown.setBackgroundResource(R.drawable.button_get)
                btnDown.isFocusable = true
                btnDown.isClickable = true
                circleView.setProgressEnable(true)
                circleView.setMax(1f)
                circleView.setProgress(0f)
                Toast.makeText(mContext,
                    CommonUtil.getGlobalizationString(mContext, R.string.download_failed_retry), Toast.LENGTH_SHORT)
                    .show()
            }
            5 -> {
                //存在于本地记忆包中 则显示打开按钮
                if (info.packageuuid != null) {
                    val manager = MyApplication.getApplication().daoSession.packageBeanDao
                    // Every state 5 update loads the whole package table and scans it for this
                    // uuid.
                    val packageBeans = manager.loadAll()
                    var isExit = false
                    for (i in packageBeans.indices) {
                        if (info.packageuuid == packageBeans[i].package_uuid) {
                            isExit = true
                        }
                    }
                    // The package is not yet stored locally, so the row keeps showing percentage
                    // progress and the button is made non-clickable.
                    if (!isExit) {
                        if (info.curProgress > 0 && info.max > 0) {
                            val progress = (info.curProgress / info.max).toDouble()
                            btnDown.text = NumberFormat.getPercentInstance().format(progress).toString()
                        }
                        btnDown.setTextColor(mContext.resources.getColor(R.color.systemGreen))
                        btnDown.setBackgroundResource(R.drawable.text_view_border)
                        btnDown.isFocusable = false
                        btnDown.isClickable = false
                        circleView.setProgressEnable(true)
                        circleView.setMax(info.max)
                        circleView.setProgress(info.curProgress)
                    } else {
                        btnDown.text = CommonUtil.getGlobalizationString(mContext, R.string.memory_open)
                        btnDown.setTextColor(mContext.resources
                                .getColor(R.color.systemGreen))
                        btnDown.setBackgroundResource(R.drawable.text_view_border)
                    }
                } else {
                    btnDown.text = CommonUtil.getGlobalizationString(mContext, R.string.memory_open)
                    btnDown.setTextColor(mContext.resources
                            .getColor(R.color.systemGreen))
                    btnDown.setBackgroundResource(R.drawable.text_view_border)
                }
                // These run after both branches, so the progress set in the not-stored branch is
                // immediately reset to 0 of 1.
                circleView.setProgressEnable(true)
                circleView.setMax(1f)
                circleView.setProgress(0f)
            }
        }
    }



}
