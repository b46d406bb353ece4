package com.velvovik.adapters.exchange.rendering.views

import android.app.Activity
import android.util.Size
import android.view.View
import android.view.ViewGroup

/** The view an ad shows in (full screen or in a layout), with what the render learnt of the creative (its media size). */
class RenderView(val content: View, val metadata: Metadata?, private val fullScreen: Boolean) {
    class Metadata(val size: Size?)

    /** Puts a full-screen content over the activity's window, unless it is there already. */
    fun attach(activity: Activity) {
        if (fullScreen && content.parent == null) {
            activity.addContentView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }
}
