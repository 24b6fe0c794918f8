package com.tornenor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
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
import java.net.ServerSocket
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

    /** Runs [action] while the server-address setting points at a loopback port where nothing listens. */
    fun offline(action: () -> Unit) {
        System.setProperty("tornenor.server", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
        try {
            action()
        } finally {
            System.setProperty("tornenor.server", "http://127.0.0.1:${server.port()}")
        }
    }

    /** Asks [refresh] for the next page while [offline]; returns once that load has ended as failed. */
    fun failLoadMore(refresh: SmartRefreshLayout) = offline {
        waitUntil { refresh.autoLoadMore() }
        waitUntil { refresh.state == RefreshState.None }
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
        val form = listOf("userName" to "农场", "sex" to "0", "loginName" to name,
            "password" to "123456", "password2" to "123456", "userPhone" to "13800000000", "email" to "",
            "merchantName" to "${name}养殖场", "merchantAttribute" to if (typeCodes.isEmpty()) "2" else "1",
            "merchantAddress" to "一号路", "deptId" to "111", "merchantProvince" to "100",
            "merchantCity" to "110", "merchantArea" to "111") +
            typeCodes.mapIndexed { i, code -> "tMerchantTypeList[$i].typeName" to code.toString() }
        check(post("merchant/add", null, *form.toTypedArray()).contains("\"code\":0"))
        return name
    }

    /** Posts [fields] as a form to the stand-in's own [path], with [token] as its header when given; the answer's text. */
    fun post(path: String, token: String?, vararg fields: Pair<String, String>): String {
        val form = FormBody.Builder().apply { fields.forEach { add(it.first, it.second) } }.build()
        val request = Request.Builder().url("http://127.0.0.1:${server.port()}/$path").post(form)
            .apply { token?.let { header("token", it) } }.build()
        return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    }

    /** [post] for set-up that must succeed: fails unless the stand-in answers code 0; returns its answer. */
    fun postOk(path: String, token: String?, vararg fields: Pair<String, String>): JsonObject {
        val json = JsonParser.parseString(post(path, token, *fields)).asJsonObject
        check(json["code"].asInt == 0) { "$path: $json" }
        return json
    }

    /** The token of [user] from the stand-in's own login path (test set-up). */
    fun tokenOf(user: String) =
        postOk("appLogin", null, "username" to user, "password" to "123456", "rememberMe" to "false")["data"].asString

    /** Every view under [root], [root] first, depth first in child order. */
    fun descendants(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.children?.flatMap { descendants(it) }?.toList() ?: emptyList())

    /** The next Intent that the app starts, once it has started one. */
    fun nextIntent(): Intent {
        var intent: Intent? = null
        waitUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        return intent!!
    }

    /** The activity that the app started last, created and resumed from its Intent. */
    fun <A : Activity> follow(): A {
        val intent = nextIntent()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
