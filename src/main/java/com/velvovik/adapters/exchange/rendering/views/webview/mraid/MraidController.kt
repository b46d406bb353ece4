package com.velvovik.adapters.exchange.rendering.views.webview.mraid

import android.graphics.Rect

/** The MRAID controller of an exchange creative; deferred actions reach it through the statics. */
open class MraidController {
    open fun resize(rect: Rect) {}

    open fun command(command: String) {}

    /** Runs the task once the creative is ready (at once here). */
    open fun whenReady(task: Runnable) = task.run()

    companion object {
        @JvmStatic
        fun applyResize(controller: MraidController, rect: Rect) = controller.resize(rect)

        @JvmStatic
        fun runCommand(controller: MraidController, command: String) = controller.command(command)

        @JvmStatic
        fun runWhenReady(controller: MraidController, task: Runnable) = controller.whenReady(task)
    }
}
