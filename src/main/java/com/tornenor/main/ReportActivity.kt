/*
 * Shows a report screen for one report category, with a tab strip above a ViewPager that holds a
 * daily page and a monthly page. The category string is read from the launching extras and then
 * drives the toolbar title, the tab titles and both fragments. The tab strip and the pager are
 * linked by hand in both directions: pager scroll callbacks move the indicator, and tapping a tab
 * sets the pager's current item.
 */
package com.tornenor.main

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.tornenor.base.BaseToolbarActivityKt
import com.tornenor.lib.util.SystemUtil
import com.tornenor.main.adapter.ViewPagerFragmentAdapter
import com.tornenor.main.databinding.ActivityReportLayoutBinding
import com.tornenor.main.fragment.ReportDailyFragment
import com.tornenor.main.fragment.ReportMonthlyFragment
import com.tornenor.main.util.ChangeData
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class ReportActivity : BaseToolbarActivityKt<ActivityReportLayoutBinding>() {
    /**
     * Kept as the category only when getBundleExtras does not replace it before initData reads it.
     */
    private var type:String = "pig"

    override fun getLayoutID(): Int {
        return  R.layout.activity_report_layout
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Extras must be non-null here, or the !! throws.
        type = extras!!.getString(MainActivity.FLAG_REPORT_CATEGORY).toString()
    }

    override fun initData() {
        setToolbar(findViewById(R.id.toolbar),ChangeData.obtainReportTitle(type,resources))

        // If the binding is null, none of the tabs, indicator or pages are set up.
        mDataBinding?.apply {
            reportIndicator.setBackgroundResource(R.drawable.bg_41465a_corner_6)

            val commonNavigator = CommonNavigator(this@ReportActivity)
            // With adjust mode on and every title weight set to 1f, the tabs share the strip's
            // width equally.
            commonNavigator.isAdjustMode = true

            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    // The tab list is looked up again for each call, so the count and the titles
                    // always come from the same ChangeData list for the current type.
                    return ChangeData.obtainReportItemCls(type).size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val simplePagerTitleView = ClipPagerTitleView(context)

                    simplePagerTitleView.text = ChangeData.obtainReportItemCls(type)[index]
                    // The clip color and the normal color are the same, so the title looks the
                    // same whether or not the indicator is behind it.
                    simplePagerTitleView.clipColor = resources.getColor(R.color.color_white)
                    simplePagerTitleView.textColor = resources.getColor(R.color.color_white)
                    simplePagerTitleView.setOnClickListener {
                        // Tab index maps straight to pager page index: 0 is daily and 1 is
                        // monthly, as set by the order of fragmentCollect.
                        reportViewpager.currentItem = index
                    }
                    return simplePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    // At density 2 this is 90f px.
                    val lineHeight = SystemUtil.dip2px(context, 45f).toFloat()
                    val indicator = LinePagerIndicator(context)
                    // A 45dp line with 6dp rounded corners fills the tab height, so the indicator
                    // draws as a rounded block behind the title, not as a thin underline.
                    indicator.lineHeight = lineHeight
                    indicator.roundRadius = SystemUtil.dip2px(context, 6f).toFloat()
                    // A zero offset keeps the block flush with the bottom edge of the strip.
                    indicator.yOffset = 0f
                    indicator.setColors(resources.getColor(R.color.color_37ad95))
                    return indicator
                }

                override fun getTitleWeight(context: Context?, index: Int): Float {
                    return  1f //设置标题宽度是弹性的
                }
            }
            reportIndicator.navigator = commonNavigator

            // The indicator is never bound to the pager directly, so each of the three callbacks
            // must be forwarded for it to follow swipes.
            reportViewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                ) {
                    reportIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    reportIndicator.onPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    reportIndicator.onPageScrollStateChanged(state)
                }

            })
            // The order in which the fragments are added fixes their page indexes, and these must
            // line up with the tab indexes.
            val fragmentCollect = mutableListOf<Fragment>()
            fragmentCollect.add(ReportDailyFragment(type))
            fragmentCollect.add(ReportMonthlyFragment(type))

            reportViewpager.adapter = ViewPagerFragmentAdapter(supportFragmentManager, fragmentCollect)
        }
    }

    override fun isFitDataBinding(): Boolean {
        return true
    }
}
