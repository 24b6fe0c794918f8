package com.tornenor.base.net

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.tornenor.base.BaseFragment
import com.tornenor.lib.xlog.Log
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptors shared by every OkHttpClient of the app.
 */
object Client {
    /**
     * JVM system property with a server address, e.g. "http://127.0.0.1:18080". When set, every request goes
     * there instead of the address written in the code; path and query are kept.
     */
    private const val SERVER_PROPERTY = "tornenor.server"
    private const val CODE_TOKEN_FAILED = "401"
    private const val PEEK_BYTES = 1024L * 1024L

    /**
     * Returns [url] with scheme, host and port of the server-address setting, or [url] itself when it is not set.
     */
    fun toServer(url: HttpUrl): HttpUrl {
        val server = System.getProperty(SERVER_PROPERTY)?.toHttpUrlOrNull() ?: return url
        return url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
    }

    /** Common headers, and the server-address setting. */
    val headerInterceptor = Interceptor { chain ->
        val request = chain.request()
        chain.proceed(
            request.newBuilder()
                .url(toServer(request.url))
                .header("Accept", "application/json")
                .build()
        )
    }

    /**
     * Sends the stored token as header "token". An answer with code 401 means the server refused the token:
     * it is reported to the resumed BaseFragment on the main thread.
     */
    val tokenInterceptor = Interceptor { chain ->
        val token = Token.getToken()
        val request = chain.request()
        val response = chain.proceed(
            if (token.isEmpty()) request else request.newBuilder().header("token", token).build()
        )
        if (isTokenFailed(response)) {
            Handler(Looper.getMainLooper()).post { BaseFragment.onTokenFailed(token) }
        }
        response
    }

    /** Logs method, url and HTTP code of every request. */
    val mLoggingInterceptor = Interceptor { chain ->
        val request = chain.request()
        val response = chain.proceed(request)
        Log.i("${request.method} ${request.url} ${response.code}")
        response
    }

    private fun isTokenFailed(response: Response): Boolean {
        val body = response.peekBody(PEEK_BYTES).string()
        val json = try {
            JsonParser.parseString(body)
        } catch (e: JsonParseException) {
            return false
        }
        return json.isJsonObject && json.asJsonObject.get("code")?.toString() == CODE_TOKEN_FAILED
    }
}
