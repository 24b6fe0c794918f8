/*
 * Writes the picked option's text into the given TextView.
 */
package com.tornenor.main.fragment

import android.widget.TextView
import cn.qqtheme.framework.picker.OptionPicker

class ReportDailyFragmentShowAnimalListener(private val view: TextView) :
    OptionPicker.OnOptionPickListener {
    override fun onOptionPicked(index: Int, item: String) {
        view.text = item
    }
}
