/* Stand-in for the AppLovin MAX SDK (not served here): the native ad view, its binder and the native load listener. */
package com.applovin.mediation.nativeAds

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.impl.f3_2
import com.applovin.impl.mediation.ads.a_2
import com.applovin.impl.mediation.ads.b_2
import com.applovin.impl.sdk.l_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError

/** Holds the publisher's view from the binder; rendering tracks the view for the impression. */
open class MaxNativeAdView(private val binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    private var tracker: b_2? = null

    init {
        addView(binder.mainView)
    }

    /** Puts the ad's media view into the group bound as media content. */
    fun bindMedia(media: View?) {
        val group = findViewById<View>(binder.mediaContentViewGroupId) as? ViewGroup
        if (media != null && media.parent == null) group?.addView(media)
    }

    open fun getAdViewTracker(): b_2? = tracker

    open fun recycle() {
        tracker?.a()
        tracker = null
    }

    open fun render(ad: f3_2, listener: a_2.a_3, sdk: l_2) {
        recycle()
        tracker = b_2(ad, this, listener, sdk)
    }

    companion object {
        /** Plain: this internal call of the SDK ends here. */
        @JvmStatic
        fun c(view: MaxNativeAdView) {
        }
    }
}

class MaxNativeAdViewBinder private constructor(val mainView: View, val mediaContentViewGroupId: Int, val viewIds: Map<String, Int>) {
    /** Binds the publisher's views by id. */
    class Builder(private val mainView: View) {
        private val ids = HashMap<String, Int>()
        private var mediaId = View.NO_ID
        fun setTitleTextViewId(id: Int) = apply { ids["title"] = id }
        fun setBodyTextViewId(id: Int) = apply { ids["body"] = id }
        fun setCallToActionButtonId(id: Int) = apply { ids["cta"] = id }
        fun setAdvertiserTextViewId(id: Int) = apply { ids["advertiser"] = id }
        fun setIconImageViewId(id: Int) = apply { ids["icon"] = id }
        fun setMediaContentViewGroupId(id: Int) = apply { mediaId = id }
        fun setOptionsContentViewGroupId(id: Int) = apply { ids["options"] = id }
        fun build() = MaxNativeAdViewBinder(mainView, mediaId, ids)
    }
}

abstract class MaxNativeAdListener {
    open fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {}
    open fun onNativeAdLoadFailed(id: String, error: MaxError) {}
    open fun onNativeAdClicked(ad: MaxAd) {}
    open fun onNativeAdExpired(ad: MaxAd) {}
}
