package com.tornenor.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.tornenor.AppTest
import com.tornenor.main.model.ReportItemData
import com.tornenor.main.util.ChangeData
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class MainGridJobTest : AppTest() {

    /** The grid of the main screen once app/queryRole has answered with [count] tiles. */
    private fun grid(main: MainActivity, count: Int): RecyclerView {
        val grid = main.findViewById<RecyclerView>(R.id.report_rv)
        waitUntil { grid.adapter!!.itemCount == count && grid.findViewHolderForAdapterPosition(count - 1) != null }
        return grid
    }

    /** Taps tile [position] and returns the Intent that the tap started. */
    private fun tapTile(grid: RecyclerView, position: Int): Intent {
        tap(grid.findViewHolderForAdapterPosition(position)!!.itemView)
        return nextIntent()
    }

    @Test
    fun farmTileOpensItsReportAndOfficialTileOpensLevelScreen() {
        val farm = grid(loginAs(registerFarm(1, 6)), 2)
        val report = tapTile(farm, 1)
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        assertEquals("sheep", report.getStringExtra(MainActivity.FLAG_REPORT_CATEGORY))

        val official = grid(loginAs("city"), 8)
        val level = tapTile(official, 6)
        assertEquals("com.tornenor.home.ReportLevelActivity", level.component!!.className)
        assertEquals("other", level.getStringExtra(MainActivity.FLAG_REPORT_CATEGORY))
        assertEquals("city", level.getStringExtra(MainActivity.FLAG_REPORT_LEVEL))
    }

    /** How app/queryRole's answer becomes the grid: level answers show all, farm answers keep known types only. */
    @Test
    fun roleAnswerRules() {
        fun answer(vararg s: String) = ReportItemData().apply { addAll(s) }
        // empty answer: neither a level nor any tile, so MainActivity leaves the grid as it is
        assertFalse(ChangeData.checkLevelData(answer()))
        assertEquals(listOf<String>(), ChangeData.checkReportItemData(answer()))
        // a level anywhere in the answer makes it a level answer
        assertTrue(ChangeData.checkLevelData(answer("pig", "province")))
        // farm answer: order kept, unknown keys dropped
        assertFalse(ChangeData.checkLevelData(answer("cow", "x", "pig")))
        assertEquals(listOf("cow", "pig"), ChangeData.checkReportItemData(answer("cow", "x", "pig")))
    }

    @Test
    fun reportTabsSwitchPages() {
        loginAs(registerFarm(1))
        val intent = Intent(app, ReportActivity::class.java).putExtra(MainActivity.FLAG_REPORT_CATEGORY, "pig")
        val report = Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get()
        val pager = report.findViewById<ViewPager>(R.id.report_viewpager)
        val navigator = report.findViewById<ViewGroup>(R.id.report_indicator).getChildAt(0) as CommonNavigator
        val titles = navigator.getChildAt(1) as ViewGroup
        val indicator = navigator.getChildAt(0) as LinePagerIndicator
        val selected = LinePagerIndicator::class.java.getDeclaredField("mSelectedTitle").apply { isAccessible = true }
        assertEquals(listOf(ChangeData.REPORT_ITEM_REALTIME, "月度报表"),
            (0 until titles.childCount).map { (titles.getChildAt(it) as TextView).text.toString() })
        for (page in listOf(1, 0)) {
            tap(titles.getChildAt(page))
            assertEquals(page, pager.currentItem)
            assertEquals(titles.getChildAt(page), selected.get(indicator) as View)
        }
    }
}
