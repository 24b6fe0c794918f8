/*
 * Application that, after base setup, sets up logging at level NONE, showing two method lines.
 */
package moon

import com.tornenor.base.BaseApplication
import com.tornenor.lib.xlog.Log

class LoginApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        Log.init()
            .setLogLevel(Log.LogLevel.NONE)
            .setMethodCount(2)
            .hideThreadInfo()
    }
}
