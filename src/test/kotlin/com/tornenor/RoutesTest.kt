/*
 * Navigates to each ARouter path the app uses, once through interceptors and once past them, and
 * checks the class of the started Intent and the string extras it carries. The routes exist only
 * because AppTest.resetRouter re-runs the app's start for this test's Application.
 */
package com.tornenor

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Assert.assertEquals
import org.junit.Test

/** Every path the code navigates to resolves from the app's own start (BaseApplication), as the code calls it. */
class RoutesTest : AppTest() {

    @Test
    fun everyPathOpensItsActivityWithItsExtras() {
        // path -> activity and the extras its screen reads
        val routes = listOf(
            Triple("/login/LoginActivity", "com.tornenor.login.LoginActivity", mapOf<String, String>()),
            Triple("/login/RegisterActivity", "com.tornenor.login.RegisterActivity", mapOf("flag_type" to "1")),
            Triple("/main/MainActivity", "com.tornenor.main.MainActivity", mapOf()),
            Triple("/main/ReportActivity", "com.tornenor.main.ReportActivity", mapOf("flag_report_category" to "cow")),
            Triple("/main/ReportMonthlyActivity", "com.tornenor.main.ReportMonthlyActivity",
                mapOf("report_type" to "sheep", "report_id" to "7", "report_from" to "2")),
            Triple("/home/ReportLevelActivity", "com.tornenor.home.ReportLevelActivity",
                mapOf("flag_report_category" to "pig", "flag_report_level" to "city")),
            Triple("/home/ReportDetailActivity", "com.tornenor.home.ReportDetailActivity",
                mapOf("report_type" to "layer", "report_id" to "3", "report_from" to "4")),
        )
        // greenChannel skips ARouter's interceptors, so the second pass shows each route resolves
        // without them too.
        for (greenChannel in listOf(false, true)) {
            for ((path, activity, extras) in routes) {
                val bundle = Bundle().apply { extras.forEach { (k, v) -> putString(k, v) } }
                val postcard = ARouter.getInstance().build(path).with(bundle)
                (if (greenChannel) postcard.greenChannel() else postcard).navigation()
                // Robolectric records the started Intent instead of launching it; nextIntent takes
                // it off the queue, so each round consumes exactly one.
                val intent = nextIntent()
                val case = "$path greenChannel=$greenChannel"
                assertEquals(case, activity, intent.component!!.className)
                // Reads back only the listed keys: a missing extra maps to null and fails, while
                // extras ARouter adds are ignored.
                assertEquals(case, extras, extras.keys.associateWith { intent.getStringExtra(it) })
            }
        }
    }
}
