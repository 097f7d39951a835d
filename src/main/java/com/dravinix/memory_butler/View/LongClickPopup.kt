/*
 * A full-screen long-click menu with two text options that appears as soon as it is constructed.
 * Tapping the background dismisses it. Callers set each option's label and action through setTv1
 * or setTv2, or use ReportComment to show a single option. Opening scales the inner panel up while
 * fading it in; closePopop plays the reverse animation and dismisses when it ends.
 */
package com.dravinix.memory_butler.View

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.dravinix.memory_butler.R

class LongClickPopup(context: Context?) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_long_click_options, null, false),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.MATCH_PARENT,
    false
) {
    private var popupLlMain: LinearLayout? = null
    private var tv1: TextView? = null
    private var tv2: TextView? = null

    fun getPopupLlMain(): LinearLayout? {
        return popupLlMain
    }

    fun setPopupLlMain(popupLlMain: LinearLayout?) {
        this.popupLlMain = popupLlMain
    }

    fun getTv1(): TextView? {
        return tv1
    }

    fun setTv1(tv1: TextView?) {
        this.tv1 = tv1
    }

    fun getTv2(): TextView? {
        return tv2
    }

    fun setTv2(tv2: TextView?) {
        this.tv2 = tv2
    }

    /**
     * Construction also shows the popup, so callers configure the options after it is already
     * visible.
     */
    init {
        initView()
        show()
    }

    fun initView() {
        var view = contentView
        var popup_long_click_options_main =
            view.findViewById<RelativeLayout>(R.id.popup_long_click_options_main)
        // The root layout fills the popup, so a tap outside the option panel lands here and closes
        // the menu.
        popup_long_click_options_main.setOnClickListener {
            dismiss()
        }

        popupLlMain = view.findViewById<View>(R.id.popup_long_click_options_ll_main) as LinearLayout
        tv1 = view.findViewById<View>(R.id.popup_long_click_options_tv_edit) as TextView
        tv2 = view.findViewById<View>(R.id.popup_long_click_options_tv_delete) as TextView
    }

    /**
     * The animation style is set right before showing, and the content view acts as its own
     * anchor.
     */
    fun show() {
        animationStyle = R.style.anim_popup_in_alpha_scale
        showAsDropDown(contentView)
    }

    /**
     * Unlike the plain setter, this overload keeps the bound view and only changes its text and
     * click action.
     */
    fun setTv1(value: String, method: () -> Unit) {
        tv1?.text = value
        tv1?.setOnClickListener {
            method()
        }
    }

    fun setTv2(value: String, method: () -> Unit) {
        tv2?.text = value
        tv2?.setOnClickListener {
            method()
        }
    }

    /**
     * Leaves one option: the first shows the given label and the second option and its separator
     * are hidden.
     */
    fun ReportComment(value: String, onItemClickListener: View.OnClickListener) {
        tv1?.run {
            text = value
            setOnClickListener(onItemClickListener)
            tv2?.visibility = View.GONE
            var view = contentView.findViewById<View>(R.id.popup_long_click_options_view_frist)
            view.visibility = View.GONE
        }
    }


    /**
     * Overriding this makes every drop-down show play the opening animation, including the one
     * started from init.
     */
    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        stertAnimator()
    }

    /**
     * All three animators run together on the panel for 200 ms, scaling from 60% to full size
     * while alpha rises from 0 to 1.
     */
    fun stertAnimator() {
        var animatorSet = AnimatorSet()
        animatorSet.play(
            ObjectAnimator.ofFloat(
                popupLlMain,
                "scaleX",
                0.6f,
                1.0f
            )
        ).with(
            ObjectAnimator.ofFloat(
                popupLlMain,
                "scaleY",
                0.6f,
                1.0f
            )
        ).with(
            ObjectAnimator.ofFloat(
                popupLlMain,
                "alpha",
                0.0f,
                1.0f
            )
        )
        animatorSet.setDuration(200);
        animatorSet.start()
    }

    /**
     * The panel shrinks back to 60% and fades to transparent over 200 ms before the window goes
     * away.
     */
    fun closePopop() {
        var animatorSet = AnimatorSet()
        animatorSet.play(
            ObjectAnimator.ofFloat(
                popupLlMain,
                "scaleX",
                1.0f,
                0.6f
            )
        ).with(
            ObjectAnimator.ofFloat(
                popupLlMain,
                "scaleY",
                1.0f,
                0.6f
            )
        ).with(
            ObjectAnimator.ofFloat(
                popupLlMain,
                "alpha",
                1.0f,
                0.0f
            )
        )
        animatorSet.setDuration(200);
        animatorSet.start()
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Dismissing only at the end keeps the window open until the shrink-and-fade has
                // finished.
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        animatorSet.start()
    }
}
