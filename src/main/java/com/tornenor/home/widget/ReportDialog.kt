/*
 * Wraps an XDialog builder for a centered, non-cancelable report tip layout that uses the dp_280
 * dimension as its width and wraps its height. init must run first to create the builder.
 * showDialog then attaches the cancel and confirm listeners, builds the dialog and shows it.
 * hideDialog and destroyDialog act on that same builder.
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
class ReportDialog(private val activity: Activity) {

    private lateinit var upgradeDialog: XDialog
    private lateinit var builder: XDialog.Builder


    /**
     * 初始化dialog
     */
    fun init(): XDialog.Builder {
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
        return builder
    }

    /**
     * 显示举报弹窗
     */
    fun showDialog(
        cancelClickListener: OnDialogClickListener,
        sureClickListener: OnDialogClickListener
    ) {
        // Listeners are added to the builder created by init, so calling showDialog before init
        // throws, because builder is lateinit and still unset.
        builder.setOnClickListener(R.id.dialog_cancle, cancelClickListener)
            .setOnClickListener(R.id.dialog_sure, sureClickListener)
        upgradeDialog = builder.build(false)
        builder.show()
    }

    /**隐藏
     *
     */
    fun hideDialog() {
        builder.hide()
    }

    /**
     * Like hideDialog, this throws if init was never called, since builder has not been assigned
     * yet.
     */
    fun destroyDialog() {
        builder.onDestroy()
    }

}
