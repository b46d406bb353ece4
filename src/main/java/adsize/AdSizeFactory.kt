package adsize

import ads.AdSize
import android.content.Context

object AdSizeFactory {
    fun getInlineBanner(width: Int, maxHeight: Int): AdSize = AdSize(width, maxHeight, AdSize.INLINE)

    /** Anchored adaptive: 50 dp tall under 468 dp wide, 60 under 728, else 90. */
    fun getAdaptiveBanner(context: Context, width: Int): AdSize =
        AdSize(width, if (width < 468) 50 else if (width < 728) 60 else 90, AdSize.ANCHORED)
}
