/* Stand-in for the AppLovin MAX SDK (not served here): a MAX banner view. Load follows MediationServiceImpl's rule
   (answered on the main looper; ids starting with "nofill" get MAX's no-fill error 204); the loaded ad's view (a plain
   View for MAX's own fill) becomes this view's child, and once shown (attached to a window) MAX calls displayed and the
   impression (revenue paid). No auto-refresh runs here. */
package com.applovin.mediation.ads

import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.impl.a3_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.sdk.l_2
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxAdViewConfiguration
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkUtils

class MaxAdView(private val adUnitId: String, private val format: MaxAdFormat, configuration: MaxAdViewConfiguration?) :
    FrameLayout(l_2.context()) {
    private val size = configuration?.takeIf { it.adaptiveWidth > 0 }?.let {
        val inline = it.adaptiveType == MaxAdViewConfiguration.AdaptiveType.INLINE && it.inlineMaximumHeight > 0
        AppLovinSdkUtils.Size(it.adaptiveWidth, if (inline) it.inlineMaximumHeight else format.size.height)
    } ?: format.size
    private val localExtras = HashMap<String, Any?>()
    private val extras = HashMap<String, String>()
    private var listener: MaxAdViewAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var ad: a3_2? = null
    private var shown = false

    fun setListener(listener: MaxAdViewAdListener?) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    fun setLocalExtraParameter(key: String, value: Any?) {
        localExtras[key] = value
    }

    fun setExtraParameter(key: String, value: String) {
        extras[key] = value
    }

    fun stopAutoRefresh() {}

    fun loadAd() {
        val sdk = AppLovinSdk.getInstance(context).a()
        MediationServiceImpl.load(sdk, adUnitId, format, size, localExtras, object : MediationServiceImpl.Callback {
            override fun onLoaded(ad: a3_2) {
                val target = listener ?: return
                this@MaxAdView.ad = ad
                shown = false
                removeAllViews()
                ad.z()?.let {
                    (it.parent as? ViewGroup)?.removeView(it)
                    addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                }
                target.onAdLoaded(ad)
                if (isAttachedToWindow) track()
            }

            override fun onFailed(error: MaxError) {
                listener?.onAdLoadFailed(adUnitId, error)
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        track()
    }

    private fun track() {
        val current = ad ?: return
        val target = listener ?: return
        if (shown) return
        shown = true
        target.onAdDisplayed(current)
        revenueListener?.onAdRevenuePaid(current)
    }

    fun destroy() {
        listener = null
        revenueListener = null
        ad = null
        removeAllViews()
    }
}
