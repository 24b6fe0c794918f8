// Written by hand in place of the data-binding compiler's output.
package com.tornenor.main.databinding

import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tornenor.main.R

/**
 * Fields are resolved once, by id, from root at construction; a missing id throws there because
 * every field is non-null.
 */
class FragmentReportMonthlyLayoutBinding(val root: View) {
    val tableTitle: TextView = root.findViewById(R.id.table_title)
    val reportReport: TextView = root.findViewById(R.id.report_report)
    val reportRefreshLayout: SmartRefreshLayout = root.findViewById(R.id.report_refresh_layout)
    val tableLayout: TableLayout = root.findViewById(R.id.table_layout)
}
