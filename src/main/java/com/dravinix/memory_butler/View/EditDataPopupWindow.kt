/*
 * A full-screen popup with a title, a numeric edit field with a unit label, and confirm and cancel
 * buttons, all taken from the add-curve-day layout. The constructor sets the animation and focus
 * and binds every view through initUI. Callers can relabel the buttons with editUI, attach a
 * confirm handler, then call show to display it centred.
 */
package com.dravinix.memory_butler.View

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import com.dravinix.memory_butler.R

class EditDataPopupWindow(context: Context?, attach: Boolean) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_add_curve_day, null, attach),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false
) {

    var tvConfirm: TextView? = null

    var tvCancel: TextView? = null

    var data: EditText? = null

    var tvTitle: TextView? = null
    var unit: TextView? = null

    init {
        animationStyle = R.style.reviewPopup
        // Focus is required so the EditText can receive the soft keyboard.
        isFocusable = true
        initUI(contentView)
    }

    fun getEdit(): EditText? {
        return data
    }

    fun initUI(view: View?) {
        tvTitle = view?.findViewById(R.id.popup_add_curve_day_tv_name)
        tvConfirm = view?.findViewById(R.id.popup_add_curve_day_tv_confirm)
        tvCancel = view?.findViewById(R.id.popup_add_curve_day_tv_cancel)
        data = view?.findViewById(R.id.popup_add_curve_day_et_day)
        unit = view?.findViewById(R.id.popup_add_curve_day_tv_day)
        // Cancel dismisses by default; setCancelOnclick replaces this listener, and then
        // dismissing becomes the caller's job.
        tvCancel?.setOnClickListener {
            dismiss()
        }
    }

    fun editUI(titleId: Int, confirmId: Int, cancelId: Int) {
        tvTitle?.setText(titleId)
        tvConfirm?.setText(confirmId)
        tvCancel?.setText(cancelId)
    }

    fun setConfirmOnclick(onClickListener: View.OnClickListener) {
        tvConfirm?.setOnClickListener(onClickListener)
    }

    fun setCancelOnclick(onClickListener: View.OnClickListener) {
        tvCancel?.setOnClickListener(onClickListener)
    }

    fun show() {
        // The content view serves only as the window token, and the popup is centred with no
        // offset.
        showAtLocation(contentView, Gravity.CENTER, 0, 0)
    }

    fun initAutoLearning(text:String?){
        unit?.setText(R.string.sheet)
        data?.hint = "                     1~200           "
        data?.setText(text)
        // The text must be non-null, because its length is forced with !!; the cursor is placed
        // after the last character.
        data?.setSelection(text?.length!!)
        tvTitle?.typeface=Typeface.defaultFromStyle(Typeface.BOLD)
    }
}
