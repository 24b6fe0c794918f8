// Written by hand in place of the data-binding compiler's output.
package com.tornenor.login.databinding

import android.view.View
import android.widget.TextView
import com.tornenor.login.R
import com.tornenor.login.listener.HandlerClickListener

class DialogSplashLayoutBinding(val root: View) {
    val itemDialogContent: TextView = root.findViewById(R.id.itemDialogContent)

    /**
     * Both buttons call handlerClick of the listener set here.
     */
    var click: HandlerClickListener? = null
        set(value) {
            field = value
            val listener = View.OnClickListener { v -> click?.handlerClick(v) }
            root.findViewById<View>(R.id.itemDialogCancel).setOnClickListener(listener)
            root.findViewById<View>(R.id.itemDialogDetermine).setOnClickListener(listener)
        }
}
