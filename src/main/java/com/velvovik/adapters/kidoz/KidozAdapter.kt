package com.velvovik.adapters.kidoz

import android.app.Application
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.SdkAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError2
import net.kidoz.ads.fullscreen.interstial.KidozInterstitialAd
import net.kidoz.ads.fullscreen.rewarded.KidozRewardedAd
import net.kidoz.sdk.Kidoz

/**
 * Kidoz's entry in the SDK: starts the Kidoz SDK with the "publisher_id" and "token" of its source
 * settings; a banner loads in KidozBannerAd, a full-screen ad is loaded here for a KidozFullScreenAd.
 * Loads need the Activity of the request.
 */
class KidozAdapter : SdkAdapter() {

    override fun initialize(app: Application) {
        Kidoz.initialize(app, config.getString("publisher_id"), config.getString("token"), object : Kidoz.InitListener {
            override fun onInitSuccess() = onInitialized(null)

            override fun onInitError(error: String?) = onInitialized(AdError2(7, error))
        })
    }

    override fun createLoader(request: AdRequest2): CreativeInfo? {
        val activity = request.getActivity()
        if (activity == null) {
            request.fail(AdError2(13, "No Activity"))
            return null
        }
        when (request.format) {
            AdFormat.INTERSTITIAL -> KidozInterstitialAd.load(activity, KidozFullScreenAd(request as FullscreenRequest))
            AdFormat.REWARDED -> KidozRewardedAd.load(activity, KidozFullScreenAd(request as FullscreenRequest))
            else -> KidozBannerAd(request as AdContext, activity)
        }
        // The ads answer the request themselves; none is a loader to hand back.
        return null
    }
}
