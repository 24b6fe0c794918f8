/*
 * Uploads the report form map on the IO dispatcher and shows a loading indicator while it runs. A
 * success closes the host activity, and a rejected upload shows the server message.
 */
package com.tornenor.main.fragment

import com.tornenor.lib.toast.XToast
import com.tornenor.lib.xlog.Log
import com.tornenor.main.R
import com.tornenor.main.net.NetRequestManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上传
 * @param map HashMap<String, String>
 */
suspend fun ReportDailyFragment.uploadRequest(map: HashMap<String, String>) {
    try {
        showLoading()
        val data = withContext(Dispatchers.IO) {
            // Editing needs both isEditor() and isFrom(); otherwise the map is sent as a new
            // report.
            if (isEditor() && isFrom())
                NetRequestManager.instance.editReportDailyData(type, typeId, map)
            else
                NetRequestManager.instance.reportDailyData(type, map)
        }
        hideLoading()
        if (data.isSuccess) {
            XToast.show(R.string.report_upload_success)
            activity?.finish()
        } else {
            XToast.show(data.msg)
        }
    } catch (e: Exception) {
        mDataBinding?.reportUpload?.isEnabled = true
        mDataBinding?.reportUpload?.isClickable = true
        Log.e("server", e.message.toString())
        XToast.show(R.string.server_error)
        hideLoading()
    }finally {
        // Re-enables the upload button on every outcome, so a rejected or failed upload can be
        // retried.
        mDataBinding?.reportUpload?.isEnabled = true
        mDataBinding?.reportUpload?.isClickable = true
    }
}
