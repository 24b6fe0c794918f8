// Written by hand in place of the data-binding compiler's output.
package com.tornenor.main.databinding

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.tornenor.main.R
import net.lucode.hackware.magicindicator.MagicIndicator

class ActivityReportLayoutBinding(val root: View) {
    val reportIndicator: MagicIndicator = root.findViewById(R.id.report_indicator)
    val reportViewpager: ViewPager = root.findViewById(R.id.report_viewpager)
}
