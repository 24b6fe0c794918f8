/*
 * Hosts the report screens for one category at one level as swipeable tabs. getBundleExtras reads
 * the category and level, stores the level on NetData and picks the tab titles. initData then
 * builds the indicator from those titles, builds a fragment list from the same two values, and
 * links indicator and pager in both directions. At level "province" the 报表上报 tab is dropped, and
 * the categories "other" and "villageBreed" drop the 实时报表 tab, so a screen has two to four tabs.
 */
package com.tornenor.home

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.tornenor.base.BaseToolbarActivityKt
import com.tornenor.home.databinding.ActivityReportLayoutLevelBinding
import com.tornenor.home.fragment.ReportLevelAuditFragment
import com.tornenor.home.fragment.ReportLevelRealTimeFragment
import com.tornenor.home.fragment.ReportLevelRecordsFragment
import com.tornenor.home.fragment.ReportLevelReportFragment
import com.tornenor.home.util.NetData
import com.tornenor.lib.util.SystemUtil
import com.tornenor.main.MainActivity
import com.tornenor.main.adapter.ViewPagerFragmentAdapter
import com.tornenor.main.util.ChangeData

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class ReportLevelActivity : BaseToolbarActivityKt<ActivityReportLayoutLevelBinding>() {
    private var type = "pig"

    override fun getLayoutID(): Int {
        return R.layout.activity_report_layout_level
    }

    override fun getBundleExtras(extras: Bundle?) {
        // A null bundle throws here, and a missing key becomes the text "null". That text matches
        // neither "province" nor the two special categories, so it gets the four-tab layout.
        type = extras!!.getString(MainActivity.FLAG_REPORT_CATEGORY).toString()
        // The level is kept on NetData rather than in a field, and initData reads it back from
        // there when it chooses fragments.
        NetData.level = extras.getString(MainActivity.FLAG_REPORT_LEVEL).toString()
        // Each branch must give the same number of titles, in the same order, as the fragment list
        // built in initData, because tab index i selects pager page i. For example, level
        // "province" with type "pig" gives three titles, matched by the real-time, audit and
        // records fragments.
        titleDataList = if (NetData.level == "province") {
            if (type == "other" || type == "villageBreed") {
                ArrayList<String>().addItem("报表审核").addItem("上报记录")
            } else {
                ArrayList<String>().addItem("实时报表").addItem("报表审核").addItem("上报记录")
            }
        } else {
            if (type == "other" || type == "villageBreed") {
                ArrayList<String>().addItem("报表审核").addItem("报表上报").addItem("上报记录")
            } else {
                ArrayList<String>().addItem("实时报表").addItem("报表审核").addItem("报表上报").addItem("上报记录")
            }
        }
    }

    /**
     * Empty until getBundleExtras fills it, and the navigator adapter reads its size as the tab
     * count.
     */
    private var titleDataList: List<String> = ArrayList()

    override fun initData() {
        setToolbar(findViewById(R.id.toolbar), ChangeData.obtainReportTitle(type, resources))
        mDataBinding?.apply {
            reportIndicator.setBackgroundResource(R.drawable.bg_41465a_corner_6)
            val commonNavigator = CommonNavigator(this@ReportLevelActivity).apply {
                // Adjust mode, with a weight of 1 for every title, spreads the tabs evenly across
                // the indicator's width instead of letting them scroll.
                isAdjustMode = true
                adapter = object : CommonNavigatorAdapter() {
                    override fun getCount(): Int {
                        return titleDataList.size
                    }

                    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                        return ClipPagerTitleView(context).apply {
                            text = titleDataList[index]
                            setClipColor(this@ReportLevelActivity.resources.getColor(R.color.color_white))
                            setTextColor(this@ReportLevelActivity.resources.getColor(R.color.color_white))
                            setOnClickListener {
                                // Tapping a title moves the pager to the page at the same index.
                                reportViewpager.currentItem = index
                            }
                        }
                    }

                    override fun getIndicator(context: Context): IPagerIndicator {
                        return LinePagerIndicator(context).apply {
                            // The line is 45dp tall, so it fills the tab as a highlight block. On
                            // a density of 2.0 that is 90px.
                            lineHeight = SystemUtil.dip2px(context, 45f).toFloat()
                            roundRadius = SystemUtil.dip2px(context, 6f).toFloat()
                            yOffset = 0f
                            setColors(this@ReportLevelActivity.resources.getColor(R.color.color_37ad95))
                        }
                    }

                    override fun getTitleWeight(context: Context, index: Int): Float {
                        return 1f
                    }
                }
            }
            reportIndicator.navigator = commonNavigator
            // Forwards every pager callback to the indicator, so the highlight follows swipes as
            // well as taps.
            reportViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    reportIndicator.onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels
                    )
                }

                override fun onPageSelected(position: Int) {
                    reportIndicator.onPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    reportIndicator.onPageScrollStateChanged(state)
                }
            })

            // Built in the same order as the titles: real-time unless the category is "other" or
            // "villageBreed", audit always, then report and records below province level, or
            // records alone at province level.
            val fragmentList = ArrayList<Fragment>()
            if (type != "other" && type != "villageBreed") {//其它
                fragmentList.add(ReportLevelRealTimeFragment(type))
            }
            fragmentList.add(ReportLevelAuditFragment(type))
            if (NetData.level != "province") {
                fragmentList.add(ReportLevelReportFragment(type))
                fragmentList.add(ReportLevelRecordsFragment(type))
            } else {
                fragmentList.add(ReportLevelRecordsFragment(type))
            }
            reportViewpager.adapter =
                ViewPagerFragmentAdapter(supportFragmentManager, fragmentList)
        }
    }
}

/**
 * Adds one element and returns the same list, so the title lists above can be built in one chained
 * expression.
 */
fun <E> ArrayList<E>.addItem(e: E): ArrayList<E> {
    add(e)
    return this
}
