/*
 * Adapts the preview adapter for review screens by fixing an inherited video width and choosing
 * review-specific layouts when view holders are created; all other behaviour comes from
 * PreViewAdapter.
 */
package com.dravinix.memory_butler.Adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dravinix.memory_butler.Beans.greenDao.CardBean
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.UiUtil

class ReviewPreViewAdapter(previewCardList: ArrayList<CardBean>, context: Context?, clickPosition: Int, typeString: String?, inputType: String?) : PreViewAdapter(previewCardList, context, clickPosition, typeString, inputType, null) {
    /**
     * Because this is lateinit, reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var processlick: () -> Unit
    init {
        // Sets the width to the full display width minus 46 dp, converted to pixels.
        videoWidth = UiUtil.getDisplayWidth() - UiUtil.dip2px(46)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 1 and 2 inflate the same footer layout into a HeaderHolder, type 3 gives a
        // load-more footer, and any other type gives a review preview row.
        if (viewType == 1) {
            val view:View = LayoutInflater.from(getmContext()).inflate(R.layout.item_preview_footer, parent, false)
            return HeaderHolder(view)
        } else if (viewType == 2) {
            val view:View = LayoutInflater.from(getmContext()).inflate(R.layout.item_preview_footer, parent, false)
            return HeaderHolder(view)
        } else if (viewType == 3) {
            val view:View = LayoutInflater.from(getmContext()).inflate(R.layout.footer_view_more_vertical, parent, false)
            return FooterHolderLoadMore(getmContext(), view)
        } else {
            val view:View = LayoutInflater.from(getmContext()).inflate(R.layout.review_item_preview, parent, false)
            return PreviewHolder(view)
        }
    }
}
