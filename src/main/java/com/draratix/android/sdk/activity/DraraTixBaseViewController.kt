package com.draratix.android.sdk.activity

import android.webkit.WebView

/**
 * Drives an ad's web view: runs the actions handed to it there, and pauses the page while a dialog covers it.
 */
open class DraraTixBaseViewController(val webView: WebView) {
    interface DialogListener {
        fun onDialogShown()
        fun onDialogDismissed()
    }

    var dialogShowing = false
        private set

    val dialogListener = object : DialogListener {
        override fun onDialogShown() {
            dialogShowing = true
            webView.onPause()
        }

        override fun onDialogDismissed() {
            dialogShowing = false
            webView.onResume()
        }
    }

    /**
     * Runs the action, a script, in the web view's page.
     */
    open fun handleAction(action: String) {
        webView.evaluateJavascript(action, null)
    }
}
