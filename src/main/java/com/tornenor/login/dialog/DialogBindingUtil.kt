package com.tornenor.login.dialog

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View

/**
 * Base of dialogs that bind their layout. getDialogBinding inflates getLayoutId, builds the binding
 * class named after the layout (dialog_splash_layout -> DialogSplashLayoutBinding, in the
 * databinding package next to the subclass's package), and shows it in a non-cancelable dialog.
 */
abstract class DialogBindingUtil(private val activity: Activity) {

    private var dialog: Dialog? = null

    abstract fun getLayoutId(): Int

    fun getDialogBinding(): Any {
        val root = LayoutInflater.from(activity).inflate(getLayoutId(), null)
        val layoutName = activity.resources.getResourceEntryName(getLayoutId())
        val className = layoutName.split("_").joinToString("") { it.replaceFirstChar(Char::uppercaseChar) } + "Binding"
        val bindingPackage = javaClass.name.substringBeforeLast('.').substringBeforeLast('.') + ".databinding"
        val binding = Class.forName("$bindingPackage.$className").getConstructor(View::class.java).newInstance(root)
        dialog = Dialog(activity).apply {
            setContentView(root)
            setCancelable(false)
            show()
        }
        return binding
    }

    fun dialogDismiss() {
        dialog?.dismiss()
    }
}
