/*
 * Builds the splash dialog's body text, turning two fixed character ranges of a string resource
 * into white clickable links that each open WebActivity with a page address and a title, and
 * passes the two button clicks to an optional DateListener. The constructor must get the binding
 * before setView runs, because setView dereferences it with !!. Either button dismisses the
 * dialog, whether or not a listener was set.
 */
package com.tornenor.login.dialog

import android.app.Activity
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.tornenor.base.WebActivity
import com.tornenor.login.R
import com.tornenor.login.databinding.DialogSplashLayoutBinding
import com.tornenor.login.listener.HandlerClickListener

class SplashDialog(val activity: Activity) : DialogBindingUtil(activity), HandlerClickListener {

    private var dialogSplashBinding: DialogSplashLayoutBinding? = null
    /**
     * Stays null until setListener is called, so the safe calls in handlerClick then only dismiss.
     */
    private var listener: DateListener? = null

    init {
        dialogSplashBinding = getDialogBinding() as DialogSplashLayoutBinding
        // Sets this dialog as the binding's click handler, so button presses reach handlerClick
        // with the pressed view.
        dialogSplashBinding?.click = this
        setView()
    }

    /**
     * The confirm button fires handleResultTrue and the cancel button fires handleResultFalse,
     * each just before dismissal.
     */
    interface DateListener {
        fun handleResultFalse()

        fun handleResultTrue()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_splash_layout
    }

    // Makes the user agreement and privacy policy parts of the text clickable links
    private fun setView() {
        val colorPrimary = ForegroundColorSpan(
                activity.resources.getColor(
                        R.color.color_white
                )
        )
        val msp = SpannableStringBuilder()
        msp.append(activity.resources.getString(R.string.dialogSplashAppend10))

        // Offsets are start-inclusive and end-exclusive, so 11 to 16 links indices 11 through 15;
        // the string must be at least 23 characters long or setSpan throws, and the offsets must
        // follow any change to the resource text.
        msp.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(activity, WebActivity::class.java)
                        intent.putExtra(
                                WebActivity.WEB_URL,
                                "http://203.0.113.10:8058/wyn/xu_mu/index17.html"
                        )
                        intent.putExtra(
                                WebActivity.WEB_TITLE,
                                activity.resources.getString(R.string.settings_user_agreement)
                        )
                        activity.startActivity(intent)
                    }
                },
                11,
                16,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        msp.setSpan(colorPrimary, 11, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        msp.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        val intent = Intent(activity, WebActivity::class.java)
                        intent.putExtra(
                                WebActivity.WEB_URL,
                                "http://203.0.113.10:8058/wyn/xu_mu/index18.html"
                        )
                        intent.putExtra(
                                WebActivity.WEB_TITLE,
                                activity.resources.getString(R.string.settings_privacy_policy)
                        )
                        activity.startActivity(intent)
                    }
                },
                18,
                23,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // A new span with the same colour is needed because attaching the colorPrimary object a
        // second time would move it off 11 to 16 rather than add a range.
        msp.setSpan(ForegroundColorSpan(colorPrimary.foregroundColor), 18, 23, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        // Without LinkMovementMethod the TextView sends no touches to the ClickableSpans.
        dialogSplashBinding!!.itemDialogContent.movementMethod = LinkMovementMethod.getInstance()
        dialogSplashBinding!!.itemDialogContent.text = msp
    }

    override fun handlerClick(view: View) {
        when (view.id) {
            R.id.itemDialogCancel -> {
                listener?.handleResultFalse()
                dialogDismiss()
            }

            R.id.itemDialogDetermine -> {
                listener?.handleResultTrue()
                dialogDismiss()
            }
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    fun setListener(listener: DateListener): SplashDialog {
        this.listener = listener
        return this
    }
}
