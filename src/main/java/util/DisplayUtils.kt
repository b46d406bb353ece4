package util

import android.content.res.Resources

object DisplayUtils {
    /** Density-independent pixels to the screen's pixels, rounded. */
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
