// Written by hand in place of the data-binding compiler's output.
package com.tornenor.main.databinding

import android.view.View

class ActivityReportMonthlyLayoutBinding(val root: View)
