/*
 * Shows one report in detail: getBundleExtras reads the report type, id and source from the
 * extras, then initData titles the toolbar from the type and places a ReportDetailFragment
 * carrying those three values in the fragment container.
 */
package com.tornenor.home

import android.os.Bundle

import com.tornenor.base.BaseToolbarActivityKt
import com.tornenor.home.fragment.ReportDetailFragment
import com.tornenor.main.databinding.ActivityReportMonthlyLayoutBinding
import com.tornenor.main.util.ChangeData

class ReportDetailActivity : BaseToolbarActivityKt<ActivityReportMonthlyLayoutBinding>() {
    companion object {
        const val FLAG_REPORT_TYPE = "report_type"
        const val FLAG_REPORT_ID = "report_id"
        const val FLAG_REPORT_FROM = "report_from"
    }

    private var type = "pig"
    private var id = ""
    private var from = "0"

    override fun getLayoutID(): Int {
        return R.layout.activity_report_monthly_layout
    }

    override fun getBundleExtras(extras: Bundle?) {
        // Extras must be non-null or this throws, and a missing key becomes the text "null"
        // through toString or the template rather than keeping the default.
        type = extras!!.getString(FLAG_REPORT_TYPE).toString()
        id = "${extras.getString(FLAG_REPORT_ID)}"
        from = extras.getString(FLAG_REPORT_FROM).toString()
    }

    override fun initData() {
        setToolbar(findViewById(R.id.toolbar), ChangeData.obtainReportTitle(type, resources))
        // The type goes in through the constructor and again as a property, so both copies hold
        // the same value.
        val reportDataFragment = ReportDetailFragment(type)
        reportDataFragment.from = from
        reportDataFragment.typeId = id
        reportDataFragment.type = type
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, reportDataFragment).commit()
    }

    override fun isFitDataBinding(): Boolean {
        return true
    }
}
