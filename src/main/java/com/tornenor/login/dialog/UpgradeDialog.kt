/*
 * Shows a centred upgrade prompt through XDialog.Builder that back press and outside touches
 * cannot close. Its confirm button sends the user to update the app, and its cancel button appears
 * only for one input value. Both properties are lateinit, so hide and destroy work only after
 * showUpgradeDialog has run.
 */
package com.tornenor.login.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.tornenor.base.weight.dialog.XDialog
import com.tornenor.login.R
import com.tornenor.login.util.DataUtil

class UpgradeDialog(private val activity: Activity) {

    private lateinit var upgradeDialog: XDialog
    private lateinit var builder: XDialog.Builder

    fun showUpgradeDialog(isUpdate: Int) {
        builder = XDialog.Builder(activity)
            .setLayoutRes(R.layout.dialog_upgrade_layout)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setGravity(Gravity.CENTER)
            .setSize(activity.resources.getDimensionPixelOffset(R.dimen.dp_280), ViewGroup.LayoutParams.WRAP_CONTENT)
            .setVisibility(R.id.setting_upgrade_cancel,
                if (isUpdate == 2)
                    View.VISIBLE
                else
                    View.GONE
            )
            .setOnClickListener(R.id.setting_upgrade_cancel) { _, _ ->
                destroyUpgradeDialog()
            }
            .setOnClickListener(R.id.setting_upgrade_sure)
            { _, _ ->
                goUpgrade()
            }

        upgradeDialog = builder.build()
        builder.show()
    }

    fun hideUpgradeDialog() {
        builder.hide()
    }

    fun destroyUpgradeDialog() {
        upgradeDialog.onDestroy()
    }

    // Opens the app store app if installed, otherwise the store web page
    private fun goUpgrade() {
        // Tests one fixed package name through the application context to choose between the store
        // app for this package and the web page.
        if (DataUtil.checkInstalledPackage(activity.applicationContext,
                "com.tencent.android.qqdownloader"))
            DataUtil.goApp(activity.applicationContext, activity.packageName)
        else {
            val target = "https://a.app.qq.com/o/simple.jsp?pkgname=com.ja.xumu"
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            val url: Uri = Uri.parse(target)
            intent.data = url
            activity.startActivity(intent)
        }
    }
}
