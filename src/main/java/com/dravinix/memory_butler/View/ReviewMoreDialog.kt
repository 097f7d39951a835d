/*
 * A full-screen popup dialog offering review options: voice and repeat switches, a model row, and,
 * when opened from a card, a set of card actions. Construction inflates the layout, sizes the
 * window, wires listeners, loads both switches from Settings and shows the dialog at once. Callers
 * then attach their own handler to the model row, or call cardSettingClick to route card actions
 * to a CardSlideFragment. Dismissal writes the switches back to Settings while isReviewModel is
 * still true, and the window closes only inside the TranslationPopup callback.
 */
package com.dravinix.memory_butler.View

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.dravinix.memory_butler.Activity.MemorySettingActivity
import com.dravinix.memory_butler.Fragment.CardSlideFragment
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.AnimationUtil
import com.dravinix.memory_butler.Utils.Settings
import com.suke.widget.SwitchButton

class ReviewMoreDialog : Dialog {

    /**
     * Starts true and is cleared only by cardSettingClick; dismiss saves the switch states only
     * while it is true.
     */
    var isReviewModel = true
    lateinit var view: View

    constructor(context: Context, type: String) : super(context, R.style.PreviewDialog) {
        // initView ends by calling show, so the dialog is already visible when the constructor
        // returns and any later setup happens on a shown dialog.
        this.initView(type)
    }

    fun initView(type: String) {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_review_more, null, false)

        // Removing decor padding and setting both dimensions to MATCH_PARENT lets the mask cover
        // the whole screen, so any tap outside the panel reaches the mask listener.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = lp

        view.findViewById<View>(R.id.mask).setOnClickListener { this@ReviewMoreDialog.dismiss() }

        // Only the exact string "clickCard" shows the card section; every other type hides it and
        // relabels the model text.
        if (type == "clickCard") {
            val cardSettingLl = view.findViewById<LinearLayout>(R.id.card_setting_ll)
            cardSettingLl.visibility = View.VISIBLE
        } else {
            val cardSettingLl = view.findViewById<LinearLayout>(R.id.card_setting_ll)
            cardSettingLl.visibility = View.GONE
            val tvModel = view.findViewById<TextView>(R.id.popup_review_tv_model)
            tvModel.text = "切换到 横版复习模式"
        }
        val cancel = view.findViewById<TextView>(R.id.popup_review_more_cancel)
        cancel.setOnClickListener { this@ReviewMoreDialog.dismiss() }
        val voiceFl = view.findViewById<FrameLayout>(R.id.popup_review_more_voice)
        // Tapping anywhere on the row flips the switch; the switch is looked up again on every
        // click.
        voiceFl.setOnClickListener { view.findViewById<SwitchButton>(R.id.popup_review_more_voice_sw).isChecked = !view.findViewById<SwitchButton>(R.id.popup_review_more_voice_sw).isChecked }
        val repeatFl = view.findViewById<FrameLayout>(R.id.popup_review_more_repeat)
        repeatFl.setOnClickListener { view.findViewById<SwitchButton>(R.id.popup_review_more_repeat_sw).isChecked = !view.findViewById<SwitchButton>(R.id.popup_review_more_repeat_sw).isChecked }

        // Initial states come from Settings and are saved back only in dismiss, so toggling has no
        // effect on Settings until the dialog closes.
        val voiceSw = view.findViewById<SwitchButton>(R.id.popup_review_more_voice_sw)
        voiceSw.isChecked = Settings.isAudioAutoPlay()
        val repeatSw = view.findViewById<SwitchButton>(R.id.popup_review_more_repeat_sw)
        repeatSw.isChecked = Settings.isVideoRepeatPlay()

        setContentView(view)
        show()
    }

    /**
     * Returns the same view as modelViewLl.
     */
    fun setModelClick(): FrameLayout {
        return view.findViewById<FrameLayout>(R.id.popup_review_more_model)
    }

    fun modelView(): TextView {
        return view.findViewById(R.id.popup_review_tv_model) as TextView
    }

    fun modelViewLl(): FrameLayout {
        return view.findViewById<FrameLayout>(R.id.popup_review_more_model)
    }

    fun cardSettingClick(fragment: CardSlideFragment) {
        isReviewModel = false
        // One listener object is shared by the learned, gone and feedback buttons.
        val listener = fragment.setPopupClick()
        view.findViewById<TextView>(R.id.card_setting_learned).setOnClickListener(listener)
        view.findViewById<TextView>(R.id.card_setting_gone).setOnClickListener(listener)
        //修改按钮
        view.findViewById<TextView>(R.id.card_setting_modify).setOnClickListener(fragment.setPopupClickByIndex())

        // The modify button is visible only when isDiyPackage returns exactly 1; any other value
        // hides it.
        view.findViewById<TextView>(R.id.card_setting_modify).visibility = if (fragment.isDiyPackage() != 1) View.GONE else View.VISIBLE

        view.findViewById<TextView>(R.id.card_setting_change_curve).setOnClickListener {
            val intent = Intent(view.context, MemorySettingActivity::class.java)
            view.context.startActivity(intent)
        }
        view.findViewById<TextView>(R.id.card_setting_again).setOnClickListener { fragment.restartLearn() }
        view.findViewById<TextView>(R.id.card_setting_exit).setOnClickListener { fragment.quitLearning() }
        view.findViewById<TextView>(R.id.card_setting_feedback).setOnClickListener(listener)
    }


    override fun dismiss() {
        if (isReviewModel) {
            val voiceSw = view.findViewById<SwitchButton>(R.id.popup_review_more_voice_sw)
            Settings.setAudioAutoPlay(voiceSw.isChecked)
            val repeatSw = view.findViewById<SwitchButton>(R.id.popup_review_more_repeat_sw)
            Settings.setVideoRepeatPlay(repeatSw.isChecked)
        }
        val rl = view.findViewById<FrameLayout>(R.id.popup_review_more_rl)
        // super.dismiss runs only in this callback, so the window stays open until the animation
        // helper invokes it.
        AnimationUtil.TranslationPopup(rl) { super@ReviewMoreDialog.dismiss() }
    }

    override fun show() {
        super.show()
        val rl = view.findViewById<FrameLayout>(R.id.popup_review_more_rl)
        // Called without a callback, so nothing follows the animation when the dialog opens.
        AnimationUtil.TranslationPopup(rl)
    }
}
