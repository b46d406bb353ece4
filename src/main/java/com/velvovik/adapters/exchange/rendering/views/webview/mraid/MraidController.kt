package com.velvovik.adapters.exchange.rendering.views.webview.mraid

import android.graphics.Rect
import android.widget.FrameLayout
import com.velvovik.adapters.exchange.rendering.mraid.methods.MraidCloseCommand
import com.velvovik.adapters.exchange.rendering.views.webview.ExchangeWebView

/** The MRAID side of an exchange web view: the creative's commands, its resize, and tasks held until the page is ready. */
open class MraidController(private val webView: ExchangeWebView) {
    private val pending = ArrayList<Runnable>()
    private var ready = false

    /** Moves and sizes the web view to the rect (pixels) in its layout. */
    open fun resize(rect: Rect) {
        webView.layoutParams = FrameLayout.LayoutParams(rect.width(), rect.height()).apply {
            leftMargin = rect.left
            topMargin = rect.top
        }
    }

    /** Once the page is ready: "close" closes the ad, "open <url>" opens the url as a click. */
    open fun command(command: String) = whenReady {
        when (command.substringBefore(' ')) {
            "close" -> MraidCloseCommand.run(MraidCloseCommand(webView.host))
            "open" -> webView.host.onClicked(command.substringAfter(' '))
        }
    }

    /** Runs the task now if the page is ready, else when it is. */
    open fun whenReady(task: Runnable) {
        if (ready) task.run() else pending.add(task)
    }

    fun onReady() {
        ready = true
        pending.forEach { it.run() }
        pending.clear()
    }

    companion object {
        @JvmStatic
        fun applyResize(controller: MraidController, rect: Rect) = controller.resize(rect)

        @JvmStatic
        fun runCommand(controller: MraidController, command: String) = controller.command(command)

        @JvmStatic
        fun runWhenReady(controller: MraidController, task: Runnable) = controller.whenReady(task)
    }
}
