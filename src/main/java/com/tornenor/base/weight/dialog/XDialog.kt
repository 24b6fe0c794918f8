package com.tornenor.base.weight.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

/**
 * A Dialog built from a layout by [Builder]. The builder may be changed and built again; every build applies
 * all of its settings.
 */
class XDialog private constructor(private val dialog: Dialog) {

    fun show() {
        dialog.show()
    }

    fun hide() {
        dialog.hide()
    }

    fun onDestroy() {
        dialog.dismiss()
    }

    class Builder(private val activity: Activity) {
        private var layoutRes = 0
        private var cancelable = true
        private var canceledOnTouchOutside = true
        private var gravity = 0
        private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private val visibilities = mutableMapOf<Int, Int>()
        private val texts = mutableMapOf<Int, CharSequence>()
        private val backgrounds = mutableMapOf<Int, Int>()
        private val listeners = mutableMapOf<Int, OnDialogClickListener>()

        /** The dialog of the last build. */
        private var xDialog: XDialog? = null

        fun setLayoutRes(layoutRes: Int): Builder {
            this.layoutRes = layoutRes
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean): Builder {
            this.canceledOnTouchOutside = canceledOnTouchOutside
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        /** Window size in px or ViewGroup.LayoutParams constants. */
        fun setSize(width: Int, height: Int): Builder {
            this.width = width
            this.height = height
            return this
        }

        fun setVisibility(viewId: Int, visibility: Int): Builder {
            visibilities[viewId] = visibility
            return this
        }

        fun setText(viewId: Int, textRes: Int): Builder {
            texts[viewId] = activity.getString(textRes)
            return this
        }

        fun setText(viewId: Int, text: String): Builder {
            texts[viewId] = text
            return this
        }

        fun setBackgroundResource(viewId: Int, drawableRes: Int): Builder {
            backgrounds[viewId] = drawableRes
            return this
        }

        fun setOnClickListener(viewId: Int, listener: OnDialogClickListener): Builder {
            listeners[viewId] = listener
            return this
        }

        /**
         * Builds a new dialog with every setting made so far.
         * @param dismissOnClick true also dismisses the dialog after a click listener ran; false leaves that to
         * the listener.
         */
        fun build(dismissOnClick: Boolean = false): XDialog {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(layoutRes)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            dialog.window?.apply {
                setBackgroundDrawableResource(android.R.color.transparent)
                setGravity(gravity)
                setLayout(width, height)
            }
            visibilities.forEach { (id, visibility) -> dialog.findViewById<View>(id)?.visibility = visibility }
            texts.forEach { (id, text) -> dialog.findViewById<TextView>(id)?.text = text }
            backgrounds.forEach { (id, drawableRes) -> dialog.findViewById<View>(id)?.setBackgroundResource(drawableRes) }
            listeners.forEach { (id, listener) ->
                dialog.findViewById<View>(id)?.setOnClickListener { view ->
                    listener.onClick(dialog, view)
                    if (dismissOnClick) {
                        dialog.dismiss()
                    }
                }
            }
            return XDialog(dialog).also { xDialog = it }
        }

        fun show() {
            xDialog?.show()
        }

        fun hide() {
            xDialog?.hide()
        }

        fun onDestroy() {
            xDialog?.onDestroy()
        }
    }
}
