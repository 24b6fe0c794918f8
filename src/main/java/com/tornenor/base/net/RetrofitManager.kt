package com.tornenor.base.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Retrofit services with the Gson converter; suspend functions work as they are.
 */
object RetrofitManager {

    /** The client of the two-argument form, with the Client interceptors. */
    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(Client.headerInterceptor)
            .addInterceptor(Client.tokenInterceptor)
            .addInterceptor(Client.mLoggingInterceptor)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    fun <T> create(service: Class<T>, baseUrl: String): T {
        return create(service, baseUrl, okHttpClient, true)
    }

    /**
     * @param flag true uses [client]; false uses the default client with the Client interceptors.
     */
    fun <T> create(service: Class<T>, baseUrl: String, client: OkHttpClient, flag: Boolean): T {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(if (flag) client else okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }
}
