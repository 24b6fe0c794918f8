/*
 * Declares the report endpoints as Retrofit suspend calls. Most carry a type header whose value
 * MainClient's interceptor turns into the real per-animal path, so the path written in each
 * annotation is used only when that value has no mapping.
 */
package com.tornenor.main.net

import com.tornenor.base.model.ResultData
import com.tornenor.main.model.ReportItemData
import com.tornenor.main.model.ReportMonthlyItemData
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface ServiceApi {

    /**
     * No marker header, so this call and logout always keep their declared paths.
     */
    @POST("app/queryRole")
    suspend fun obtainReportData(): ReportItemData

    /**
     * 日常上报
     */
    @POST("broiler/add")
    @FormUrlEncoded
    suspend fun reportDailyData(
        @Header("type") type: String,
        @FieldMap map: Map<String, String>
    ): ResultData<String>

    /**
     * 上报编辑
     */
    @POST("broiler/add")
    @FormUrlEncoded
    suspend fun editReportDailyData(
        @Header("type_edit") type: String,
        @Field("id") id: String,
        @FieldMap map: Map<String, String>
    ): ResultData<String>

    /**
     * pageSize and pageNum go as form fields, together with isAsc, which defaults to "asc".
     */
    @POST("farm/pig/list")
    @FormUrlEncoded
    suspend fun obtainMonthlyListData(
        @Header("action") type: String,
        @Field("pageSize") pageSize: Int,
        @Field("pageNum") pageNum: Int,
        @Field("isAsc")  isAsc: String = "asc" // asc
    ): ReportMonthlyItemData

    @POST("farm/pig/reportSub")
    @FormUrlEncoded
    suspend fun reportMonthlyData(
        @Header("type_monthly") type: String,
        @Field("id") id: String,
        @Field("status") status: String = "1",
        @Field("reportType") reportType: String = "0"
    ): ResultData<String>

    /**
     * Retrofit fills {id} first; the interceptor then takes that last segment and copies it into
     * the mapped preview path.
     */
    @GET("farm/pig/appDetail/{id}")
    suspend fun viewMonthlyData(
        @Header("preview") type: String,
        @Path("id") id: String
    ): ResultData<Any>

    /**
     * For villageBreed and other the daily mapping is empty, so this declared path is the one
     * called.
     */
    @GET("farm/pigson/appGetPigSon")
    suspend fun obtainReportDailyData(@Header("type_daily") type: String): ResultData<Any>


    /**
     * 注销
     */
    @POST("appLoginOut")
    suspend fun logout(): ResultData<String>
}
