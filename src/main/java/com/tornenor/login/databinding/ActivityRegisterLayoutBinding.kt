// Written by hand in place of the data-binding compiler's output.
package com.tornenor.login.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tornenor.login.R

class ActivityRegisterLayoutBinding(val root: View) {
    val loginLogo: ImageView = root.findViewById(R.id.login_logo)
    val registerContent: LinearLayout = root.findViewById(R.id.register_content)
    val registerNext: TextView = root.findViewById(R.id.register_next)
}
