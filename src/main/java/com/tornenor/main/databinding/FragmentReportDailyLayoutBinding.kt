// Written by hand in place of the data-binding compiler's output.
package com.tornenor.main.databinding

import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import com.tornenor.main.R

/**
 * Views are fetched once by id from root; a layout without one of these ids fails at construction
 * rather than on first use.
 */
class FragmentReportDailyLayoutBinding(val root: View) {
    val tableTitle: TextView = root.findViewById(R.id.table_title)
    val tableTitle2: TextView = root.findViewById(R.id.table_title2)
    val tableLayout: TableLayout = root.findViewById(R.id.table_layout)
    val reportUpload: TextView = root.findViewById(R.id.report_upload)
}
