/*
 * Shows a package's rating as five star icons, a rounded score and a rating count, and opens the
 * scoring screen when the write button is tapped. The owner assigns packageData and then calls
 * showStarLevel, which draws the stars and text and then has PackageEvaluateBean fill the review
 * list. Until that happens, the view shows an empty bean and zero stars from initView.
 */
package com.dravinix.memory_butler.View

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.dravinix.memory_butler.Activity.PackageInfoActivity
import com.dravinix.memory_butler.Activity.ScoreCardPackageActivity
import com.dravinix.memory_butler.Beans.PackageEvaluateBean
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.ToastUtil

import kotlinx.android.synthetic.main.view_package_detail_evaluate_page.view.*

import java.math.BigDecimal

class PackageDetailEvaluateView : RelativeLayout {
    constructor(context: Context?) : this(context,null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs,-1)
    constructor(context: Context?, attrs: AttributeSet?,   defStyleAttr:  Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_package_detail_evaluate_page, this)
        initView()
    }
    /**
     * The order is star one to star five, because showStar chooses each icon by its index.
     */
    val starViewList = arrayListOf<ImageView>()
    /**
     * This starts as an empty bean and is replaced by the owner. The click handler and
     * showStarLevel read it at the moment they run.
     */
    var packageData = PackageInfoActivityBean.DataBean()
    fun initView(){
        view_show_star_level_rlv.layoutManager = LinearLayoutManager(context)
        starViewList.add(view_show_star_level_one)
        starViewList.add(view_show_star_level_two)
        starViewList.add(view_show_star_level_three)
        starViewList.add(view_show_star_level_four)
        starViewList.add(view_show_star_level_five)
        view_show_star_level_write.setOnClickListener {
            if (context is PackageInfoActivity){
                val activity = context as PackageInfoActivity
                // Navigation happens only when the hosting activity's download state is none of
                // 10, 12 or -1. For any of those, a toast is shown instead.
                if(activity.packageInfoDownloadState != 10 &&
                        activity.packageInfoDownloadState != 12 &&
                        activity.packageInfoDownloadState != -1){
                    context.startActivity(Intent(context, ScoreCardPackageActivity::class.java).apply {
                        putExtra("package_uuid", packageData.package_uuid)
                        putExtra("name", packageData.name)
                    })
                } else {
                    ToastUtil.show(R.string.do_not_have_this_package)
                }
            }

        }
        showStar(0f)
    }

    /**
     * Each star stands for two points, so a score of 10 fills all five. For example, 7 gives
     * full=3 and file=1.0, so stars 0–2 are full, star 3 is half and star 4 is empty. A score of
     * 10 or more fills every star. A score of -1 gives full=0 and file=-1, so every star is empty.
     */
    fun showStar(statNum:Float){
        // This shows the unrounded value; showStarLevel replaces it with the rounded one.
        view_show_star_level_number.text = "" + statNum
        val full: Int = (statNum / 2).toInt()
        val file: Double = statNum - full * 2.0
        for (i in starViewList.indices) {
             when {
                 i < full -> starViewList[i].setImageResource(R.mipmap.icon_star_full)
                 i == full -> {
                     if (file > 0) {
                         starViewList[i].setImageResource(R.mipmap.icon_star_half)
                     } else {
                         starViewList[i].setImageResource(R.mipmap.icon_star_empty)
                     }
                 }
                 i > full -> starViewList[i].setImageResource(R.mipmap.icon_star_empty)
             }
        }
    }

    fun showData(){
        val packageEvaluateBean = PackageEvaluateBean()
        packageEvaluateBean.getData(packageData.package_uuid,view_show_star_level_rlv)

    }

    fun showStarLevel(){
        showStar(packageData.rating)
        // The switch to the rated layout only happens when the rating is above zero. Nothing here
        // switches it back.
        if (packageData.rating > 0){
            view_show_star_level_rl.alpha = 1f
            view_show_star_level_nothing.alpha = 0f
        }
        // The score is rounded half-up to one decimal, so 7.25 becomes 7.3. Negative results are
        // then clamped to 0.
        var starNum = BigDecimal(
                packageData.rating.toDouble()).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
        if (starNum<=0){
            starNum = 0F
        }
        view_show_star_level_number.text = ""+starNum
        view_show_star_level_count.text = "（"+packageData.ratingCount.toString()+"）"
        // Each call creates a new PackageEvaluateBean to load reviews into the list.
        showData()
    }
}
