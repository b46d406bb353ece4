package com.velvovik.testing

import android.view.View
import com.velvovik.internal.mediation.AdNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.velvovik.mediation.core.SdkAdapter
import errors.AdError2
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * A network kept among the tests: it loads an ad for any unit id except ids starting with
 * "nofill" (no fill); its ads show, count an impression, reward and dismiss.
 */
class TestAdapter : SdkAdapter(), AdLoader2, CreativeInfo {
    override fun getSDKVersion() = "1.0"

    override fun createLoader(request: AdRequest2): CreativeInfo = this

    override fun loadAd(request: AdRequest2) {
        if (request.unitId.startsWith("nofill")) {
            request.fail(AdError2.NO_FILL)
            return
        }
        when {
            request.format.isBanner -> (request as AdContext).setMediationAd(TestAd(request.unitId))
            request is NativeRequest && request.format == com.velvovik.sdk.AdFormat.NATIVE ->
                request.onNativeAdLoaded(TestNativeAd(request.unitId))
            else -> (request as FullscreenRequest).onAdReady(TestAd(request.unitId))
        }
    }
}

class TestAd(unit: String) : BidInfo(), RewardedAdapter, BannerAd2 {
    init {
        unitId = unit
        costPerMille = 1.0
    }

    override fun getSourceName() = "Test"

    override fun showScreen(listener: AdCallback) {
        listener.onAdShowed(this)
        listener.onAdImpression(this)
        if (listener.format == com.velvovik.sdk.AdFormat.REWARDED) listener.onUserEarnedReward(this)
        listener.onAdDismissed(this)
    }

    override fun createView(request: AdContext, listener: AdCallback): View =
        View(ServiceLocator.contextService.getContext()).apply { tag = unitId }
}

class TestNativeAd(unit: String) : MediationNativeAd() {
    init {
        unitId = unit
        headline = "Headline $unit"
        body = "Body"
        callToAction = "Install"
        starRating = 4.5
    }
}

/** A network entry served by TestAdapter. */
fun testNetwork(id: Int = 40, name: String = "Test") = AdNetwork(32, id, name, TestAdapter::class.java.name, null)

/** Runs the main looper until the condition holds (background work runs on its own thread). */
fun awaitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("Timed out")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** A bid unit with a fixed price that records its notices. */
class FakeBid(network: com.velvovik.internal.mediation.MediationNetwork, price: Double) :
    com.velvovik.internal.bidding.BidAd(network, com.velvovik.internal.content.nativead.ContentAdRequest(com.velvovik.sdk.AdFormat.INTERSTITIAL, "demo")) {
    private val offer = price
    val losses = ArrayList<Pair<Int, Double>>()
    var wonAt = -1.0

    override fun requestBid(mainRequest: com.velvovik.internal.content.nativead.ContentAdRequest, id: String, price: Double) {
        request.price = offer
        request.bidResponse = "adm"
        onAdLoadSuccess(request, this)
    }

    override fun loadAdContent(request: AdRequest2, price: Double, networkId: Int) {
        wonAt = price
    }

    override fun noticeLoss(reason: Int, price: Double, networkId: Int) {
        losses.add(reason to price)
    }
}

/** The result a load listener received. */
class LoadResult : com.velvovik.mediation.api.MediationAdapter {
    @Volatile var ad: com.velvovik.mediation.core.MediationAd? = null
    @Volatile var error: AdError2? = null
    override val logTag = "Test"
    override fun onAdLoadBegin(request: AdRequest2, listener: CreativeInfo?) {}
    override fun onAdLoadSuccess(request: AdRequest2, ad: com.velvovik.mediation.core.MediationAd) {
        this.ad = ad
    }
    override fun onAdLoadFailure(request: AdRequest2, error: AdError2) {
        this.error = error
    }
}
