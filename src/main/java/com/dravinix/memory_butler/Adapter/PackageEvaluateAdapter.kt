/*
 * Binds package review rows in a quick-adapter list. Each row gets a formatted date, an avatar
 * loaded by Glide with a fallback image, the reviewer's name and text, and five star icons drawn
 * from the numeric score. A more button on each row opens a popup whose report entry closes the
 * popup and passes the review's id and user id to a report popup.
 */
package com.dravinix.memory_butler.Adapter

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dravinix.memory_butler.Beans.PackageEvaluateBean
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.View.LongClickPopup
import com.dravinix.memory_butler.View.ReportPopup

import java.text.SimpleDateFormat
import java.util.Date

class PackageEvaluateAdapter(resId: Int, data: ArrayList<PackageEvaluateBean>) : BaseQuickAdapter<PackageEvaluateBean, BaseViewHolder>(resId, data) {

    override fun convert(helper: BaseViewHolder?, item: PackageEvaluateBean?) {

        if(helper !=null){
            // updated_at is treated as seconds, and appending three zeros turns it into a
            // millisecond string for getDate; for example, 1500 becomes 1500000.
            helper.getView<TextView>(R.id.item_package_comment_date).text = getDate(item!!.updated_at.toString() + "000")
            Glide.with(helper.itemView.context).load(Uri.parse("http://cdn.example/" + item.avatar)).error(R.mipmap.user_image_portrait).into(helper.getView<ImageView>(R.id.item_package_comment_avatar))
            helper.getView<TextView>(R.id.item_package_comment_name).text = item.nickname
            helper.getView<TextView>(R.id.item_package_comment_content).text = item.text
            val starLevel = item.value.toFloat()
            var starViewList = ArrayList<ImageView>()
            starViewList.add(helper.getView(R.id.item_package_comment_star1))
            starViewList.add(helper.getView(R.id.item_package_comment_star2))
            starViewList.add(helper.getView(R.id.item_package_comment_star3))
            starViewList.add(helper.getView(R.id.item_package_comment_star4))
            starViewList.add(helper.getView(R.id.item_package_comment_star5))

            showStar(starLevel, starViewList)
            // A new LongClickPopup is built on every tap, and the listener captures this row's
            // item, so reporting uses the review that was bound when this listener was set.
            helper!!.getView<ImageView>(R.id.item_package_comment_more).setOnClickListener {
                val longClickPopup = LongClickPopup(helper.itemView.context)
                longClickPopup.ReportComment("举报评论", View.OnClickListener {
                    longClickPopup.closePopop()

                    reportComment(item)
                })
            }
        }
    }

    /**
     * Parses the string as epoch milliseconds and formats it as year-month-day in the default
     * locale and time zone; a non-numeric string makes toLong throw NumberFormatException.
     */
    fun getDate(date: String): String {
        val sdr = SimpleDateFormat("yyyy-MM-dd")
        val lcc = date.toLong();
        return sdr.format(Date(lcc))
    }

    /**
     * Maps a score onto the icons at two points per star: whole pairs give full stars, any
     * remainder gives one half star in the next slot, and the rest stay empty. For example, 7
     * gives three full stars, a half star at index 3 and an empty star at index 4, while 10 fills
     * all five.
     */
    fun showStar(score: Float, starViewList: ArrayList<ImageView>) {
        // 计算出用几颗“满星”
        var fullStarNum = (score / 2.0).toInt()
        // 计算剩下的分数能否凑出半颗星
        val emptyScore = score - 2.0 * fullStarNum
        for (i in 0 until starViewList.size) {
            if (i < fullStarNum) {
                // 显示满星
                starViewList[i].setImageResource(R.mipmap.icon_star_full)
            } else if (i == fullStarNum) {
                if (emptyScore > 0) {
                    // 能凑就显示半颗星
                    starViewList[i].setImageResource(R.mipmap.icon_star_half)
                } else {
                    // 不能凑就显示空心
                    starViewList[i].setImageResource(R.mipmap.icon_star_empty)
                }
            } else if (i > fullStarNum) {
                // 显示空心
                starViewList[i].setImageResource(R.mipmap.icon_star_empty)
            }
        }
    }

    /**
     * mContext must be an Activity here, or the cast throws ClassCastException.
     */
    fun reportComment(item: PackageEvaluateBean) {
        ReportPopup(mContext as Activity).setReportCommentDate(item.id, item.user_id)
    }
}
