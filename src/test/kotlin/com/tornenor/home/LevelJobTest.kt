/*
 * Runs the officials' level screens end to end against the test server: each test seeds farms and
 * records through the server's HTTP paths, logs in through the real UI, opens ReportLevelActivity
 * from the main grid and switches tabs, checking rows, detail cells, dialogs and toasts. Outcomes
 * are confirmed on the server through server.records(type, level) and state, which renders a
 * record as status/reportType. Rows are matched by farm unit name or by the record id kept as a
 * tag, since other tests' records can share the same tables.
 */
package com.tornenor.home

import android.view.View
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tornenor.AppTest
import com.tornenor.home.fragment.ReportLevelAuditFragment
import com.tornenor.home.fragment.ReportLevelRealTimeFragment
import com.tornenor.home.fragment.ReportLevelRecordsFragment
import com.tornenor.home.fragment.ReportLevelReportFragment
import com.tornenor.main.util.ChangeData
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 10-14: the officials' level screens (real-time, audit, report, records tabs) and the report detail. */
class LevelJobTest : AppTest() {

    /**
     * unit is the farm's name as table rows show it (the registered name plus the suffix
     * registerFarm adds); token signs the farm's own posts.
     */
    private class Farm(val unit: String, val token: String)

    @Test
    fun realtimeTabListsLatestEntryPerFarmAndOpensIt() {
        /**
         * Two unsubmitted entries, 20 then 25; the real-time tab must show only the newer one.
         */
        val farm = pigFarm(20, 25, submit = false)
        val realtime = page<ReportLevelRealTimeFragment>(openLevel("area", "pig"), "实时报表")
        val row = waitForRow(realtime, farm.unit)
        assertEquals(1, rows(realtime).count { unitOf(it) == farm.unit })
        tap(row.findViewById(R.id.table_action))
        // Re-created (as on rotation), the detail shows one report.
        val detail = Robolectric.buildActivity(ReportDetailActivity::class.java, nextIntent()).setup().recreate().get()
        waitUntil { value(detail, "szCunlan") == "25" }
        assertEquals("1", value(detail, "swMz"))
        /**
         * This detail has no ratio column: no cell exists three past the label, so ratio gives
         * null.
         */
        assertNull(ratio(detail, "szCunlan"))
    }

    @Test
    fun auditTabPassesAndRejectsThroughTheDialogs() {
        // Two submitted entries, 20 then 30, so the newest is compared with the one before: 30 /
        // 20 = 150.00%.
        val passed = pigFarm(20, 30)
        val rejected = pigFarm(10)
        val level = openLevel("area", "pig")
        val audit = page<ReportLevelAuditFragment>(level, "报表审核")

        // The newest month of the farm: its detail shows the values and the ratio to the month before.
        tap(waitForRow(audit, passed.unit).findViewById(R.id.table_action))
        val detail: ReportDetailActivity = follow()
        waitUntil { value(detail, "szCunlan") == "30" }
        assertEquals("150.00%", ratio(detail, "szCunlan")!!.text.toString())
        assertEquals("正常", remark(detail).text.toString())
        assertEquals("上报单位: ${passed.unit}", detail.findViewById<TextView>(R.id.table_title2).text.toString())

        val passButton = waitForRow(audit, passed.unit).findViewById<TextView>(R.id.table_report)
        // Read before the pass, so the state check targets that farm's newest N0 record.
        val passedId = n0(passed.unit).last()["id"]
        tap(passButton)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure))
        waitUntil { !passButton.isEnabled }
        assertEquals("1/1", state("N0", passedId))

        val rejectButton = waitForRow(audit, rejected.unit).findViewById<TextView>(R.id.table_report)
        tap(rejectButton)
        // dialog_cancle is the reject choice of the same dialog; a rejection leaves 0/0.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle))
        waitUntil { !rejectButton.isEnabled }
        assertEquals("0/0", state("N0", n0(rejected.unit).last()["id"]))
    }

    @Test
    fun reportTabRollsBackReportsAllAndSaysWhenNothingIsLeft() {
        val area = tokenOf("area")
        // Both farms submit once (7 and 8); the area user then sets each newest record to status
        // 1, reportType 1, the state a pass gives, so both reach the report tab without the audit
        // screen.
        val (back, up) = listOf(pigFarm(7), pigFarm(8)).map { farm ->
            n0(farm.unit).last()["id"].also { postOk("farm/pig/reportSub", area, "id" to "$it", "status" to "1", "reportType" to "1") }
        }
        val report = page<ReportLevelReportFragment>(openLevel("area", "pig"), "报表上报")
        waitUntil { rowById(report, back) != null && rowById(report, up) != null }
        // Opening the detail of up checks that the row's action shows that record, with stock 8.
        tap(rowById(report, up)!!.findViewById(R.id.table_action))
        val detail: ReportDetailActivity = follow()
        waitUntil { value(detail, "szCunlan") == "8" }

        // On this tab table_editor rolls the record back: its row leaves the list and its state
        // becomes 1/0.
        tap(rowById(report, back)!!.findViewById(R.id.table_editor))
        waitUntil { rowById(report, back) == null }
        assertEquals("1/0", state("N0", back))

        // Report all now sends only up; the newest N1 record must name it among its sourceIds.
        tap(report.requireView().findViewById(R.id.report_report))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure))
        waitUntil { rows(report).isEmpty() }
        val summary = server.records("pig", "N1").last()
        assertTrue(summary["sourceIds"].toString(), (summary["sourceIds"] as List<*>).contains(up))

        // With no rows left, report all shows a toast rather than the tip dialog.
        tap(report.requireView().findViewById(R.id.report_report))
        assertEquals("暂无可上报的数据", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun recordsTabLoadsMoreAfterAFailedPage() {
        val farm = pigFarm(submit = false)
        val area = tokenOf("area")
        // Eleven rounds, each posting one entry and summarising the farm's newest one; reportPig
        // returns the new summary's id, so summaries runs oldest first.
        val summaries = List(11) {
            postOk("farm/pigson/add", farm.token, "szCunlan" to "3")
            postOk("farm/pigCity/reportPig", area, "ids" to "${n0(farm.unit).last()["id"]}")["data"].asString
        }
        // At ten rows per page, summaries[0] is the eleventh newest and so the first row of page
        // two.
        loadPageTwoAfterAFailure(page<ReportLevelRecordsFragment>(openLevel("area", "pig"), "上报记录")) {
            it.tagOfRow() == summaries[0]
        }
    }

    @Test
    fun realtimeAndReportTabsLoadMoreAfterAFailedPage() {
        val area = tokenOf("area")
        // Eleven farms overflow a page of ten, and farms[0], registered first, has the oldest
        // record.
        val farms = List(11) { pigFarm(5) }
        // Each farm's newest record is set to 1/1 by the area user so it is listed on the report
        // tab.
        farms.forEach { postOk("farm/pig/reportSub", area, "id" to "${n0(it.unit).last()["id"]}", "status" to "1", "reportType" to "1") }
        val level = openLevel("area", "pig")
        loadPageTwoAfterAFailure(page<ReportLevelRealTimeFragment>(level, "实时报表")) { unitOf(it) == farms[0].unit }
        loadPageTwoAfterAFailure(page<ReportLevelReportFragment>(level, "报表上报")) {
            it.tagOfRow() == "${n0(farms[0].unit).last()["id"]}"
        }
    }

    /** The city's sheep screen, re-created (as on rotation) after all its tabs were shown, keeps its type. */
    @Test
    fun citySheepScreenListsItsFarmsAndKeepsItsTypeWhenRecreated() {
        val farm = registerFarm(6)
        postOk("sheepson/add", tokenOf(farm), "mCunlan" to "30")
        val screen = level("city", "sheep")
        // Showing the records tab first means the activity is re-created while a later tab, not
        // the first, is shown.
        page<ReportLevelRecordsFragment>(screen.get(), "上报记录")
        // The rebuilt activity must still be a sheep screen: the farm's row and the four titles
        // below show it.
        val level = screen.recreate().get()
        val realtime = page<ReportLevelRealTimeFragment>(level, "实时报表")
        waitForRow(realtime, "${farm}养殖场")
        // Each page's title, read while it is shown.
        fun title(page: Fragment) = page.requireView().findViewById<TextView>(R.id.table_title).text.toString()
        val titles = listOf(title(realtime), title(page<ReportLevelAuditFragment>(level, "报表审核")),
            title(page<ReportLevelReportFragment>(level, "报表上报")), title(page<ReportLevelRecordsFragment>(level, "上报记录")))
        // Every tab must carry the sheep title, so no page fell back to another type after
        // re-creation.
        assertEquals(List(4) { ChangeData.obtainReportTitle("sheep", app.resources) }, titles)
    }

    /** A county summary of two animals: its detail keeps one input row per animal when it is shown again. */
    @Test
    fun otherSummaryDetailKeepsOneRowPerAnimalOnResume() {
        val token = tokenOf(registerFarm(7))
        // Two animal entries, stocks 3 and 4; each add returns the new record's id in data.
        val ids = listOf("骡" to "3", "驴" to "4").map { (animal, stock) ->
            postOk("animals/add", token, "typeName" to animal, "cunlanNum" to stock)["data"].asString
        }
        // The area user joins both ids into one summary, whose id comes back in data.
        val summary = postOk("animals/shangbaoshi", tokenOf("area"), "ids" to ids.joinToString(","))["data"].asString
        val records = page<ReportLevelRecordsFragment>(openLevel("area", "other"), "上报记录")
        waitUntil { rowById(records, summary) != null }
        tap(rowById(records, summary)!!.findViewById(R.id.table_action))
        val detail = Robolectric.buildActivity(ReportDetailActivity::class.java, nextIntent()).setup()
        // The inputs sit in a TableLayout nested as the first child of table_layout.
        val inputs = detail.get().findViewById<TableLayout>(R.id.table_layout).getChildAt(0) as TableLayout
        // A lambda, so each read looks the view up again after rows may have been rebuilt.
        val stock = { inputs.findViewWithTag<TextView>("cunlanNum") }
        waitUntil { stock().text.isNotEmpty() }
        // Three children for two animals; the same count after resume shows the rows were
        // replaced, not added again.
        assertEquals(3, inputs.childCount)
        // Emptying the field lets the wait below see when the resumed screen has filled it again.
        stock().text = ""
        detail.pause().resume()
        waitUntil { stock().text.isNotEmpty() }
        assertEquals(3, inputs.childCount)
    }

    @Test
    fun pigFlowGoesFromAreaThroughCityToProvinceAndIsGathered() {
        val farm = pigFarm(40)
        // The farm's newest N0 record, followed through each level by sourceIds.
        val source = n0(farm.unit).last()["id"]
        var level = openLevel("area", "pig")
        val areaAudit = page<ReportLevelAuditFragment>(level, "报表审核")
        // At area level a pass goes through the dialog; at city and province passFirstRow's tap
        // passes alone.
        tap(waitForRow(areaAudit, farm.unit).findViewById(R.id.table_report))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure))
        waitUntil { state("N0", source) == "1/1" }
        reportAll(page(level, "报表上报"), source)
        // single() fails unless exactly one N1 record was built from this farm record.
        val county = server.records("pig", "N1").single { (it["sourceIds"] as List<*>).contains(source) }["id"]

        level = openLevel("city", "pig")
        passFirstRow(page(level, "报表审核"))
        // Each level moves its record to its own state: the county summary is 2/1 after the city
        // pass, the city summary 4/0 after the province pass.
        waitUntil { state("N1", county) == "2/1" }
        reportAll(page(level, "报表上报"), county)
        val city = server.records("pig", "N2").single { (it["sourceIds"] as List<*>).contains(county) }["id"]

        level = openLevel("province", "pig")
        passFirstRow(page(level, "报表审核"))
        waitUntil { state("N2", city) == "4/0" }
        val records = page<ReportLevelRecordsFragment>(level, "上报记录")
        waitUntil { rowById(records, city) != null }
        // Ids of the rows shown, so the expected sum covers exactly the records the screen lists.
        val listed = rows(records).map { it.tagOfRow() }
        // On the province records tab this button opens a gathered detail instead of reporting.
        tap(records.requireView().findViewById(R.id.report_report))
        val gathered: ReportDetailActivity = follow()
        // Sum of szCunlan over the listed N2 records; other tests' records can be among them, so
        // only a lower bound of 40 is asserted.
        val sum = server.records("pig", "N2").filter { "${it["id"]}" in listed }.sumOf { (it["szCunlan"] as Number).toInt() }
        waitUntil { value(gathered, "szCunlan") == "$sum" }
        assertTrue(sum >= 40)
        assertNull(ratio(gathered, "szCunlan"))
    }

    @Test
    fun detailEditUploadsTheAuditDataAndChecksTheStock() {
        val farm = pigFarm(12)
        val id = n0(farm.unit).last()["id"]
        val audit = page<ReportLevelAuditFragment>(openLevel("area", "pig"), "报表审核")

        // openEdit opens the audit row's edit detail and waits until the stock 12 has loaded.
        val edit = openEdit(audit, farm.unit, "12")
        assertEquals("正常", remark(edit).text.toString())
        (remark(edit) as EditText).setText("复核")
        (cell(edit, "szCunlan") as EditText).setText("-1")
        tap(edit.findViewById(R.id.report_upload))
        assertEquals("存栏数不能小于0", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
        // Corrected, the same button uploads.
        assertTrue(edit.findViewById<View>(R.id.report_upload).isEnabled)
        (cell(edit, "szCunlan") as EditText).setText("30")
        (cell(edit, "swZ") as EditText).setText("2")
        tap(edit.findViewById(R.id.report_upload))
        waitUntil { edit.isFinishing }
        val record = server.records("pig", "N0").single { it["id"] == id }
        // Values are compared as Int because the record's numbers are read as Number.
        assertEquals(listOf(30, 2), listOf(record["szCunlan"], record["swZ"]).map { (it as Number).toInt() })
        assertEquals("复核", record["remark"])
    }

    // ---- set-up through the stand-in's own paths ----

    /** A pig farm of county 111 that posts one daily entry per stock, each then submitted as its month's record. */
    private fun pigFarm(vararg stocks: Int, submit: Boolean = true): Farm {
        val name = registerFarm(1)
        val farm = Farm("${name}养殖场", tokenOf(name))
        for (stock in stocks) {
            // Each entry also carries fixed values (mzChulan 5, swMz 1, a remark), which the
            // detail checks read back.
            postOk("farm/pigson/add", farm.token, "szCunlan" to "$stock", "mzChulan" to "5", "swMz" to "1", "remark" to "正常")
            if (submit) {
                // Submits the entry just posted as reportType 0, which lists it on the area's
                // audit tab.
                postOk("farm/pig/reportSub", farm.token, "id" to "${n0(farm.unit).last()["id"]}", "status" to "1", "reportType" to "0")
            }
        }
        return farm
    }

    /**
     * Matches on deptName, which holds the farm's unit name; last() is used throughout as the
     * newest record.
     */
    private fun n0(unit: String) = server.records("pig", "N0").filter { it["deptName"] == unit }

    /**
     * Renders a record as status/reportType, e.g. "1/1" after an area pass; single() fails if the
     * id is absent or repeated.
     */
    private fun state(ns: String, id: Any?) =
        server.records("pig", ns).single { it["id"] == id }.let { "${it["status"]}/${it["reportType"]}" }

    // ---- the screens ----

    private fun openLevel(user: String, type: String): ReportLevelActivity = level(user, type).get()

    /** Logs in as [user] and taps the [type] tile of the main grid; the screen it opens. */
    private fun level(user: String, type: String): ActivityController<ReportLevelActivity> {
        val grid = loginAs(user).findViewById<RecyclerView>(R.id.report_rv)
        // The grid fills after login's request returns; all eight tiles must be there before
        // indexOf looks up the type.
        waitUntil { grid.adapter!!.itemCount == 8 }
        @Suppress("UNCHECKED_CAST")
        val position = (grid.adapter as BaseQuickAdapter<String, *>).data.indexOf(type)
        // RecyclerView binds only holders on screen, so the tile is scrolled into view and awaited
        // before it is tapped.
        grid.scrollToPosition(position)
        waitUntil { grid.findViewHolderForAdapterPosition(position) != null }
        tap(grid.findViewHolderForAdapterPosition(position)!!.itemView)
        // setup() creates, starts and resumes the level activity from the tapped tile's Intent.
        return Robolectric.buildActivity(ReportLevelActivity::class.java, nextIntent()).setup()
    }

    /** Page 2 of [page] fails once, then loads; [oldest] picks its first row, the oldest of the eleven newest. */
    private fun loadPageTwoAfterAFailure(page: Fragment, oldest: (View) -> Boolean) {
        val refresh = page.requireView().findViewById<SmartRefreshLayout>(R.id.report_refresh_layout)
        // Waits for a full first page of ten rows before asking for more.
        waitUntil { rows(page).size == 10 }
        // Page two is asked for offline, so it fails, and the row count stays at ten.
        failLoadMore(refresh)
        assertEquals(10, rows(page).size)
        waitUntil { refresh.autoLoadMore() }
        waitUntil { rows(page).size > 10 }
        // Index 10 is the first row of page two, loaded online after the failure.
        assertTrue(oldest(rows(page)[10]))
    }

    /** Taps the tab [title] and returns the page it shows. */
    private inline fun <reified F : Fragment> page(level: ReportLevelActivity, title: String): F {
        // Tab titles are ClipPagerTitleView views inside the indicator; single() fails if the
        // title is missing or repeated.
        tap(descendants(level.findViewById(R.id.report_indicator)).filterIsInstance<ClipPagerTitleView>().single { it.text.toString() == title })
        var page: F? = null
        waitUntil {
            // ViewPagerFragmentAdapter resumes only the shown page, so isResumed picks out the tab
            // just tapped.
            page = level.supportFragmentManager.fragments.filterIsInstance<F>().singleOrNull()?.takeIf { it.isResumed }
            page != null
        }
        return page!!
    }

    /** The table rows of a tab, header excluded. */
    private fun rows(page: Fragment) = page.requireView().findViewById<TableLayout>(R.id.table_layout).children.drop(1).toList()

    private fun unitOf(row: View) = row.findViewById<TextView>(R.id.table_report_unit).text.toString()

    /**
     * Rows hold their record id as the tag of table_report_unit_layout; null when a row has no
     * tag.
     */
    private fun View.tagOfRow() = findViewById<View>(R.id.table_report_unit_layout).tag?.toString()

    /**
     * Compared as text, so an id read from the server as a number or a string matches either way.
     */
    private fun rowById(page: Fragment, id: Any?) = rows(page).firstOrNull { it.tagOfRow() == "$id" }

    private fun waitForRow(page: Fragment, unit: String): View {
        waitUntil { rows(page).any { unitOf(it) == unit } }
        return rows(page).first { unitOf(it) == unit }
    }

    /** City and province pass without a dialog; the newest record is the first row. */
    private fun passFirstRow(audit: ReportLevelAuditFragment) {
        waitUntil { rows(audit).isNotEmpty() }
        tap(rows(audit).first().findViewById(R.id.table_report))
    }

    /** "Report all" once the row of [id] is listed, confirmed in the tip dialog. */
    private fun reportAll(report: ReportLevelReportFragment, id: Any?) {
        waitUntil { rowById(report, id) != null }
        tap(report.requireView().findViewById(R.id.report_report))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure))
        // Waiting for the row to leave orders the next server read after report all has been
        // handled.
        waitUntil { rowById(report, id) == null }
    }

    private fun openEdit(audit: ReportLevelAuditFragment, unit: String, stock: String): ReportDetailActivity {
        tap(waitForRow(audit, unit).findViewById(R.id.table_editor))
        val edit: ReportDetailActivity = follow()
        waitUntil { value(edit, "szCunlan") == stock }
        return edit
    }

    /** The row of the detail table whose label cell carries [key]. */
    private fun detailRow(detail: ReportDetailActivity, key: String) =
        detail.findViewById<TableLayout>(R.id.table_layout).children.filterIsInstance<TableRow>()
            .first { row -> row.children.any { it.tag == key } }

    /** The value cell of [key]: two cells after its label (label, unit, value). */
    private fun cell(detail: ReportDetailActivity, key: String): TextView {
        val row = detailRow(detail, key)
        // detailRow has already found a cell tagged key, so indexOfFirst is not -1 here.
        return row.getChildAt(row.children.indexOfFirst { it.tag == key } + 2) as TextView
    }

    private fun value(detail: ReportDetailActivity, key: String) = cell(detail, key).text.toString()

    /** The remark row's input: its last cell. */
    private fun remark(detail: ReportDetailActivity) = detailRow(detail, "remark").children.last() as TextView

    /** The ratio cell of [key], or null when the table has no ratio column. */
    private fun ratio(detail: ReportDetailActivity, key: String): TextView? {
        val row = detailRow(detail, key)
        // getChildAt returns null past the last cell, which is how a table without a ratio column
        // yields null.
        return row.getChildAt(row.children.indexOfFirst { it.tag == key } + 3) as TextView?
    }
}
