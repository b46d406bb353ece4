/*
 * Stateless helpers for ad sizes, full-screen ad windows, listener chains and views; the window
 * and view helpers do nothing when the window or parent is missing.
 */
package tools

import ads.AdSize
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import events.ListenerChain

object AdViewTools {
    /**
     * Width and height are in dp and tagged AdSize.FIXED, e.g. 320 by 50.
     */
    fun createAdSize(widthDp: Int, heightDp: Int): AdSize = AdSize(widthDp, heightDp, AdSize.FIXED)

    /** A full-screen window with a transparent background. */
    fun setupWindow(window: Window?) {
        window ?: return
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /** Hides the system bars. */
    fun applyImmersive(window: Window?) {
        // A null window or a null insetsController skips the call.
        window?.insetsController?.hide(WindowInsets.Type.systemBars())
    }

    /** Walks the chain's nodes; nothing consumes a result. */
    fun walkListeners(chain: ListenerChain) {
        var node = chain.head
        // Stops at the first node whose next is null; a null head does nothing.
        while (node != null) node = node.next
    }

    /**
     * Only a view whose parent is a ViewGroup is removed; a view with no parent stays as it is.
     */
    fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
