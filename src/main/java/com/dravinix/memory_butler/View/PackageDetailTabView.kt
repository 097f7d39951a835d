/*
 * Hosts a two-page ViewPager, with the content page first and the evaluate page second, linked to
 * a TabLayout. setPackageData passes the package bean to the evaluate page. getRecyclerAndSet
 * prepares the content page's card list and adds a footer that reports the cards not yet shown.
 * setWidth waits for layout, then uses reflection on TabLayout's private fields to resize and
 * space each tab.
 */
package com.dravinix.memory_butler.View

import android.content.Context
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.dravinix.memory_butler.Activity.PackageInfoActivity
import com.dravinix.memory_butler.Adapter.PackageDetailPageAdapter
import com.dravinix.memory_butler.Adapter.PackageInfoAdapter
import com.dravinix.memory_butler.Beans.PackageInfoActivityBean
import com.dravinix.memory_butler.R
import com.dravinix.memory_butler.Utils.UiUtil

import kotlinx.android.synthetic.main.view_package_detail_tab.view.*

/**
 * 卡包详情view
 */
class PackageDetailTabView : RelativeLayout {
    constructor(context: Context?) : this(context,null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs,-1)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.view_package_detail_tab, this)
        initView()
        setWidth()
    }

    // The order in this list sets the page order: index 0 is the content page and index 1 is the
    // evaluate page.
    var viewList = arrayListOf<View>()
    // These initializers run after super(...) but before the constructor body, so the two pages
    // already exist when initView adds them.
    var contentView = PackageDetailContentView(context)
    var evaluateView = PackageDetailEvaluateView(context)
    val conmentPosition = 1
    fun initView(){
        viewList.add(contentView)
        viewList.add(evaluateView)
        val pagerTabs = findViewById<TabLayout>(R.id.package_detail_tab_layout)
        val viewPager = findViewById<ViewPager>(R.id.package_detail_view_page)
        viewPager.adapter = PackageDetailPageAdapter(viewList)
        pagerTabs.setupWithViewPager(viewPager)
        package_detail_tab_layout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
            }

        })
    }

    // The given list is used when it is non-null; otherwise the list is looked up inside
    // contentView. The list's context must be a PackageInfoActivity, or the casts below throw.
    fun getRecyclerAndSet(rlv:LRecyclerView?, packageInfo:PackageInfoActivityBean.DataBean){
        val rvContent = rlv?:contentView.findViewById<LRecyclerView>(R.id.package_detail_content_rlv)
        if (rvContent != null){
            rvContent.addItemDecoration(ListViewDecoration())
            rvContent.setHasFixedSize(true)
            rvContent.layoutManager = WrapContentLinearLayoutManager(rvContent.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            rvContent.adapter = LRecyclerViewAdapter(PackageInfoAdapter(rvContent.context as PackageInfoActivity))
            // This counts the cards not shown in the preview. With cards_total 50 and 10 preview
            // cards, the footer reads 40. A result of zero or less adds no footer.
            val downLoadCount = packageInfo.cards_total-packageInfo.previewCards.size
            if(downLoadCount>0){
                // The content root is passed only to supply layout params; attachToRoot is false,
                // so the view is attached only as a footer.
                val headerView = LayoutInflater.from(rvContent.context).inflate(R.layout.package_info_card_downloadmore, (rvContent.context as PackageInfoActivity).findViewById<ViewGroup>(android.R.id.content),false)
                headerView.findViewById<TextView>(R.id.download_card_more).text = "下载查看更多"+downLoadCount+"张卡片"
                (rvContent.adapter as LRecyclerViewAdapter).addFooterView(headerView)
            }
            // Pull-to-refresh is turned off while load-more stays on, so the list only grows at
            // its bottom.
            rvContent.setPullRefreshEnabled(false)
            rvContent.setLoadMoreEnabled(true)
            rvContent.visibility = View.VISIBLE
        }
    }

    // A bean with a null package_uuid is ignored, and the evaluate page keeps its earlier data.
    fun setPackageData(data: PackageInfoActivityBean.DataBean){
        if (data.package_uuid != null){
            evaluateView.packageData = data
            evaluateView.showStarLevel()
        }
    }

    fun  setWidth(){
        // The work is posted so it runs after the tabs are laid out and their text views have real
        // widths.
        package_detail_tab_layout.post {
        try {
            // Reflection on the private mTabStrip and mTextView fields can fail. Only a missing or
            // inaccessible field is caught; in that case the stack trace is printed and the tabs
            // keep their default size.
            val mTabStrip =findViewById<TabLayout>(R.id.package_detail_tab_layout).javaClass
                    .getDeclaredField("mTabStrip")
            mTabStrip.isAccessible = true
            val o = findViewById<TabLayout>(R.id.package_detail_tab_layout)
            val view = mTabStrip.get(o)as LinearLayout
            for (i in 0..(view.childCount-1)){
                val tabView = view.getChildAt(i)
                val mTextViewField = tabView.javaClass.getDeclaredField("mTextView")
                mTextViewField.isAccessible = true
                val mTextView = mTextViewField.get(tabView) as TextView
                tabView.setPadding(0, 0, 0, 0)

                var width = 0
                width = mTextView.width
                // A text view that is not yet measured counts as 44dp wide.
                if (width == 0) {
                    mTextView.measure(0, 0)
                    width = UiUtil.dip2px(44)
                }
                val params = tabView.layoutParams as LinearLayout.LayoutParams
                params.width = UiUtil.dip2px(44)
                // The tab is set to 44dp wide and the margins use the text width, so each tab
                // takes about half the screen, centered at one quarter and three quarters. For
                // example, a 1080px display with a 132px width gives margins of 270-66=204, and
                // 204+132+204=540.
                params.leftMargin = UiUtil.getDisplayWidth()/4-width/2
                params.rightMargin = UiUtil.getDisplayWidth()/4-width/2
                tabView.layoutParams = params
                tabView.invalidate()
            }
        } catch (e:NoSuchFieldException) {
            e.printStackTrace()
        }catch (e:IllegalAccessException) {
            e.printStackTrace()
        }
        }
    }
}
