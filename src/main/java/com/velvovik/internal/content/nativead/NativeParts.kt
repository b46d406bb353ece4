/*
 * Adapts a loaded mediation native ad into the app-facing native source, counts its show,
 * impression and click, and provides a countdown that swaps a seconds label for a close button.
 * FlutterNativeAdPayload makes itself the ad's listener when it is built, so ad events reach it
 * first. Show and impression go on to the app listener only when eventInfo accepts them, clicks
 * are recorded and always forwarded, and the other events pass straight through.
 */
package com.velvovik.internal.content.nativead

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvovik.internal.WeakRefHolder
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.core.MediationAd
import com.velvovik.sdk.AdFormat
import errors.AdError2
import com.velvovik.mediation.api.AdCallback
import com.velvovik.plugin.flutter.FlutterNativeAd
import com.velvovik.sdk.nativead.NativeAdSource

/**
 * A loaded native ad as the app receives it, ready to bind into a NativeAdView. It is the ad's
 * listener: it counts the impression (once shown in a view) and passes each event to `listener`.
 */
class FlutterNativeAdPayload(
    val ad: MediationNativeAd,
    val loader: FlutterNativeAd,
    val eventInfo: AdImpression,
    val placementLevel: Int
) : NativeAdSource, AdCallback {
    /**
     * Events that arrive while this is null are dropped, though show, impression and click still
     * reach eventInfo.
     */
    var listener: AdCallback? = null
    val contentInfo: AdImpression get() = eventInfo
    val viewRef = WeakRefHolder(null)
    var renderFlags = 0

    init {
        ad.listener = this
    }

    override val logTag: String get() = "Native Ad"

    override fun getFormat(): AdFormat = AdFormat.NATIVE

    override fun getContextService(): ContextService = ServiceLocator.contextService

    override fun requireUIContext(ad: MediationAd): Activity? =
        ServiceLocator.contextService.getActivity() ?: null.also { onAdFailedToShow(ad, AdError2(13, "No Activity")) }

    override fun onAdShowed(ad: MediationAd) {
        if (eventInfo.markShowed(ad, this)) listener?.onAdShowed(ad)
        // Every show also attempts an impression, even a show that markShowed rejects, and
        // eventInfo decides whether that impression counts.
        onAdImpression(ad)
    }

    override fun onAdImpression(ad: MediationAd) {
        if (eventInfo.onImpression(ad, this)) listener?.onAdImpression(ad)
    }

    override fun onAdClicked(ad: MediationAd) {
        eventInfo.onClicked(ad, this)
        listener?.onAdClicked(ad)
    }

    override fun onAdDismissed(ad: MediationAd) {
        listener?.onAdDismissed(ad)
    }

    override fun onAdExpired(ad: MediationAd) {
        listener?.onAdExpired(ad)
    }

    override fun onAdFailedToShow(ad: MediationAd, error: AdError2) {
        listener?.onAdFailedToShow(ad, error)
    }

    override fun onUserEarnedReward(ad: MediationAd) {
        listener?.onUserEarnedReward(ad)
    }
}

/** Counts down the seconds in the text, then shows the close button instead. */
class AdCountdownTimer(
    private val text: TextView,
    private val closeButton: ImageView,
    private val listener: View.OnClickListener,
    countdownMillis: Long
) : CountDownTimer(countdownMillis, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        // Rounds up so 0 never shows while time remains: 1001 ms left gives (1001+999)/1000 = 2,
        // and 1000 ms gives 1.
        text.text = ((millisUntilFinished + 999) / 1000).toString()
    }

    override fun onFinish() {
        text.visibility = View.GONE
        closeButton.visibility = View.VISIBLE
        // The close button becomes visible and clickable only here, once the countdown has ended.
        closeButton.setOnClickListener(listener)
    }
}

/** A native ad's content with its app listener. */
interface NativeAdContent {
    val listener: NativeAdContentListener
}

interface NativeAdContentListener {
    fun onNativeAdFailedToShow(content: NativeAdContent, error: errors.AdError2)
}
