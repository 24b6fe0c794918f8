/*
 * Sends selected API calls to one fixed alternate scheme, host and port. The new path is chosen
 * from a marker request header and from the current values of NetData.level and NetData.from. A
 * caller tags a request with a marker header whose value names a category such as "pig" or "cow".
 * The interceptor takes the first marker it finds, asks getPathSegment for a route, strips that
 * marker, drops the original path and appends the route instead. For the detail and gather
 * markers, an {id} placeholder is filled from the last segment of the original path.
 * mainOkHttpClient puts this interceptor ahead of the shared header, token and logging
 * interceptors from Client.
 */
package com.tornenor.home.net

import com.tornenor.base.net.Client
import com.tornenor.home.util.NetData
import com.tornenor.lib.xlog.Log
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * A Kotlin object is created once, so every caller shares this single OkHttpClient along with its
 * connection pool and dispatcher.
 */
object MainClient {

    /**
     * header的标志
     */
    const val HEADER_REPORT_DETAIL: String = "report_detail"
    /**
     * Each marker name here is also a case label in getPathSegment. A new marker needs both a
     * branch in the interceptor's if-chain and a matching case there; otherwise getPathSegment
     * returns "" and the request goes out unredirected.
     */
    const val HEADER_AUDIT_WAITING_LIST: String = "audit_waiting_list"
    const val HEADER_PASS_REJECT: String = "pass_reject"
    const val HEADER_REPORT_RECORDS_LIST: String = "report_records_list"
    const val HEADER_REPORT_LIST: String = "report_list"
    const val HEADER_REPORT_REPORT: String = "report_report"
    const val HEADER_REPORT_GATHER: String = "report_gather"
    const val HEADER_REJECT: String = "report_reject"
    const val HEADER_REPORT_REALTIME: String = "report_realtime"
    const val HEADER_REPORT_ROLLBACK: String = "report_rollback"


    /**
     * This is an application interceptor that rewrites only the URL. It reads every marker header
     * first, then resolves at most one of them in a fixed priority order.
     */
    private val moreBaseUrlInterceptor: Interceptor = object : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {

            var request = chain.request()

            // Markers are removed from this builder, not from request. Every early return below
            // therefore sends the original request as the caller built it, with its marker header
            // still attached.
            val builder = request.newBuilder()

            // This stays empty unless a marker matched and getPathSegment found a route. Empty is
            // the signal to leave the request alone.
            var path: String = ""



            // headers(name) returns every value sent under that name, in order, and an empty list
            // when the header is absent. OkHttp matches header names case-insensitively. Only the
            // first value is used below, so extra values of a marker are ignored.
            val reportDetailHeader = request.headers(HEADER_REPORT_DETAIL)
            val auditWaitingListHeader = request.headers(HEADER_AUDIT_WAITING_LIST)
            val passRejectHeader = request.headers(HEADER_PASS_REJECT)
            val reportRecordsListHeader = request.headers(HEADER_REPORT_RECORDS_LIST)
            val reportListHeader = request.headers(HEADER_REPORT_LIST)
            val reportReport = request.headers(HEADER_REPORT_REPORT)
            val reportGather = request.headers(HEADER_REPORT_GATHER)
            val rejectHeader = request.headers(HEADER_REJECT)
            val reportRealTime = request.headers(HEADER_REPORT_REALTIME)
            // The edit marker is looked up by its literal name. This string has to match the
            // "type_edit" case label in getPathSegment exactly.
            val edit = request.headers("type_edit")
            val reportRollBackHeader = request.headers(HEADER_REPORT_ROLLBACK)



            // The chain is tested in this order and the first non-empty marker wins; only that one
            // is resolved and stripped. Example: a request carrying both report_list and
            // pass_reject is routed by pass_reject, and the report_list header is still sent to
            // the server.
            if (!reportDetailHeader.isNullOrEmpty()) {
                path =
                    getPathSegment(HEADER_REPORT_DETAIL, reportDetailHeader.get(0))
                // removeHeader drops every value of this name, so the routing hint never reaches
                // the server once a route is used.
                builder.removeHeader(HEADER_REPORT_DETAIL)
            } else if (!auditWaitingListHeader.isNullOrEmpty()) {
                path = getPathSegment(
                    HEADER_AUDIT_WAITING_LIST,
                    auditWaitingListHeader.get(0)
                )
                builder.removeHeader(HEADER_AUDIT_WAITING_LIST)
            } else if (!passRejectHeader.isNullOrEmpty()) {
                path =
                    getPathSegment(HEADER_PASS_REJECT, passRejectHeader.get(0))
                builder.removeHeader(HEADER_PASS_REJECT)
            } else if (!reportRecordsListHeader.isNullOrEmpty()) {
                path =
                    getPathSegment(HEADER_REPORT_RECORDS_LIST, reportRecordsListHeader.get(0))
                builder.removeHeader(HEADER_REPORT_RECORDS_LIST)
            } else if (!reportListHeader.isNullOrEmpty()) {
                path =
                    getPathSegment(HEADER_REPORT_LIST, reportListHeader.get(0))
                builder.removeHeader(HEADER_REPORT_LIST)
            } else if (!reportReport.isNullOrEmpty()) {
                path =
                    getPathSegment(HEADER_REPORT_REPORT, reportReport.get(0))
                builder.removeHeader(HEADER_REPORT_REPORT)
            } else if (!reportGather.isNullOrEmpty()) {
                path =
                    getPathSegment(HEADER_REPORT_GATHER, reportGather.get(0))
                builder.removeHeader(HEADER_REPORT_GATHER)
            } else if (!rejectHeader.isNullOrEmpty()) {
                path =
                    getPathSegment(HEADER_REJECT, rejectHeader.get(0))
                builder.removeHeader(HEADER_REJECT)
            } else if (!reportRealTime.isNullOrEmpty()) {
                path =
                    getPathSegment(HEADER_REPORT_REALTIME, reportRealTime.get(0))
                builder.removeHeader(HEADER_REPORT_REALTIME)
            } else if (!edit.isNullOrEmpty()) {
                path =
                    getPathSegment("type_edit", edit.get(0))
                builder.removeHeader("type_edit")
            } else if (!reportRollBackHeader.isNullOrEmpty()) {
                path =
                    getPathSegment(HEADER_REPORT_ROLLBACK, reportRollBackHeader.get(0))
                builder.removeHeader(HEADER_REPORT_ROLLBACK)
            } else {
                // When no marker is present, the request is sent exactly as the caller built it,
                // to its original base URL.
                return chain.proceed(request)
            }



            // Only the scheme, host and port of this base are used below; its path is ignored. If
            // it failed to parse, the request would pass through unchanged.
            val url = "http://203.0.113.10:9051/".toHttpUrlOrNull() ?: return chain.proceed(request)



            // An empty path means getPathSegment had no route for this header, value, level and
            // from combination. Example: report_reject with "pig" returns "". The original request
            // is then sent untouched, marker included.
            if (path.isEmpty()) {
                return chain.proceed(request)
            }

            // The builder starts from the original URL, so query parameters and user info are
            // kept. Only the scheme, host, port and path are replaced below.
            val mHttpUrl = request.url.newBuilder()
            // Only detail and gather routes carry an {id} placeholder. Example: an original URL
            // ending in /42, tagged report_detail "cow" with level "province" and from "1",
            // selects farm/cows/p/appdetailShi/{id}, which becomes farm/cows/p/appdetailShi/42.
            if(!reportDetailHeader.isNullOrEmpty() || !reportGather.isNullOrEmpty()){
                // The route template is logged before substitution and again after it, so both the
                // choice and the final path show in the log.
                Log.i(path)
                // 直接使用原路径中的最后一个分段作为 id
                val mPathSegments = request.url.pathSegments
                // OkHttp never returns an empty pathSegments list, so this index is in range. A
                // URL ending in "/" has an empty last segment, which would replace {id} with
                // nothing.
                val mOldId = mPathSegments[mPathSegments.size - 1]
                // The contains check leaves the path as it is when the chosen route has no
                // placeholder. This matters because the condition above tests the headers, not
                // which branch won: report_gather may be present while an earlier marker such as
                // report_list chose a route.
                if (path.contains("{id}")) {
                    path = path.replace("{id}", mOldId)
                    Log.i("after $path")
                }
            }

            // Post-decrement runs the loop pathSize times. Example: pathSize 3 runs for the values
            // 3, 2 and 1, making three removals from the front, so no segment of the caller's path
            // survives.
            var mOldSegmentsCount: Int = request.url.pathSize
            while (mOldSegmentsCount-- > 0) {
                mHttpUrl.removePathSegment(0)
            }


            // The rebuilt request keeps the method, body and remaining headers of the builder,
            // which already lacks the marker. addEncodedPathSegments splits the route on "/" and
            // adds the pieces without encoding them again, so route strings must already be
            // URL-safe.
            return chain.proceed(
                    builder
                            .url(
                                    mHttpUrl.scheme(url.scheme)
                                            .host(url.host)
                                            .port(url.port)
                                            .addEncodedPathSegments(path)
                                            .build()
                            )
                            .build()
            )
        }
    }

    @JvmField
    val mainOkHttpClient: OkHttpClient = OkHttpClient.Builder()
                .addInterceptor(moreBaseUrlInterceptor)
                .addInterceptor(Client.headerInterceptor)
                .addInterceptor(Client.tokenInterceptor)
                .addInterceptor(Client.mLoggingInterceptor)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true) // 尝试自动重连
                .build()


/**
 * Maps a marker header name and its category value to a relative endpoint path, reading
 * NetData.level and, for detail routes, NetData.from at call time. Because NetData is read on each
 * request, changing level or from changes where later requests go without rebuilding the client.
 * Any unrecognised name, value, level or from yields "", which the interceptor treats as "send
 * unchanged".
 */
private fun getPathSegment(headerName: String, headerValue: String): String {

    // The header name is matched exactly as the interceptor passes it, so the constants above and
    // the literal "type_edit" must match these case labels.
    return when (headerName) {
        // Detail routes depend on all three keys: category, then level ("province", "area" or
        // "city"), then from. Example: "beefCattle" at "area" gives
        // farm/cattleCity/appdetailS/{id} for from "2" and farm/cattle/appDetail/{id} for from
        // "5". From "5" is accepted only at "area"; at province or city it yields "".
        HEADER_REPORT_DETAIL ->  when (headerValue) {
            "beefCattle" ->  when (NetData.level) {
                "province" ->  when (NetData.from) {
                    "0","1","2"-> "farm/cattlePro/appdetailP/{id}"
                    else -> ""
                }
                "area" ->  when (NetData.from) {
                    "0","1","5"-> "farm/cattle/appDetail/{id}"
                    "2"-> "farm/cattleCity/appdetailS/{id}"
                    else -> ""
                }
                "city" ->  when (NetData.from) {
                    "0","1"-> "farm/cattleCity/appdetailS/{id}"
                    "2"-> "farm/cattlePro/appdetailP/{id}"
                    else -> ""
                }
                else -> ""
            }
            "villageBreed" ->  when (NetData.level) {
                "city" -> when(NetData.from){
                    "0","1"->"villageCity/villageCity/appdetailX/{id}"
                    "2" -> "villageProvince/villageProvince/appdetailShi/{id}"
                    else ->""
                }
                "province" ->  when (NetData.from) {
                    "0","1","2"-> "villageProvince/villageProvince/appdetailShi/{id}"
                    else -> ""
                }
                "area" ->  when (NetData.from) {
                    "2"-> "villageCity/villageCity/appdetailX/{id}"
                    "0","1","5"-> "village/village/appDetail/{id}"
                    else -> ""
                }
                else -> ""
            }
            "cow" ->  when (NetData.level) {
                "city" -> when(NetData.from){
                    "0","1"->"farm/cows/s/appDetailX/{id}"
                    "2" -> "farm/cows/p/appdetailShi/{id}"
                    else ->""
                }
                "province" ->  when (NetData.from) {
                    "0","1","2"-> "farm/cows/p/appdetailShi/{id}"
                    else -> ""
                }
                "area" ->  when (NetData.from) {
                    "2"-> "farm/cows/s/appDetailX/{id}"
                    "0","1","5"-> "farm/cows/appDetail/{id}"
                    else -> ""
                }
                else -> ""
            }
            "pig" ->  when (NetData.level) {
                "city" -> when(NetData.from){
                    "0","1"->"farm/pigCity/appdetailX/{id}"
                    "2" -> "farm/pigProvince/appdetailShi/{id}"
                    else ->""
                }
                "province" ->  when (NetData.from) {
                    "0","1","2"-> "farm/pigProvince/appdetailShi/{id}"
                    else -> ""
                }
                "area" ->  when (NetData.from) {
                    "2"-> "farm/pigCity/appdetailX/{id}"
                    "0","1","5"-> "farm/pig/appDetail/{id}"
                    else -> ""
                }
                else -> ""
            }
            "layer" ->  when (NetData.level) {
                "city" -> when(NetData.from){
                    "0","1"->"chook/appdetailX/{id}"
                    "2" -> "chook/appdetailShi/{id}"
                    else ->""
                }
                "province" ->  when (NetData.from) {
                    "0","1","2"-> "chook/appdetailShi/{id}"
                    else -> ""
                }
                "area" ->  when (NetData.from) {
                    "2"-> "chook/appdetailX/{id}"
                    "0","1","5"-> "chook/appDetail/{id}"
                    else -> ""
                }
                else -> ""
            }
            "other" ->  when (NetData.level) {
                "city" -> when(NetData.from){
                    "0","1"->"animals/appdetailX/{id}"
                    "2" -> "animals/appdetailShi/{id}"
                    else ->""
                }
                "province" ->  when (NetData.from) {
                    "0","1","2"-> "animals/appdetailShi/{id}"
                    else -> ""
                }
                "area" ->  when (NetData.from) {
                    "2"-> "animals/appdetailX/{id}"
                    "0","1","5"-> "animals/appDetail/{id}"
                    else -> ""
                }
                else -> ""
            }
            "sheep" ->  when (NetData.level) {
                "city" -> when(NetData.from){
                    "0","1"->"sheep1City/appdetailX/{id}"
                    "2" -> "sheep1Province/appdetailShi/{id}"
                    else ->""
                }
                "province" ->  when (NetData.from) {
                    "0","1","2"-> "sheep1Province/appdetailShi/{id}"
                    else -> ""
                }
                "area" ->  when (NetData.from) {
                    "2"-> "sheep1City/appdetailX/{id}"
                    "0","1","5"-> "sheep1/appDetail/{id}"
                    else -> ""
                }
                else -> ""
            }
            "broiler" ->  when (NetData.level) {
                "city" -> when(NetData.from){
                    "0","1"->"broiler/appdetailX/{id}"
                    "2" -> "broiler/appdetailShi/{id}"
                    else ->""
                }
                "province" ->  when (NetData.from) {
                    "0","1","2"-> "broiler/appdetailShi/{id}"
                    else -> ""
                }
                "area" ->  when (NetData.from) {
                    "2"-> "broiler/appdetailX/{id}"
                    "0","1","5"-> "broiler/appDetail/{id}"
                    else -> ""
                }
                else -> ""
            }
            else -> ""
        }
        // Record lists depend on category and level only. In every category, province and city
        // share one path and area has its own. Example: "pig" at "city" gives
        // farm/pigProvince/list, the same path as at "province".
        HEADER_REPORT_RECORDS_LIST -> {
            when (headerValue) {
                "beefCattle" -> {
                    // Matching is exact and case-sensitive. A level of "Province", or an empty
                    // level, falls to else and yields "", so the request is not redirected.
                    when(NetData.level){
                        "province"->"farm/cattlePro/list"
                        "area" ->"farm/cattleCity/list"
                        "city" -> "farm/cattlePro/list"
                        else -> ""
                    }
                }
                "villageBreed" -> {
                    when(NetData.level){
                        "city" ->"villageProvince/villageProvince/list"
                        "province" -> "villageProvince/villageProvince/list"
                        "area" ->"villageCity/villageCity/list"
                        else -> ""
                    }
                }
                "cow" -> {
                    when(NetData.level){
                        "province"->"farm/cows/p/list"
                        "area" ->"farm/cows/s/list"
                        "city" -> "farm/cows/p/list"
                        else -> ""
                    }
                }
                "pig" -> {
                    when(NetData.level){
                        "province"->"farm/pigProvince/list"
                        "area" ->"farm/pigCity/list"
                        "city" -> "farm/pigProvince/list"
                        else -> ""
                    }
                }
                "layer" -> {
                    when(NetData.level){
                        "province"->"chook/sxlist"
                        "area" ->"chook/shlist"
                        "city" -> "chook/sxlist"
                        else -> ""
                    }
                }
                "other" -> {
                    when(NetData.level){
                        "province"->"animals/sxlist"
                        "area" ->"animals/shlist"
                        "city" -> "animals/sxlist"
                        else -> ""
                    }
                }
                "sheep" -> {
                    when(NetData.level){
                        "province"->"sheep1Province/list"
                        "area" ->"sheep1City/list"
                        "city" -> "sheep1Province/list"
                        else -> ""
                    }
                }
                "broiler" -> {
                    when(NetData.level){
                        "province"->"broiler/sxlist"
                        "area" ->"broiler/shlist"
                        "city" -> "broiler/sxlist"
                        else -> ""
                    }
                }
                else -> ""
            }
        }
        // Audit-waiting lists give each of the three levels its own path in every category.
        // Example: "sheep" gives sheep1Province/list at province, sheep1/list at area and
        // sheep1City/list at city.
        HEADER_AUDIT_WAITING_LIST -> {
            when (headerValue) {
                "beefCattle" -> {
                    when(NetData.level){
                        "province"->"farm/cattlePro/list"
                        "area" ->"farm/cattle/list"
                        "city" -> "farm/cattleCity/list"
                        else -> ""
                    }
                }
                "villageBreed" -> {
                    when(NetData.level){
                        "city" ->"villageCity/villageCity/list"
                        "province" -> "villageProvince/villageProvince/list"
                        "area" ->"village/village/list"
                        else -> ""
                    }
                }
                "cow" -> {
                    when(NetData.level){
                        "province"->"farm/cows/p/list"
                        "area" ->"farm/cows/list"
                        "city" -> "farm/cows/s/list"
                        else -> ""
                    }
                }
                "pig" -> {
                    when(NetData.level){
                        "province"->"farm/pigProvince/list"
                        "area" ->"farm/pig/list"
                        "city" -> "farm/pigCity/list"
                        else -> ""
                    }
                }
                "layer" -> {
                    when(NetData.level){
                        "province"->"chook/sxlist"
                        "area" ->"chook/list"
                        "city" -> "chook/shlist"
                        else -> ""
                    }
                }
                "other" -> {
                    when(NetData.level){
                        "province"->"animals/sxlist"
                        "area" ->"animals/list"
                        "city" -> "animals/shlist"
                        else -> ""
                    }
                }
                "sheep" -> {
                    when(NetData.level){
                        "province"->"sheep1Province/list"
                        "area" ->"sheep1/list"
                        "city" -> "sheep1City/list"
                        else -> ""
                    }
                }
                "broiler" -> {
                    when(NetData.level){
                        "province"->"broiler/sxlist"
                        "area" ->"broiler/list"
                        "city" -> "broiler/shlist"
                        else -> ""
                    }
                }
                else -> ""
            }
        }
        // Here beefCattle, villageBreed, cow, other and sheep send province and city to the same
        // path. Pig, layer and broiler keep a separate path for each of the three levels.
        HEADER_REPORT_LIST -> {
            when (headerValue) {
                "beefCattle" -> {
                    when(NetData.level){
                        "province"->"farm/cattleCity/list"
                        "area" ->"farm/cattle/list"
                        "city" -> "farm/cattleCity/list"
                        else -> ""
                    }
                }
                "villageBreed" -> {
                    when(NetData.level){
                        "province"->"villageCity/villageCity/list"
                        "area" ->"village/village/list"
                        "city" -> "villageCity/villageCity/list"
                        else -> ""
                    }
                }
                "cow" -> {
                    when(NetData.level){
                        "province"->"farm/cows/s/list"
                        "area" ->"farm/cows/list"
                        "city" -> "farm/cows/s/list"
                        else -> ""
                    }
                }
                "pig" -> {
                    when(NetData.level){
                        "province"->"farm/pigProvince/list"
                        "area" ->"farm/pig/list"
                        "city" -> "farm/pigCity/list"
                        else -> ""
                    }
                }
                "layer" -> {
                    when(NetData.level){
                        "province"->"chook/sxlist"
                        "area" ->"chook/list"
                        "city" -> "chook/shlist"
                        else -> ""
                    }
                }
                "other" -> {
                    when(NetData.level){
                        "province"->"animals/shlist"
                        "area" ->"animals/list"
                        "city" -> "animals/shlist"
                        else -> ""
                    }
                }
                "sheep" -> {
                    when(NetData.level){
                        "province"->"sheep1City/list"
                        "area" ->"sheep1/list"
                        "city" -> "sheep1City/list"
                        else -> ""
                    }
                }
                "broiler" -> {
                    when(NetData.level){
                        "province"->"broiler/sxlist"
                        "area" ->"broiler/list"
                        "city" -> "broiler/shlist"
                        else -> ""
                    }
                }
                else -> ""
            }
        }
        // Report submission routes depend on category and level. In every category, province and
        // city share one endpoint and area has another. Example: "cow" at "area" gives
        // farm/cows/apprepSub, while province and city both give farm/cows/s/repSub.
        HEADER_REPORT_REPORT -> {
            when (headerValue) {
                "beefCattle" -> {
                    when(NetData.level){
                        "province"->"farm/cattleCity/apprepSub"
                        "area" ->"farm/cattle/apprepSub"
                        "city" -> "farm/cattleCity/apprepSub"
                        else -> ""
                    }
                }//todo 牛市级是哪个接口
                "villageBreed" ->{
                    when(NetData.level){
                        "province"->"villageProvince/villageProvince/reportProvince"
                        "area" ->"villageCity/villageCity/reportCity"
                        "city" -> "villageProvince/villageProvince/reportProvince"
                        else -> ""
                    }
                }
                "cow" -> {
                    when(NetData.level){
                        "province"->"farm/cows/s/repSub"
                        "area" ->"farm/cows/apprepSub"
                        "city" -> "farm/cows/s/repSub"
                        else -> ""
                    }
                }
                "pig" -> {
                    when(NetData.level){
                        "province"->"farm/pigProvince/reportPig"
                        "area" ->"farm/pigCity/reportPig"
                        "city" -> "farm/pigProvince/reportPig"
                        else -> ""
                    }
                }
                "layer" -> {
                    when(NetData.level){
                        "province"->"chook/shangbaosheng"
                        "area" ->"chook/shangbaoshi"
                        "city" -> "chook/shangbaosheng"
                        else -> ""
                    }
                }
                "other" -> {
                    when(NetData.level){
                        "province"->"animals/shangbaosheng"
                        "area" ->"animals/shangbaoshi"
                        "city" -> "animals/shangbaosheng"
                        else -> ""
                    }
                }
                "sheep" -> {
                    when(NetData.level){
                        "province"->"sheep1City/shangbaosheng"
                        "area" ->"sheep1/shangbaoshi"
                        "city" -> "sheep1City/shangbaosheng"
                        else -> ""
                    }
                }
                "broiler" -> {
                    when(NetData.level){
                        "province"->"broiler/shangbaosheng"
                        "area" ->"broiler/shangbaoshi"
                        "city" -> "broiler/shangbaosheng"
                        else -> ""
                    }
                }
                else -> ""
            }
        }
        // Gather routes ignore level and from entirely. Each category has one path whose {id} is
        // filled from the original URL. Example: "layer" on a request ending in /7 becomes
        // chook/appshengjihuizong/7.
        HEADER_REPORT_GATHER -> {
            when (headerValue) {
                "beefCattle" ->"farm/cattlePro/appsummInfo/{id}"
                "villageBreed" -> "village/appshengjihuizong/{id}"
                "cow" -> "farm/cows/p/appsummInfo/{id}"
                "pig" -> "farm/pigProvince/apphuizong/{id}"
                "layer" -> "chook/appshengjihuizong/{id}"
                "other" -> "animals/appshengjihuizong/{id}"
                "sheep" -> "sheep1Province/appshengjihuizong/{id}"
                "broiler" -> "broiler/appshengjihuizong/{id}"
                else -> ""
            }
        }
        // Only cow, layer, other, sheep and broiler have reject routes here; pig, villageBreed and
        // beefCattle return "" and keep their original URL. At level "area" these categories
        // return ".". That value is not empty, so the request is still sent to the fixed host
        // rather than passed through.
        HEADER_REJECT ->{
            when (headerValue) {
                "cow"-> when(NetData.level){
                    "province" -> "farm/cows/p/shengjijujue"
                    "city" -> "farm/cows/s/shijijujue"
                    "area" ->"."
                    else -> ""
                }
                "pig" -> ""
                "villageBreed" -> ""
                "beefCattle" -> ""
                "layer" -> when(NetData.level){
                    "city" ->"chook/shijijuejue"
                    "province" -> "chook/shengjijujue"
                    "area" ->"."
                    else -> ""
                }
                "other" -> when(NetData.level){
                    "city" ->"animals/shijijuejue"
                    "province" -> "animals/shengjijujue"
                    "area" ->"."
                    else -> ""
                }
                "sheep" -> when(NetData.level){
                    "city" ->"sheep1City/shijijuejue"
                    "province" -> "sheep1Province/shengjijuejue"
                    "area" ->"."
                    else -> ""
                }
                "broiler" -> when(NetData.level){
                    "city" ->"broiler/shijijuejue"
                    "province" -> "broiler/shengjijujue"
                    "area" ->"."
                    else -> ""
                }
                else -> ""
            }
        }
        // Realtime routes depend on category and level. villageBreed and other return "", as does
        // any level other than province, city or area. Example: "pig" at "area" gives
        // farm/pigson/pigsonXian.
        HEADER_REPORT_REALTIME ->{
            when (headerValue) {
                "cow"-> when(NetData.level){
                    "province" -> "farm/cowSon/sonSheng"
                    "city" -> "farm/cowSon/sonShi"
                    "area" ->"farm/cowSon/sonXian"
                    else -> ""
                }
                "pig" -> when(NetData.level){
                    "province" -> "farm/pigson/pigsonSheng"
                    "city" -> "farm/pigson/pigsonShi"
                    "area" ->"farm/pigson/pigsonXian"
                    else -> ""
                }
                "villageBreed" -> ""
                "beefCattle" -> when(NetData.level){
                    "province" -> "farm/cattleSon/sonSheng"
                    "city" -> "farm/cattleSon/sonShi"
                    "area" ->"farm/cattleSon/sonXian"
                    else -> ""
                }
                "layer" -> when(NetData.level){
                    "city" ->"chook/shijishishi"
                    "province" -> "chook/shengjishishi"
                    "area" ->"chook/xianjishishi"
                    else -> ""
                }
                "other" -> ""
                "sheep" ->when(NetData.level){
                    "city" ->"sheepson/shijishishi"
                    "province" -> "sheepson/shengjishishi"
                    "area" ->"sheepson/xinajishishi"
                    else -> ""
                }
                "broiler" -> when(NetData.level){
                    "city" ->"broiler/shijishishi"
                    "province" -> "broiler/shengjishishi"
                    "area" ->"broiler/xianjishishi"
                    else -> ""
                }
                else -> ""
            }
        }
        "type_edit"->{
            // Edit routes give each category one fixed path regardless of level or from. The
            // interceptor checks the realtime marker before this one, so a request carrying both
            // is routed by realtime.
            when (headerValue) {
                "cow"-> "farm/cows/edit"
                "pig" -> "farm/pig/edit"
                "villageBreed" -> "village/village/edit"
                "beefCattle" -> "farm/cattle/edit"
                "layer" -> "chook/edit"
                "other" -> "animals/edit"
                "sheep" -> "sheep1/edit"
                "broiler" -> "broiler/edit"
                else -> ""
            }
        }
        // Pass/reject routes give every category a distinct path for each of province, city and
        // area, and "" for any other level. Example: "villageBreed" at "city" gives
        // villageCity/villageCity/check.
        HEADER_PASS_REJECT->{
            when (headerValue) {
                "cow"-> when(NetData.level){
                    "province" -> "farm/cows/p/reportSub"
                    "city" -> "farm/cows/s/reportSub"
                    "area" ->"farm/cows/reportSub"
                    else -> ""
                }
                "pig" ->when(NetData.level){
                    "province" -> "farm/pigProvince/check"
                    "city" -> "farm/pigCity/check"
                    "area" ->"farm/pig/reportSub"
                    else -> ""
                }
                "villageBreed" -> when(NetData.level){
                    "province" -> "villageProvince/villageProvince/check"
                    "city" -> "villageCity/villageCity/check"
                    "area" ->"village/village/reportSub"
                    else -> ""
                }
                "beefCattle" -> when(NetData.level){
                    "province" -> "farm/cattlePro/reportSub"
                    "city" -> "farm/cattleCity/reportSub"
                    "area" ->"farm/cattle/reportSub"
                    else -> ""
                }
                "layer" -> when(NetData.level){
                    "province" -> "chook/shengjitongguo"
                    "city" -> "chook/shijieshenhe"
                    "area" ->"chook/shangbao"
                    else -> ""
                }
                "other" -> when(NetData.level){
                    "province" -> "animals/shengjitongguo"
                    "city" -> "animals/shijieshenhe"
                    "area" ->"animals/shangbao"
                    else -> ""
                }
                "sheep" -> when(NetData.level){
                    "province" -> "sheep1Province/reportSub"
                    "city" -> "sheep1City/reportSub"
                    "area" ->"sheep1/reportSub"
                    else -> ""
                }
                "broiler" ->
                    when(NetData.level){
                        "province"-> "broiler/shengjitongguo"
                        "city" ->"broiler/shijieshenhe"
                        "area" ->"broiler/shangbao"
                        else -> ""
                    }
                else -> ""
            }
        }
        // Rollback routes ignore level and from. Each category's path equals the area-level path
        // of the pass/reject table above; for example, "pig" gives farm/pig/reportSub in both.
        // This marker is checked last in the interceptor, so any other marker on the same request
        // takes precedence.
        HEADER_REPORT_ROLLBACK->{
            when (headerValue) {
                "cow"-> "farm/cows/reportSub"
                "pig" -> "farm/pig/reportSub"
                "villageBreed" -> "village/village/reportSub"
                "beefCattle" -> "farm/cattle/reportSub"
                "layer" -> "chook/shangbao"
                "other" -> "animals/shangbao"
                "sheep" -> "sheep1/reportSub"
                "broiler" -> "broiler/shangbao"
                else -> ""
            }
        }


        else -> ""
    }

    }


}
