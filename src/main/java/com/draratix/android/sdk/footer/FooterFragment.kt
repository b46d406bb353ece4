/*
 * Builds a horizontal row of two buttons, Back and Forward, each with a FooterClickListener
 * carrying this fragment and a code (0 for Back, 1 for Forward). The companion's goBack and
 * goForward move webView through its history only when that direction has a page.
 */
package com.draratix.android.sdk.footer

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import app.footer.FooterClickListener

/**
 * The footer under a browsed page: a back and a forward button that move the page's web view through its history.
 */
class FooterFragment : Fragment() {
    /**
     * While null, goBack and goForward do nothing.
     */
    var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            addView(Button(context).apply { text = "Back"; setOnClickListener(FooterClickListener(this@FooterFragment, 0)) })
            addView(Button(context).apply { text = "Forward"; setOnClickListener(FooterClickListener(this@FooterFragment, 1)) })
        }
    }

    companion object {
        @JvmStatic
        fun goBack(fragment: FooterFragment, view: View) {
            // takeIf makes a call with no earlier page a no-op instead of reaching goBack;
            // goForward below follows the same rule.
            fragment.webView?.takeIf { it.canGoBack() }?.goBack()
        }

        @JvmStatic
        fun goForward(fragment: FooterFragment, view: View) {
            fragment.webView?.takeIf { it.canGoForward() }?.goForward()
        }
    }
}
