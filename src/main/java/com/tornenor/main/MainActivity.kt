/*
 * Home screen that shows report categories in a two-column grid and hosts the settings actions. On
 * resume it fetches report data until level data has been received. A level response is stored in
 * levelList and the grid shows the full item list; any other response is filtered into items.
 * levelList then decides where a grid click goes: to the level screen with the first level, or
 * straight to the report screen. Logout clears the token and returns to login, and the back key
 * needs two presses within two seconds to end the process.
 */
package com.tornenor.main

import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.KeyEvent

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.BaseToolbarActivityKt
import com.tornenor.base.WebActivity
import com.tornenor.base.net.Token
import com.tornenor.base.util.ClickUtil
import com.tornenor.base.weight.SpacingItemDecoration
import com.tornenor.lib.toast.XToast
import com.tornenor.lib.util.SystemUtil
import com.tornenor.lib.xlog.Log
import com.tornenor.main.adapter.ReportItemAdapter
import com.tornenor.main.databinding.ActivityMainLayoutBinding
import com.tornenor.main.net.NetRequestManager
import com.tornenor.main.util.ChangeData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *
 * @Description:    入口
 */
class MainActivity : BaseToolbarActivityKt<ActivityMainLayoutBinding>() {


    /**
     * Assigned in initData; obtainReportData later replaces its contents.
     */
    private lateinit var adapter: ReportItemAdapter
    /**
     * Time of the last back press that showed the exit prompt. Starting at 0 makes the first press
     * always prompt, because the current time minus 0 exceeds 2000.
     */
    private var mExitTime: Long = 0

    companion object {
        const val FLAG_REPORT_CATEGORY = "flag_report_category"
        const val FLAG_REPORT_LEVEL = "flag_report_level"
    }

    /**
     * Non-empty only after a response passes checkLevelData. It selects the click route and stops
     * onResume from refetching.
     */
    private var levelList: List<String> = listOf()

    override fun getLayoutID(): Int {
        return R.layout.activity_main_layout
    }

    override fun initData() {
        setStatusBarColor(resources.getColor(android.R.color.transparent))
        mDataBinding?.apply {
            adapter = ReportItemAdapter(R.layout.report_item_layout)
            reportRv.adapter = adapter
            reportRv.layoutManager = GridLayoutManager(this@MainActivity, 2)

            // Spacing is given in dp and converted to pixels for the item decoration.
            val spacingHorizontal = SystemUtil.dip2px(this@MainActivity, 10f)
            val spacingLeft = SystemUtil.dip2px(this@MainActivity, 15f)
            val spacingRight = SystemUtil.dip2px(this@MainActivity, 35f)

            val spacingTop = SystemUtil.dip2px(this@MainActivity, 15f)

            reportRv.addItemDecoration(
                SpacingItemDecoration(
                    2,
                    spacingHorizontal,
                    0,
                    0,
                    spacingHorizontal,
                    spacingLeft,
                    spacingRight,
                    spacingLeft,
                    spacingTop
                )
            )

            // The clicked view's tag string is passed on as the report category in both routes.
            adapter.setOnItemClickListener { adapter, view, position ->
                if (levelList.isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putString(FLAG_REPORT_CATEGORY, view.tag.toString())
                    // Only the first level is forwarded, even when the response holds several.
                    bundle.putString(FLAG_REPORT_LEVEL, levelList[0])
                    ARouter.getInstance().build("/home/ReportLevelActivity").with(bundle)
                        .navigation()
                } else {
                    val bundle = Bundle()
                    bundle.putString(FLAG_REPORT_CATEGORY, view.tag.toString())
                    ARouter.getInstance().build("/main/ReportActivity").with(bundle)
                        .navigation()
                }
            }

            settingPrivacyPolicy.setOnClickListener {
                // Rapid repeat taps are ignored so that only one web page opens.
                if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
                val intent = Intent(this@MainActivity, WebActivity::class.java)
                intent.putExtra(WebActivity.WEB_URL, "http://203.0.113.14:8058/wyn/xu_mu/index18.html")
                intent.putExtra(WebActivity.WEB_TITLE, resources.getString(R.string.settings_privacy_policy))
                startActivity(intent)
            }

            settingUserAgreement.setOnClickListener {
                if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
                val intent = Intent(this@MainActivity, WebActivity::class.java)
                intent.putExtra(WebActivity.WEB_URL, "http://203.0.113.14:8058/wyn/xu_mu/index17.html")
                intent.putExtra(WebActivity.WEB_TITLE, resources.getString(R.string.settings_user_agreement))
                startActivity(intent)
            }

            // Debounced like the links above, so a double tap starts only one logout request.
            settingLogout.setOnClickListener {
                if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
                logout()
            }

            // Shown as "V" plus the version name, e.g. "V1.2.0".
            settingVersion.text = "V${SystemUtil.getAppVersionName(this@MainActivity)}"
        }

    }

    override fun onResume() {
        super.onResume()
        // If a response is not level data, levelList stays empty and every later resume fetches
        // again.
        if (levelList.isEmpty()) { //防止重复频繁刷新
            obtainReportData()
        }
    }

    /**
     * 获取上报模块数据
     */
    private fun obtainReportData() {
        launch {
            try {
                // The request runs on the IO dispatcher, and the result returns to the coroutine's
                // own context before the adapter is touched.
                val reportData = withContext(Dispatchers.IO) {
                    NetRequestManager.instance.obtainReportData()
                }
                // An empty response leaves the current list unchanged.
                if (reportData.size > 0) {
                    // Level data replaces the grid with the full item list; any other data is
                    // filtered into items by checkReportItemData.
                    if (ChangeData.checkLevelData(reportData)) {
                        levelList = reportData
                        val newReportList = ChangeData.obtainReportAllItemData()
                        adapter.setList(newReportList)
                    } else {
                        val newReportList = ChangeData.checkReportItemData(reportData)
                        adapter.setList(newReportList)
                    }
                }
            } catch (e: Exception) {
                // Failures are only logged; the grid keeps whatever it showed before.
                Log.e("server", e.message.toString())
            }
        }

    }


    /**
     * 重写退出操作
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed here, so the default finish is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun exit() {
        // Example: presses at 10000 ms and 11500 ms differ by 1500 ms, which is within 2000, so
        // the second press kills the process. A press at 13000 ms after the first would only
        // prompt again.
        if (System.currentTimeMillis() - mExitTime > 2000) {
            runOnUiThread { XToast.show("再按一次退出程序") }
            mExitTime = System.currentTimeMillis()
        } else { //退出直接关闭应用
            Process.killProcess(Process.myPid())
        }
    }

    /**
     * 退出登录
     */
    private fun logout() {
        launch {
            try {
                // The loading indicator is hidden on the success path, the failure path and the
                // exception path.
                showLoading()
                val resultData = withContext(Dispatchers.IO) {
                    NetRequestManager.instance.logout()
                }
                hideLoading()
                if (resultData.isSuccess) {
                    // The token is cleared before the login screen opens, and finish removes this
                    // screen from the back stack.
                    Token.setToken("")
                    ARouter.getInstance().build("/login/LoginActivity").navigation()
                    finish()
                } else {
                    // When the server reports failure, its message is shown and the user stays
                    // logged in.
                    XToast.show(resultData.msg)
                }
            } catch (e: Exception) {
                Log.e("server", e.message.toString())
                // Any exception, such as a network failure, shows a generic server error after
                // logging.
                XToast.show(R.string.server_error)
                hideLoading()
            }
        }
    }
}
