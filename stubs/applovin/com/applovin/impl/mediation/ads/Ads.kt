/* Stand-in for the AppLovin MAX SDK (not served here): full-screen ads, the native ad loader and its view tracker.
   Loads follow MediationServiceImpl's rule (answered on the main looper; ids starting with "nofill" get MAX's no-fill
   error 204). A full-screen show calls, on the main looper, displayed, the impression (revenue paid), the reward for
   rewarded ads, then hidden (no click). A native render puts the ad's media view (a plain View for MAX's own fill) in
   the bound media group and tracks the view: the impression (revenue paid) fires once, when it is attached. */
package com.applovin.impl.mediation.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.applovin.impl.a3_2
import com.applovin.impl.f3_2
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.impl.mediation.MaxRewardImpl
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.sdk.l_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView

open class MaxFullscreenAdImpl(
    private val adUnitId: String, private val format: MaxAdFormat, activitySupplier: MaxFullscreenAdImpl.a_2?, label: String, private val sdk: l_2, context: Context
) {
    private val extras = HashMap<String, String>()
    private var listener: MaxAdListener? = null
    private var revenueListener: MaxAdRevenueListener? = null
    private var ad: a3_2? = null

    /** Supplies the activity a full-screen ad shows in. */
    interface a_2 {
        fun getActivity(): Activity?
    }

    fun setListener(listener: MaxAdListener?) {
        this.listener = listener
    }

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    fun setExtraParameter(key: String, value: String) {
        extras[key] = value
    }

    fun loadAd() {
        MediationServiceImpl.load(sdk, adUnitId, format, format.size, emptyMap(), object : MediationServiceImpl.Callback {
            override fun onLoaded(ad: a3_2) {
                this@MaxFullscreenAdImpl.ad = ad
                listener?.onAdLoaded(ad)
            }

            override fun onFailed(error: MaxError) {
                listener?.onAdLoadFailed(adUnitId, error)
            }
        })
    }

    fun showAd(placement: String?, customData: String?, activity: Activity?) {
        val shown = ad
        ad = null
        val target = listener ?: return
        Handler(Looper.getMainLooper()).post {
            if (shown == null) {
                val none = a3_2(adUnitId, format, format.size, null, "", null, 0.0, "undefined", null, null)
                return@post target.onAdDisplayFailed(none, MaxErrorImpl(-24, "Ad not ready", "", null))
            }
            target.onAdDisplayed(shown)
            revenueListener?.onAdRevenuePaid(shown)
            if (format == MaxAdFormat.REWARDED) (target as? MaxRewardedAdListener)?.onUserRewarded(shown, MaxRewardImpl.createDefault())
            target.onAdHidden(shown)
        }
    }

    fun destroy() {
        ad = null
        listener = null
        revenueListener = null
    }

    companion object {
        @JvmStatic
        fun p(ad: MaxFullscreenAdImpl?, adUnitId: String?, extras: String?, activity: Activity?, container: ViewGroup?, owner: androidx.lifecycle.p_2?) {
        }
    }
}

class MaxRewardedAdImpl(adUnitId: String, format: MaxAdFormat, activitySupplier: MaxFullscreenAdImpl.a_2?, label: String, sdk: l_2, context: Context) :
    MaxFullscreenAdImpl(adUnitId, format, activitySupplier, label, sdk, context)

class MaxNativeAdLoaderImpl(private val adUnitId: String, private val sdk: l_2) : a_2.a_3 {
    private val localExtras = HashMap<String, Any?>()
    private val extras = HashMap<String, String>()
    private val destroyed = HashSet<MaxAd>()
    private var revenueListener: MaxAdRevenueListener? = null
    private var nativeAdListener: MaxNativeAdListener? = null

    fun setRevenueListener(listener: MaxAdRevenueListener?) {
        revenueListener = listener
    }

    fun setNativeAdListener(listener: MaxNativeAdListener?) {
        nativeAdListener = listener
    }

    fun setExtraParameter(key: String, value: String) {
        extras[key] = value
    }

    fun setLocalExtraParameter(key: String, value: Any?) {
        localExtras[key] = value
    }

    fun loadAd(view: MaxNativeAdView?) {
        MediationServiceImpl.load(sdk, adUnitId, MaxAdFormat.NATIVE, MaxAdFormat.NATIVE.size, localExtras, object : MediationServiceImpl.Callback {
            override fun onLoaded(ad: a3_2) {
                nativeAdListener?.onNativeAdLoaded(null, ad)
            }

            override fun onFailed(error: MaxError) {
                nativeAdListener?.onNativeAdLoadFailed(adUnitId, error)
            }
        })
    }

    fun render(view: MaxNativeAdView, ad: MaxAd): Boolean {
        if (ad !is f3_2 || ad in destroyed) return false
        view.bindMedia(ad.nativeAd?.mediaView)
        view.render(ad, this, sdk)
        return true
    }

    fun destroy(ad: MaxAd) {
        destroyed += ad
    }

    override fun a(ad: f3_2) {
        if (ad !in destroyed) revenueListener?.onAdRevenuePaid(ad)
    }
}

/** Tracks a rendered native view: the impression fires once, when it is attached to a window. */
class b_2(private val ad: f3_2, private val view: MaxNativeAdView, private var listener: a_2.a_3?, sdk: l_2) :
    View.OnAttachStateChangeListener {
    init {
        if (view.isAttachedToWindow) onViewAttachedToWindow(view) else view.addOnAttachStateChangeListener(this)
    }

    override fun onViewAttachedToWindow(v: View) {
        val target = listener ?: return
        if (!ad.y0().getAndSet(true)) {
            ad.x0().set(true)
            target.a(ad)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {}

    /** Stops tracking. */
    fun a() {
        listener = null
        view.removeOnAttachStateChangeListener(this)
    }
}
