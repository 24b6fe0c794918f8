/*
 * Covers the daily report form of ReportActivity against the test server. It checks uploading a
 * pig report and seeing its stock prefill the next form, and picking an animal for the other
 * category. It also checks the stock cells computed from flow cells, with the below-zero check,
 * and the routing interceptor of the main MainClient. Forms are reached through the main grid or
 * by building ReportActivity with a category extra, then waiting for ReportDailyFragment's view. A
 * cell is found by the tag on its row's label and read from that row's last child, and stored
 * records are read back from the server by category, namespace and createBy.
 */
package com.tornenor.main

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tornenor.AppTest
import com.tornenor.main.fragment.ReportDailyFragment
import com.tornenor.main.net.MainClient
import com.tornenor.main.net.NetRequestManager
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/**
 * Each test registers its own farm and logs in, so the records it reads are filtered by that
 * farm's name.
 */
class DailyReportJobTest : AppTest() {

    /** The daily page of a report screen, once its table (and for prefilled types, the last stock) is in. */
    private fun daily(report: ReportActivity, prefilled: Boolean = true): ReportDailyFragment {
        // Looked up on each call, because the fragment exists only after the pager has created it.
        fun page() = report.supportFragmentManager.fragments.filterIsInstance<ReportDailyFragment>().firstOrNull()
        waitUntil {
            val view = page()?.view
            // A non-empty table_title2 is taken as the sign that the last stock has loaded. When
            // prefilled is false, only the view is awaited.
            view != null && (!prefilled || view.findViewById<TextView>(R.id.table_title2).text.isNotEmpty())
        }
        return page()!!
    }

    /** Opens the report screen of [type] as the grid does (the user is logged in). */
    private fun open(type: String): ReportDailyFragment {
        val intent = Intent(app, ReportActivity::class.java).putExtra(MainActivity.FLAG_REPORT_CATEGORY, type)
        // other is the only type opened without waiting for a prefill.
        return daily(Robolectric.buildActivity(ReportActivity::class.java, intent).setup().get(), type != "other")
    }

    /** The value cell of the row labelled with [field] (the last cell of that row). */
    private fun ReportDailyFragment.cell(field: String): TextView {
        // The value sits in the last child of the label's TableRow: an EditText when it is
        // editable, a TextView when it is computed.
        val row = requireView().findViewById<TableLayout>(R.id.table_layout).findViewWithTag<View>(field).parent as TableRow
        return row.getChildAt(row.childCount - 1) as TextView
    }

    /**
     * Casts to EditText, so typing into a computed cell fails with a ClassCastException.
     */
    private fun ReportDailyFragment.type(vararg cells: Pair<String, String>) =
        cells.forEach { (field, text) -> (cell(field) as EditText).setText(text) }

    /** Taps upload; the toast it ends with. */
    private fun ReportDailyFragment.upload(): String {
        // Reset first, so the wait below cannot return on an older toast.
        ShadowToast.reset()
        tap(requireView().findViewById(R.id.report_upload))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Keeps only the records that this test's farm created.
     */
    private fun stored(type: String, ns: String, farm: String) = server.records(type, ns).filter { it["createBy"] == farm }

    @Test
    fun pigReportIsUploadedAndItsStockPrefillsTheNextOne() {
        val farm = registerFarm(1)
        val main = loginAs(farm)
        val grid = main.findViewById<RecyclerView>(R.id.report_rv)
        waitUntil { grid.findViewHolderForAdapterPosition(0) != null }
        tap(grid.findViewHolderForAdapterPosition(0)!!.itemView)
        val first = daily(follow())
        assertEquals("生猪养殖情况统计表", first.requireView().findViewById<TextView>(R.id.table_title).text.toString())
        first.type("szCunlan" to "100", "mzChulan" to "40", "xsJzs" to "12", "csFz" to "15.5", "remark" to "新建猪舍")
        assertEquals(first.getString(R.string.report_upload_success), first.upload())
        // A successful upload finishes the report screen.
        assertTrue(first.requireActivity().isFinishing)
        val record = stored("pig", "son", farm).single()
        // Values are typed as text but stored as numbers, so 15.5 is compared as
        // BigDecimal("15.5").
        assertEquals(BigDecimal(100), record["szCunlan"])
        assertEquals(BigDecimal(12), record["xsJzs"])
        assertEquals(BigDecimal("15.5"), record["csFz"])
        assertEquals("新建猪舍", record["remark"])

        // The same grid opens a new report. Its szCunlan is now a read-only cell holding 100,
        // while a flow cell such as xsJzs stays editable.
        tap(grid.findViewHolderForAdapterPosition(0)!!.itemView)
        val next = daily(follow())
        assertFalse(next.cell("szCunlan") is EditText)
        assertEquals("100", next.cell("szCunlan").text.toString())
        assertTrue(next.cell("xsJzs") is EditText)
    }

    @Test
    fun otherAnimalIsPickedFromTheListAndUploaded() {
        val farm = registerFarm(7)
        loginAs(farm)
        val other = open("other")
        val table = other.requireView().findViewById<TableLayout>(R.id.table_layout)
        val name = table.findViewById<TextView>(R.id.report_other_animal_name)
        tap(name)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView
        val list = descendants(picker).filterIsInstance<ListView>().single()
        // The animal list has 25 entries, and position 2 is 骡.
        assertEquals(25, list.adapter.count)
        list.performItemClick(null, 2, 2)
        tap(descendants(picker).single { it is TextView && it.text == "确定" })
        assertEquals("骡", name.text.toString())
        // Here the EditText itself carries the tag, unlike the rows that cell reads through their
        // label.
        table.findViewWithTag<EditText>("cunlanNum").setText("12")
        assertEquals(other.getString(R.string.report_upload_success), other.upload())
        val record = stored("other", "N0", farm).single()
        assertEquals("骡", record["typeName"])
        assertEquals(BigDecimal(12), record["cunlanNum"])
    }

    /**
     * The linked stock cells (single stock, sheep's two stocks, cow) follow the flow cells from the last stock, a stock
     * whose last value was 0 stays editable and unlinked, and a stock below zero stops the upload with its message.
     */
    @Test
    fun stockFollowsFlowsAndMayNotGoBelowZero() {
        // The farm must offer pig, cow and sheep, which the cases below open.
        val farm = registerFarm(1, 4, 6)
        loginAs(farm)
        // prior posts a daily report directly through NetRequestManager, setting the last stock
        // that the next form starts from; check fails the test if the post did not succeed.
        fun prior(type: String, vararg fields: Pair<String, String>) =
            runBlocking { check(NetRequestManager.instance.reportDailyData(type, mapOf(*fields)).isSuccess) }
        // linked opens the form, requires the stock cell to be computed rather than editable,
        // types the flows and compares the resulting stock text.
        fun linked(type: String, stock: String, expected: String, vararg flows: Pair<String, String>): ReportDailyFragment {
            val form = open(type)
            assertFalse(form.cell(stock) is EditText)
            form.type(*flows)
            assertEquals(type, expected, form.cell(stock).text.toString())
            return form
        }
        prior("pig", "szCunlan" to "100")
        // 100 + 10 - 4 - 1 = 105, so grZdz adds while csSfz and swZz subtract.
        linked("pig", "szCunlan", "105", "grZdz" to "10", "csSfz" to "4", "swZz" to "1").run {
            // csZz 200 drives the stock below zero. The upload stops with the cunlan message, and
            // the button stays enabled for another try.
            type("csZz" to "200")
            assertEquals(getString(R.string.report_cunlan_empty), upload())
            assertTrue(mDataBinding!!.reportUpload.isEnabled)
        }
        prior("cow", "nzCunlan" to "20")
        // The four flows net +5 on the last stock of 20, giving 25.
        linked("cow", "nzCunlan", "25", "dyXsdn" to "5", "dyGrn" to "3", "dyTtn" to "2", "dyCsn" to "1")
        prior("sheep", "mCunlan" to "50", "sCunlan" to "0")
        // 50 + 5 - 8 = 47 for mCunlan, so sXinsheng only affects the s stock. That stock stays
        // editable at 0 because its last value was 0.
        linked("sheep", "mCunlan", "47", "mXinsheng" to "5", "mChulan" to "8", "sXinsheng" to "3").run {
            assertEquals("0", (cell("sCunlan") as EditText).text.toString())
            type("mDangyuetaotai" to "60")
            assertEquals(getString(R.string.report_cunlan_sheep_m_empty), upload())
        }
        prior("sheep", "mCunlan" to "0", "sCunlan" to "30")
        // 30 + 4 - 6 = 28, with mXinsheng leaving the s stock alone.
        linked("sheep", "sCunlan", "28", "sXinsheng" to "4", "sDangyuchushou" to "6", "mXinsheng" to "2").run {
            assertEquals("0", (cell("mCunlan") as EditText).text.toString())
            type("sChulan" to "40")
            assertEquals(getString(R.string.report_cunlan_sheep_s_empty), upload())
        }
        // Only the two prior sheep posts are stored, because both sheep uploads from the form were
        // refused.
        assertEquals(2, stored("sheep", "son", farm).size)
    }

    /** Main MainClient's routing interceptor: the header picks the type's path; no header leaves the request as it is. */
    @Test
    fun mainRoutingTable() {
        var seen: Request? = null
        // Only the main client's first interceptor is reused, followed by a recorder that answers
        // 200 with "{}", so routing is tested on its own.
        val client = OkHttpClient.Builder().addInterceptor(MainClient.mainOkHttpClient.interceptors[0])
            .addInterceptor { chain ->
                seen = chain.request()
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body("{}".toResponseBody()).build()
            }.build()
        // The header chooses the type's path while the query is kept. type_daily with other, or no
        // header at all, leaves the path unchanged.
        val cases = listOf(
            // header, value, request path -> routed path
            Triple("type", "pig", "broiler/add") to "/farm/pigson/add",
            Triple("type_edit", "cow", "broiler/add") to "/farm/cows/edit",
            Triple("action", "sheep", "farm/pig/list") to "/sheep1/list",
            Triple("preview", "layer", "farm/pig/appDetail/42") to "/chook/appDetail/42",
            Triple("type_monthly", "broiler", "farm/pig/reportSub") to "/broiler/shangbao",
            Triple("type_daily", "beefCattle", "farm/pigson/appGetPigSon") to "/farm/cattleSon/appGetCattle",
            Triple("type_daily", "other", "farm/pigson/appGetPigSon") to "/farm/pigson/appGetPigSon",
            Triple(null, null, "appLoginOut") to "/appLoginOut",
        )
        for ((header, routed) in cases) {
            val request = Request.Builder().url("http://localhost/${header.third}?a=1")
            header.first?.let { request.header(it, header.second!!) }
            client.newCall(request.build()).execute().close()
            assertEquals("$header", routed, seen!!.url.encodedPath)
            assertEquals("a=1", seen!!.url.query)
            // The routing header only has to be gone when the path changed; unchanged requests are
            // not checked for it.
            if (routed != "/${header.third}") assertNull(seen!!.header(header.first!!))
        }
    }
}
