package com.velvovik.adapters.exchange.rendering.utils.helpers

import android.content.Context
import android.content.Intent
import android.net.Uri

object DisplayUtils {
    /** dp to pixels, rounded. */
    fun toPixels(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

object UrlHelper {
    /** Opens the url in the app that views it; throws when none can. */
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
