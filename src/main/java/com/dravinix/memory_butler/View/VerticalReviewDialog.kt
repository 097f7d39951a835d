/*
 * Shows a list of cards as a full-screen, non-cancelable dialog with a horizontal, page-snapping
 * RecyclerView, and lets the user mark the card at rest as forgotten or remembered. When scrolling
 * stops, currentCard and currentIndex are updated and the two toggle buttons are synced with that
 * card's cardSelect value. The toggle clicks write 1 or 2 back into the card. The constructor
 * builds and shows the dialog at once. On dismissal the marks are sent to fragment through
 * slideType, unless re was cleared by the mode-switch item, and nothing is sent while fragment is
 * null.
 */
package com.dravinix.memory_butler.View

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import com.dravinix.memory_butler.Adapter.ReviewPreViewAdapter
import com.dravinix.memory_butler.Beans.greenDao.CardBean
import com.dravinix.memory_butler.Fragment.CardSlideFragment
import com.dravinix.memory_butler.MyApplication
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.CardAudioPlayer
import com.dravinix.memory_butler.Utils.CardListCommonUtil
import com.dravinix.memory_butler.Utils.UiUtil
import kotlinx.android.synthetic.main.dialog_vertical_review.view.*

class VerticalReviewDialog(context: Context?, cardList: ArrayList<CardBean>) : Dialog(context, R.style.PreviewDialog) {
    var fragment: CardSlideFragment? = null
    var reviewDialog: ReviewMoreDialog? = null
    var showCardList = ArrayList<CardBean>()
    var currentCard = CardBean()
    var currentIndex = 0
    var isLoading = true
    // A placeholder until initView replaces it with the inflated layout; every button helper reads
    // its views from this field.
    var view = View(getContext())
    // While true, dismiss passes the marks to the fragment and closes it; the mode-switch item in
    // the more menu sets it to false.
    var re = true
    var packageBeanDao = MyApplication.getApplication().getDaoSession().getPackageBeanDao()

    // The caller's list is kept by reference, so marks written into currentCard show up in
    // cardList. With an empty list, currentCard stays a fresh CardBean that is not in the list.
    init {
        showCardList = cardList
        if (showCardList.size > 0) {
            currentCard = showCardList[0]
        }
        initView()

    }



    // Does nothing while fragment is null.
    fun showBackGrounp() = fragment?.showBackGround(view.dialog_preview_iv_bg)

    fun initView() {

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_vertical_review, null, false)
        this.view = view
        val decorView = window.decorView
        decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        setCancelable(false)
        setContentView(view)
        //初始化view
        val layoutManager = WrapContentLinearLayoutManager(view.context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        view.dialog_preview_rl_list.let { rl ->
            rl.layoutManager = layoutManager
            val adapter = ReviewPreViewAdapter(showCardList, view.context, 0, "", "0")

           // Opens the more dialog for the fragment's activity; a click before fragment is set
           // does nothing.
           adapter.processlick = {
               fragment?.let {
                   reviewDialog = ReviewMoreDialog(it.activity, "clickCard")
                   reviewDialog!!.cardSettingClick(it)
               }
            }
            rl.adapter = adapter
            rl.addItemDecoration(SpaceItemDecoration(UiUtil.dip2px(8), 2))
            // Snapping settles one card at a time, so the last visible position at rest is taken
            // as the current card.
            PagerSnapHelper().attachToRecyclerView(rl)
            CardListCommonUtil.scrollToCenter(rl, 0)
            rl.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                            adapter.setShowPosition(lastVisibleItemPosition)
                            // Only positions inside showCardList change the current card.
                            // changeCurrentButton then mirrors its mark: for example, cardSelect 2
                            // selects remember and deselects forget.
                            if (lastVisibleItemPosition < showCardList.size) {
                                currentCard = showCardList[lastVisibleItemPosition]
                                changeCurrentButton(currentCard.cardSelect)
                                currentIndex = lastVisibleItemPosition
                            }
                            // Posted so it runs after the current layout pass; resting at position
                            // 3 refreshes position 2 with payload 0.
                            view.dialog_preview_rl_list.post { adapter.notifyItemChanged(lastVisibleItemPosition - 1, 0) }

                        }
                    }
                }


                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    //加载更多
                    if (showCardList.size != 0) {
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()  //拿到最后一条item的下标
                        if (lastVisibleItemPosition + 1 == adapter.itemCount && !isLoading) {
                            isLoading = false
                            if (lastVisibleItemPosition - 1 >= showCardList.size) isLoading = true

                        }
                    }
                }
            })
            view.dialog_preview_iv_close.setOnClickListener {
                adapter.notifyDataSetChanged()
                // Stops any card audio before the dismiss logic runs.
                CardAudioPlayer.getInstance().stopAudio()
                dismiss()
            }
            // Toggling forget writes 1 when forget ends up selected and 2 otherwise; no button
            // click writes 0.
            view.dialog_preview_iv_forget.setOnClickListener {
                changeForgetStatus(!view.dialog_preview_iv_forget.isSelected)
                currentCard.setCardSelect(if (view.dialog_preview_iv_forget.isSelected) 1 else 2)
            }
            view.dialog_preview_iv_remember.setOnClickListener {
                changeRememberStatus(!view.dialog_preview_iv_remember.isSelected)
                // This reads the forget button on purpose. changeRememberStatus has just set
                // forget to the opposite of remember, so selecting remember writes 2 and
                // deselecting it writes 1.
                currentCard.setCardSelect(if (view.dialog_preview_iv_forget.isSelected) 1 else 2)
            }
            // The mode item closes this menu, clears re and dismisses the dialog, so no marks are
            // sent and closeFragment is skipped.
            view.dialog_preview_iv_more.setOnClickListener {
                val reviewDialog = ReviewMoreDialog(view.context, "")
                reviewDialog.modelView().text = "切换到 传统模式"
                reviewDialog.modelViewLl().setOnClickListener {
                    reviewDialog.dismiss()
                    re = false
                    dismiss()
                }
            }
        }
        show()
    }




    // 0 clears both buttons. 1 and 2 select exactly one. Any other value leaves the buttons as
    // they were for the previous card.
    fun changeCurrentButton(value: Int) {
        when (value) {
            0 -> {
                view.dialog_preview_iv_forget.isSelected = false
                view.dialog_preview_iv_remember.isSelected = false
            }
            1 -> {
                changeForgetStatus(true)
            }
            2 -> {
                changeRememberStatus(true)
            }
        }
    }


    // After either status helper runs, forget and remember are always in opposite states.
    fun changeForgetStatus(status: Boolean) {
        view.dialog_preview_iv_forget.isSelected = status
        view.dialog_preview_iv_remember.isSelected = !status
    }

    fun changeRememberStatus(status: Boolean) {
        view.dialog_preview_iv_remember.isSelected = status
        view.dialog_preview_iv_forget.isSelected = !status
    }

    // With re set, each card marked 1 triggers slideType(its index, 2) and each card marked 2
    // triggers slideType(its index, 0). The fragment is closed only after the dialog itself is
    // dismissed.
    override fun dismiss() {
        if (re) {
            //上卡
            if (showCardList.size > 0) {
                for ((index, bean) in showCardList.withIndex()) {
                    val status = bean.cardSelect
                    // A card whose mark is null or 0 produces no slideType call.
                    if (status != null && status == 1) {
                        fragment?.slideType(index, 2)
                    }
                    if (bean.cardSelect == 2) {
                        fragment?.slideType(index, 0)

                    }
                }
            }
            super.dismiss()
            fragment?.closeFragment()
        } else {
            super.dismiss()
        }

    }
}
