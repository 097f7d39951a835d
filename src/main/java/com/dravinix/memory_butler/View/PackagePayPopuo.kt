/*
 * Shows a full-screen membership payment popup that lets the user pick one of two payment options.
 * The constructor inflates the layout, then in init binds views and click handlers, fills in price
 * and name from the product id, and shows itself at once, so callers only construct it. Views must
 * be bound before initGoods runs, because the text setters use safe calls and do nothing while the
 * fields are still null. Tapping an option records its index in mode and swaps the check icons.
 * The confirm button hands off to sendPay, which branches on mode, and every show slides the main
 * panel up from below the screen.
 */
package com.dravinix.memory_butler.View

import android.animation.ObjectAnimator
import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.UiUtil

class PackagePayPopuo(context: Activity?,
                      payType: String) : PopupWindow(LayoutInflater.from(context).inflate(R.layout.popup_pay, null, false),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.MATCH_PARENT, false) {
    val TAG = "PayPopuo"
    /**
     * Replaced by the constructor's context in init, where a null context throws through !!.
     */
    var mActivity: Activity = Activity()
    var mRl: RelativeLayout? = null
    var goodsPrice: TextView? = null
    var goodsName: TextView? = null
    /**
     * Index of the chosen payment option in checkList: 0 is the first check view bound, 1 the
     * second.
     */
    var mode = 0
    /**
     * Insertion order in initView defines the indices that clickCheck and mode rely on.
     */
    var checkList = ArrayList<ImageView>()
    var memberTime = payType

    init {
        mActivity = context!!
        initView()
        initGoods()
        show()
    }

    fun initGoods() {
        // Maps the monthly and yearly product ids to a price and a name; any other id leaves the
        // layout's own text.
        when (memberTime) {
            "com.bluelive.Memory11.monthVip" -> {
                setPriceAndName("CNY 12.00", "一个月会员")
            }
            "com.bluelive.Memory11.yearVip" -> {
                    setPriceAndName(  "CNY 98.00", "年费会员")
            }
        }
    }

    fun setPriceAndName(price: String, name: String) {
        goodsPrice?.text = price
        goodsName?.text = name
    }

    fun show() {
        // Set before showAtLocation so the window opens with this enter animation.
        animationStyle = R.style.anim_popup_in_alpha_scale
        showAtLocation(contentView, Gravity.CENTER, 0, 0)
    }

    fun initView() {
        mRl = contentView.findViewById<View>(R.id.popup_pay_rl_main) as RelativeLayout
        goodsPrice = contentView.findViewById<View>(R.id.popup_pay_money) as TextView
        goodsName = contentView.findViewById<View>(R.id.popup_pay_name) as TextView
        (contentView.findViewById<View>(R.id.popup_pay_ali_check) as ImageView).apply {
            setOnClickListener {
                clickCheck(0)
            }
            checkList.add(this)
        }
        (contentView.findViewById<View>(R.id.popup_pay_wechat_check) as ImageView).apply {
            setOnClickListener {
                clickCheck(1)
            }
            checkList.add(this)
        }


        contentView.findViewById<TextView>(R.id.popup_pay_confirm_payment).setOnClickListener {
            sendPay()
        }
        contentView.findViewById<TextView>(R.id.popup_pay_cnacel).setOnClickListener {
            dismiss()
        }
    }


    /**
     * Example: clickCheck(1) sets mode to 1, gives index 0 the unchecked background and index 1
     * the checked one.
     */
    fun clickCheck(index: Int) {
        mode = index
        checkList.forEachIndexed { i, imageView ->
            if (i == index) {
                imageView.setBackgroundResource(R.mipmap.share_icon_check)
            } else {
                imageView.setBackgroundResource(R.mipmap.share_icon_unchecked)
            }
        }
    }

    fun sendPay() {
        // 1 is the second check view and 0 the first, matching the clickCheck arguments in
        // initView.
        when (mode) {
            1 -> {
                //微信
            }
            0 -> {
                //支付宝
            }
        }
    }

    /**
     * Each show starts mRl one display height below its place and animates TranslationY back to 0
     * over 200 ms.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        //使用属性动画至屏幕中间
        ObjectAnimator.ofFloat(mRl, "TranslationY", UiUtil.getDisplayHeight().toFloat(), 0F).setDuration(200).start()
    }



}
