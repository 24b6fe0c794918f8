/*
 * Application that, after base setup, sets up logging at level FULL, showing two method lines.
 */
package moon

import com.tornenor.base.BaseApplication
import com.tornenor.lib.xlog.Log

class MainApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        Log.init()
            .setLogLevel(Log.LogLevel.FULL)
            .setMethodCount(2)
            .hideThreadInfo()
    }
}
