// Written by hand in place of the data-binding compiler's output.
package com.tornenor.home.databinding

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.tornenor.home.R
import net.lucode.hackware.magicindicator.MagicIndicator

class ActivityReportLayoutLevelBinding(val root: View) {
    val reportIndicator: MagicIndicator = root.findViewById(R.id.report_indicator)
    val reportViewpager: ViewPager = root.findViewById(R.id.report_viewpager)
}
