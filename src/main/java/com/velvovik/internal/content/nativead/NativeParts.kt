package com.velvovik.internal.content.nativead

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvovik.internal.WeakRefHolder
import com.velvovik.internal.content.AdImpression
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdCallback
import com.velvovik.plugin.flutter.FlutterNativeAd
import com.velvovik.sdk.nativead.NativeAdSource

/** A loaded native ad as the app receives it, ready to bind into a NativeAdView. */
class FlutterNativeAdPayload(
    val ad: MediationNativeAd,
    val loader: FlutterNativeAd,
    val eventInfo: AdImpression,
    val placementLevel: Int
) : NativeAdSource {
    var listener: AdCallback? = null
    val contentInfo: AdImpression get() = eventInfo
    val viewRef = WeakRefHolder(null)
    var renderFlags = 0
}

/** Counts down the seconds in the text, then shows the close button instead. */
class AdCountdownTimer(
    private val text: TextView,
    private val closeButton: ImageView,
    private val listener: View.OnClickListener,
    countdownMillis: Long
) : CountDownTimer(countdownMillis, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        text.text = ((millisUntilFinished + 999) / 1000).toString()
    }

    override fun onFinish() {
        text.visibility = View.GONE
        closeButton.visibility = View.VISIBLE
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
