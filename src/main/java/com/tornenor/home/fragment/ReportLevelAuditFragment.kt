/*
 * Shows a paged table of reports waiting for audit for one report type, and lets the user act on
 * each row. A refresh sets pageNum to 1 and calls loadReportWaitingAuditData, which fetches a page
 * off the main thread and passes the rows to loadTableView. loadTableView redraws the header only
 * on page 1, then appends one inflated row view per Row. The row buttons depend on NetData.level:
 * at "area" the first button opens a pass/reject dialog and the second opens the detail screen,
 * while at other levels they pass or reject at once through reportAction. pageNum, status and
 * reportType are fields shared by the list load and the audit action, and onResume starts a
 * refresh each time the fragment returns to the front.
 */
package com.tornenor.home.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.BaseFragment
import com.tornenor.base.util.ClickUtil
import com.tornenor.base.util.TimeUtil
import com.tornenor.base.weight.dialog.OnDialogClickListener
import com.tornenor.base.weight.dialog.XDialog
import com.tornenor.home.net.NetRequestManager
import com.tornenor.home.util.NetData
import com.tornenor.home.widget.ReportDialog
import com.tornenor.lib.toast.XToast
import com.tornenor.lib.xlog.Log
import com.tornenor.main.R
import com.tornenor.main.databinding.FragmentReportMonthlyLayoutBinding
import com.tornenor.main.model.Row
import com.tornenor.main.util.ChangeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 功能：月度报表 - 审核 Fragment
 */
class ReportLevelAuditFragment : BaseFragment<FragmentReportMonthlyLayoutBinding> {
    /**
     * When Android recreates a fragment it uses this no-arg constructor. type is kept in the
     * arguments, so a recreated fragment gets it back.
     */
    constructor() : this("pig")

    /**
     * Stores type both in the field and in the arguments bundle under report_type.
     * initViewsAndEvents reads it back from there, so the bundle value replaces the no-arg default
     * after recreation.
     */
    constructor(type: String) {
        this.type = type
        arguments = Bundle().apply { putString("report_type", type) }
    }

    /**
     * Rows requested per page. A page with fewer rows than this is treated as the last one.
     */
    private val pageSize = 10
    /**
     * 1-based page index. Page 1 means a fresh table with its header, while higher pages append to
     * the rows already shown.
     */
    private var pageNum = 1

    private var type: String
    /**
     * Both values are overwritten from NetData params before each list load and each audit action.
     * If NetData returns an empty list, the values from the previous request are sent again.
     */
    private var reportType = "0"
    private var status = "0"

    /**
     * builder is set only when NetData.level is "area", and it is used only inside area-level
     * click branches.
     */
    private lateinit var reportDialog: ReportDialog
    private lateinit var builder: XDialog.Builder

    /**
     * Rows loaded so far across all pages. The load-more listener checks its size to decide
     * whether another page can exist.
     */
    private var rowList: ArrayList<Row> = ArrayList()

    override fun getLayoutID(): Int = R.layout.fragment_report_monthly_layout

    override fun initViewsAndEvents() {
        // Takes the type from arguments and falls back to the current field value when the key is
        // absent.
        type = requireArguments().getString("report_type", type)
        mDataBinding?.run {
            //  1. 业务类型对应的 【表格Title】
            tableTitle.text = ChangeData.obtainReportTitle(type, resources)
            tableTitle.visibility = View.GONE

            //  2. 表格的第一行 【头】
            dealFirstRowLayout()

            //  3. Refresh 刷新 加载更多
            reportRefreshLayout.setEnableAutoLoadMore(true)

            //  4. 刷新
            reportRefreshLayout.setOnRefreshListener {
                Log.i("  ---- refresh")
                // Resetting to page 1 makes the next successful load clear the table and replace
                // rowList.
                pageNum = 1
                loadReportWaitingAuditData()
            }

            //  5. 加载更多
            reportRefreshLayout.setOnLoadMoreListener {
                Log.i("  ---- load more")
                // Fewer than pageSize rows in total means the first page was already short, so no
                // further page is requested. For example, with 7 rows loaded and pageSize 10
                // paging ends at once, while 10 rows allows page 2.
                if (rowList.size < pageSize) {
                    reportRefreshLayout.finishLoadMoreWithNoMoreData()
                    return@setOnLoadMoreListener
                }
                // pageNum is advanced before the request and stepped back in the failure paths of
                // loadReportWaitingAuditData.
                pageNum++
                loadReportWaitingAuditData()
            }
        }

        //  6. 审核
        reportDialog = ReportDialog(activity!!)
        if (NetData.level == "area") {
            //  区域经理
            builder = reportDialog.init()
        }
    }

    /**
     * 展示 月度报表 - 具体信息
     */
    private fun loadTableView(rowsList: ArrayList<Row>?) {
        //  表格的第一行 【头】
        dealFirstRowLayout()

        //  1. 有数据
        if (rowsList.isNullOrEmpty()) return
        //  2. 内容刷新
        mDataBinding?.let { dataBinding ->
            rowsList.forEach { row ->
                val reportItemView = LayoutInflater.from(context?.applicationContext)
                    .inflate(R.layout.report_monthly_item_layout, null)

                //  单元
                val tableReportUnit = reportItemView.findViewById<TextView>(R.id.table_report_unit)
                tableReportUnit.text = row.deptName
                //  月份
                val tableReportMonth =
                    reportItemView.findViewById<TextView>(R.id.table_report_month)
                // createTime is optional. When it is null, the month cell text is set to null.
                tableReportMonth.text = row.createTime?.let { TimeUtil.getYMD(it) }

                // Both action buttons keep the ids table_report and table_editor at every level.
                // Only their labels and click handling change with the level.
                if (NetData.level == "area") {
                    //  区域 - 审核
                    val reportLevelAudit = reportItemView.findViewById<TextView>(R.id.table_report)
                    reportLevelAudit.text =
                        resources.getString(com.tornenor.home.R.string.report_level_audit)
                    //  区域 - 编辑
                    val reportLevelEdit = reportItemView.findViewById<TextView>(R.id.table_editor)
                    reportLevelEdit.text =
                        resources.getString(com.tornenor.home.R.string.report_level_edit)
                } else {
                    //  非区域 - 通过
                    val reportLevelPass = reportItemView.findViewById<TextView>(R.id.table_report)
                    reportLevelPass.text =
                        resources.getString(com.tornenor.home.R.string.report_level_pass)
                    //  非区域 - 驳回
                    val reportLevelReject = reportItemView.findViewById<TextView>(R.id.table_editor)
                    reportLevelReject.text =
                        resources.getString(com.tornenor.home.R.string.report_level_reject)
                }

                //  是否可以 审核、通过、驳回
                NetData.obtainAuditActionStatusParams(
                    type,
                    row.status,
                    row.reportType ?: ""
                )

                //  审核 | 通过
                reportItemView.findViewById<TextView>(R.id.table_report).setOnClickListener { tvReportLevel ->
                    if (ClickUtil.isFastDoubleClick()) {
                        return@setOnClickListener
                    }

                    // Outside area level this button passes the report directly. The sibling
                    // editor button is stored in tag so reportAction can disable both buttons
                    // after success.
                    if (NetData.level != "area") {
                        tvReportLevel.tag = reportItemView.findViewById<TextView>(R.id.table_editor)
                        reportAction(tvReportLevel, type, row.id, true)
                    } else {
                        // The same builder serves every row, so its labels, backgrounds and cancel
                        // behaviour are set again on each click before showDialog runs.
                        builder.setText(
                            com.tornenor.home.R.id.dialog_cancle,
                            resources.getString(com.tornenor.home.R.string.report_level_reject)
                        )
                        builder.setText(
                            com.tornenor.home.R.id.dialog_sure,
                            resources.getString(com.tornenor.home.R.string.report_level_pass)
                        )
                        builder.setText(
                            com.tornenor.home.R.id.dialog_content,
                            resources.getString(com.tornenor.home.R.string.report_level_audit_tip)
                        )
                        builder.setBackgroundResource(
                            com.tornenor.home.R.id.dialog_cancle,
                            com.tornenor.home.R.drawable.bg_dd0000_corner_left_6
                        )
                        builder.setBackgroundResource(
                            com.tornenor.home.R.id.dialog_sure,
                            com.tornenor.home.R.drawable.bg_37ad95_corner_right_6
                        )
                        builder.setCanceledOnTouchOutside(true)
                        builder.setCancelable(true)

                        //  弹窗：驳回 | 通过
                        reportDialog.showDialog(object : OnDialogClickListener {
                            override fun onClick(dialog: Dialog, btn: View) {
                                dialog.dismiss()

                                // The dialog's cancel button is labelled reject, so it sends
                                // isPass false.
                                reportAction(
                                    tvReportLevel, type, row.id, false
                                )
                            }
                        }, object : OnDialogClickListener {
                            override fun onClick(dialog: Dialog, btn: View) {
                                dialog.dismiss()

                                // The dialog's sure button is labelled pass, so it sends isPass
                                // true.
                                reportAction(
                                    tvReportLevel, type, row.id, true
                                )
                            }
                        })
                    }
                }

                //  查看
                reportItemView.findViewById<TextView>(R.id.table_action).setOnClickListener {
                    if (ClickUtil.isFastDoubleClick()) {
                        return@setOnClickListener
                    }

                    // This view button opens the same detail route as the area-level editor
                    // button. The two differ only in report_from, "0" here and "5" there.
                    val bundle = Bundle().apply {
                        putString("report_type", type)
                        putString("report_id", row.id)
                        putString("report_from", "0")
                    }
                    ARouter.getInstance()
                        .build("/home/ReportDetailActivity").with(bundle).navigation()
                }

                //  编辑 | 驳回
                val tvReportEditor = reportItemView.findViewById<TextView>(R.id.table_editor)
                tvReportEditor.setOnClickListener {
                    if (ClickUtil.isFastDoubleClick()) {
                        return@setOnClickListener
                    }

                    // Outside area level this button rejects directly, mirroring the pass button.
                    // The pass button is stored in tag so both are disabled after success.
                    if (NetData.level != "area") {
                        tvReportEditor.tag = reportItemView.findViewById<TextView>(R.id.table_report)
                        reportAction(tvReportEditor, type, row.id, false)
                    } else {
                        //  区域经理
                        val bundle = Bundle().apply {
                            putString("report_type", type)
                            putString("report_id", row.id)
                            putString("report_from", "5")
                        }
                        ARouter.getInstance()
                            .build("/home/ReportDetailActivity").with(bundle).navigation()
                    }
                }

                // Each row is added after the existing children, so rows from a load-more page
                // follow the rows already shown.
                dataBinding.tableLayout.addView(reportItemView)
            }
        }
    }

    /**
     * 动态生成 表格第一行 【头】
     */
    private fun dealFirstRowLayout() {
        mDataBinding?.let { dataBinding ->
            //  表格的第一行 【头】
            if (pageNum == 1) {
                // Only page 1 clears the table and re-adds the header row. Later pages leave the
                // existing rows in place.
                dataBinding.tableLayout.removeAllViews()
                val firstRowView = LayoutInflater.from(context?.applicationContext)
                    .inflate(R.layout.report_monthly_item_root_layout, null)
                dataBinding.tableLayout.addView(firstRowView)
            }
        }
    }

    /**
     * 审核、通过、驳回
     */
    private fun reportAction(btn: View, type: String, id: String, isPass: Boolean) {
        //  处理 审核、通过、驳回
        val params = NetData.obtainAuditActionParams(type, isPass)
        // A non-empty result is read at indexes 0 and 1. An empty result leaves status and
        // reportType unchanged.
        if (params.isNotEmpty()) {
            status = params[0]
            reportType = params[1]
        }

        launch {
            try {
                //  1. loading
                showLoading()

                val netData = withContext(Dispatchers.IO) {
                    // A non-area reject for broiler, layer, sheep, other or cow uses a separate
                    // request that takes only type and id. Every other case sends status and
                    // reportType as well.
                    if (!isPass && NetData.level != "area" && (type == "broiler" || type == "layer" ||
                        type == "sheep" || type == "other" || type == "cow")
                    ) {
                        NetRequestManager.instance.reportAuditWaitingRejectData(type, id)
                    } else {
                        NetRequestManager.instance.reportAuditWaitingData(
                            type, id, status, reportType, reportType,
                        )
                    }
                }

                // The loading indicator is hidden here for both success and server error, and
                // again in catch, so an exception thrown before this line still removes it.
                hideLoading()
                //  2. 异常处理
                if (netData.isSuccess) {
                    mDataBinding?.run {
                        // Refreshing after a successful action restarts from page 1 and reloads
                        // the list from the server.
                        reportRefreshLayout.autoRefresh()
                    }
                    //  请求成功
                    XToast.show(com.tornenor.home.R.string.report_action_success)
                    //  设置表格可点击 禁用
                    setEditorDisable(btn as TextView)
                    // The tag is set only in the non-area click paths. When it holds no TextView,
                    // only the clicked button is disabled.
                    val tvDisable = btn.tag
                    if (tvDisable is TextView) {
                        setEditorDisable(tvDisable)
                    }
                } else {
                    XToast.show(netData.msg)
                }
            } catch (e: Exception) {
                hideLoading()
                Log.e("server", e.message.toString())
                XToast.show(R.string.server_error)
            }
        }
    }

    /**
     *  设置表格可点击 禁用
     */
    private fun setEditorDisable(tv: TextView) {
        // Disabling the view and fading its background marks the action as done until the refresh
        // rebuilds the table.
        tv.isEnabled = false
        tv.isClickable = false
        tv.setBackgroundResource(R.drawable.bg_37ad95_corner_6_alpha_70)
    }

    /**
     * 获得待审核的数据
     */
    private fun loadReportWaitingAuditData() {
        //  转变 状态 (status, reportType)
        val params = NetData.obtainAuditWaitingListParams(type)
        if (params.isNotEmpty()) {
            status = params[0]
            reportType = params[1]
        }

        launch {
            try {
                val netData = withContext(Dispatchers.IO) {
                    NetRequestManager.instance.obtainAuditWaitingListData(
                        type, pageSize, pageNum, status, reportType, reportType,
                    )
                }

                if (netData.isSuccess) {
                    val rows = netData.rows

                    // If the binding is gone, for example after the view is destroyed, the result
                    // is dropped without touching rowList or the refresh indicator.
                    mDataBinding?.let { dataBinding ->
                        if (pageNum == 1) {
                            //  首刷 - 1. 更新数据
                            rowList = rows
                            //  首刷 - 2. 刷新头
                            dataBinding.reportRefreshLayout.finishRefresh()
                            //  首刷 - 3. 更新 月度报表 表格
                            loadTableView(rows)
                        } else {
                            // A null page ends load-more normally without marking the end, so the
                            // user can pull for more again.
                            if (rows == null) {
                                //  加载更多 - 1. 没有获取到数据
                                dataBinding.reportRefreshLayout.finishLoadMore()
                            } else {
                                //  加载更多 - 1. 有数据
                                if (rows.size >= pageSize && rows.isNotEmpty()) {
                                    dataBinding.reportRefreshLayout.finishLoadMore()
                                } else {
                                    //  加载更多 - 2. 没有数据
                                    dataBinding.reportRefreshLayout.finishLoadMoreWithNoMoreData()
                                }

                                // rowList grows by every appended page, which keeps the size check
                                // in the load-more listener cumulative.
                                rowList.addAll(rows)

                                //  加载更多 - 3. 更新表格 [仅仅追加数据]
                                loadTableView(rows)
                            }
                        }
                    }
                } else {
                    mDataBinding?.let { dataBinding ->
                        if (pageNum == 1) {
                            dataBinding.reportRefreshLayout.finishRefresh(false)
                        } else {
                            dataBinding.reportRefreshLayout.finishLoadMore(false)
                            // Stepping pageNum back after a failure makes the next load-more
                            // request the same page again.
                            pageNum--
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("server", e.message.toString())
                mDataBinding?.let { dataBinding ->
                    if (pageNum == 1) {
                        dataBinding.reportRefreshLayout.finishRefresh(false)
                    } else {
                        dataBinding.reportRefreshLayout.finishLoadMore(false)
                        // Same rollback as the server-failure branch, so a thrown exception and a
                        // failed response leave pageNum alike.
                        pageNum--
                    }
                }
            }
        }
    }

    override fun isFitDataBinding(): Boolean = true

    override fun onResume() {
        super.onResume()
        mDataBinding?.run {
            // The automatic refresh goes through the refresh listener, so each return to the
            // fragment reloads page 1.
            reportRefreshLayout.autoRefresh()
        }
    }

    /**
     * Left empty because loading is driven by the refresh listener and onResume.
     */
    override fun requestNetData() {}

    /**
     * Ends whichever indicator is running with a failed state. Unlike the load failure paths, it
     * does not step pageNum back.
     */
    override fun onTokenFailedCallback() {
        super.onTokenFailedCallback()

        mDataBinding?.let { dataBinding ->
            if (pageNum == 1) {
                dataBinding.reportRefreshLayout.finishRefresh(false)
            } else {
                dataBinding.reportRefreshLayout.finishLoadMore(false)
            }
        }
    }
}
