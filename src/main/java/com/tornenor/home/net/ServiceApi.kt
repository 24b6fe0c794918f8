/*
 * Declares the HTTP endpoints that Retrofit turns into the proxy used by NetRequestManager. Each
 * suspend method maps to a path relative to the client's base URL and returns the decoded response
 * body as ResultData or a report list model. The first type argument of every method is sent as a
 * request header whose name differs per endpoint, while the remaining arguments become form fields
 * or path segments. POST methods are form-encoded, so their @Field values travel in the request
 * body, while the two GET methods carry their key in the URL path.
 */
package com.tornenor.home.net

import com.tornenor.base.model.ResultData
import com.tornenor.main.model.ReportMonthlyItemData
import com.tornenor.main.model.ReportMonthlyItemData2
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface ServiceApi {
    /**上报待审核列表数据*/
    @FormUrlEncoded
    @POST("farm/pig/list")
    suspend fun obtainAuditWaitingListData(
        @Header("audit_waiting_list") type: String, @Field("pageSize") pageSize: Int,
        @Field("pageNum") pageNum: Int, @Field("status") status: String,
        @Field("reportType") reportType: String = "", @Field("sbStatus") sbStatus: String = ""
    ): ReportMonthlyItemData

    /**上报待审核数据*/
    @FormUrlEncoded
    @POST("farm/cows/reportSub")
    suspend fun reportAuditWaitingData(
        @Header("pass_reject") type: String,
        @Field("id") id: String,
        @Field("status") status: String,
        @Field("reportType") reportType: String = "",
        @Field("sbStatus") sbStatus: String = ""
    ): ResultData<String>

    /**驳回待审核数据*/
    @FormUrlEncoded
    @POST(".")
    suspend fun reportAuditWaitingRejectData(
        @Header("report_reject") type: String,
        @Field("id") id: String
    ): ResultData<String>

    /**获取上报记录列表数据*/
    @FormUrlEncoded
    @POST("farm/cows/s/list")
    suspend fun obtainReportRecordsListData(
        @Header("report_records_list") type: String, @Field("pageSize") pageSize: Int,
        @Field("pageNum") pageNum: Int, @Field("status") status: String = ""
    ): ReportMonthlyItemData

    /**获取上报详情数据*/
    @GET("farm/pig/appDetail/{id}")
    suspend fun obtainReportDetailData(
        @Header("report_detail") type: String,
        @Path("id") id: String
    ): ResultData<Any>

    /**获取上报列表数据*/
    @FormUrlEncoded
    @POST("farm/cows/list")
    suspend fun obtainReportListData(
        @Header("report_list") type: String, @Field("pageSize") pageSize: Int,
        @Field("pageNum") pageNum: Int, @Field("status") status: String,
        @Field("reportType") reportType: String = "", @Field("sbStatus") sbStatus: String = ""
    ): ReportMonthlyItemData

    /**批量审核上报列表数据*/
    @FormUrlEncoded
    @POST("farm/cows/apprepSub")
    suspend fun reportAuditReportData(
        @Header("report_report") type: String,
        @Field("ids") ids: String
    ): ResultData<String>

    /**获取汇总页面数据*/
    @GET("farm/pigProvince/apphuizong/{id}")
    suspend fun reportGather(
        @Header("report_gather") type: String,
        @Path("id") id: String
    ): ResultData<Any>

    /**获取肉鸡实时上报列表数据*/
    @FormUrlEncoded
    @POST("broiler/xianjishishi")
    suspend fun obtainReportRealTimeListData(
        @Header("report_realtime") type: String, @Field("pageSize") pageSize: Int,
        @Field("pageNum") pageNum: Int
    ): ReportMonthlyItemData2

    /**编辑指定数据*/
    @FormUrlEncoded
    @POST("broiler/add")
    suspend fun editAuditData(
        @Header("type_edit") type: String, @Field("id") id: String,
        @FieldMap map: Map<String, String>
    ): ResultData<String>

    /**回退上报数据*/
    @FormUrlEncoded
    @POST("farm/pig/reportSub")
    suspend fun rollbackReportData(
        @Header("report_rollback") type: String,
        @Field("id") id: String,
        @Field("status") status: String,
        @Field("reportType") reportType: String = ""
    ): ResultData<String>
}
