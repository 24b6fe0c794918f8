package com.tornenor.login

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.pm.PackageInfoCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.BaseToolbarActivityKt
import com.tornenor.base.net.Token
import com.tornenor.base.util.ClickUtil
import com.tornenor.lib.toast.XToast
import com.tornenor.lib.xlog.Log
import com.tornenor.login.dialog.SplashDialog
import com.tornenor.login.dialog.UpgradeDialog
import com.tornenor.login.net.NetRequestManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 登录 页面: consent dialog first, then the upgrade check; login opens the main screen.
 * The layout has no binding class, so views are found by id.
 */
class LoginActivity : BaseToolbarActivityKt<Any>() {

    override fun getLayoutID(): Int {
        return R.layout.activity_login_layout
    }

    override fun isFitDataBinding(): Boolean {
        return false
    }

    override fun initData() {
        // Refusing closes the app; agreeing goes on to the upgrade check.
        SplashDialog(this).setListener(object : SplashDialog.DateListener {
            override fun handleResultFalse() {
                finish()
            }

            override fun handleResultTrue() {
                checkUpgrade()
            }
        })

        findViewById<TextView>(R.id.login_submit).setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
            login()
        }
        findViewById<TextView>(R.id.login_register).setOnClickListener {
            if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
            val bundle = Bundle()
            bundle.putString("flag_type", "0") // 注册第一步: 基本信息
            ARouter.getInstance().build("/login/RegisterActivity").with(bundle).navigation()
        }
    }

    /**
     * 检查升级, 有新版本时弹出升级框 (isUpdate: 1 强制, 2 可取消)
     */
    private fun checkUpgrade() {
        launch {
            try {
                val versionCode = PackageInfoCompat.getLongVersionCode(
                    packageManager.getPackageInfo(packageName, 0)
                ).toString()
                val result = withContext(Dispatchers.IO) {
                    NetRequestManager.getInstance().checkUpgrade(versionCode)
                }
                if (result.isSuccess && result.data.isUpdate != 0) {
                    UpgradeDialog(this@LoginActivity).showUpgradeDialog(result.data.isUpdate)
                }
            } catch (e: Exception) {
                Log.e("server", e.message.toString())
            }
        }
    }

    /**
     * 登录, 成功后保存token并进入首页
     */
    private fun login() {
        val username = findViewById<EditText>(R.id.login_username).text.trim().toString()
        val password = findViewById<EditText>(R.id.login_password).text.trim().toString()
        launch {
            try {
                showLoading()
                val result = withContext(Dispatchers.IO) {
                    NetRequestManager.getInstance().login(username, password)
                }
                hideLoading()
                if (result.isSuccess) {
                    Token.setToken(result.data)
                    ARouter.getInstance().build("/main/MainActivity").navigation()
                    finish()
                } else {
                    XToast.show(result.msg)
                }
            } catch (e: Exception) {
                Log.e("server", e.message.toString())
                XToast.show(R.string.server_error)
                hideLoading()
            }
        }
    }
}
