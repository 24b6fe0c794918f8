package com.tornenor.base.weight.dialog

import android.app.Dialog
import android.view.View

fun interface OnDialogClickListener {
    fun onClick(dialog: Dialog, view: View)
}
