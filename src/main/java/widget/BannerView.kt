package widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The view an app places for a banner ad. */
open class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
