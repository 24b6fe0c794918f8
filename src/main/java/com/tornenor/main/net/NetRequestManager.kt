/*
 * Gives the app one shared entry point for the report endpoints: a lazily built singleton whose
 * suspend methods pass their arguments to a ServiceApi implementation bound to MainClient's
 * OkHttpClient. Because of that client, each call whose ServiceApi method carries a marker header
 * is rerouted to the per-type path before it is sent.
 */
package com.tornenor.main.net

import com.tornenor.base.model.ResultData
import com.tornenor.base.net.RetrofitManager
import com.tornenor.main.model.ReportItemData
import com.tornenor.main.model.ReportMonthlyItemData

class NetRequestManager {

    companion object {
        val instance: NetRequestManager
            get() = SingleHolder.instance

        /** Same instance for callers that write getInstance(); the JVM name avoids the instance getter. */
        @JvmName("obtainInstance")
        fun getInstance() = instance
    }

    /**
     * The nested object is initialised on first access to SingleHolder.instance, so the manager is
     * created once, when it is first requested.
     */
    private object SingleHolder {
        val instance: NetRequestManager = NetRequestManager()
    }

    /**
     * Every ServiceApi call is delegated to the object RetrofitManager.create builds with this
     * client, so all requests pass through the path-rewriting interceptor.
     */
    object APiService : ServiceApi by RetrofitManager.create(
        ServiceApi::class.java,
        "http://203.0.113.14:9051/",
        MainClient.mainOkHttpClient, true
    )

    /** 获取上报模块数据 */
    suspend fun obtainReportData(): ReportItemData {
        return APiService.obtainReportData()
    }

    /** 日常上报 */
    suspend fun reportDailyData(type: String, map: Map<String, String>): ResultData<String> {
        return APiService.reportDailyData(type, map)
    }

    /** 上报编辑 */
    suspend fun editReportDailyData(
        type: String,
        typeId: String,
        map: Map<String, String>
    ): ResultData<String> {
        return APiService.editReportDailyData(type, typeId, map)
    }

    /** 获取月度列表数据 */
    suspend fun obtainMonthlyListData(type: String, pageSize: Int, pageNum: Int): ReportMonthlyItemData {
        // isAsc is left at its ServiceApi default, so the list is always requested with "asc".
        return APiService.obtainMonthlyListData(type, pageSize, pageNum)
    }

    /** 上报月度数据 */
    suspend fun reportMonthlyData(
        type: String,
        id: String,
        status: String,
        reportType: String
    ): ResultData<String> {
        // status and reportType are passed explicitly, so ServiceApi's defaults for them are not
        // used on this path.
        return APiService.reportMonthlyData(type, id, status, reportType)
    }

    /** 查看月度数据 */
    suspend fun viewMonthlyData(type: String, typeId: String): ResultData<Any> {
        return APiService.viewMonthlyData(type, typeId)
    }

    /** 获取最近一次日常上报数据 */
    suspend fun obtainReportDailyData(type: String): ResultData<Any> {
        return APiService.obtainReportDailyData(type)
    }

    /** 注销 */
    suspend fun logout(): ResultData<String> {
        return APiService.logout()
    }
}
