/*
 * Shows a full-screen payment popup for a membership product and hands the chosen payment option
 * back to the hosting activity. Construction inflates the layout, wires the views in initView,
 * then lets initGoods fill in and show a known product. Other products are shown through
 * setDataByBean. Tapping a payment row stores its index in mode. Confirming turns mode into a
 * one-element boolean array, passes it with memberTime to MyVIPActivity, and hides the content
 * panel. Cancelling runs the panel animation before the window closes.
 */
package com.dravinix.memory_butler.View

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.dravinix.memory_butler.Activity.MyVIPActivity
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.AnimationUtil
import com.dravinix.memory_butler.Utils.SharePrePUtil

class PayPopuo(context: Activity?, payType: String) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_pay, null, false),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.MATCH_PARENT,
    false
) {
    val TAG = "PayPopuo"
    var checkList = ArrayList<ImageView>()
    var img: ImageView? = null
    var goodsName: TextView? = null
    var goodsPrice: TextView? = null
    var mode: Int = 0
    var pb: ProgressBar? = null
    var memberTime = payType
    var mActivity = Activity()
    var mRl: RelativeLayout? = null
    /**
     * The cast throws if the stored login info has no access_token entry, so the popup can only be
     * built once login info is saved.
     */
    val token = SharePrePUtil.readLoginInfo()["access_token"] as String
    var isVIP: Boolean = false

    init {
        // Throws on a null context. The super constructor has already inflated the layout from the
        // same context.
        mActivity = context!!
        // Views must be bound before initGoods runs, or the labels would stay null and setting
        // their text would do nothing.
        initView()
        initGoods()
    }

    fun initGoods() {
        // Any other memberTime sets no labels and does not show the popup. The caller must then
        // use setDataByBean.
        when (memberTime) {
            "com.bluelive.Memory11.monthVip" -> {
                setPriceAndName("CNY 12.00", "一个月会员")
            }
            "com.bluelive.Memory11.yearVip" -> {
                setPriceAndName("CNY 98.00", "年费会员")
            }
        }
    }

    var expireTime = -1
    fun setPriceAndName(price: String, name: String) {
        goodsPrice?.text = price
        goodsName?.text = name
        // Every call shows the popup, so a recognised memberTime makes it appear during
        // construction.
        show()
    }

    fun setDataByBean(data: PackageInfoActivityBean.DataBean) {
        // A price of 12 gives "CNY 12.00".
        goodsPrice?.text = "CNY " + data.price + ".00"
        goodsName?.text = data.name

        Glide.with(mActivity).load("http://images.app-host.example/${data.image}")
            .error(R.mipmap.error_image).into(img)
        show()
    }

    fun show() {
        showAtLocation(contentView, Gravity.CENTER, 0, 0)
        // This local lookup shadows the mRl field but finds the same panel view.
        val mRl = contentView.findViewById(R.id.popup_pay_content) as RelativeLayout

        AnimationUtil.TranslationPopup(mRl)
    }

    fun initView() {
        mRl = contentView.findViewById<RelativeLayout>(R.id.popup_pay_content) as RelativeLayout
        goodsPrice = contentView.findViewById(R.id.popup_pay_money) as TextView
        goodsName = contentView.findViewById(R.id.popup_pay_name) as TextView
        img = contentView.findViewById(R.id.popup_pay_img) as ImageView
        pb = contentView.findViewById(R.id.popup_pay_pb) as ProgressBar

        checkList.add(contentView.findViewById(R.id.popup_pay_ali_check) as ImageView)
        checkList.add(contentView.findViewById(R.id.popup_pay_wechat_check) as ImageView)


        contentView.findViewById<RelativeLayout>(R.id.popup_pay_ali_rl)
            .setOnClickListener { clickCheck(0) }
        contentView.findViewById<RelativeLayout>(R.id.popup_pay_wechat_rl)
            .setOnClickListener { clickCheck(1) }
        contentView.findViewById<TextView>(R.id.popup_pay_confirm_payment).setOnClickListener {
            sendPay()
        }
        contentView.findViewById<TextView>(R.id.popup_pay_cnacel).setOnClickListener {
            dismiss()
        }

    }

    fun clickCheck(index: Int) {
        mode = index
        // For index 1, the first icon gets the unchecked background and the second gets the
        // checked one.
        for ((i, n) in checkList.withIndex()) {
            if (i == index) {
                n.setBackgroundResource(R.mipmap.share_icon_check)
            } else {
                n.setBackgroundResource(R.mipmap.share_icon_unchecked)
            }
        }
    }

    fun sendPay() {

        // mode starts at 0 before any row is tapped, so confirming straight away takes the first
        // branch.
        when (mode) {
            0 -> {
                //支付宝
                pay(booleanArrayOf(false))
            }

            1 -> {
                //微信

                pay(booleanArrayOf(true))
            }

        }
    }

    fun pay(data: BooleanArray) {
        // Any other host activity gets no callback, but the panel below is still hidden.
        if (mActivity is MyVIPActivity) {
            (mActivity as MyVIPActivity).payMethod(data, memberTime)
        }
        // Only the content panel is hidden here; the popup window stays open.
        mRl?.visibility = View.GONE
    }


    override fun dismiss() {
        val mRl = contentView.findViewById(R.id.popup_pay_content) as RelativeLayout
        // super.dismiss is passed as the callback, so closing the window is left to AnimationUtil.
        AnimationUtil.TranslationPopup(mRl) {
            super.dismiss()
        }

    }

}
