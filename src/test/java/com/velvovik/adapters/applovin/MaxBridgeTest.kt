/*
 * Drives the custom network adapter from both sides of AppLovin MAX under Robolectric. It covers
 * full MAX unit loads whose custom network line points at the adapter, direct calls to each
 * adapter load and show method, the bridge that settles this SDK's ads against MAX's winner, and
 * this SDK's own AppLovin network loading a MAX unit. MaxEvents records every MAX callback as a
 * string, so a test can assert both which events fired and their order. Every test depends on
 * start() first initializing the service locator and installing a MainAdAdapter with one test
 * network priced at 1.0, whose ad is the one each bridge serves.
 */
package com.velvovik.adapters.applovin

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.applovin.impl.a3_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinSdk
import com.velvovik.adapters.applovin.core.MaxAdBridge
import com.velvovik.adapters.applovin.core.MaxCasNativeAd
import com.velvovik.adapters.applovin.core.VelvovikMediationAdapter
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.main.AdSettings
import com.velvovik.internal.main.AdapterSettings
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.AdFormat
import com.velvovik.testing.FakeBid
import com.velvovik.testing.LoadResult
import com.velvovik.testing.TestAd
import com.velvovik.testing.awaitUntil
import com.velvovik.testing.testNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import networks.NetworkFactory
import java.time.Duration
import java.util.Collections

/** What MAX's listeners heard, in order. */
class MaxEvents : MaxInterstitialAdapterListener, MaxRewardedAdapterListener, MaxAppOpenAdapterListener,
    MaxAdViewAdapterListener, MaxNativeAdAdapterListener, MaxAdListener {
    /**
     * Appends from callbacks and reads from awaitUntil polling both go through the list's lock,
     * and entries keep the order in which the callbacks arrived.
     */
    val list: MutableList<String> = Collections.synchronizedList(ArrayList())
    /**
     * The last banner view, native ad, MAX ad and adapter error seen. Each stays null until its
     * callback fires, and a later callback overwrites it.
     */
    var view: View? = null
    var nativeAd: MaxNativeAd? = null
    var maxAd: MaxAd? = null
    var error: MaxAdapterError? = null
    private fun add(event: String, extras: Bundle? = null) {
        // When the extras carry a creative_id, it is appended in parentheses, e.g. loaded with
        // creative_id c7 becomes loaded(c7). Null extras or a missing key give the bare event
        // name.
        list.add(event + (extras?.getString("creative_id")?.let { "($it)" } ?: ""))
    }
    /**
     * The error is stored before the event is recorded, so a test that waits for a non-empty list
     * already finds the error set.
     */
    private fun failed(error: MaxAdapterError) {
        this.error = error
        add("failed")
    }
    /**
     * All formats report the same event names, so the tests compare sequences such as loaded,
     * displayed, hidden the same way for each format.
     */
    override fun onInterstitialAdLoaded(extraInfo: Bundle?) = add("loaded")
    override fun onInterstitialAdLoadFailed(error: MaxAdapterError) = failed(error)
    override fun onInterstitialAdDisplayed(extraInfo: Bundle?) = add("displayed")
    override fun onInterstitialAdHidden() = add("hidden")
    override fun onRewardedAdLoaded(extraInfo: Bundle?) = add("loaded")
    override fun onRewardedAdLoadFailed(error: MaxAdapterError) = failed(error)
    override fun onRewardedAdDisplayed(extraInfo: Bundle?) = add("displayed")
    override fun onRewardedAdHidden() = add("hidden")
    override fun onUserRewarded(reward: MaxReward) = add("rewarded")
    override fun onAppOpenAdLoaded(extraInfo: Bundle?) = add("loaded")
    override fun onAppOpenAdLoadFailed(error: MaxAdapterError) = failed(error)
    override fun onAppOpenAdDisplayed(extraInfo: Bundle?) = add("displayed")
    override fun onAppOpenAdHidden() = add("hidden")
    /**
     * A banner load records its size instead of a creative id, e.g. loaded 320x50. With null
     * extras, both sizes read as null, giving loaded nullxnull.
     */
    override fun onAdViewAdLoaded(adView: View, extraInfo: Bundle?) {
        view = adView
        list.add("loaded ${extraInfo?.getInt("ad_width")}x${extraInfo?.getInt("ad_height")}")
    }
    override fun onAdViewAdLoadFailed(error: MaxAdapterError) = failed(error)
    override fun onNativeAdLoaded(nativeAd: MaxNativeAd, extraInfo: Bundle?) {
        this.nativeAd = nativeAd
        add("loaded")
    }
    override fun onNativeAdLoadFailed(error: MaxAdapterError) = failed(error)
    /**
     * These MaxAdListener callbacks serve the app-level listener set in maxLoad. Keeping the MaxAd
     * lets a test inspect which line filled the load.
     */
    override fun onAdLoaded(ad: MaxAd) {
        maxAd = ad
        add("loaded")
    }
    override fun onAdDisplayed(ad: MaxAd) = add("displayed")
    override fun onAdHidden(ad: MaxAd) = add("hidden")
    override fun onAdClicked(ad: MaxAd) = add("clicked")
    /**
     * A unit-level failure only records failed. The MaxError is not stored, so error stays null
     * here and maxAd stays null too.
     */
    override fun onAdLoadFailed(id: String, error: MaxError) = add("failed")
    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) = add("display failed")
}

/** MAX, as a host mediation, loads this SDK's auction through the custom network adapter and its bridges. */
@RunWith(RobolectricTestRunner::class)
class MaxBridgeTest {
    private lateinit var activity: Activity

    @Before
    fun start() {
        // Runs first, so the locator holds the application before any adapter, network or request
        // is built.
        ServiceLocator.initialize(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // This SDK's own mediation: one network (kept among the tests) whose ads cost 1.0.
        val entry = MediationNetwork(testNetwork(), "", "{\"unit_id\":\"t1\"}", 0)
        // Each price row holds a single 1f, so whichever format is loaded, the network's ad costs
        // 1.0. Assigning current replaces whatever adapter a previous test left behind.
        MainAdAdapter.current = MainAdAdapter("core", AdapterSettings("core", arrayOf(entry), Array(7) { arrayOf<Float?>(1f) }, -1), AdSettings())
    }

    /**
     * Registers the adapter as MAX's custom network for the unit, with the placement string as the
     * line's network placement, then loads a real MAX interstitial for that unit. The placement is
     * read as the line's price floor, as the floor test shows.
     */
    private fun maxLoad(unit: String, placement: String): MaxEvents {
        MediationServiceImpl.setCustomNetwork(unit, VelvovikMediationAdapter::class.java.name, placement, Bundle(), Bundle())
        val events = MaxEvents()
        val sdk = AppLovinSdk.getInstance(activity).a()
        MaxFullscreenAdImpl(unit, MaxAdFormat.INTERSTITIAL, null, "INTER", sdk, activity).apply { setListener(events) }.loadAd()
        // Waits only for the first event. When MAX reports a failure, the returned events hold no
        // maxAd.
        awaitUntil { events.list.isNotEmpty() }
        return events
    }

    @Test
    fun theLineFloorComesFromThePlacementId() {
        // The SDK's ad (1.0) clears a floor of 0,5: MAX's custom network line wins.
        val won = maxLoad("max-won", "0,5").maxAd as a3_2
        assertEquals(VelvovikMediationAdapter::class.java.name, won.b())
        assertEquals("0,5", won.networkPlacement)
        // Below a floor of 1,25 the line gets no fill and MAX fills the load itself.
        val lost = maxLoad("max-lost", "1,25").maxAd as a3_2
        assertNull(lost.b())
        assertEquals(1, lost.waterfall!!.networkResponses.size)
        // An unreadable floor fails the line at once.
        val params = maxParameters("x")
        val events = MaxEvents()
        // With unreadable parameters, the adapter reports the failure before the call returns, so
        // the error is checked without waiting.
        VelvovikMediationAdapter().loadInterstitialAd(params, activity, events)
        assertEquals(MaxAdapterError.INVALID_CONFIGURATION, events.error)
    }

    /**
     * Calls the adapter's load for one format directly, with a placement of 0 that the 1.0 ad
     * clears. It returns the adapter so a test can call its show method with the same events. Any
     * format other than the four named goes to loadAdViewAd.
     */
    private fun load(format: MaxAdFormat, events: MaxEvents, unit: String): VelvovikMediationAdapter {
        val adapter = VelvovikMediationAdapter()
        val params = com.applovin.impl.mediation.MaxAdapterParametersImpl(unit, "0", Bundle(), Bundle(), emptyMap())
        when (format) {
            MaxAdFormat.INTERSTITIAL -> adapter.loadInterstitialAd(params, activity, events)
            MaxAdFormat.REWARDED -> adapter.loadRewardedAd(params, activity, events)
            MaxAdFormat.APP_OPEN -> adapter.loadAppOpenAd(params, activity, events)
            MaxAdFormat.NATIVE -> adapter.loadNativeAd(params, activity, events)
            else -> adapter.loadAdViewAd(params, format, activity, events)
        }
        // The native bridge builds MAX's ad 10 ms later on the UI lane.
        awaitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); events.list.isNotEmpty() }
        return adapter
    }

    @Test
    fun fullScreenBridgesForwardTheAdEventsAndTheRewardOnDismiss() {
        val params = maxParameters()
        val rewarded = MaxEvents()
        load(MaxAdFormat.REWARDED, rewarded, "max-rewarded").showRewardedAd(params, activity, rewarded)
        // The reward arrives after display and before hidden, so four events complete the rewarded
        // sequence.
        awaitUntil { rewarded.list.size == 4 }
        assertEquals(listOf("loaded", "displayed", "rewarded", "hidden"), rewarded.list)

        val interstitial = MaxEvents()
        load(MaxAdFormat.INTERSTITIAL, interstitial, "max-inter").showInterstitialAd(params, activity, interstitial)
        // Interstitial and app open ads raise no reward, so three events complete their sequences.
        awaitUntil { interstitial.list.size == 3 }
        assertEquals(listOf("loaded", "displayed", "hidden"), interstitial.list)

        val appOpen = MaxEvents()
        load(MaxAdFormat.APP_OPEN, appOpen, "max-open").showAppOpenAd(params, activity, appOpen)
        awaitUntil { appOpen.list.size == 3 }
        assertEquals(listOf("loaded", "displayed", "hidden"), appOpen.list)
    }

    @Test
    fun bannerAndNativeBridgesHandTheAdToMax() {
        val banner = MaxEvents()
        load(MaxAdFormat.BANNER, banner, "max-banner")
        // BANNER yields 320x50 in the extras, and the view's tag carries the unit id t1 from the
        // settings installed in start().
        assertEquals(listOf("loaded 320x50"), banner.list)
        assertEquals("t1", banner.view!!.tag)

        val native = MaxEvents()
        load(MaxAdFormat.NATIVE, native, "max-native")
        // The MAX native ad wraps this SDK's native ad. Its title and unit id both come from the
        // test network's unit t1.
        assertEquals("Headline t1", native.nativeAd!!.title)
        assertEquals("t1", (native.nativeAd as MaxCasNativeAd).casNative.unitId)
    }

    @Test
    fun theLosingBidGetsTheWinnersPriceAndAnOtherAdIsKeptOnce() {
        val request = ContentAdRequest(AdFormat.INTERSTITIAL, "demo")
        val bid = FakeBid(MediationNetwork(testNetwork(), "Bid", "", 0), 2.0)
        val bridge = MaxAdBridge()
        bridge.onAdLoadSuccess(request, bid)
        // A 2.0 bid loses to a winner from another adapter whose revenue is 0.0025. handleWinnerAd
        // returns null, and the bid gets one loss at 2.5, which is 0.0025 × 1000 expressed as a
        // price per mille.
        assertNull(bridge.handleWinnerAd("u", maxAd("x.GoogleMediationAdapter", revenue = 0.0025)))
        assertEquals(listOf(102 to 2.5), bid.losses)

        val ad = TestAd("t2")
        bridge.onAdLoadSuccess(request, ad)
        // A loaded ad that is not a bid survives the first winner call and expires on the second,
        // so it is kept for exactly one more round.
        bridge.handleWinnerAd("u", maxAd())
        assertEquals(false, ad.isExpired)
        bridge.handleWinnerAd("u", maxAd())
        assertEquals(true, ad.isExpired)
    }

    @Test
    fun theSdksMaxLoadWritesMaxSettingsAndTakesTheWonAdOffMaxsTracker() {
        // The network found under id 5 is initialized first, because the request below loads
        // through it.
        NetworkFactory.find(5).getAdapter(true).initialize(activity.application)
        val sdk = AppLovinSdk.getInstance(activity)
        // Clears MAX's settings store by reflection, so the assertion below sees only what this
        // load writes.
        val settings = ReflectionHelpers.getField<MutableMap<Any, Any>>(sdk.settingsStore, "values").apply { clear() }
        // The SDK's AppLovin network loads a MAX unit whose custom network (this SDK again) wins.
        MediationServiceImpl.setCustomNetwork("max-own", VelvovikMediationAdapter::class.java.name, "0", Bundle(), Bundle())
        val result = LoadResult()
        ContentAdRequest(AdFormat.INTERSTITIAL, "demo").apply {
            network = MediationNetwork(NetworkFactory.find(5), "", "", 0)
            unitId = "max-own"
            setListener(result)
            load()
        }
        awaitUntil { result.ad != null }
        // After the load, the store holds exactly these seven entries, with keys compared as
        // strings.
        assertEquals(mapOf("mra_af" to "", "mra" to -1, "teouauiidb" to false, "susaode" to false,
            "auto_init_mediation_debugger" to false, "saf" to "", "saui" to ""), settings.mapKeys { it.key.toString() })
        // Reads the tracker's set by reflection and filters it under the set's own lock. No
        // tracked ad may belong to max-own once this SDK has taken the won ad.
        val tracked = ReflectionHelpers.getField<Set<a3_2>>(sdk.adTracker, "ads")
        assertEquals(emptyList<a3_2>(), synchronized(tracked) { tracked.filter { it.adUnitId == "max-own" } })
    }
}
