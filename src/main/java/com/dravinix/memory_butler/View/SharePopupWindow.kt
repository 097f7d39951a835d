/*
 * Shows a full-screen popup offering six ways to pass on a package: copy its link, or send it
 * through the Umeng share SDK to WeChat, WeChat Moments, Weibo, QQ or QZone. The init block sets
 * the order of steps. initType picks the layout and fills the share fields from the data.
 * initOnClick wires the buttons on that final view, and init then shows the popup. Official
 * packages get a link built on the spot, while custom ones fetch theirs over the network into
 * diyLink, and every share action prefers diyLink once it is set. Each button and the
 * network-failure path end in the animated dismiss.
 */
package com.dravinix.memory_butler.View

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.Toast

import com.google.gson.JsonObject
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean
import com.dravinix.memory_butler.Beans.greenDao.PackageBean
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.AnimationUtil
import com.dravinix.memory_butler.Utils.CommonUtil
import com.dravinix.memory_butler.Utils.RetroUtil
import com.dravinix.memory_butler.Utils.SharePrePUtil
import com.dravinix.memory_butler.Utils.ToastUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The type string decides how data is cast in initType: "packageBean" and "diy_package_share" need
 * a PackageBean, and "PackageInfoActivityBean" needs a PackageInfoActivityBean.DataBean, so a
 * mismatch throws ClassCastException.
 */
class SharePopupWindow<T>(activity: Activity?,data: T,type: String): PopupWindow(activity){
    var mRl:RelativeLayout? = null
    var packageBean = PackageBean()
    var mActivity= Activity()
    val TAG = "SharePopupWindow"
    var shareImg = ""
    var shareName = ""
    /**
     * Filled by initType. shareLink stays empty for custom packages, and diyLink stays empty until
     * the network answer arrives.
     */
    var shareLink = ""
    var diyLink = ""
    /**
     * Both official types keep this default description. Only the custom type overwrites it, using
     * the package's about text, or "" when that is null.
     */
    var shareContent = "给你安利一款学习的APP，提高记忆的效率，帮你记住你想学习的任何知识"
    /**
     * One listener is shared by the five SDK shares. Each toast puts the platform enum's name in
     * front of a localized message looked up through mActivity.
     */
    val umShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {
            Log.e(TAG, "onStart: 分享开始的回调")
        }
        override fun onResult(platform: SHARE_MEDIA) {
            Log.d("plat", "platform" + platform)
            Toast.makeText(
                    mActivity,
                    platform.toString() + CommonUtil.getGlobalizationString(mActivity,R.string.share_success),
                    Toast.LENGTH_SHORT
            ).show()
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
            Toast.makeText(
                    mActivity,
                    platform.toString() + CommonUtil.getGlobalizationString(mActivity,R.string.share_failed),
                    Toast.LENGTH_SHORT
            ).show()
            if (t != null) {
                Log.d("throw", "throw:" + t.message)
            }
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            Toast.makeText(
                    mActivity,
                    platform.toString() + CommonUtil.getGlobalizationString(mActivity,R.string.share_cancel),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }
    var myClipboard: ClipboardManager? = null
    init {
        this.contentView = View.inflate(activity, R.layout.popup_show_refer_package_share,null)
        // The !! throws on a null activity, so callers must pass one. From here on mActivity is
        // the context for inflating views, showing toasts and making SDK calls.
        mActivity=activity!!
        // The clipboard is obtained through the first inflated view, whose context is the
        // activity, even though initType may replace that view.
        myClipboard = contentView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The order matters. initType can swap contentView, so initOnClick must run after it to
        // bind to the view actually shown. init comes last because the showAtLocation override
        // needs mRl, which initOnClick sets.
        initType(data,type)
        initOnClick()
        init()
    }

    fun initType(data: T,type: String){
        // An unknown type matches no branch, which leaves the layout from the init block and both
        // links empty.
        when(type) {
            "diy_package_share" -> {
                val bean = data as PackageBean
                shareImg = "http://img.cardhost.example/" + bean.image
                shareName = bean.name
                shareContent = if (bean.about == null) "" else bean.about
                // The request is asynchronous, so the layout swap below and the rest of
                // construction happen before diyLink can be set.
                getDiyShareLink(bean.package_uuid)
                contentView = View.inflate(mActivity,R.layout.popup_show_refer_package_share,null)
            }
            "packageBean" -> {
                val bean = data as PackageBean
                shareImg = "http://img.cardhost.example/" + bean.image
                shareName = bean.name
                // Official packages get their link synchronously from the uuid.
                splicingLink(bean.package_uuid)
                contentView = View.inflate(mActivity,R.layout.popup_show_official_package_share,null)
            }
            "PackageInfoActivityBean" -> {
                val bean = data as PackageInfoActivityBean.DataBean
                shareImg = "http://img.cardhost.example/" + bean.image
                shareName = bean.name
                splicingLink(bean.package_uuid)
                contentView = View.inflate(mActivity,R.layout.popup_show_official_package_share,null)
            }
        }
    }

    fun splicingLink(uuid: String){
        shareLink = "https://share.cardhost.example/share/package?uuid=$uuid"
    }

    fun init(){
        // MATCH_PARENT in both directions with BOTTOM gravity makes the window cover the whole
        // screen; frame_touch_gone is the clickable area that closes it.
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The no-argument ColorDrawable has color 0, which gives a transparent background.
        this.setBackgroundDrawable(ColorDrawable())
        this.showAtLocation(contentView, Gravity.BOTTOM, 0, 0)
        this.animationStyle = R.style.reviewPopup
    }

    fun initOnClick(){
        contentView.findViewById<LinearLayout>(R.id.share_link).setOnClickListener {
            // For the custom type shareLink is never set, so this copies diyLink, which is still
            // empty if the request has not answered yet.
            copyLink(if (shareLink.isEmpty()) diyLink else shareLink)
        }
        contentView.findViewById<LinearLayout>(R.id.share_wechat).setOnClickListener {
            shareToWeChat()
        }
        contentView.findViewById<LinearLayout>(R.id.share_wechat_circle).setOnClickListener {
            shareToCircleOfFriends()
        }
        contentView.findViewById<LinearLayout>(R.id.share_weibo).setOnClickListener {
            shareToWeiBo()
        }
        contentView.findViewById<LinearLayout>(R.id.share_qqfriends).setOnClickListener {
            shareToQQ()
        }
        contentView.findViewById<LinearLayout>(R.id.share_qqzone).setOnClickListener {
            shareToQQZone()
        }
        // mRl must be assigned before init runs, because both showAtLocation and dismiss
        // dereference it with !!.
        mRl = contentView.findViewById(R.id.popup_show_share_rl)
        contentView.findViewById<RelativeLayout>(R.id.popup_show_refer_rl_cancel).setOnClickListener {
            dismiss()
        }
        contentView.findViewById<FrameLayout>(R.id.frame_touch_gone).setOnClickListener {
            dismiss()
        }
    }

    fun copyLink(link: String){
        // With no clipboard service the copy step is skipped, but the success toast still shows
        // and the popup still closes.
        if (myClipboard != null){
            val clip = ClipData.newPlainText("text", link)
            myClipboard?.primaryClip = clip
        }
        ToastUtil.show(mActivity, R.string.copy_successfully)
        dismiss()
    }

    /**
     * 分享到微信好友
     */
    fun shareToWeChat(){
        val image = UMImage(mActivity, shareImg)
        // diyLink takes priority once the request has answered; until then the synchronously
        // built shareLink is used (a failed request closes the popup).
        val web = UMWeb(if (diyLink == "") shareLink else diyLink)
        // WeChat friends, QQ and QZone all send the same web card: this title, the package image
        // as thumbnail and shareContent as the description.
        web.title = "记忆管家-$shareName"
        web.setThumb(image)
        web.description = shareContent
        ShareAction(mActivity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .withMedia(web)
                .share()
        // The popup closes right after share() takes the request. Results arrive later through
        // umShareListener, which toasts on mActivity rather than on the popup.
        dismiss()
    }

    /**
     * 分享到微信朋友圈
     */
    fun shareToCircleOfFriends(){
        val image = UMImage(mActivity, shareImg)
        val web = UMWeb(if (diyLink == "") shareLink else diyLink)
        // Only the Moments card carries this longer title; its link, thumbnail and description
        // match the WeChat friend card.
        web.title = "记忆管家-$shareName：帮你记住你想学习的任何知识！"
        web.setThumb(image)
        web.description = shareContent
        ShareAction(mActivity)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .withMedia(web)
                .share()
        dismiss()
    }

    /**
     * 分享到微博
     */
    fun shareToWeiBo(){
        val image = UMImage(mActivity, shareImg)
        // Weibo gets plain text with the link spliced in and a hashtag at the end, plus the image
        // as media, instead of a web card.
        val shareText = "我正在使用记忆管家学习《$shareName》，记忆管家是一款高效的学习记忆类APP，帮你记住任何你想学习的知识。${if (diyLink == "") shareLink else diyLink}#记忆管家#"
        ShareAction(mActivity)
                .setPlatform(SHARE_MEDIA.SINA)
                .withText(shareText)
                .withMedia(image)
                .setCallback(umShareListener)
                .share()
        dismiss()
    }

    /**
     * 分享到QQ好友
     */
    fun shareToQQ(){
        val image = UMImage(mActivity, shareImg)
        val web = UMWeb(if (diyLink == "") shareLink else diyLink)
        web.title = "记忆管家-$shareName"
        web.setThumb(image)
        web.description = shareContent
        ShareAction(mActivity)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .withMedia(web)
                .share()
        dismiss()
    }

    /**
     * 分享到QQ空间
     */
    fun shareToQQZone(){
        val image = UMImage(mActivity, shareImg)
        val web = UMWeb(if (diyLink == "") shareLink else diyLink)
        web.title = "记忆管家-$shareName"
        web.setThumb(image)
        web.description = shareContent
        ShareAction(mActivity)
                .setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(umShareListener)
                .withMedia(web)
                .share()
        dismiss()
    }

    /**
     * 获取自定义包的分享链接
     */
    fun getDiyShareLink(uid: String){
        val service = RetroUtil.getMemoryService()
        // The login map must hold access_token. A missing entry makes the cast to String throw
        // before any request is made.
        val token = SharePrePUtil.readLoginInfo()["access_token"] as String
        val call = service.shareDiyPackage(token, uid)
        call.enqueue(object: Callback<JsonObject>{
            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                // The body is reparsed through its string form; a null body (an error status) is a
                // failure, since its text "null" is not something JSONObject can parse.
                val body = response?.body() ?: return onFailure(call, null)
                val json = JSONObject(body.toString())
                // getString coerces values, so a numeric 200 or a boolean true also matches these
                // strings. For example, {"status":200,"success":true,"data":"x"} passes, and "x"
                // becomes diyLink.
                if (json.getString("status") == "200" && json.getString("success") == "true"){
                    diyLink =  json.getString("data")
                } else {
                    // A parseable reply with any other status goes to onFailure with a null
                    // throwable, so it shares the toast-and-close path.
                    onFailure(call, null)
                }
            }
            // Without its link a custom package has nothing to share: the popup says so and closes.
            override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                ToastUtil.show(mActivity, R.string.network_error)
                dismiss()
            }
        })
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // Every show, including the one in init, starts the entry animation on mRl after the
        // window is attached.
        AnimationUtil.TranslationPopup(mRl!!)
    }

    override fun dismiss() {
        // The real dismissal is passed as a callback to AnimationUtil.TranslationPopup, so every
        // close path (buttons, shares, network failure) goes through the panel animation.
        // super@SharePopupWindow reaches PopupWindow's own dismiss from inside the lambda.
        AnimationUtil.TranslationPopup(mRl!!) { super@SharePopupWindow.dismiss() }
    }
}
