/*
 * A full-screen dialog of extra learning options: a mode-switch entry and two switches for audio
 * auto-play and video repeat play. The switches start from the values in Settings and are written
 * back on every dismiss. The mode entry reports the opposite of isImageMode to the callback.
 * Dismissing plays a slide animation on the panel before the dialog actually closes.
 */
package com.dravinix.memory_butler.View

import android.content.Context
import android.support.v7.app.AppCompatDialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.AnimationUtil
import com.dravinix.memory_butler.Utils.Settings
import com.suke.widget.SwitchButton

class LearnMoreDialog(context: Context) : AppCompatDialog(context, R.style.PopupDialog) {

    init {
        initView()
    }

    lateinit var view: View
    fun initView() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_learn_more,null,false)
        // Removing the decor padding together with the MATCH_PARENT size lets the mask cover the
        // whole screen.
        window.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        view.findViewById<View>(R.id.mask).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.switch_mode).setOnClickListener {
            // The requested mode is the inverse of the current one, for example true when
            // isImageMode is false.
            callback?.switchMode(!isImageMode)
            dismiss()
        }
        // The click toggles the checked state by hand; the saved value comes from this state when
        // the dialog is dismissed.
        view.findViewById<SwitchButton>(R.id.audio_auto_play_sw).setOnClickListener {
            view.findViewById<SwitchButton>(R.id.audio_auto_play_sw)
                    .isChecked = !view.findViewById<SwitchButton>(R.id.audio_auto_play_sw).isChecked
        }
        view.findViewById<SwitchButton>(R.id.video_repeat_play_sw).setOnClickListener {
            view.findViewById<SwitchButton>(R.id.video_repeat_play_sw)
                    .isChecked = !view.findViewById<SwitchButton>(R.id.video_repeat_play_sw).isChecked
        }
        view.findViewById<SwitchButton>(R.id.audio_auto_play_sw).isChecked = Settings.isAudioAutoPlay()
        view.findViewById<SwitchButton>(R.id.video_repeat_play_sw).isChecked = Settings.isVideoRepeatPlay()
        setContentView(view)
    }

    var callback: LearnMoreDialog.Callback? = null

    interface Callback {
        fun switchMode(imageMode: Boolean)
    }

    /**
     * The setter looks the view up through the dialog, which works because setContentView already
     * ran in init.
     */
    var supportImageMode: Boolean = false
        set(value) {
            field = value
            findViewById<TextView>(R.id.switch_mode).visibility = if(value) View.VISIBLE else View.GONE
        }

    var isImageMode: Boolean = false
        set(value) {
            field = value
            // The label names the mode the user would switch to, not the current one.
            findViewById<TextView>(R.id.switch_mode).setText(context.getText(if(value) R.string.switch_to_card_mode else R.string.switch_to_image_mode))
        }

    /**
     * The switch states are saved first, and the real dismiss runs only in the animation's
     * completion block, so the panel finishes animating before the window closes.
     */
    override fun dismiss() {
        Settings.setAudioAutoPlay(view.findViewById<SwitchButton>(R.id.audio_auto_play_sw).isChecked)
        Settings.setVideoRepeatPlay(view.findViewById<SwitchButton>(R.id.video_repeat_play_sw).isChecked)
        AnimationUtil.TranslationPopup(view.findViewById<LinearLayout>(R.id.popup_review_more_rl)) {
            super.dismiss()
        }
    }

    override fun show() {
        super.show()
        AnimationUtil.TranslationPopup(view.findViewById<LinearLayout>(R.id.popup_review_more_rl))
    }

    fun setCallback() {
    }
}
