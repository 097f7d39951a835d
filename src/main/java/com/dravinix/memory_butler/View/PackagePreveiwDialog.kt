/*
 * Shows a full-screen, non-cancelable dialog that pages horizontally through a list of cards one
 * at a time. The constructor stores the list and calls initView, which sizes the window, sets the
 * content, wires the RecyclerView, adapter and snap helper, and finally shows the dialog, so
 * callers only construct it. When a scroll comes to rest, the adapter learns the last visible
 * position and the item before it is refreshed. The close icon is the only way out: it refreshes
 * every item, stops the shared audio player and dismisses.
 */
package com.dravinix.memory_butler.View

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dravinix.memory_butler.Adapter.PreViewAdapter
import com.dravinix.memory_butler.Beans.greenDao.CardBean
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.CardAudioPlayer
import com.dravinix.memory_butler.Utils.CardListCommonUtil
import com.dravinix.memory_butler.Utils.UiUtil

import kotlinx.android.synthetic.main.dialog_preview_all.*

class PackagePreveiwDialog : Dialog {


    // Must be set before initView, because the adapter is built from it.
    var showCardList: List<CardBean> = emptyList()

    constructor(context: Context?, cardList: List<CardBean>) : super(context, R.style.PreviewDialog) {
        showCardList = cardList
        initView()
    }


    fun initView() {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_preview_all, null, false)
        val height = window.windowManager.defaultDisplay.height
        //设置dialog宽高属性之前一定要调用这个方法设定内边距为0
        window.decorView.setPadding(0, 0, 0, 0)
        // Matching the window to the screen in both directions, after the decor padding is
        // cleared, lets the content fill the whole screen.
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = attributes
        // The back key does not dismiss, so the close icon is the only exit.
        setCancelable(false)

        // The synthetic view references below look up views in this content, so it has to be set
        // first.
        setContentView(dialogView)
        val layoutManage = WrapContentLinearLayoutManager(dialogView.context)
        layoutManage.orientation = LinearLayoutManager.HORIZONTAL
        dialog_preview_rl_list.layoutManager = layoutManage
        val adapter = PreViewAdapter(showCardList, dialogView.context, 0, "", "0", null)
        dialog_preview_rl_list.adapter = adapter
        // Spacing is given as 8 dp and converted to pixels here.
        dialog_preview_rl_list.addItemDecoration(SpaceItemDecoration(UiUtil.dip2px(8), 2))
        // Snapping makes each fling settle on a single card.
        val snapHelper = PagerSnapHelper().apply {
            attachToRecyclerView(dialog_preview_rl_list)
        }
        CardListCommonUtil.scrollToCenter(dialog_preview_rl_list, 0)

        dialog_preview_rl_list.run {
            setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Example: if scrolling stops with position 4 as the last visible item, the
                    // adapter is told 4 and item 3 is rebound with payload 0.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val lastVisibleItemPosition = layoutManage.findLastVisibleItemPosition()
                        adapter.setShowPosition(lastVisibleItemPosition)
                        // Posting runs the rebind after the current callback, not inside it.
                        dialog_preview_rl_list.post {
                            adapter.notifyItemChanged(lastVisibleItemPosition - 1, 0)
                        }
                    }

                }

                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }

        // Every item is refreshed and audio stops before the dialog goes away.
        dialog_preview_iv_close.setOnClickListener {
            adapter.notifyDataSetChanged()
            CardAudioPlayer.getInstance().stopAudio()
            dismiss()
        }
        // Shows itself at the end of construction.
        show()
    }


}
