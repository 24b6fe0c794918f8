package com.tornenor.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.tornenor.lib.xlog.Log
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Base of the screens: a coroutine scope on the main thread, the layout of getLayoutID() with its binding
 * [mDataBinding] (class T, built from the inflated root), the toolbar and a loading indicator.
 */
abstract class BaseToolbarActivityKt<T : Any> : AppCompatActivity(), CoroutineScope by MainScope() {

    var mDataBinding: T? = null
        private set

    private var loadingDialog: Dialog? = null

    abstract fun getLayoutID(): Int

    abstract fun initData()

    /** True removes the window title. */
    open fun isNoTitle(): Boolean {
        return false
    }

    /** True builds [mDataBinding]. */
    open fun isFitDataBinding(): Boolean {
        return true
    }

    /** Reads the starting extras; runs before initData(). */
    open fun getBundleExtras(extras: Bundle?) {
        Log.i("${javaClass.simpleName} extras: $extras")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isNoTitle()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        setContentView(getLayoutID())
        if (isFitDataBinding()) {
            mDataBinding = newBinding(this, findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        }
        getBundleExtras(intent.extras)
        initData()
    }

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    /** Shows [title] in [toolbar]; its back arrow finishes the screen. */
    fun setToolbar(toolbar: Toolbar, title: String) {
        toolbar.title = title
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
    }

    fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
    }

    fun showLoading() {
        val dialog = loadingDialog ?: newLoadingDialog(this)
        loadingDialog = dialog
        dialog.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }
}

/**
 * Builds the binding of [owner]: the type argument of its generic superclass, constructed with the (View)
 * constructor on [root].
 */
internal fun <T> newBinding(owner: Any, root: View): T {
    val type = (owner.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
    @Suppress("UNCHECKED_CAST")
    return type.getConstructor(View::class.java).newInstance(root) as T
}

/** A small, not cancelable dialog with a spinning ProgressBar. */
internal fun newLoadingDialog(context: Context): Dialog {
    return Dialog(context).apply {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(ProgressBar(context))
        setCancelable(false)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
