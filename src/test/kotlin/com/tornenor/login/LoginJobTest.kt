/*
 * Drives the login module end to end under Robolectric against the test server held by AppTest. It
 * covers the consent dialog at launch, the upgrade check after consent, login with a wrong and a
 * right password, the settings of MainActivity, double back to exit, and a token the server no
 * longer accepts. Tests tap views and then wait with settled or waitUntil for coroutines and
 * toasts before asserting, because network work ends asynchronously. Started Intents are read with
 * nextIntent, and web pages are checked by building WebActivity from that Intent. roleCode asks
 * the server directly whether a token is still accepted.
 */
package com.tornenor.login

import android.app.Dialog
import android.content.Intent
import android.os.Process
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.tornenor.AppTest
import com.tornenor.base.BaseFragment
import com.tornenor.base.WebActivity
import com.tornenor.base.net.Token
import com.tornenor.main.MainActivity
import com.tornenor.main.ReportActivity
import com.tornenor.main.fragment.ReportMonthlyFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job
import moon.MainApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import com.tornenor.main.R as MainR

/** Start, consent, upgrade, login, and the settings, exit and refused token of the main screen. */
class LoginJobTest : AppTest() {

    /**
     * Taps confirm on the most recent dialog, which right after launch is the consent dialog;
     * tests that log in call it straight after launchApp.
     */
    private fun agree() = tap(ShadowDialog.getLatestDialog().findViewById(R.id.itemDialogDetermine))

    /** Waits until every coroutine that [scope] (a screen) launched has ended. */
    private fun settled(scope: CoroutineScope) = waitUntil { scope.coroutineContext.job.children.none() }

    /** The started Intent is WebActivity's with [title] and page [page]; WebActivity shows that title. */
    private fun assertWebPage(intent: Intent, title: String, page: String) {
        // The title extra must match exactly, while the URL only has to end with /wyn/xu_mu/ and
        // the page, so its host is left to configuration.
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        assertEquals(title, intent.getStringExtra(WebActivity.WEB_TITLE))
        assertTrue(intent.getStringExtra(WebActivity.WEB_URL)!!.endsWith("/wyn/xu_mu/$page"))
        // setup() takes the activity to resumed, so the action bar title is the one WebActivity
        // set from the Intent.
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals(title, web.supportActionBar!!.title)
    }

    /** Asks the stand-in with [token] for the user's role: its answer code (0 or 401), as text. */
    private fun roleCode(token: String) = Regex("\"code\":(\\d+)").find(post("app/queryRole", token))?.groupValues?.get(1) ?: "0"

    /**
     * Checks the launcher activity and the login form's views. It also checks that each of the
     * consent dialog's two links opens its page and that cancel finishes LoginActivity.
     */
    @Test
    fun startShowsConsentWhoseLinksOpenThePagesAndRefusingCloses() {
        assertTrue(app is MainApp)
        val login = launchApp()
        assertEquals(LoginActivity::class.java.name,
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        for (id in listOf(R.id.login_username, R.id.login_password, R.id.login_submit, R.id.login_register)) {
            assertNotNull(login.findViewById<View>(id))
        }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val content = dialog.findViewById<TextView>(R.id.itemDialogContent)
        val text = content.text as Spanned
        // Each link is a five-character span starting at offset 11 or 18 of the dialog text. The
        // span must cover exactly that range and contain the page's title.
        for ((start, title, page) in listOf(Triple(11, "用户协议", "index17.html"), Triple(18, "隐私政策", "index18.html"))) {
            // single() fails if no clickable span, or more than one, covers the link's first
            // character.
            val span = text.getSpans(start, start + 1, ClickableSpan::class.java).single()
            assertEquals(start to start + 5, text.getSpanStart(span) to text.getSpanEnd(span))
            assertTrue(text.substring(start, start + 5).contains(title))
            // Calling onClick directly starts the Intent, which nextIntent then takes.
            span.onClick(content)
            assertWebPage(nextIntent(), title, page)
        }
        // 不同意: the app closes
        tap(dialog.findViewById(R.id.itemDialogCancel))
        assertFalse(dialog.isShowing)
        assertTrue(login.isFinishing)
    }

    /**
     * Server version and mode per round: (2,2) shows a dialog with a visible cancel, (2,1) shows
     * no cancel and its confirm opens a VIEW Intent, and (1,2) shows no dialog.
     */
    @Test
    fun agreeingChecksForUpgradeAndShowsTheServersAnswer() {
        try {
            // (latest version code, mode) -> upgrade dialog with cancel button / without / none
            for ((latest, mode) in listOf(2 to 2, 2 to 1, 1 to 2)) {
                server.setLatestVersion(latest, mode)
                val login = launchApp()
                agree()
                // The upgrade check runs in a coroutine of the login screen, so the dialog is only
                // looked up after all its children have ended.
                settled(login)
                val dialog: Dialog = ShadowDialog.getLatestDialog()
                val sure = dialog.findViewById<View>(R.id.setting_upgrade_sure)
                // With no newer version the latest dialog is still the consent dialog, so the
                // upgrade button lookup returned null.
                if (latest == 1) {
                    assertNull("no newer version, no dialog", sure)
                    continue
                }
                assertTrue(dialog.isShowing)
                val cancel = dialog.findViewById<View>(R.id.setting_upgrade_cancel)
                if (mode == 2) {
                    assertEquals(View.VISIBLE, cancel.visibility)
                    tap(cancel)
                    assertFalse(dialog.isShowing)
                } else {
                    assertEquals(View.GONE, cancel.visibility)
                    // no store app installed: the store's web page
                    tap(sure)
                    val intent = nextIntent()
                    assertEquals(Intent.ACTION_VIEW, intent.action)
                    assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=com.ja.xumu", intent.dataString)
                }
            }
        } finally {
            // Restored even when an assertion fails, because the server's version setting is
            // shared with the tests that follow.
            server.setLatestVersion(1, 2)
        }
    }

    @Test
    fun wrongCredentialsStayRightOnesStoreTheTokenAndOpenMain() {
        val login = launchApp()
        agree()
        login.findViewById<EditText>(R.id.login_username).setText("area")
        login.findViewById<EditText>(R.id.login_password).setText("654321")
        tap(login.findViewById(R.id.login_submit))
        // The error toast appears only after the network call. Settling afterwards ensures nothing
        // else is still running before checking that no activity was started.
        waitUntil { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        settled(login)
        assertFalse(login.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)

        login.findViewById<EditText>(R.id.login_password).setText("123456")
        tap(login.findViewById(R.id.login_submit))
        val main: MainActivity = follow()
        assertTrue(login.isFinishing)
        // The stored token is checked twice: the server must accept it (code 0), and it must equal
        // the value in the "token" shared preferences file.
        val token = Token.getToken()
        assertEquals("0", roleCode(token))
        assertEquals(token, app.getSharedPreferences("token", 0).getString("token", null))
        // app/queryRole carries the token: the official sees every category
        val grid = main.findViewById<RecyclerView>(MainR.id.report_rv)
        // Polls because the grid is filled asynchronously once queryRole has answered.
        waitUntil { grid.adapter!!.itemCount == 8 }
    }

    @Test
    fun settingsOpenPagesShowVersionAndLogOut() {
        val main = loginAs(registerFarm(1))
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        // The app's versionName must be "1.0", and the settings row shows it with a leading V.
        assertEquals("1.0", version)
        assertEquals("V$version", main.findViewById<TextView>(MainR.id.setting_version).text.toString())

        val privacy = main.findViewById<View>(MainR.id.setting_privacy_policy)
        tap(privacy)
        assertWebPage(nextIntent(), "隐私政策", "index18.html")
        // a second tap at once is ignored
        privacy.performClick()
        // nextIntent already took the first Intent, so null here means the second click started
        // nothing.
        assertNull(shadowOf(app).nextStartedActivity)
        tap(main.findViewById(MainR.id.setting_user_agreement))
        assertWebPage(nextIntent(), "用户协议", "index17.html")

        val token = Token.getToken()
        // After logout the local token is empty and the server answers the old token with 401, so
        // logout ends the session on both sides.
        tap(main.findViewById(MainR.id.setting_logout))
        assertEquals(LoginActivity::class.java.name, nextIntent().component!!.className)
        assertTrue(main.isFinishing)
        assertEquals("", Token.getToken())
        assertEquals("401", roleCode(token))
    }

    /**
     * The first back shows a toast and leaves the process alive. The second back kills the process
     * without another toast, so the toast count rises by exactly one.
     */
    @Test
    fun backTwiceOnMainEndsTheApp() {
        val main = loginAs(registerFarm(1))
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        val toasts = ShadowToast.shownToastCount()
        main.dispatchKeyEvent(back)
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        main.dispatchKeyEvent(back)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    /**
     * Opens the first category's report, lets every fragment settle, and then invalidates the
     * token on the server only. Moving to page 1 resumes the monthly fragment, whose refused
     * request must lead to LoginActivity with the local token cleared.
     */
    @Test
    fun refusedTokenOnTheMonthlyTabOpensLogin() {
        val main = loginAs(registerFarm(1))
        val grid = main.findViewById<RecyclerView>(MainR.id.report_rv)
        waitUntil { grid.findViewHolderForAdapterPosition(0) != null }
        tap(grid.findViewHolderForAdapterPosition(0)!!.itemView)
        val report: ReportActivity = follow()
        // Each fragment is cast to BaseFragment so that settled can wait on it as a
        // CoroutineScope.
        report.supportFragmentManager.fragments.forEach { settled(it as BaseFragment<*>) }
        // the server forgets the token (logged out elsewhere); the app still holds it
        val token = Token.getToken()
        // Sent only after the fragments have settled, so the first page's requests already ran
        // with the valid token.
        post("appLoginOut", token)

        report.findViewById<ViewPager>(MainR.id.report_viewpager).currentItem = 1
        val monthly = report.supportFragmentManager.fragments.single { it is ReportMonthlyFragment }
        // isResumed shows the pager made the monthly fragment current before the refused request's
        // outcome is checked.
        assertTrue(monthly.isResumed)
        assertEquals(LoginActivity::class.java.name, nextIntent().component!!.className)
        assertEquals("", Token.getToken())
    }
}
