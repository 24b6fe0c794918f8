package com.tornenor.main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tornenor.AppTest
import com.tornenor.main.fragment.ReportDailyFragment
import com.tornenor.main.fragment.ReportMonthlyFragment
import com.tornenor.main.net.NetData
import com.tornenor.main.util.ChangeData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** The monthly list job (PROJECT.md job 9): the farm's monthly list (paging), view (from "1"), edit (from "2") and submit. */
class MonthlyJobTest : AppTest() {

    @Test
    fun farmPagesViewsEditsAndSubmitsItsMonthlyRecords() {
        val farm = registerFarm(2)
        val token = tokenOf(farm)
        // Set-up: ten earlier months, each opened by a daily entry and then submitted.
        repeat(10) {
            post("broiler/add", token, "byCunlan" to "100", "byBulan" to "10", "byChulan" to "0")
            post("broiler/shangbao", token, "id" to "${months("broiler", farm).last()["id"]}", "status" to "1", "reportType" to "0")
        }
        val main = loginAs(farm)
        // This month through the app's daily form: stock 100 from the last entry, 20 in, 5 out.
        var report = openReport(main, "broiler")
        val daily = report.fragment<ReportDailyFragment>()
        waitUntil { value(daily, "byCunlan").text.toString() == "100" }
        (value(daily, "byBulan") as EditText).setText("20")
        (value(daily, "byChulan") as EditText).setText("5")
        tap(daily.mDataBinding!!.reportUpload)
        waitUntil { report.isFinishing }

        // Re-created (as on rotation), the screen's pages keep the type.
        report = openReport(main, "broiler", recreated = true)
        assertEquals(ChangeData.obtainReportTitle("broiler", app.resources),
            report.fragment<ReportDailyFragment>().mDataBinding!!.tableTitle.text.toString())
        val table = openMonthlyTab(report, 10)
        val refresh = report.fragment<ReportMonthlyFragment>().requireView()
            .findViewById<SmartRefreshLayout>(R.id.report_refresh_layout)
        // Page 1 holds the ten submitted months; after a failed load, loading more appends this month's open record as
        // page 2.
        failLoadMore(refresh)
        assertEquals(11, table.childCount)
        waitUntil { refresh.autoLoadMore() }
        waitUntil { table.childCount == 12 }
        val record = months("broiler", farm).last()
        val row = table.getChildAt(11)
        assertEquals(record["deptName"], row.text(R.id.table_report_unit))
        assertEquals("${record["createTime"]}".substringBefore(" "), row.text(R.id.table_report_month))
        assertFalse(table.getChildAt(10).findViewById<View>(R.id.table_editor).isEnabled)
        assertTrue(row.findViewById<View>(R.id.table_editor).isEnabled)

        // View: read-only stored values with the ratio to the month before, no upload button; re-created, one form.
        tap(row.findViewById(R.id.table_action))
        val view = Robolectric.buildActivity(ReportMonthlyActivity::class.java, nextIntent()).setup().recreate().get()
        val shown = view.fragment<ReportDailyFragment>()
        waitUntil { shown.mDataBinding!!.tableTitle2.text.isNotEmpty() }
        assertFalse(shown.mDataBinding!!.reportUpload.isVisible)
        assertEquals(listOf("115", "115.00%", "20", "200.00%"),
            listOf("byCunlan", "byBulan").flatMap { listOf(value(shown, it).text, ratio(shown, it).text) }.map { "$it" })
        assertFalse(value(shown, "byBulan") is EditText)
        view.finish()

        // Edit: the stock follows the changed inflow and the upload goes to the edit path.
        tap(row.findViewById(R.id.table_editor))
        val edit = follow<ReportMonthlyActivity>()
        val editing = edit.fragment<ReportDailyFragment>()
        waitUntil { value(editing, "byBulan").text.toString() == "20" }
        (value(editing, "byBulan") as EditText).setText("30")
        tap(editing.mDataBinding!!.reportUpload)
        waitUntil { edit.isFinishing }
        assertEquals(listOf(11, 125, 30), listOf(months("broiler", farm).size) +
            listOf("byCunlan", "byBulan").map { (months("broiler", farm).last()[it] as BigDecimal).toInt() })

        // Submit: the stand-in's record is submitted and the row's buttons lock, also after a reload.
        tap(row.findViewById(R.id.table_report))
        waitUntil { !row.findViewById<View>(R.id.table_report).isEnabled }
        assertEquals(app.getString(R.string.report_success), ShadowToast.getTextOfLatestToast())
        assertFalse(row.findViewById<View>(R.id.table_editor).isEnabled)
        assertEquals("1/0", months("broiler", farm).last().let { "${it["status"]}/${it["reportType"]}" })
        waitUntil { refresh.autoRefresh() }
        waitUntil { table.childCount == 11 }
        waitUntil { refresh.autoLoadMore() }
        waitUntil { table.childCount == 12 }
        assertFalse(table.getChildAt(11).findViewById<View>(R.id.table_editor).isEnabled)
        assertTrue(table.getChildAt(11).findViewById<View>(R.id.table_action).isEnabled)
    }

    /** from "0" (the daily tab), "1" (view) and "2" (edit) on one pig month, whose monthly table has one death row. */
    @Test
    fun fromDecidesUploadEditingRatioLinkageAndPath() {
        val farm = registerFarm(1)
        post("farm/pigson/add", tokenOf(farm), "szCunlan" to "100", "xsJzs" to "10", "swMz" to "1", "swFz" to "2", "swZz" to "3")
        val main = loginAs(farm)
        // Per mode: upload shown, value cells editable, ratio column, swZ row, swMz row.
        fun mode(f: ReportDailyFragment) = listOf(f.mDataBinding!!.reportUpload.isVisible, value(f, "xsJzs") is EditText,
            row(f, "xsJzs").childCount == 5, hasRow(f, "swZ"), hasRow(f, "swMz"))

        var report = openReport(main, "pig")
        val daily = report.fragment<ReportDailyFragment>()
        waitUntil { value(daily, "szCunlan").text.toString() == "100" }
        assertEquals(listOf(true, true, false, false, true), mode(daily))
        (value(daily, "xsJzs") as EditText).setText("5")
        (remark(daily) as EditText).setText("正常")
        assertEquals("105", value(daily, "szCunlan").text.toString())
        tap(daily.mDataBinding!!.reportUpload)
        waitUntil { report.isFinishing }
        assertEquals(listOf(2, 1), listOf(records("pig", "son", farm).size, months("pig", farm).size))

        report = openReport(main, "pig")
        val line = openMonthlyTab(report, 1).getChildAt(1)
        tap(line.findViewById(R.id.table_action))
        val shown = follow<ReportMonthlyActivity>().fragment<ReportDailyFragment>()
        waitUntil { value(shown, "szCunlan").text.isNotEmpty() }
        assertEquals(listOf(false, false, true, true, false), mode(shown))
        assertEquals(listOf("105", "15", "6"), listOf("szCunlan", "xsJzs", "swZ").map { "${value(shown, it).text}" })
        assertEquals("正常", remark(shown).text.toString())

        tap(line.findViewById(R.id.table_editor))
        val edit = follow<ReportMonthlyActivity>()
        val editing = edit.fragment<ReportDailyFragment>()
        waitUntil { value(editing, "xsJzs").text.toString() == "15" }
        assertEquals(listOf(true, true, false, true, false), mode(editing))
        (value(editing, "xsJzs") as EditText).setText("20")
        assertEquals("110", value(editing, "szCunlan").text.toString())
        tap(editing.mDataBinding!!.reportUpload)
        waitUntil { edit.isFinishing }
        val month = months("pig", farm).single()
        assertEquals(listOf(2, 110, 20, 6), listOf(records("pig", "son", farm).size) +
            listOf("szCunlan", "xsJzs", "swZ").map { (month[it] as BigDecimal).toInt() })
    }

    /** Cow submits status "0" with reportType "1", every other type "1" with "0"; a reload then follows the click rule. */
    @Test
    fun submitSendsCowsPairAndTheOthersTheirs() {
        val farm = registerFarm(4, 3)
        val token = tokenOf(farm)
        post("farm/cowSon/add", token, "nzCunlan" to "50")
        post("chook/add", token, "byCunlan" to "80")
        val main = loginAs(farm)
        for ((type, pair) in listOf("cow" to "0/1", "layer" to "1/0")) {
            val report = openReport(main, type)
            val table = openMonthlyTab(report, 1)
            val row = table.getChildAt(1)
            tap(row.findViewById(R.id.table_report))
            waitUntil { !row.findViewById<View>(R.id.table_editor).isEnabled }
            val record = months(type, farm).single()
            assertEquals(type, pair, "${record["status"]}/${record["reportType"]}")
            waitUntil {
                report.fragment<ReportMonthlyFragment>().requireView()
                    .findViewById<SmartRefreshLayout>(R.id.report_refresh_layout).autoRefresh()
            }
            waitUntil { table.childCount == 2 && table.getChildAt(1) !== row }
            val locked = NetData.obtainMonthlyReportClickStatusParams(type, "${record["status"]}", "${record["reportType"]}")
            assertEquals(type, !locked, table.getChildAt(1).findViewById<View>(R.id.table_editor).isEnabled)
        }
    }

    /** obtainMonthlyReportClickStatusParams: true locks a row's edit and submit buttons. */
    @Test
    fun clickStatusRuleLocksOnceStatusLeavesZero() {
        val cases = mapOf(
            listOf("pig", "0", "0") to false,     // open month
            listOf("pig", "1", "0") to true,      // submitted (and every later status)
            listOf("cow", "0", "1") to false,     // cow's own submit pair keeps status "0"
            listOf("chicken", "1", "0") to false, // no known type
        )
        cases.forEach { (c, locked) -> assertEquals("$c", locked, NetData.obtainMonthlyReportClickStatusParams(c[0], c[1], c[2])) }
    }

    /** The stand-in's records of [farm] alone: other tests' farms share the server. */
    private fun records(type: String, ns: String, farm: String) =
        server.records(type, ns).filter { it["deptName"] == "${farm}养殖场" }

    private fun months(type: String, farm: String) = records(type, "N0", farm)

    /** Taps the category tile on the main grid and returns the report screen it opens, [recreated] as on rotation. */
    private fun openReport(main: MainActivity, type: String, recreated: Boolean = false): ReportActivity {
        val grid = main.findViewById<RecyclerView>(R.id.report_rv)
        waitUntil { grid.findViewWithTag<View>(type) != null }
        tap(grid.findViewWithTag<View>(type))
        val screen = Robolectric.buildActivity(ReportActivity::class.java, nextIntent()).setup()
        return (if (recreated) screen.recreate() else screen).get()
    }

    /** Taps the second tab and waits for the refresh to show [rows] rows under the header; returns the table. */
    private fun openMonthlyTab(report: ReportActivity, rows: Int): TableLayout {
        val tabs = report.findViewById<ViewGroup>(R.id.report_indicator)
        tap(descendants(tabs).first { it is TextView && it.text.toString() == "月度报表" })
        val table = report.fragment<ReportMonthlyFragment>().requireView().findViewById<TableLayout>(R.id.table_layout)
        waitUntil { table.childCount == rows + 1 }
        return table
    }

    private inline fun <reified F : Fragment> Activity.fragment(): F =
        (this as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<F>().single()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun rows(f: ReportDailyFragment) = f.requireView().findViewById<TableLayout>(R.id.table_layout)
        .let { t -> (0 until t.childCount).map { t.getChildAt(it) }.filterIsInstance<TableRow>() }

    private fun hasRow(f: ReportDailyFragment, field: String) = rows(f).any { r -> r.findViewWithTag<View>(field) != null }

    private fun row(f: ReportDailyFragment, field: String) = rows(f).first { r -> r.findViewWithTag<View>(field) != null }

    /** The value cell: two after the cell tagged with the field (label, unit, value[, ratio]). */
    private fun value(f: ReportDailyFragment, field: String): TextView = cell(f, field, 2)

    private fun ratio(f: ReportDailyFragment, field: String): TextView = cell(f, field, 3)

    /** The remark row's input: its last cell. */
    private fun remark(f: ReportDailyFragment) = row(f, "remark").let { it.getChildAt(it.childCount - 1) as TextView }

    private fun cell(f: ReportDailyFragment, field: String, offset: Int): TextView {
        val r = row(f, field)
        return r.getChildAt(r.indexOfChild(r.findViewWithTag<View>(field)) + offset) as TextView
    }
}
