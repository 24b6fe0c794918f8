/*
 * Shows a paged table of report records for one report type inside a pull-to-refresh layout, and
 * lets province-level users send the listed records for gathering. onResume starts an auto
 * refresh; the refresh listener resets pageNum to 1 and the load-more listener raises it, and both
 * then call loadReportRecordsData. That method fetches a page on the IO dispatcher and passes the
 * rows to loadTableView, which appends them to the table after dealFirstRowLayout has rebuilt the
 * header row on page 1. pageNum and rowList are shared by the listeners, the loader and the
 * failure handlers, and a failed later page lowers pageNum again.
 */
package com.tornenor.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.view.children

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.BaseFragment
import com.tornenor.base.util.TimeUtil
import com.tornenor.base.model.ResultData
import com.tornenor.home.net.NetRequestManager
import com.tornenor.lib.toast.XToast
import com.tornenor.lib.xlog.Log
import com.tornenor.main.R
import com.tornenor.main.databinding.FragmentReportMonthlyLayoutBinding
import com.tornenor.main.model.ReportMonthlyItemData
import com.tornenor.main.model.Row

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReportLevelRecordsFragment : BaseFragment<FragmentReportMonthlyLayoutBinding> {

    /**
     * Used when no arguments exist; initViewsAndEvents replaces it with the "report_type"
     * argument.
     */
    private var type: String = "pig"
    private val pageSize = 10
    /**
     * One-based page index; while it is 1, the table is rebuilt from the header instead of
     * appended to.
     */
    private var pageNum = 1
    /**
     * Rows loaded so far; the load-more listener compares its size with pageSize to decide whether
     * another page can exist.
     */
    private var rowList = arrayListOf<Row>()

    /**
     * A fragment recreated by the system is built through this no-arg constructor; its type then
     * comes back from the arguments.
     */
    constructor() : this("pig") {

    }

    /**
     * The type goes into the arguments as well as the field, so initViewsAndEvents can read it
     * back on a recreated instance.
     */
    constructor(type: String) : super() {
        this.type = type
        arguments = Bundle().apply { putString("report_type", type) }
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_report_monthly_layout
    }

    override fun isFitDataBinding(): Boolean {
        return true
    }

    override fun initViewsAndEvents() {
        type = requireArguments().getString("report_type", type)
        mDataBinding?.apply {
            tableTitle.text =
                com.tornenor.main.util.ChangeData.obtainReportTitle(type, resources)
            // The title text is set but the title stays hidden.
            tableTitle.visibility = View.GONE
            // Draws the header row at once, so the table is not empty before the first load
            // finishes.
            dealFirstRowLayout()
            reportRefreshLayout.setEnableAutoLoadMore(true)

            reportRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    Log.i("  ---- refresh")
                    // Page 1 makes the loader replace rowList and the table rather than append to
                    // them.
                    pageNum = 1
                    loadReportRecordsData()
                }
            })

            reportRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    Log.i("  ---- load more")
                    // For example, if the first page returned 7 rows (7 < 10), no further page is
                    // requested; with 10 rows, page 2 is fetched.
                    if (rowList.size < pageSize) {
                        reportRefreshLayout.finishLoadMoreWithNoMoreData()
                        return
                    }
                    pageNum++
                    loadReportRecordsData()
                }
            })


            // The gather button appears only for province-level users and for every type except
            // "villageBreed".
            if (com.tornenor.home.util.NetData.level == "province" && type != "villageBreed") {
                reportReport.visibility = View.VISIBLE
                reportReport.text = resources.getString(com.tornenor.home.R.string.report_records_gather)
                reportReport.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (com.tornenor.base.util.ClickUtil.isFastDoubleClick()) {
                            return
                        }
                        reportGather()
                    }

                })
            }
        }
    }

    override fun requestNetData() {

    }

    /**
     * Each row becomes an inflated item view appended to tableLayout; a null or empty list leaves
     * only what dealFirstRowLayout left, which on page 1 is the header alone.
     */
    internal fun loadTableView(rowsList: ArrayList<Row>?) {
        dealFirstRowLayout()
        if (rowsList == null || rowsList.isEmpty()) {
            return
        }
        mDataBinding?.apply {
            for (row in rowsList) {
                val convertView = LayoutInflater.from(
                    context?.applicationContext
                ).inflate(R.layout.report_monthly_item_layout, null)
                convertView.findViewById<TextView>(R.id.table_report_unit).text = row.deptName
                convertView.findViewById<TextView>(R.id.table_report_month).text =
                    row.createTime?.let {
                        TimeUtil.getYMD(it)
                    }
                convertView.findViewById<FrameLayout>(R.id.table_report_layout).visibility =
                    View.GONE
                convertView.findViewById<FrameLayout>(R.id.table_editor_layout).visibility =
                    View.GONE
                // The row id stored as a tag is what reportGather later reads back to build its id
                // list.
                convertView.findViewById<RelativeLayout>(R.id.table_report_unit_layout).tag = row.id
                convertView.findViewById<TextView>(R.id.table_action)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            if (com.tornenor.base.util.ClickUtil.isFastDoubleClick()) {
                                return
                            }
                            val bundle = Bundle()
                            bundle.putString("report_type", type)
                            bundle.putString("report_id", row.id)
                            // Detail is opened with report_from "2" for a single record, while
                            // reportGather opens the same route with "3" and no report_id.
                            bundle.putString("report_from", "2")
                            ARouter.getInstance().build("/home/ReportDetailActivity")
                                .with(bundle)
                                .navigation()

                        }
                    })
                // Appended after existing rows, so later pages extend the table below the earlier
                // ones.
                tableLayout.addView(convertView)
            }
        }
    }

    /**
     * Acts only while pageNum is 1: clears the table and adds the header row, whose last cell gets
     * width 0, weight 1 and height dp_42 so it fills the width left over in the row.
     */
    private fun dealFirstRowLayout() {
        val dataBinding = mDataBinding
        if (dataBinding != null) {
            if (pageNum == 1) {
                dataBinding.tableLayout.removeAllViews()
                val convertView =
                    LayoutInflater.from(context?.applicationContext)
                        .inflate(R.layout.report_monthly_item_root_layout, null)
                val layoutParams = TableRow.LayoutParams(
                    0,
                    resources.getDimensionPixelOffset(com.tornenor.home.R.dimen.dp_42)
                )
                layoutParams.weight = 1f
                ((convertView as TableRow).getChildAt(convertView.childCount - 1) as TextView)
                    .layoutParams = layoutParams
                dataBinding.tableLayout.addView(convertView)
            }
        }
    }

    /**
     * status is the first element of the params from NetData, or the empty string when they are
     * empty.
     */
    internal fun loadReportRecordsData() {
        var status = ""
        val params =
            com.tornenor.home.util.NetData.obtainReportRecordsListParams(type)
        if (params.isNotEmpty()) {
            status = params[0]
        }
        launch {
            try {
                // The request runs on the IO dispatcher; the result is handled back in the
                // launching coroutine, where the views are touched.
                val result: ReportMonthlyItemData = withContext(Dispatchers.IO) {
                    NetRequestManager.getInstance()
                        .obtainReportRecordsListData(type, pageSize, pageNum, status)
                }
                if (result.isSuccess) {
                    result.rows.let {
                        mDataBinding?.apply {
                            // Page 1 replaces rowList and rebuilds the table; later pages add to
                            // both.
                            if (pageNum == 1) {
                                rowList = result.rows
                                reportRefreshLayout.finishRefresh()
                                loadTableView(result.rows)
                            } else {
                                // A null page after the first only ends the load-more indicator;
                                // rowList, the table and pageNum stay as they are.
                                if (result.rows == null) {
                                    reportRefreshLayout.finishLoadMore()
                                } else {
                                    // With pageSize 10, a page of 4 rows ends paging with no more
                                    // data, while a page of 10 leaves load-more enabled for the
                                    // next page.
                                    if (result.rows.size < pageSize || result.rows.isEmpty()) {
                                        reportRefreshLayout.finishLoadMoreWithNoMoreData()
                                    } else {
                                        reportRefreshLayout.finishLoadMore()
                                    }
                                    rowList.addAll(result.rows)
                                    loadTableView(result.rows)
                                }
                            }
                        }

                    }

                } else {
                    mDataBinding?.apply {
                        if (pageNum == 1) {
                            reportRefreshLayout.finishRefresh(false)
                        } else {
                            reportRefreshLayout.finishLoadMore(false)
                            // Lowering pageNum makes the next load-more request the same page
                            // again.
                            pageNum--
                        }
                    }
                }
            } catch (e: Exception) {
                // Exceptions end the indicators the same way as an unsuccessful result, including
                // the pageNum rollback.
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

    /**
     * Walks only the direct children of each TableRow in the table and collects the non-empty tags
     * of RelativeLayout children, joining them with commas.
     */
    private fun reportGather() {
        var ids = ""
        mDataBinding?.apply {
            for (view in tableLayout.children) {
                if (view is TableRow) {
                    for (relativeLayout in view.children) {
                        if (relativeLayout is RelativeLayout) {
                            if (relativeLayout.tag != null && relativeLayout.tag.toString()
                                    .isNotEmpty()
                            ) {
                                ids += relativeLayout.tag.toString() + ","
                            }
                        }
                    }
                }
            }
        }
        if (ids.isNotEmpty()) {
            // Drops the trailing comma, e.g. tags "a" and "b" give "a,b," and then "a,b"; with no
            // tags, ids stays empty and is still sent.
            ids = ids.substring(0, ids.length - 1)
        }
        Log.i("ids=$ids")
        launch {
            try {
                // Loading is hidden again on success, on failure and in the catch block.
                showLoading()
                val result: ResultData<Any> = withContext(Dispatchers.IO) {
                    NetRequestManager.getInstance().reportGather(type, ids)
                }
                hideLoading()
                if (result.isSuccess) {
                    XToast.show(com.tornenor.home.R.string.report_action_success)
                    // The gather result is left in NetData for the detail screen, which is opened
                    // with report_from "3" and no report_id.
                    com.tornenor.home.util.NetData.gatherResultData = result
                    val bundle = Bundle()
                    bundle.putString("report_type", type)
                    bundle.putString("report_from", "3")
                    ARouter.getInstance().build("/home/ReportDetailActivity")
                        .with(bundle)
                        .navigation()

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

    /**
     * Every resume starts a refresh, which runs the refresh listener and reloads from page 1.
     */
    override fun onResume() {
        super.onResume()
        mDataBinding?.apply {
            reportRefreshLayout.autoRefresh()
        }
    }


    /**
     * Ends whichever indicator matches the current page as failed; unlike the loader's failure
     * path, pageNum is not lowered here.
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
