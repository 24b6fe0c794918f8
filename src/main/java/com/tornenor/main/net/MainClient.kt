/*
 * Routes calls from one Retrofit service to per-animal endpoints. Each request carries a marker
 * header naming the operation; an OkHttp interceptor turns that header's value into a path, strips
 * the header, and points the URL at a fixed base host. getPathSegment holds the table from
 * (operation, animal type) to path, moreBaseUrlInterceptor reads the headers and rebuilds the URL,
 * and mainOkHttpClient installs that interceptor ahead of the shared ones from Client. Requests
 * with none of the marker headers, or with an unmapped value, pass through with their URL
 * unchanged.
 */
package com.tornenor.main.net

import com.tornenor.base.net.Client
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object MainClient {
    const val HEADER_TYPE = "type"
    const val HEADER_TYPE_EDIT = "type_edit"
    const val HEADER_ACTION_DAILY = "action_report_daily"
    const val HEADER_ACTION_MONTHLY = "action_report_monthly"
    const val HEADER_ACTION_MONTH_LIST = "action_report_month_list"
    const val HEADER_ACTION_VIEW = "action_report_view"

    const val HEADER_ACTION = "action"
    const val HEADER_PREVIEW = "preview"
    const val HEADER_MONTHLY = "type_monthly"
    const val HEADER_DAILY = "type_daily"
    /**
     * Looks up the path for an operation header and its value, e.g. (HEADER_TYPE, "pig") gives
     * "farm/pigson/add". An unknown value, or an action not listed below, leaves the result empty,
     * which the interceptor treats as "don't rewrite".
     */
    private fun getPathSegment(action: String, headerValue: String) : String {
        var pathSegments = ""
        when(action) {
            HEADER_TYPE -> pathSegments = when(headerValue) {
                "villageBreed" -> "village/village/add"
                "beefCattle" -> "farm/cattleSon/add"
                "cow" -> "farm/cowSon/add"
                "pig" -> "farm/pigson/add"
                "sheep" -> "sheepson/add"
                "broiler" -> "broiler/add"
                "layer" -> "chook/add"
                "other" -> "animals/add"
                else -> ""
            }
            HEADER_TYPE_EDIT -> pathSegments = when(headerValue) {
                "villageBreed" -> "village/village/edit"
                "beefCattle" -> "farm/cattle/edit"
                "cow" -> "farm/cows/edit"
                "pig" -> "farm/pig/edit"
                "sheep" -> "sheep1/edit"
                "broiler" -> "broiler/edit"
                "layer" -> "chook/edit"
                "other" -> "animals/edit"
                else -> ""
            }
            // Preview paths keep an {id} placeholder that the interceptor fills from the incoming
            // URL.
            HEADER_PREVIEW -> pathSegments = when(headerValue) {
                "villageBreed" -> "village/village/appDetail/{id}"
                "beefCattle" -> "farm/cattle/appDetail/{id}"
                "cow" -> "farm/cows/appDetail/{id}"
                "pig" -> "farm/pig/appDetail/{id}"
                "sheep" -> "sheep1/appDetail/{id}"
                "broiler" -> "broiler/appDetail/{id}"
                "layer" -> "chook/appDetail/{id}"
                "other" -> "animals/appDetail/{id}"
                else -> ""
            }
            HEADER_MONTHLY -> pathSegments = when(headerValue) {
                "villageBreed" -> "village/village/reportSub"
                "beefCattle" -> "farm/cattle/reportSub"
                "cow" -> "farm/cows/reportSub"
                "pig" -> "farm/pig/reportSub"
                "sheep" -> "sheep1/reportSub"
                "broiler" -> "broiler/shangbao"
                "layer" -> "chook/shangbao"
                "other" -> "animals/shangbao"
                else -> ""
            }
            HEADER_ACTION -> pathSegments = when(headerValue) {
                "villageBreed" -> "village/village/list"
                "beefCattle" -> "farm/cattle/list"
                "cow" -> "farm/cows/list"
                "pig" -> "farm/pig/list"
                "sheep" -> "sheep1/list"
                "broiler" -> "broiler/list"
                "layer" -> "chook/list"
                "other" -> "animals/list"
                else -> ""
            }
            // villageBreed and other map to empty here, so their daily fetch keeps the path
            // declared in ServiceApi.
            HEADER_DAILY -> pathSegments = when(headerValue) {
                "villageBreed" -> ""
                "beefCattle" -> "farm/cattleSon/appGetCattle"
                "cow" -> "farm/cowSon/appGetCows"
                "pig" -> "farm/pigson/appGetPigSon"
                "sheep" -> "sheepson/appGetSheepCunLan"
                "broiler" -> "broiler/appGetBroiler"
                "layer" -> "chook/appGetEggSon"
                "other" -> ""
                else -> ""
            }
        }
        return pathSegments
    }

    /**
     * Registered first in mainOkHttpClient, so the shared Client interceptors added after it see
     * the rewritten request.
     */
    private val moreBaseUrlInterceptor =  Interceptor { chain ->
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        val typeHeaderValues = request.headers(HEADER_TYPE)
        val typeEditHeaderValues = request.headers(HEADER_TYPE_EDIT)
        val actionHeaderValues = request.headers(HEADER_ACTION)
        val previewHeaderValues = request.headers(HEADER_PREVIEW)
        val monthlyHeaderValues = request.headers(HEADER_MONTHLY)
        val dailyHeaderValues = request.headers(HEADER_DAILY)
        val requestUrl = request.url

        // Only the first matching header in this order is used and removed, and only its first
        // value counts; any other marker headers stay on the request.
        var pathSegments = when {
            typeHeaderValues.isNotEmpty() -> {
                requestBuilder.removeHeader(HEADER_TYPE)
                getPathSegment(HEADER_TYPE, typeHeaderValues[0])
            }
            typeEditHeaderValues.isNotEmpty() -> {
                requestBuilder.removeHeader(HEADER_TYPE_EDIT)
                getPathSegment(HEADER_TYPE_EDIT, typeEditHeaderValues[0])
            }
            actionHeaderValues.isNotEmpty() -> {
                requestBuilder.removeHeader(HEADER_ACTION)
                getPathSegment(HEADER_ACTION, actionHeaderValues[0])
            }
            previewHeaderValues.isNotEmpty() -> {
                requestBuilder.removeHeader(HEADER_PREVIEW)
                getPathSegment(HEADER_PREVIEW, previewHeaderValues[0])
            }
            monthlyHeaderValues.isNotEmpty() -> {
                requestBuilder.removeHeader(HEADER_MONTHLY)
                getPathSegment(HEADER_MONTHLY, monthlyHeaderValues[0])
            }
            dailyHeaderValues.isNotEmpty() -> {
                requestBuilder.removeHeader(HEADER_DAILY)
                getPathSegment(HEADER_DAILY, dailyHeaderValues[0])
            }
            else -> return@Interceptor chain.proceed(request)
        }

        // Scheme, host and port come from this fixed base; if it failed to parse, the request
        // would go on as it is.
        val newBaseUrl = "http://203.0.113.14:9051/".toHttpUrlOrNull() ?: return@Interceptor chain.proceed(request)
        // An empty path means no mapping, so the original request, marker header still attached,
        // goes on unchanged.
        if (pathSegments.isEmpty()) {
            return@Interceptor chain.proceed(request)
        }
        // Built from the old URL so the query string survives the path swap.
        val urlBuilder = request.url.newBuilder()
        // 处理带参数<id>的拼接path
        if (previewHeaderValues.isNotEmpty()) {
            // The id Retrofit put into the declared path is its last segment; e.g.
            // ".../appDetail/42" with preview "cow" becomes "farm/cows/appDetail/42".
            val lastPathSegment = requestUrl.pathSegments[requestUrl.pathSize - 1]
            if (pathSegments.contains("{id}")) { // 获取id
                pathSegments = pathSegments.replace("{id}", lastPathSegment)
            }
        }
        //移除所有的PathSegments
        for (i in 0 until requestUrl.pathSize) {
            // Removing index 0 pathSize times clears the old path one segment at a time before the
            // mapped one is appended.
            urlBuilder.removePathSegment(0)
        }
        // 重新创建新的URL
        val newUrl = urlBuilder.scheme(newBaseUrl.scheme)
            .host(newBaseUrl.host)
            .port(newBaseUrl.port)
            .addEncodedPathSegments(pathSegments)
            .build()
        // requestBuilder carries the header removal done above, so the rewritten request no longer
        // has the marker header.
        val newRequest = requestBuilder.url(newUrl).build()
        return@Interceptor chain.proceed(newRequest)
    }



    /**
     * 初始化一个OkHttpClient
     */
    @JvmField
    val mainOkHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(moreBaseUrlInterceptor)
        .addInterceptor(Client.headerInterceptor)
        .addInterceptor(Client.tokenInterceptor) // 添加拦截
        .addInterceptor(Client.mLoggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(
            true
        ) // 错误重连
        .build()
}
