/*
 * Checks whether a package is installed, and opens a package's details page in the market app
 * named by MARKET_PACKAGE; neither call keeps state.
 */
package com.tornenor.login.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

object DataUtil {

    /** 应用市场包名 */
    private const val MARKET_PACKAGE = "com.tencent.android.qqdownloader"

    /**
     * 是否安装了指定应用
     */
    fun checkInstalledPackage(context: Context, packageName: String): Boolean {
        // The returned info is discarded; only whether the lookup throws matters.
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * 打开应用市场的应用详情页
     */
    fun goApp(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        intent.setPackage(MARKET_PACKAGE)
        // NEW_TASK lets a non-Activity context start the page.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }
}
