/*
 * Shows a paged table of report rows for one report type. From it the user can report every listed
 * row or a single row, open a row's details, or roll a row back. Pull-to-refresh and load-more
 * both go through loadReportListData, which fetches page pageNum and hands the rows to
 * loadTableView; on page 1, dealFirstRowLayout clears the table and rebuilds the header first.
 * Report and rollback requests run in coroutines with the network call on the IO dispatcher, and
 * on success they call autoRefresh, which resets pageNum to 1 and reloads. pageNum, rowList,
 * status and reportType are shared across these calls, and initViewsAndEvents must run before any
 * report action because it creates reportTipDialog.
 */
package com.tornenor.home.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.view.children
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tornenor.base.BaseFragment
import com.tornenor.base.util.ClickUtil
import com.tornenor.base.util.TimeUtil
import com.tornenor.base.weight.dialog.OnDialogClickListener
import com.tornenor.home.net.NetRequestManager
import com.tornenor.home.util.NetData
import com.tornenor.home.widget.ReportTipDialog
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
 * The no-argument constructor is what Android calls when it recreates the fragment; the type then
 * comes back from the arguments.
 */
class ReportLevelReportFragment(var type: String) : BaseFragment<FragmentReportMonthlyLayoutBinding>() {

    /**
     * Rows requested per page. A page shorter than this is treated as the last one, both when a
     * load-more finishes and when deciding whether load-more may start.
     */
    val pageSize = 10
    /**
     * 1-based page index. Refresh resets it to 1 and load-more increments it before fetching; on a
     * failed load-more it is decremented again, so the next attempt asks for the same page.
     */
    var pageNum = 1
    /**
     * status and reportType start as "0" and are overwritten from NetData params before each list
     * or rollback request, but only when those params are non-empty; otherwise the last values are
     * reused.
     */
    var reportType: String = "0"
    var status: String = "0"
    /**
     * All rows loaded so far: replaced on page 1 and appended to on later pages. Only its size is
     * read, to decide whether load-more may proceed.
     */
    var rowList: ArrayList<Row> = arrayListOf()
    constructor() : this("pig")

    /**
     * Runs for every constructor, so the type given at construction is always stored under
     * report_type.
     */
    init {
        arguments = Bundle().apply { putString("report_type", type) }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_report_monthly_layout
    }

    override fun requestNetData() {
    }

    private lateinit var reportTipDialog: ReportTipDialog
    override fun initViewsAndEvents() {
        // Reads the type back from the arguments, keeping the current value if the key is absent.
        type = requireArguments().getString("report_type", type)
        mDataBinding?.apply {
            tableTitle.text = ChangeData.obtainReportTitle(type, resources)
            tableTitle.visibility = View.GONE

            // pageNum is 1 here, so this clears the table and adds the header row before any data
            // arrives.
            dealFirstRowLayout()

            //下拉刷新，上拉加载
            reportRefreshLayout.setEnableAutoLoadMore(true)
            reportRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    Log.i("  ---- refresh")
                    pageNum = 1
                    loadReportListData()
                }
            })

            reportRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    Log.i("  ---- load more")
                    // Example: if the last refresh returned 7 rows, rowList.size is 7 < 10, so
                    // load-more stops with no more data instead of requesting page 2.
                    if (rowList.size < pageSize) {
                        reportRefreshLayout.finishLoadMoreWithNoMoreData()
                        return
                    }
                    pageNum += 1
                    loadReportListData()
                }
            })

            // The top button reports every row currently in the table by calling reportAction with
            // no id.
            reportReport.visibility = View.VISIBLE
            reportReport.text = resources.getString(com.tornenor.home.R.string.report_all_report)
            reportReport.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickUtil.isFastDoubleClick()) {
                        return
                    }
                    reportAction()
                }

            })
        }
        reportTipDialog = ReportTipDialog(activity!!)
    }

    /**
     * Appends one inflated row view per Row to tableLayout. Calling dealFirstRowLayout first means
     * page 1 replaces the whole table, while later pages are added below the existing rows. If the
     * list is null or empty on page 1, only the header remains.
     */
    fun loadTableView(rowsList: ArrayList<Row>?) {
        dealFirstRowLayout()

        if (rowsList == null || rowsList.isEmpty()) {
            return
        }

        mDataBinding?.apply {
            for (row in rowsList) {
                val reportItemView = LayoutInflater.from(context?.applicationContext).inflate(R.layout.report_monthly_item_layout, null)

                val reportTextView = reportItemView.findViewById<TextView>(R.id.table_report_unit)
                reportTextView.text = row.deptName

                val reportMonthlyView = reportItemView.findViewById<TextView>(R.id.table_report_month)
                reportMonthlyView.text = row.createTime?.let {
                    TimeUtil.getYMD(
                        it
                    )
                }

                reportItemView.findViewById<FrameLayout>(R.id.table_report_layout)
                    .apply {
                        visibility = View.GONE
                    }

                // The rollback column is shown only when NetData.level is "area", which matches
                // the wider header weight set in dealFirstRowLayout.
                if (NetData.level != "area") {
                    reportItemView.findViewById<FrameLayout>(R.id.table_editor_layout).visibility = View.GONE
                }

                // The row id is stored as a tag on the unit layout and on both buttons.
                // reportAction collects the unit layout tags to report all rows, and the button
                // handlers cast their tags to String.
                reportItemView.findViewById<RelativeLayout>(R.id.table_report_unit_layout).tag = row.id
                reportItemView.findViewById<TextView>(R.id.table_report).tag = row.id
                reportItemView.findViewById<TextView>(R.id.table_editor).tag = row.id
                reportItemView.findViewById<TextView>(R.id.table_editor).text = "回退"
                // Opens the detail screen with the type, the row id and report_from "1".
                reportItemView.findViewById<TextView>(R.id.table_action).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickUtil.isFastDoubleClick()) {
                            return
                        }
                        val bundle = Bundle().apply {
                            putString("report_type", type)
                            putString("report_id", row.id)
                            putString("report_from", "1")
                        }
                        ARouter.getInstance().build("/home/ReportDetailActivity")
                            .with(bundle)
                            .navigation()
                    }
                })

                reportItemView.findViewById<TextView>(R.id.table_report).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickUtil.isFastDoubleClick()) {
                            return
                        }
                        reportAction(v.tag as String)
                    }
                })

                reportItemView.findViewById<TextView>(R.id.table_editor)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (ClickUtil.isFastDoubleClick()) {
                                return
                            }
                            rollbackAction(v.tag as String)
                        }
                    })

                tableLayout.addView(reportItemView)
            }
        }
    }

    /**
     * Sends a rollback for one row id, using status and reportType from the rollback params for
     * this type. If those params are empty, the values left by the previous request are sent. On
     * success, autoRefresh reloads from page 1.
     */
    private fun rollbackAction(id: String) {
        val params = NetData.obtainReportRollbackListParams(type)
        if (params.isNotEmpty()) {
            status = params[0]
            reportType = params[1]
        }

        // The loading indicator is hidden on both the success path and the exception path.
        showLoading()
        launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    NetRequestManager.instance.rollbackReportData(type, id, status, reportType)
                }
                hideLoading()
                if (data.isSuccess) {
                    mDataBinding?.reportRefreshLayout?.autoRefresh()

                    XToast.show(com.tornenor.home.R.string.report_action_success)
                } else {
                    XToast.show(data.msg)
                }
            } catch (e: Exception) {
                hideLoading()
                Log.e("server", e.message.toString())
                XToast.show(R.string.server_error)
            }
        }
    }
    /**
     * Acts only on page 1: it clears the table and inflates the header TableRow. Its last child
     * gets width 0 and height dp_42, so its weight sets its share: 2 when level is "area", leaving
     * room for the rollback button, and 1 otherwise.
     */
    private fun dealFirstRowLayout() {
        mDataBinding?.apply {
            if (pageNum == 1) {
                tableLayout.removeAllViews()
                val reportRootView = LayoutInflater.from(context?.applicationContext).inflate(R.layout.report_monthly_item_root_layout, null)
                val layoutParams = TableRow.LayoutParams(0, resources.getDimensionPixelOffset(com.tornenor.home.R.dimen.dp_42))
                layoutParams.weight = if (NetData.level == "area") 2f else 1f
                val tableActionView = (reportRootView as TableRow).getChildAt(reportRootView.childCount - 1) as TextView
                tableActionView.layoutParams = layoutParams
                tableLayout.addView(reportRootView)
            }
        }
    }
    private fun reportAction() {
        reportAction("")
    }
    /**
     * An empty tag means "report all": it walks every TableRow in tableLayout and joins the
     * non-empty tags of its direct RelativeLayout children with commas. Example: tags "a" and "b"
     * build "a,b,", and the trailing comma is trimmed to give "a,b". Untagged RelativeLayouts are
     * skipped.
     */
    private fun reportAction(tag: String) {
        var ids = ""
        if (tag.isEmpty()) {
            //全部上报
            mDataBinding?.apply {
                for (reportViews in tableLayout.children) {
                    if (reportViews is TableRow) {
                        for (reportView in reportViews.children) {
                            if (reportView is RelativeLayout) {
                                if (reportView.tag != null && reportView.tag.toString().length > 0) {
                                    ids += reportView.tag.toString() + ","
                                }
                            }
                        }
                    }
                }
            }

            if (ids.length > 0) {
                ids = ids.substring(0, ids.length - 1)
            }
        } else {
            ids = tag
        }

        Log.i("ids=" + ids)

        // With nothing to report, a toast is shown and the dialog never opens.
        if (ids.isEmpty()) {
            XToast.show(com.tornenor.home.R.string.report_level_no_data_report)
            return
        }

        // The first listener only dismisses the dialog; the second dismisses it and then sends the
        // report, so nothing is sent without confirmation.
        reportTipDialog.showReportTipDialog(object: OnDialogClickListener{
            override fun onClick(dialog: Dialog, view: View) {
                dialog.dismiss()
            }
        }, object: OnDialogClickListener{
            override fun onClick(dialog: Dialog, view: View) {
                dialog.dismiss()
                report(ids)
            }
        })
    }

    /**
     * Sends the comma-separated ids for this type in one request; on success it refreshes from
     * page 1, otherwise it shows the server message or a generic error.
     */
    private fun report(ids: String) {
        launch {
            try {
                showLoading()
                val data = withContext(Dispatchers.IO) {
                    NetRequestManager.instance.reportAuditReportData(type, ids)
                }
                hideLoading()
                if (data.isSuccess) {
                    mDataBinding?.reportRefreshLayout?.autoRefresh()
                    XToast.show(com.tornenor.home.R.string.report_action_success)
                } else {
                    XToast.show(data.msg)
                }
            } catch (e: Exception) {
                hideLoading()
                Log.e("server", e.message.toString())
                XToast.show(R.string.server_error)
            }
        }
    }

    /**
     * Fetches page pageNum, passing reportType for both of the last two arguments. Page 1 replaces
     * rowList and the table. On later pages, null rows end the load-more without marking the end,
     * a full page keeps load-more open, and a short page marks no more data. Example: page 2
     * returning 4 rows gives 4 < 10, so the layout shows no more data and the 4 rows are appended.
     */
    fun loadReportListData() {
        val params = NetData.obtainReportListParams(type)
        if (params.isNotEmpty()) {
            status = params[0]
            reportType = params[1]
        }
        launch {
            try {
                val data = withContext(Dispatchers.IO) {
                    NetRequestManager.instance.obtainReportListData(type, pageSize, pageNum, status, reportType, reportType)
                }
                if (data.isSuccess) {
                    val rows = data.rows

                    mDataBinding?.apply {
                        if (pageNum == 1) {
                            rowList = rows
                            reportRefreshLayout.finishRefresh()
                            loadTableView(rows)
                        } else {
                            if (rows == null) {
                                reportRefreshLayout.finishLoadMore()
                            } else {
                                if (rows.size >= pageSize && rows.isNotEmpty()) {
                                    reportRefreshLayout.finishLoadMore()
                                } else {
                                    reportRefreshLayout.finishLoadMoreWithNoMoreData()
                                }
                                rowList.addAll(rows)
                                loadTableView(rows)
                            }
                        }
                    }
                } else {
                    // If the server reports failure, a page-1 refresh ends as failed; a failed
                    // load-more also rolls pageNum back, so the page can be retried.
                    mDataBinding?.apply {
                        if (pageNum == 1) {
                            reportRefreshLayout.finishRefresh(false)
                        } else {
                            reportRefreshLayout.finishLoadMore(false)
                            pageNum--
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("server", e.message.toString())
                mDataBinding?.apply {
                    if (pageNum == 1) {
                        reportRefreshLayout.finishRefresh(false)
                    } else {
                        reportRefreshLayout.finishLoadMore(false)
                        pageNum--
                    }
                }
            }
        }
    }

    override fun isFitDataBinding(): Boolean {
        return true
    }

    /**
     * Every resume triggers a refresh, which reloads page 1 through the refresh listener, for
     * example when returning from the detail screen.
     */
    override fun onResume() {
        super.onResume()
        mDataBinding?.apply {
            reportRefreshLayout.autoRefresh()
        }
    }

    /**
     * Ends whichever refresh or load-more is running as failed. Unlike the error paths in
     * loadReportListData, this does not roll pageNum back.
     */
    override fun onTokenFailedCallback() {
        super.onTokenFailedCallback()
        mDataBinding?.apply {
            if (pageNum == 1) {
                reportRefreshLayout.finishRefresh(false)
            } else {
                reportRefreshLayout.finishLoadMore(false)
            }
        }
    }
}
