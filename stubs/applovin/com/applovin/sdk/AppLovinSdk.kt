/* Stand-in for the AppLovin SDK (not served here): the SDK handle, its utilities and the legacy ad service.
   Rule (as for every ad-network stand-in): a legacy load calls its listener back on the main looper with an ad for any
   zone id or bid token, except one starting with "nofill", which gets the SDK's no-fill error code 204. */
package com.applovin.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.applovin.impl.sdk.l_2
import kotlin.math.roundToInt

class AppLovinSdk private constructor(context: Context) {
    private val coreSdk = l_2(context)
    val adService = AppLovinAdService()

    /** The core SDK. */
    fun a() = coreSdk

    companion object {
        private var instance: AppLovinSdk? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context) = instance ?: AppLovinSdk(context).also { instance = it }
    }
}

object AppLovinSdkUtils {
    fun dpToPx(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density).roundToInt()

    fun pxToDp(context: Context, px: Int) = (px / context.resources.displayMetrics.density).roundToInt()

    class Size(val width: Int, val height: Int)
}

/** A loaded ad, for the zone id or bid token it was loaded with. */
class AppLovinAd(val zoneId: String)

class AppLovinAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        val BANNER = AppLovinAdSize(320, 50)
        val LEADER = AppLovinAdSize(728, 90)
        val MREC = AppLovinAdSize(300, 250)
    }
}

class AppLovinAdService {
    fun loadNextAdForZoneId(zoneId: String, listener: AppLovinAdLoadListener) = load(zoneId, listener)

    fun loadNextAdForAdToken(adToken: String, listener: AppLovinAdLoadListener) = load(adToken, listener)

    companion object {
        fun load(zoneOrToken: String, listener: AppLovinAdLoadListener) {
            Handler(Looper.getMainLooper()).post {
                if (zoneOrToken.startsWith("nofill")) listener.failedToReceiveAd(204)
                else listener.adReceived(AppLovinAd(zoneOrToken))
            }
        }
    }
}

interface AppLovinAdLoadListener {
    fun adReceived(ad: AppLovinAd)
    fun failedToReceiveAd(errorCode: Int)
}

interface AppLovinAdDisplayListener {
    fun adDisplayed(ad: AppLovinAd)
    fun adHidden(ad: AppLovinAd)
}

interface AppLovinAdClickListener {
    fun adClicked(ad: AppLovinAd)
}

interface AppLovinAdRewardListener {
    fun userRewardVerified(ad: AppLovinAd, response: Map<String, String>)
    fun userOverQuota(ad: AppLovinAd, response: Map<String, String>)
    fun userRewardRejected(ad: AppLovinAd, response: Map<String, String>)
    fun validationRequestFailed(ad: AppLovinAd, errorCode: Int)
}

interface AppLovinAdVideoPlaybackListener {
    fun videoPlaybackBegan(ad: AppLovinAd)
    fun videoPlaybackEnded(ad: AppLovinAd, percentViewed: Double, fullyWatched: Boolean)
}
