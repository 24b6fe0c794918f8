package com.tornenor.lib.util

import android.content.Context

object SystemUtil {
    /** dp to px with the display density, rounded. */
    fun dip2px(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /** versionName of the installed app. */
    fun getAppVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
