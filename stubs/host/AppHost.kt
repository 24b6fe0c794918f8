// Stand-in for the device: runs the app under Robolectric from its manifest (the Application it names, or
// moon.LoginApp by name), against the stand-in server, and prints what the launcher screen shows. See README, "Start".
import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import moon.LoginApp
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AppHost {

    /** The Application that the manifest names (moon.MainApp). */
    @Test
    fun start() = run()

    /** The same start under the other Application class, moon.LoginApp. */
    @Test
    @Config(application = LoginApp::class)
    fun startLoginApp() = run()

    private fun run() {
        val server = StubServer.start(Integer.getInteger("port", 0))
        System.setProperty("tornenor.server", "http://127.0.0.1:${server.port()}")
        val app = ApplicationProvider.getApplicationContext<Application>()
        println("Application: ${app.javaClass.name}; stand-in server on 127.0.0.1:${server.port()}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        println("Launcher: ${launcher.name}, title \"${activity.title}\"")
        print(activity.window.decorView, "  ")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("Dialog on top:")
            print(it.window!!.decorView, "  ")
        }
        server.stop()
    }

    private fun print(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is EditText -> println("${indent}field: \"${view.text}\" (hint \"${view.hint ?: ""}\")")
            is TextView -> if (view.text.isNotEmpty()) {
                println("$indent${if (view.hasOnClickListeners()) "button" else "text"}: \"${view.text}\"")
            }
            is ViewGroup -> for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
        }
    }
}
