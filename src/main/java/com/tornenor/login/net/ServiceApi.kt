/*
 * Retrofit declarations for the login module: form-encoded POSTs for login and registration, GETs
 * for the parent-unit and region trees, and a POST that sends the version code as a header. Paths
 * are the relative constants from UrlPath.
 */
package com.tornenor.login.net

import com.tornenor.base.model.ResultData
import com.tornenor.login.model.AddressBean
import com.tornenor.login.model.UpgradeBean
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Every method suspends and must be called from a coroutine; NetRequestManager implements this
 * interface by delegating to the Retrofit-created instance.
 */
interface ServiceApi {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST(PATH_LOGIN)
    suspend fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("rememberMe") rememberMe: Boolean = false
    ): ResultData<String>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST(PATH_REGISTER)
    suspend fun register(@FieldMap map: MutableMap<String, String>): ResultData<String>

    /**
     * 获取上级单位Tree
     */
    @GET(PATH_UNIT_UP)
    suspend fun obtainUpUnit(): AddressBean

    /**
     * 获取地区Tree
     */
    @GET(PATH_AREA_ADDRESS)
    suspend fun obtainAreaAddress(): AddressBean

    /**
     * 检查升级
     */
    @POST(PATH_UPGREADE)
    suspend fun checkUpgrade(@Header("version_code") versionCode: String): ResultData<UpgradeBean>


}
