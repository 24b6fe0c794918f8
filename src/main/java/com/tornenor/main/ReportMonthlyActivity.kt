/*
 * Shows one report in a single ReportDailyFragment placed in fragment_container. The report type,
 * id and origin are read from the extras under the companion keys and set on the fragment before
 * it is committed.
 */
package com.tornenor.main

import android.os.Bundle
import com.tornenor.base.BaseToolbarActivityKt
import com.tornenor.main.databinding.ActivityReportMonthlyLayoutBinding
import com.tornenor.main.fragment.ReportDailyFragment
import com.tornenor.main.util.ChangeData

class ReportMonthlyActivity : BaseToolbarActivityKt<ActivityReportMonthlyLayoutBinding>() {
    private var from = "0"
    private var type = "pig"
    private var reportId = ""

    override fun getLayoutID(): Int {
        return R.layout.activity_report_monthly_layout
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Extras must be non-null. Later lines reuse the smart-cast non-null reference.
        type = extras!!.getString(FLAG_REPORT_TYPE).toString()
        reportId = extras.getString(FLAG_REPORT_ID).toString()
        from = extras.getString(FLAG_REPORT_FROM).toString()
    }

    override fun initData() {
        setToolbar(findViewById(R.id.toolbar), ChangeData.obtainReportTitle(type, resources))


        val fragment : ReportDailyFragment = ReportDailyFragment(type)
        // These are set after construction but before the commit, so they are in place before the
        // fragment goes through its lifecycle.
        fragment.from = from
        fragment.typeId = reportId
        fragment.type = type

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun isFitDataBinding(): Boolean {
        return true
    }

    /**
     * Callers put these keys into the intent that launches this screen.
     */
    companion object {
        const val FLAG_REPORT_TYPE = "report_type"
        const val FLAG_REPORT_ID = "report_id"
        const val FLAG_REPORT_FROM = "report_from"
    }
}
