package com.tornenor.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.tornenor.base.net.Token
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

/**
 * Base of the pages: a coroutine scope on the main thread, the layout of getLayoutID() with its binding
 * [mDataBinding], a loading indicator, and the answer to a refused token.
 */
abstract class BaseFragment<T : Any> : Fragment(), CoroutineScope by MainScope() {

    companion object {
        /** The page on screen; it hears about refused tokens. */
        private var resumedFragment: BaseFragment<*>? = null

        /**
         * Called on the main thread by Client when the server refused [token]. A token that an earlier report
         * already cleared needs no second login screen.
         */
        internal fun onTokenFailed(token: String) {
            if (token == Token.getToken()) {
                resumedFragment?.onTokenFailedCallback()
            }
        }
    }

    var mDataBinding: T? = null
        private set

    private var loadingDialog: Dialog? = null

    abstract fun getLayoutID(): Int

    abstract fun initViewsAndEvents()

    abstract fun requestNetData()

    /** True builds [mDataBinding]. */
    open fun isFitDataBinding(): Boolean {
        return true
    }

    /** The server refused the token: clear it and open the login screen. */
    open fun onTokenFailedCallback() {
        Token.setToken("")
        ARouter.getInstance().build("/login/LoginActivity").navigation(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(getLayoutID(), container, false)
        if (isFitDataBinding()) {
            mDataBinding = newBinding(this, root)
        }
        initViewsAndEvents()
        requestNetData()
        return root
    }

    override fun onResume() {
        super.onResume()
        resumedFragment = this
    }

    override fun onPause() {
        if (resumedFragment === this) {
            resumedFragment = null
        }
        super.onPause()
    }

    override fun onDestroy() {
        // Children only: a page that is added again keeps a working scope.
        coroutineContext.cancelChildren()
        super.onDestroy()
    }

    fun showLoading() {
        val dialog = loadingDialog ?: newLoadingDialog(requireContext())
        loadingDialog = dialog
        dialog.show()
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
    }
}
