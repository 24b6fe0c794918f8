/*
 * Checks, through Robolectric, how the level screens branch on NetData.level and on the category.
 * It covers which tabs and fragment pages ReportLevelActivity builds, which status/reportType pair
 * NetData.obtainAuditActionParams returns for pass and reject, and which path the home
 * MainClient's interceptors rewrite a detail request to. Each case sets the shared NetData fields
 * just before acting, so its result depends only on the values assigned for that case. The detail
 * test adds a last interceptor to the real client that records the rewritten request and answers
 * it with an empty JSON body, so no server answer is needed.
 */
package com.tornenor.home

import android.content.Intent
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tornenor.AppTest
import com.tornenor.home.net.MainClient
import com.tornenor.home.util.NetData
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** The branches the level screens rest on: tabs per level and type, status pairs, detail paths. */
class LevelRulesTest : AppTest() {

    @Test
    fun tabsFollowTheLevelAndTheType() {
        // Turns a tab title into the middle part of a fragment class name, so a title list becomes
        // expected names such as ReportLevelRealTimeFragment.
        val pageOf = mapOf("实时报表" to "RealTime", "报表审核" to "Audit", "报表上报" to "Report", "上报记录" to "Records")
        // Keys are "level category" and values the expected titles in order; for example, city
        // with villageBreed drops the first title, and province with other keeps only two.
        val cases = mapOf(
            "area pig" to "实时报表 报表审核 报表上报 上报记录",
            "city villageBreed" to "报表审核 报表上报 上报记录",
            "province cow" to "实时报表 报表审核 上报记录",
            "province other" to "报表审核 上报记录",
        )
        cases.forEach { (case, titles) ->
            val (level, type) = case.split(" ")
            val intent = Intent(app, ReportLevelActivity::class.java)
                .putExtra("flag_report_level", level).putExtra("flag_report_category", type)
            // Only create() is run, so tabs and the pager adapter must already exist once onCreate
            // has finished.
            val activity = Robolectric.buildActivity(ReportLevelActivity::class.java, intent).create().get()
            // Titles are read from the ClipPagerTitleView descendants of the indicator in view
            // order, which must match the adapter's page order.
            val tabs = descendants(activity.findViewById(R.id.report_indicator)).filterIsInstance<ClipPagerTitleView>()
            assertEquals(case, titles, tabs.joinToString(" ") { it.text.toString() })
            val pager = activity.findViewById<ViewPager>(R.id.report_viewpager)
            val adapter = pager.adapter as FragmentPagerAdapter
            // Compares simple class names page by page, so a tab without its matching fragment, or
            // pages in another order, fails the case.
            val pages = (0 until adapter.count).map { adapter.getItem(it).javaClass.simpleName }
            assertEquals(case, titles.split(" ").map { "ReportLevel${pageOf[it]}Fragment" }, pages)
            // Tapping the last tab must move the pager to the last index, for example 3 for four
            // tabs, which shows that tabs and pages are linked.
            tap(tabs.last())
            assertEquals(case, tabs.size - 1, pager.currentItem)
        }
    }

    @Test
    fun passAndRejectSendTheStatusPairsOfTheLevel() {
        // status/reportType of: area pass, area reject, city pass, city reject, province pass, province reject
        // ("-": that reject sends the id only, through the reject path)
        val table = """
            pig          1/1 0/0 2/1 1/0 4/  2/
            beefCattle   1/1 0/0 2/1 1/0 4/  2/
            villageBreed 2/1 0/0 2/1 1/0 4/  2/
            cow          2/1 0/0 3/0 -   4/0 -
            sheep        2/  0/  1/  -   1/  -
            layer        2/  0/  1/  -   1/  -
            broiler      2/  0/  1/  -   1/  -
            other        2/  0/  1/  -   1/  -
        """
        // Each row is a category followed by six cells. Cell index i picks level i / 2 and means
        // pass when i is even, so i = 3 is city reject.
        for (line in table.trim().lines()) {
            val words = line.trim().split(Regex(" +"))
            val type = words[0]
            words.drop(1).forEachIndexed { i, expected ->
                if (expected == "-") return@forEachIndexed
                NetData.level = listOf("area", "city", "province")[i / 2]
                val pass = i % 2 == 0
                // The pair is joined with "/", so a second element that prints as nothing gives
                // "4/", matching the table's trailing slash.
                val sent = NetData.obtainAuditActionParams(type, pass).joinToString("/")
                assertEquals("$type ${NetData.level} ${if (pass) "pass" else "reject"}", expected, sent)
            }
        }
    }

    @Test
    fun detailPathFollowsTheLevelAndWhereTheDetailWasOpened() {
        // Keys are "level from". Area keeps the requested path unless from is 2, which moves it to
        // the city path. City with from 2, and every province case, use the province path.
        val cases = mapOf(
            "area 0" to "farm/pig/appDetail", "area 1" to "farm/pig/appDetail", "area 5" to "farm/pig/appDetail",
            "area 2" to "farm/pigCity/appdetailX",
            "city 0" to "farm/pigCity/appdetailX", "city 1" to "farm/pigCity/appdetailX",
            "city 2" to "farm/pigProvince/appdetailShi",
            "province 0" to "farm/pigProvince/appdetailShi", "province 1" to "farm/pigProvince/appdetailShi",
            "province 2" to "farm/pigProvince/appdetailShi",
        )
        // Holds the last request the recording interceptor saw, after the client's own
        // interceptors have rewritten it.
        var sent: Request? = null
        // The app's home client, answering in place of the server once its own interceptors have run.
        val client = MainClient.mainOkHttpClient.newBuilder().addInterceptor { chain ->
            sent = chain.request()
            // The response is built in place with code 200 and body "{}", so the call never goes
            // out to the server.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{}".toResponseBody()).build()
        }.build()
        cases.forEach { (case, path) ->
            val (level, from) = case.split(" ")
            NetData.level = level
            NetData.from = from
            // Every case sends the same area path with id 42 and the report_detail header, so only
            // the NetData fields decide the result.
            val request = Request.Builder().url("http://127.0.0.1:${server.port()}/farm/pig/appDetail/42")
                .header("report_detail", "pig").build()
            client.newCall(request).execute().close()
            // The id 42 must stay at the end of the rewritten path, and the routing header must be
            // removed.
            assertEquals(case, "/$path/42", sent!!.url.encodedPath)
            assertEquals(case, null, sent!!.header("report_detail"))
        }
    }
}
