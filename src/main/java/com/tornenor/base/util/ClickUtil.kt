package com.tornenor.base.util

import android.os.SystemClock

/**
 * Guards against a second tap that comes too soon. One timestamp serves every view.
 */
object ClickUtil {
    private const val INTERVAL = 500L

    private var lastClickTime = -INTERVAL

    /**
     * True when the last accepted click was less than 500 ms ago; otherwise this click is accepted and
     * false is returned.
     */
    fun isFastDoubleClick(): Boolean {
        val time = SystemClock.elapsedRealtime()
        if (time - lastClickTime in 0 until INTERVAL) {
            return true
        }
        lastClickTime = time
        return false
    }
}
