/*
 * Builds and shows the same centered, non-cancelable report tip layout, but in a single call. Each
 * showReportTipDialog call creates a fresh builder, sets the content text and both button
 * listeners, builds the dialog and shows it. Hiding goes through the builder, while destroying
 * goes through the built XDialog, so both need a prior show call.
 */
package com.tornenor.home.widget

import android.app.Activity
import android.view.Gravity
import android.view.WindowManager
import com.tornenor.base.weight.dialog.OnDialogClickListener
import com.tornenor.base.weight.dialog.XDialog
import com.tornenor.home.R

/**
 * 举报弹框
 */
class ReportTipDialog(private val activity: Activity) {

    private lateinit var upgradeDialog: XDialog
    private lateinit var builder: XDialog.Builder


    /**
     * 显示举报提示弹窗
     */
    fun showReportTipDialog(
        cancelClickListener: OnDialogClickListener,
        sureClickListener: OnDialogClickListener
    ) {
        //举报提示
        builder = XDialog.Builder(activity)
            .setLayoutRes(R.layout.dialog_report_tip_layout)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setGravity(Gravity.CENTER)
            .setSize(
                activity.resources.getDimensionPixelOffset(R.dimen.dp_280),
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            .setText(R.id.dialog_content, R.string.report_tip_dialog)
            .setOnClickListener(R.id.dialog_cancle, cancelClickListener)
            .setOnClickListener(R.id.dialog_sure, sureClickListener)
        // The built dialog is kept because destroyReportTipDialog acts on it rather than on the
        // builder.
        upgradeDialog = builder.build(false)
        builder.show()
    }


    /**
     * 隐藏举报提示弹窗
     */
    fun hideReportTipDialog() {
        builder.hide()
    }


    /**
     * This throws UninitializedPropertyAccessException if showReportTipDialog never ran. After
     * repeated shows, only the most recently built dialog is reachable here.
     */
    fun destroyReportTipDialog() {
        upgradeDialog.onDestroy()
    }


}
