package com.tornenor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.util.ClickUtil
import com.tornenor.login.LoginActivity
import com.tornenor.login.R
import com.tornenor.main.MainActivity
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration

/**
 * Base of the job tests: the app starts from its own manifest (moon.MainApp) against one stand-in server on a free
 * loopback port, pointed at by the app's server-address setting.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        val server: StubServer by lazy {
            StubServer.start(0).also { System.setProperty("tornenor.server", "http://127.0.0.1:${it.port()}") }
        }
        private var names = 0

        /** A user name no earlier test has registered. */
        fun uniqueName(prefix: String) = "$prefix${System.nanoTime() % 100000}${names++}"
    }

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * ARouter's statics outlive Robolectric's per-test Application: reset them and run the app's own start again, so
     * that its routes and context belong to this test's Application.
     */
    @Before
    fun resetRouter() {
        server
        ARouter.openDebug()
        ARouter.getInstance().destroy()
        app.onCreate()
        // ClickUtil's last tap outlives the test too, while Robolectric's clock starts again for every test.
        ClickUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)
    }

    /**
     * Runs the main looper, moving its clock on, until [done] holds, while the app's requests run on their IO threads.
     */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            Thread.sleep(20)
        }
    }

    /** Taps [view] once the app's double-click guard (ClickUtil) has let the last tap go. */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        check(view.performClick()) { "nothing listens to $view" }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The app as a user starts it: the launcher activity of the manifest, with the consent dialog on top. */
    fun launchApp(): LoginActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /** Starts the app, agrees to the consent dialog and logs in; returns the main screen that login opens. */
    fun loginAs(user: String, password: String = "123456"): MainActivity {
        val login = launchApp()
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.itemDialogDetermine))
        login.findViewById<EditText>(R.id.login_username).setText(user)
        login.findViewById<EditText>(R.id.login_password).setText(password)
        tap(login.findViewById(R.id.login_submit))
        return follow()
    }

    /** Registers a farm with the stand-in directly (test set-up): under county 111, with the given category codes. */
    fun registerFarm(vararg typeCodes: Int): String {
        val name = uniqueName("farm")
        val form = FormBody.Builder().add("userName", "农场").add("sex", "0").add("loginName", name)
            .add("password", "123456").add("password2", "123456").add("userPhone", "13800000000").add("email", "")
            .add("merchantName", "${name}养殖场").add("merchantAttribute", if (typeCodes.isEmpty()) "2" else "1")
            .add("merchantAddress", "一号路").add("deptId", "111").add("merchantProvince", "100")
            .add("merchantCity", "110").add("merchantArea", "111")
        typeCodes.forEachIndexed { i, code -> form.add("tMerchantTypeList[$i].typeName", code.toString()) }
        val request = Request.Builder().url("http://127.0.0.1:${server.port()}/merchant/add").post(form.build()).build()
        OkHttpClient().newCall(request).execute().use { check(it.body!!.string().contains("\"code\":0")) }
        return name
    }

    /** The activity that the app started last, created and resumed from its Intent. */
    fun <A : Activity> follow(): A {
        var intent: Intent? = null
        waitUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<A>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
