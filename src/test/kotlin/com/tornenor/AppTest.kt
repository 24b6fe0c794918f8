package com.tornenor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.alibaba.android.arouter.launcher.ARouter
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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

    /** The activity that the app started last, created and resumed from its Intent. */
    fun <A : Activity> follow(): A {
        var intent: Intent? = null
        waitUntil { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<A>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }
}
