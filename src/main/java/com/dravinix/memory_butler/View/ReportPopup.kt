/*
 * Shows a full-screen popup that collects one of four preset reasons, or free text for the fourth,
 * and sends a card-package report, a comment report or a package refund request. The constructor
 * inflates the layout, shows the popup and wires the clicks, so the caller then fills one of the
 * three JSON objects or package_uuid through its setter. On send, byTag picks the request from
 * whichever of these holds data. Each request adds its note just before sending, and every outcome
 * shows a toast and closes the popup through the animated dismiss.
 */
package com.dravinix.memory_butler.View

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import com.google.gson.JsonObject
import com.dravinix.memory_butler.Activity.PurchasedActivity
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.AnimationUtil
import com.dravinix.memory_butler.Utils.RetroUtil
import com.dravinix.memory_butler.Utils.SharePrePUtil
import com.dravinix.memory_butler.Utils.queryUtils.PayPackageUtil

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* 三种用途：举报卡包、举报评论、卡包退款
*/

class ReportPopup(context: Activity) : PopupWindow(context) {
    /**
     * Replaced by the constructor's context and used for string lookup, toasts and the refund
     * callback.
     */
    var mActivity= Activity()
    /**
     * Position of the last tapped reason, 0 to 3. It stays 0 if nothing is tapped, so the first
     * reason is sent by default.
     */
    var Index=0

    /**
     * Filled by initOnClick with the four check icons in on-screen order.
     */
    var viewList=ArrayList<ImageView>()
    /**
     * Reason string ids whose positions match the check icons. setRefundData replaces them with
     * refund reasons.
     */
    var contentList= arrayListOf(R.string.Pornography_or_Illegality
        ,R.string.political_or_reactionary_speech
        ,R.string.contents_suspected_of_fraud_and_advertising_harassment
        ,R.string.other_illegal_acts)

    /**
     * Each object stays empty until its setter runs. A non-empty object is what makes byTag choose
     * that request.
     */
    var reportPackageJSON=JSONObject()
    var reportCommentJSON=JSONObject()
    var refundPackageJSON=JSONObject()


    var titleView:TextView?=null
    var titleHintView:TextView?=null
    var editView:EditText?=null
    var sendView:TextView?=null
    /**
     * Stays empty unless setRefundData is called. A non-empty value selects the refund request.
     */
    var package_uuid=""

    init {
        // The content view must be set before init and initOnClick, because both read it.
        contentView= View.inflate(context, R.layout.popup_report, null)
        mActivity=context

        // The popup is already visible when this returns, so setters called later change its texts
        // while it is on screen.
        init()
        initOnClick()
    }
    fun init(){
        width=WindowManager.LayoutParams.MATCH_PARENT
        height=WindowManager.LayoutParams.MATCH_PARENT
        //点击空白区域 如果不设置背景颜色 无效
        setBackgroundDrawable(ColorDrawable())
        animationStyle=R.style.reviewPopup//动画
        isFocusable=true
        showAtLocation(getContentView(), Gravity.CENTER,0,0)
        //播放动画
        AnimationUtil.ScallPopup(contentView.findViewById<LinearLayout>(R.id.popup_report_rl))
    }
    fun initOnClick(){
        contentView.findViewById<ImageView>(R.id.popup_report_close).setOnClickListener{
            // Goes through the overridden dismiss, so the closing animation plays.
            dismiss()
        }
        // Each icon passes its own view id and its position. clickItem uses the id to pick the
        // highlight and the position as Index.
        viewList.add(contentView.findViewById<ImageView>(R.id.popup_report_check1).run { setOnClickListener{ clickItem(id,0)}
            this})
        viewList.add(contentView.findViewById<ImageView>(R.id.popup_report_check2).run { setOnClickListener{ clickItem(id,1)}
            this})
        viewList.add(contentView.findViewById<ImageView>(R.id.popup_report_check3).run { setOnClickListener{ clickItem(id,2)}
            this})
        viewList.add(contentView.findViewById<ImageView>(R.id.popup_report_check4).run { setOnClickListener{ clickItem(id,3)}
            this})
        editView=contentView.findViewById(R.id.popup_report_edit)
        titleView=contentView.findViewById(R.id.popup_report_title)
        titleHintView=contentView.findViewById(R.id.popup_report_title_hint)
        // run returns the view itself, so sendView holds the send button.
        sendView=contentView.findViewById<TextView>(R.id.popup_report_send).run { setOnClickListener{ byTag()}
            this}
    }
    /**
     * Order matters: package report data wins over comment data, which wins over a refund uuid. If
     * none is set, tapping send does nothing.
     */
    fun byTag(){
        if(reportPackageJSON.length()>0){
            reportPackage()
        }
        else if(reportCommentJSON.length()>0){
            reportComment()
        }
        else if(package_uuid.isNotEmpty()){
            packageRefund()
        }
    }

    /**
     * Tapping the third icon passes (check3 id, 2), which gives Index=2, a checked third icon,
     * unchecked others and a hidden edit box. Only the fourth icon's id shows the edit box.
     */
    fun clickItem(i:Int,num:Int){
        Index=num
        viewList.forEach {
            if(i==it.id){
                it.setImageResource(R.mipmap.share_icon_check)
            }
            else{
                it.setImageResource(R.mipmap.share_icon_unchecked)
            }
            if(i==R.id.popup_report_check4){
                editView?.visibility=View.VISIBLE
            }
            else{
                editView?.visibility=View.GONE
            }
        }
    }

    /**                                      举报内容  */
    fun setReportPackageDate(package_uuid:String,package_no:Int,evildoer:String){
        // Filling these keys makes the object non-empty, so byTag sends a package report.
        reportPackageJSON.apply {
            put("package_uuid",package_uuid)
            put("package_no",package_no)
            put("evildoer",evildoer)
        }
    }
    /**
     * A visible edit box means the fourth reason was picked, so the typed text becomes the note.
     * Otherwise the note is the string for Index. Nothing is added if the views were never found.
     */
    fun setReportContent(){
        if(editView!=null){
            if(editView!!.visibility==View.VISIBLE){
                reportPackageJSON.put("note",editView!!.text)
            }
            else{
                reportPackageJSON.put("note",mActivity.getString(contentList.get(Index)))
            }
        }
    }
    fun reportPackage(){
        // The note is built at send time, so it reflects the latest choice.
        setReportContent()
        // The access token comes from the saved login info and is sent along with the JSON body.
        RetroUtil.getMemoryService().reportPackage(SharePrePUtil.readLoginInfo().get("access_token")as String
            ,RequestBody.create(MediaType.parse("application/json"),reportPackageJSON.toString())
        ).enqueue(object :Callback<JsonObject>{
            override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                reportFail()
            }
            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                // A missing body is handled as a failure before parsing.
                val body=response?.body()
                if(body==null){
                    reportFail()
                    return
                }
                var json=JSONObject(body.toString())
                // Success needs both the "status" and "success" fields to read as "200" and
                // "true". If either key is missing, getString throws.
                if(json.getString("status")=="200"&&json.getString("success")=="true"){
                    reportSuccess()
                }
                else{
                    reportFail()
                }
            }
        })

    }
    /**                                      举报评论            */
    fun setReportCommentDate(rating_id:String,evildoer:String){
        // Only the title changes for comment reports. The reason list and button keep their report
        // texts.
        titleView?.text="举报评论"
        // Filling these keys makes byTag send a comment report, unless package data was also set.
        reportCommentJSON.apply {
            put("rating_id",rating_id)
            put("evildoer",evildoer)
        }
    }
    /**
     * Uses the same note rule as setReportContent, written into the comment JSON.
     */
    fun setReportNote(){
        if(editView!=null){
            if(editView!!.visibility==View.VISIBLE){
                reportCommentJSON.put("note",editView!!.text)
            }
            else{
                reportCommentJSON.put("note",mActivity.getString(contentList.get(Index)))
            }
        }
    }
    fun reportComment(){
        setReportNote()
        RetroUtil.getMemoryService().reportComment(SharePrePUtil.readLoginInfo().get("access_token")as String
            ,RequestBody.create(MediaType.parse("application/json"),reportCommentJSON.toString())
        ).enqueue(object :Callback<JsonObject>{
            override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                reportFail()
            }
            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                val body=response?.body()
                if(body==null){
                    reportFail()
                    return
                }
                var json=JSONObject(body.toString())
                if(json.getString("status")=="200"&&json.getString("success")=="true"){
                    reportSuccess()
                }
                else{
                    reportFail()
                }
            }

        })
    }
    /**
     * Success and failure both close the popup after the toast.
     */
    fun reportSuccess(){
        Toast.makeText(mActivity,"举报成功",Toast.LENGTH_SHORT).show()
        dismiss()
    }
    fun reportFail(){
        Toast.makeText(mActivity,"举报失败",Toast.LENGTH_SHORT).show()
        dismiss()
    }

    /**            退款     */
    fun refundSuccess(){
        Toast.makeText(mActivity,"退款成功",Toast.LENGTH_SHORT).show()
        // Removes the package through PayPackageUtil and, if the host is PurchasedActivity, tells
        // it which uuid was refunded.
        PayPackageUtil.pop(package_uuid)
        if(mActivity is PurchasedActivity){
            (mActivity as PurchasedActivity).refundSuccessful(package_uuid)
        }
        dismiss()
    }
    fun refundFail(){
        Toast.makeText(mActivity,"退款失败",Toast.LENGTH_SHORT).show()
        dismiss()
    }
    /**
     * Relabels the popup for a refund and sets package_uuid last, which makes byTag send a refund.
     */
    fun setRefundData(package_uuid: String){
        titleView?.text="卡包退款"
        editView?.setHint(R.string.fill_in_other_reasons_here)
        titleHintView?.setText(R.string.what_is_wrong_with_the_card_bag_you_have_to_refund_it)
        sendView?.text="确认退款"
        sendView?.setBackgroundResource(R.color.popup_send_red)

        // Clearing and re-adding keeps exactly four entries, so Index 0 to 3 and the four check
        // icons still line up.
        contentList.clear()
        contentList.add(R.string.Pornography_or_Illegality)
        contentList.add(R.string.not_what_i_want)
        contentList.add(R.string.i_just_want_a_refund)
        contentList.add(R.string.other_reasons_for_refund)

        // The four visible labels are rewritten to match the new list, so the note text equals
        // what the user saw.
        contentView.findViewById<TextView>(R.id.popup_report_text1).setText(mActivity.getString(contentList.get(0)))
        contentView.findViewById<TextView>(R.id.popup_report_text2).setText(mActivity.getString(contentList.get(1)))
        contentView.findViewById<TextView>(R.id.popup_report_text3).setText(mActivity.getString(contentList.get(2)))
        contentView.findViewById<TextView>(R.id.popup_report_text4).setText(mActivity.getString(contentList.get(3)))

        this.package_uuid=package_uuid
    }
    fun packageRefund(){
        setRefundNote()
        // The uuid is passed as its own argument, and the body carries only the note.
        RetroUtil.getMemoryService().packageRefund(SharePrePUtil.readLoginInfo().get("access_token")as String,package_uuid
            ,RequestBody.create(MediaType.parse("application/json"),refundPackageJSON.toString())
        ).enqueue(object :Callback<JsonObject>{
            override fun onFailure(call: Call<JsonObject>?, t: Throwable?) {
                refundFail()
            }
            override fun onResponse(call: Call<JsonObject>?, response: Response<JsonObject>?) {
                val body=response?.body()
                if(body==null){
                    refundFail()
                    return
                }
                val json=JSONObject(body.toString())
                if(json.getString("status")=="200"&&json.getString("success")=="true"){
                    refundSuccess()
                }
                else{
                    refundFail()
                }
            }
        })
    }
    /**
     * Uses the same note rule as the report setters, using the refund reason list.
     */
    fun setRefundNote(){
        if(editView!=null){
            if(editView!!.visibility==View.VISIBLE){
                refundPackageJSON.put("note",editView!!.text)
            }
            else{
                refundPackageJSON.put("note",mActivity.getString(contentList.get(Index)))
            }
        }
    }

    /**
     * The real close runs in the animation's callback, so the window stays until the scale
     * animation finishes.
     */
    override fun dismiss() {
        // 动画结束后再真正关闭
        AnimationUtil.ScallPopup(contentView.findViewById<LinearLayout>(R.id.popup_report_rl)){
            super@ReportPopup.dismiss()
        }
    }

}
