/*
 * Shared entry point for the login module's network calls. Each suspend method passes its
 * arguments unchanged to APiService and returns that result as it is.
 */
package com.tornenor.login.net

import com.tornenor.base.model.ResultData
import com.tornenor.base.net.RetrofitManager
import com.tornenor.login.model.AddressBean
import com.tornenor.login.model.UpgradeBean

class NetRequestManager {
    /**
     * Kotlin initializes this object on first access, so the single instance is created lazily,
     * only once.
     */
    private object SingleHolder {
        val INSTANCE = NetRequestManager()
    }

    companion object {
        fun getInstance() = SingleHolder.INSTANCE
    }

    suspend fun login(
        username: String, password: String, rememberMe: Boolean = false
    ): ResultData<String> {
        return APiService.login(username, password, rememberMe)
    }

    suspend fun register(map: MutableMap<String, String>): ResultData<String> {
        return APiService.register(map)
    }

    suspend fun obtainUpUnit(): AddressBean {
        return APiService.obtainUpUnit()
    }

    suspend fun obtainAreaAddress(): AddressBean {
        return APiService.obtainAreaAddress()
    }

    suspend fun checkUpgrade(versionCode: String): ResultData<UpgradeBean> {
        return APiService.checkUpgrade(versionCode)
    }

    /**
     * Every request goes through this delegate, which is built once for ServiceApi with one fixed
     * base URL that the relative paths resolve against.
     */
    object APiService : ServiceApi by RetrofitManager.create(ServiceApi::class.java, "http://203.0.113.14:9051/")
}
