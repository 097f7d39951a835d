/*
 * A five-star rating widget: inflating its layout collects five star images in order, and clicking
 * a star calls showStar with its 1-based position. showStar records that count, swaps each star's
 * background, then picks hint text and color from it. getScore reads the recorded count, so it
 * reflects the last showStar call, or zero before any.
 */
package com.dravinix.memory_butler.View

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dravinix.memory_butler.R

class StarLevelView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr) {


    var starList = ArrayList<ImageView>()
    var selectCount = 0
    /**
     * Hint per star count, indexed by count minus one.
     */
    val hintText =
        arrayOf("我觉得不行", "接近及格线", "我觉得一般", "我觉得ok", "这个卡包太棒了！")

    init {
        inflate(context, R.layout.view_star_level, this)
        starList = arrayListOf<ImageView>().apply {
            add(findViewById(R.id.view_star_level_one))
            add(findViewById(R.id.view_star_level_two))
            add(findViewById(R.id.view_star_level_three))
            add(findViewById(R.id.view_star_level_four))
            add(findViewById(R.id.view_star_level_five))
        }
        //设置点击事件
        setOnClick()
    }

    fun setOnClick() {
        val size = starList.size
        for (i in 0 until size) {
            starList[i].setOnClickListener {
                showStar(i + 1)
            }
        }
    }


    /**
     * Stars below index count turn active; e.g. count 3 lights indices 0–2 and passes hint index
     * 2.
     */
    fun showStar(count: Int) {
        selectCount = count
        val size = starList.size
        for (i in 0 until size) {
            val iv = starList[i]
            if (i < count) {
                iv.setBackgroundResource(R.mipmap.icon_star_active)
            } else {
                iv.setBackgroundResource(R.mipmap.icon_star_not_active)
            }
        }
        //设置提示文本
        setHintText(count - 1)
    }

    /**
     * Index 0 gets red, 1–2 gray, 3–4 orange; any other index leaves text and color unchanged.
     */
    fun setHintText(index: Int) {
        if (index in 0 until hintText.size) {
            findViewById<TextView>(R.id.view_star_level_hint).text = hintText[index]
        }
        var color = ""
        when (index + 1) {
            1 -> {
                color = "#d0021b"
            }
            2, 3 -> {
                color = "#9b9b9b"
            }
            4, 5 -> color = "#f5a623"
        }
        if (color.isNotEmpty() && color.isNotEmpty()) {
            findViewById<TextView>(R.id.view_star_level_hint).setTextColor(Color.parseColor(color))
        }
    }

    /**
     * Each star is worth two points, e.g. four stars gives 8.0.
     */
    fun getScore(): Double {
        return selectCount * 2.0
    }
}
