/*
 * Shows real-time report records as a paged table of department rows, with a refresh layout
 * driving the loading. Refresh resets pageNum to 1 and load-more raises it. loadReportRecordsData
 * fetches that page, then stores both the converted rows and the raw rows in rowList and
 * rawRowList. loadTableView then appends table rows, and on page 1 it first clears the table and
 * rebuilds the header. Tapping a row's action builds detail data from both lists into NetData,
 * then opens the detail route.
 */
package com.tornenor.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TableRow
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.BaseFragment
import com.tornenor.base.util.ClickUtil
import com.tornenor.base.util.TimeUtil
import com.tornenor.home.net.NetRequestManager
import com.tornenor.home.util.NetData
import com.tornenor.lib.xlog.Log
import com.tornenor.main.R
import com.tornenor.main.databinding.FragmentReportMonthlyLayoutBinding
import com.tornenor.main.model.Row
import com.tornenor.main.util.ChangeData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReportLevelRealTimeFragment(private var type: String) :
    BaseFragment<FragmentReportMonthlyLayoutBinding>() {

    /**
     * The platform re-creates fragments through a no-argument constructor; the type then comes
     * back from the arguments.
     */
    constructor() : this("pig")

    init {
        // Each constructor runs this block, so even the no-argument path stores a type, and
        // initViewsAndEvents reads the type back from these arguments.
        arguments = Bundle().apply { putString("report_type", type) }
    }

    private val pageSize = 10
    private var pageNum = 1
    private var rowList = ArrayList<Row>()
    /**
     * Kept in step with rowList, one raw item per converted row, so a click can build detail data
     * from both lists.
     */
    private var rawRowList = ArrayList<Any>()

    override fun getLayoutID(): Int {
        return R.layout.fragment_report_monthly_layout
    }

    override fun requestNetData() {

    }

    override fun isFitDataBinding(): Boolean {
        return true
    }

    override fun initViewsAndEvents() {
        // The value passed to the constructor is only a fallback if the arguments lack the key.
        type = requireArguments().getString("report_type", type)
        mDataBinding?.run {
            tableTitle.text = ChangeData.obtainReportTitle(type, resources)
            tableTitle.visibility = View.GONE
            reportReport.visibility = View.GONE

            // Shows the header row before any data arrives, because pageNum is still 1.
            dealFirstRowLayout()

            reportRefreshLayout.apply {
                setEnableAutoLoadMore(true)
                setOnRefreshListener {
                    Log.i("  ---- refresh")
                    pageNum = 1
                    loadReportRecordsData()
                }
                setOnLoadMoreListener {
                    Log.i("  ---- load more")
                    // Compares all rows held so far, not only the last page. For example, 7 rows
                    // after page 1 means no second page is ever requested.
                    if (rowList.size < pageSize) {
                        reportRefreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        pageNum++
                        loadReportRecordsData()
                    }
                }
            }
        }

    }

    /**
     * Rows go into the same tableLayout for every page, so later pages append below the earlier
     * ones. A null or empty list leaves only the header after a first-page reset.
     */
    private fun loadTableView(rowsList: ArrayList<Row>?) {
        dealFirstRowLayout()
        if (rowsList.isNullOrEmpty()) {
            return
        }

        mDataBinding?.apply {
            for (rowItem in rowsList) {
                // Inflated without a parent, then attached to the table at the end of the loop.
                val row = LayoutInflater.from(context?.applicationContext)
                    .inflate(R.layout.report_monthly_item_layout, null)

                row.findViewById<TextView>(R.id.table_report_unit).text = rowItem.deptName

                row.findViewById<TextView>(R.id.table_report_month).text =
                    rowItem.createTime?.let { TimeUtil.getYMD(it) }

                row.findViewById<FrameLayout>(R.id.table_editor_layout).visibility = View.GONE
                row.findViewById<FrameLayout>(R.id.table_report_layout).visibility = View.GONE

                row.findViewById<TextView>(R.id.table_editor).text =
                    resources.getString(com.tornenor.home.R.string.report_level_detail)
                // The record id is kept as the view tag of the unit cell.
                row.findViewById<RelativeLayout>(R.id.table_report_unit_layout).tag = rowItem.id
                row.findViewById<TextView>(R.id.table_action).setOnClickListener {
                    if (ClickUtil.isFastDoubleClick()) return@setOnClickListener
                    // A click does nothing when the department id's string form is empty.
                    if (rowItem.deptId.toString().isEmpty()) return@setOnClickListener
                    NetData.apply {
                        // The selected department's data is placed in shared NetData state before
                        // navigation, rather than in the bundle.
                        gatherResultData = (
                            transferRealTimeItemData(
                                type,
                                rawRowList,
                                rowList,
                                rowItem.deptId.toString()
                            )
                        )
                    }
                    val bundle = Bundle()
                    bundle.putString("report_type", type)
                    bundle.putString("report_from", "4")
                    ARouter.getInstance().build("/home/ReportDetailActivity")
                        .with(bundle).navigation()
                }
                row.findViewById<TextView>(R.id.table_editor).setOnClickListener {
                }
                tableLayout.addView(row)
            }
        }
    }


    // The header row is rebuilt only when the first page is loaded
    private fun dealFirstRowLayout() {
        mDataBinding?.apply {
            // Any later page skips this block, so existing rows stay and new ones are added after
            // them.
            if (pageNum == 1) {
                tableLayout.removeAllViews()
                val firstRow = LayoutInflater.from(context?.applicationContext)
                    .inflate(R.layout.report_monthly_item_root_layout, null)

                // The header's last cell gets zero width and weight 1, so it fills whatever width
                // the other cells leave. Its height comes from the dp_42 dimension.
                val layoutParams = TableRow.LayoutParams(
                    0, resources.getDimensionPixelOffset(com.tornenor.home.R.dimen.dp_42)
                ).apply { weight = 1f }

                ((firstRow as TableRow).getChildAt(firstRow.childCount - 1) as TextView)
                    .apply { setLayoutParams(layoutParams) }

                tableLayout.addView(firstRow)
            }
        }
    }

    private fun loadReportRecordsData() {
        launch {
            try {

                // The network request runs on the IO dispatcher, and the result is handled back in
                // the context of the outer launch.
                val result = withContext(Dispatchers.IO) {
                    NetRequestManager.instance.obtainReportRealTimeListData(
                        type,
                        pageSize,
                        pageNum
                    )
                }

                if (!result.isSuccess) {
                    mDataBinding?.apply {
                        // A failed first page only ends the refresh. A failed later page ends
                        // load-more and undoes the increment, so the next load-more asks for the
                        // same page again.
                        if (pageNum == 1) {
                            reportRefreshLayout.finishRefresh(false)
                        } else {
                            reportRefreshLayout.finishLoadMore(false)
                            pageNum--
                        }
                    }
                } else {
                    val rowsList = NetData.transferRealTimeData(result.rows)
                    val rowsAnyList = result.rows
                    mDataBinding?.apply {

                        if (pageNum == 1) {
                            // Page 1 replaces both lists instead of appending, so a refresh
                            // discards rows from earlier pages.
                            rowList = rowsList
                            rawRowList = rowsAnyList
                            reportRefreshLayout.finishRefresh()
                            loadTableView(rowsList)
                        } else {
                            if (rowsList == null) {
                                reportRefreshLayout.finishLoadMore()
                            } else {
                                // A short page marks the end. For example, 4 rows with a pageSize
                                // of 10 stops further loading, while exactly 10 rows lets another
                                // page be tried.
                                if (rowsList.size < pageSize || rowsList.isEmpty()) {
                                    reportRefreshLayout.finishLoadMoreWithNoMoreData()
                                } else {
                                    reportRefreshLayout.finishLoadMore()
                                }
                                rowList.addAll(rowsList)
                                rawRowList.addAll(rowsAnyList)

                                loadTableView(rowsList)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("server", e.message.toString())
                mDataBinding?.apply {
                    // Exceptions get the same handling as an unsuccessful result, including the
                    // page rollback.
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

    override fun onResume() {
        super.onResume()
        mDataBinding?.apply {
            // Starts a refresh each time the fragment resumes, so the table reloads from page 1.
            reportRefreshLayout.autoRefresh()
        }
    }

    override fun onTokenFailedCallback() {
        super.onTokenFailedCallback()
        mDataBinding?.apply {
            // Closes whichever indicator is active, marking it as failed. Unlike the load
            // failures, pageNum is not changed here.
            if (pageNum == 1) {
                reportRefreshLayout.finishRefresh(false)
            } else {
                reportRefreshLayout.finishLoadMore(false)
            }
        }
    }
}
