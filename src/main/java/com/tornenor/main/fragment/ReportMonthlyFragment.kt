/*
 * Shows one report type's monthly report rows as a paged table, with pull-to-refresh, load-more
 * and a per-row submit action. onResume calls autoRefresh on the refresh layout. The refresh
 * listener resets pageNum to 1, and loadReportMonthlyItemData fetches that page on the IO
 * dispatcher. loadTableView then inflates one view per row into the table. pageNum and rowList are
 * shared by the listeners and the fetch coroutine, and a failed fetch rolls pageNum back. The
 * report button calls reportMonthly, which submits the row and disables that row's report and
 * editor buttons on success.
 */
package com.tornenor.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.BaseFragment
import com.tornenor.base.util.ClickUtil
import com.tornenor.base.util.TimeUtil
import com.tornenor.lib.toast.XToast
import com.tornenor.lib.xlog.Log
import com.tornenor.main.R
import com.tornenor.main.databinding.FragmentReportMonthlyLayoutBinding
import com.tornenor.main.model.Row
import com.tornenor.main.net.NetRequestManager
import com.tornenor.main.net.NetData
import com.tornenor.main.util.ChangeData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReportMonthlyFragment(private var type: String = "pig") : BaseFragment<FragmentReportMonthlyLayoutBinding>() {

    init {
        // The type is stored in the arguments so that a fragment rebuilt through its default
        // constructor still gets it back in initViewsAndEvents.
        arguments = Bundle().apply { putString("report_type", type) }
    }

    private val pageSize = 10
    private var pageNum = 1
    /**
     * Holds every row loaded since the last refresh, and the load-more listener reads its size. It
     * becomes null if page 1 returns null rows, and the size check then counts it as 0.
     */
    private var rowList: ArrayList<Row>? = arrayListOf()

    override fun getLayoutID(): Int {
        return R.layout.fragment_report_monthly_layout
    }

    override fun isFitDataBinding(): Boolean {
        return true
    }

    override fun initViewsAndEvents() {
        // Reads the stored type back, falling back to the constructor value.
        type = requireArguments().getString("report_type", type)
        mDataBinding?.let { binding ->
            binding.tableTitle.text = ChangeData.obtainReportTitle(type, resources)
            binding.reportRefreshLayout.setEnableAutoLoadMore(true)
            binding.reportRefreshLayout.setOnRefreshListener {
                Log.i("  ---- refresh")
                pageNum = 1
                loadReportMonthlyItemData()
            }
            binding.reportRefreshLayout.setOnLoadMoreListener {
                Log.i("  ---- load more")
                // If fewer rows than one page are held, there cannot be a next page. For example,
                // 7 held rows is below 10, so loading ends without a request.
                if ((rowList?.size ?: 0) < pageSize) {
                    binding.reportRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    // The page is advanced before the request. The fetch's failure paths decrement
                    // it again so that a retry asks for the same page.
                    ++pageNum
                    loadReportMonthlyItemData()
                }
            }
        }
    }

    override fun requestNetData() {
    }

    private fun loadTableView(rowsList: ArrayList<Row>?) {
        // An empty or null page adds nothing, so a refresh that returns no rows leaves the table
        // as it was.
        if (rowsList.isNullOrEmpty()) {
            return
        }
        mDataBinding?.let { binding ->
            if (pageNum == 1) {
                binding.tableLayout.removeAllViews()
                val view = LayoutInflater.from(context?.applicationContext)
                    .inflate(R.layout.report_monthly_item_root_layout, null)
                binding.tableLayout.addView(view)
            }
            for (row in rowsList) {
                val view = LayoutInflater.from(context?.applicationContext)
                    .inflate(R.layout.report_monthly_item_layout, null)

                view.findViewById<TextView>(R.id.table_report_unit).text = row.deptName
                view.findViewById<TextView>(R.id.table_report_month).text =
                    row.createTime?.let { TimeUtil.getYMD(it) }

                // When this check returns true for the row's status and report type, both the
                // editor and report buttons start disabled.
                if(NetData.obtainMonthlyReportClickStatusParams(type,row.status,row.reportType?:"")){
                    setEditorDisable(view.findViewById(R.id.table_editor))
                    setEditorDisable(view.findViewById(R.id.table_report))
                }
                view.findViewById<TextView>(R.id.table_report).setOnClickListener {
                    if (ClickUtil.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    // Keeps the row's editor view on the clicked view so that reportMonthly can
                    // disable both buttons once the submit succeeds.
                    it.tag = view.findViewById(R.id.table_editor)
                    reportMonthly(it, type, row.id)
                }
                view.findViewById<TextView>(R.id.table_action).setOnClickListener {
                    if (ClickUtil.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    val bundle = Bundle()
                    bundle.putString("report_type", type)
                    bundle.putString("report_id", row.id)
                    bundle.putString("report_from", "1")   // 表示从列表点击跳转
                    ARouter.getInstance().build("/main/ReportMonthlyActivity").with(bundle).navigation()
                }
                view.findViewById<TextView>(R.id.table_editor).setOnClickListener {
                    if (ClickUtil.isFastDoubleClick()) {
                        return@setOnClickListener
                    }
                    val bundle = Bundle()
                    bundle.putString("report_type", type)
                    bundle.putString("report_id", row.id)
                    bundle.putString("report_from", "2")    // 表示从编辑点击跳转
                    ARouter.getInstance().build("/main/ReportMonthlyActivity").with(bundle).navigation()
                }
                binding.tableLayout.addView(view)
            }
        }
    }
    private fun reportMonthly(view: View, type: String, id: String) {
        // Both values stay empty strings when NetData gives no parameters for this type.
        // Otherwise, they are its first and second entries.
        var accountType = ""
        var reportType = ""
        val list = NetData.obtainMonthlyReportParams(type)
        if (!list.isNullOrEmpty()) {
            accountType = list[0]
            reportType = list[1]
        }
        launch {
            try {
                // The loading indicator is hidden on the success, error-response and exception
                // paths alike.
                showLoading()
                val response = withContext(Dispatchers.IO) {
                    NetRequestManager.getInstance().reportMonthlyData(type, id, accountType, reportType)
                }
                hideLoading()
                if (response.isSuccess) {
                    XToast.show(R.string.report_success)
                    // The clicked view is the report button, and its tag is the editor button set
                    // in loadTableView.
                    setEditorDisable(view as TextView)
                    setEditorDisable(view.tag as TextView)
                } else {
                    XToast.show(response.msg)
                }
            } catch (e: Exception) {
                Log.e("server", e.message.toString())
                XToast.show(R.string.server_error)
                hideLoading()
            }
        }
    }

    /**
     * Disables the view and swaps its background so that the locked state is visible.
     */
    private fun setEditorDisable(view: TextView) {
        view.isEnabled = false
        view.isClickable = false
        view.setBackgroundResource(R.drawable.bg_37ad95_corner_6_alpha_70)
    }

    private fun loadReportMonthlyItemData() {
        launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    NetRequestManager.getInstance().obtainMonthlyListData(type, pageSize, pageNum)
                }
                if (response.isSuccess) {
                    val rows = response.rows
                    mDataBinding?.let { binding ->
                        if (pageNum == 1) {
                            rowList = rows
                            binding.reportRefreshLayout.finishRefresh()
                            loadTableView(rows)
                        } else if (rows == null) {
                            // A null page ends loading without rolling pageNum back, so the next
                            // load-more requests the following page.
                            binding.reportRefreshLayout.finishLoadMore()
                        } else {
                            // A full page may be followed by another one. For example, 10 rows
                            // keeps load-more enabled, while 4 rows marks the end of the data.
                            if (rows.size >= pageSize && rows.isNotEmpty()) {
                                binding.reportRefreshLayout.finishLoadMore()
                            } else {
                                binding.reportRefreshLayout.finishLoadMoreWithNoMoreData()
                            }
                            rowList?.addAll(rows)
                            loadTableView(rows)
                        }
                    }
                } else {
                    mDataBinding?.let { binding ->
                        if (pageNum == 1) {
                            binding.reportRefreshLayout.finishRefresh(false)
                        } else {
                            binding.reportRefreshLayout.finishLoadMore(false)
                            // Undoes the increment made by the load-more listener.
                            pageNum--
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("server", e.message.toString())
                mDataBinding?.let { binding ->
                    if (pageNum == 1) {
                        binding.reportRefreshLayout.finishRefresh(false)
                    } else {
                        binding.reportRefreshLayout.finishLoadMore(false)
                        // Same rollback as the error-response path, so that a later load-more
                        // retries the page that failed.
                        pageNum--
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 on every resume, which includes returning from ReportMonthlyActivity
        // after viewing or editing a row.
        mDataBinding?.reportRefreshLayout?.autoRefresh()
    }

    override fun onTokenFailedCallback() {
        super.onTokenFailedCallback()
        // Stops whichever indicator is running and marks it failed. Unlike the fetch failure
        // paths, this leaves pageNum unchanged.
        mDataBinding?.let { binding ->
            if (pageNum == 1) {
                binding.reportRefreshLayout.finishRefresh(false)
            } else {
                binding.reportRefreshLayout.finishLoadMore(false)
            }
        }
    }

}
