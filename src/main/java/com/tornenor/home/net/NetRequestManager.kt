/*
 * Gives the app one shared NetRequestManager whose suspend methods forward report, audit and list
 * requests, argument for argument, to a Retrofit-backed ServiceApi implementation. The nested
 * APiService object hands every ServiceApi call to the proxy returned by RetrofitManager.create,
 * which is built with this package's MainClient.mainOkHttpClient. Both the manager and the proxy
 * are created on first use. No method adds caching, retries or error handling, so whatever the
 * proxy returns or throws reaches the calling coroutine unchanged.
 */
package com.tornenor.home.net

import com.tornenor.base.model.ResultData
import com.tornenor.base.net.RetrofitManager
import com.tornenor.main.model.ReportMonthlyItemData
import com.tornenor.main.model.ReportMonthlyItemData2

class NetRequestManager {

    companion object {
        /**
         * The getter reads the holder on each access, but the holder's field is assigned only
         * once, so every read yields the same manager.
         */
        val instance: NetRequestManager
            get() = SingleHolder.instance

        /** Same instance for callers that write getInstance(); the JVM name avoids the instance getter. */
        @JvmName("obtainInstance")
        fun getInstance() = instance
    }

    /**
     * The JVM initialises SingleHolder only when instance is first read, and class initialisation
     * runs once even when threads race. This creates the manager lazily without explicit locking.
     */
    private object SingleHolder {
        val instance: NetRequestManager = NetRequestManager()
    }

    /**
     * Kotlin class delegation makes this object a ServiceApi whose every method calls the proxy
     * from RetrofitManager.create. That create call runs once, when APiService is first touched,
     * and the object is public, so callers can also reach it directly.
     */
    object APiService : ServiceApi by RetrofitManager.create(
        ServiceApi::class.java,
        "http://203.0.113.14:9051/",
        MainClient.mainOkHttpClient, true
    )

    /**
     * Fetches one page of the pending-audit list. pageSize and pageNum are passed through as
     * given, with no range checks.
     */
    suspend fun obtainAuditWaitingListData(
        type: String,
        pageSize: Int,
        pageNum: Int,
        status: String,
        reportType: String,
        sbStatus: String
    ): ReportMonthlyItemData {
        /**
         * All six values are passed explicitly, so the empty-string defaults declared in
         * ServiceApi never apply through this wrapper. Callers who want them must pass ""
         * themselves.
         */
        return APiService.obtainAuditWaitingListData(
            type,
            pageSize,
            pageNum,
            status,
            reportType,
            sbStatus
        )
    }

    /** 上报待审核数据 */
    suspend fun reportAuditWaitingData(
        type: String,
        id: String,
        status: String,
        reportType: String,
        sbStatus: String
    ): ResultData<String> {
        return APiService.reportAuditWaitingData(type, id, status, reportType, sbStatus)
    }

    /** 驳回待审核数据*/
    suspend fun reportAuditWaitingRejectData(type: String, id: String): ResultData<String> {
        return APiService.reportAuditWaitingRejectData(type, id)
    }

    /**获取上报记录列表数据*/
    suspend fun obtainReportRecordsListData(
        type: String,
        pageSize: Int,
        pageNum: Int,
        status: String
    ): ReportMonthlyItemData {
        return APiService.obtainReportRecordsListData(type, pageSize, pageNum, status)
    }

    /** 获取上报详情数据*/
    suspend fun obtainReportDetailData(type: String, id: String): ResultData<Any> {
        return APiService.obtainReportDetailData(type, id)
    }

    /**获取上报列表数据*/
    suspend fun obtainReportListData(
        type: String,
        pageSize: Int,
        pageNum: Int,
        status: String, reportType: String,
        sbStatus: String,
    ): ReportMonthlyItemData {
        return APiService.obtainReportListData(
            type,
            pageSize,
            pageNum,
            status,
            reportType,
            sbStatus
        )
    }

    /**批量审核上报列表数据*/
    suspend fun reportAuditReportData(type: String, ids: String): ResultData<String> {
        return APiService.reportAuditReportData(type, ids)
    }

    /**获取汇总页面数据*/
    suspend fun reportGather(type: String, ids: String): ResultData<Any> {
        // Although named ids, the string fills the single {id} path segment of the summary
        // request.
        return APiService.reportGather(type, ids)
    }


    /**获取肉鸡实时上报列表数据*/
    suspend fun obtainReportRealTimeListData(
        type: String,
        pageSize: Int,
        pageNum: Int
    ): ReportMonthlyItemData2 {
        return APiService.obtainReportRealTimeListData(type, pageSize, pageNum)
    }

    /**编辑指定数据*/
    suspend fun editAuditData(
        type: String,
        typeId: String,
        map: Map<String, String>
    ): ResultData<String> {
        // typeId is sent as the id form field, and each map entry becomes an additional form field
        // alongside it.
        return APiService.editAuditData(type, typeId, map)
    }

    /**回退上报数据*/
    suspend fun rollbackReportData(
        type: String,
        id: String,
        status: String,
        reportType: String
    ): ResultData<String> {
        return APiService.rollbackReportData(type, id, status, reportType)
    }

}
