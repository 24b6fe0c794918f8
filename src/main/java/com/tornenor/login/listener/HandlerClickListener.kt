package com.tornenor.login.listener

import android.view.View

/**
 * Click callback that a dialog binding forwards its button clicks to.
 */
interface HandlerClickListener {
    fun handlerClick(view: View)
}
