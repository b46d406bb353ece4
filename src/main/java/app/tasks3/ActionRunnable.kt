/*
 * Runs one deferred action picked by an integer kind, casting target to the type that kind
 * expects, so a mismatched pair fails with ClassCastException when run is called. Most kinds hand
 * the target to a single static or instance call. A few kinds carry inline logic: posting a
 * follow-up task, lifecycle event gating, network capability reporting, browser button state,
 * close icon display and a bid fetch. Any kind outside 0 to 28 falls through to
 * BannerContent.loadIfVisible().
 */
package app.tasks3

import android.net.ConnectivityManager
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.n_2
import browsercontrols.BrowserControlsListener
import capabilities.NetworkCapabilitiesMapper
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.communicator.CommunicatorMessageImpl
import com.applovin.impl.communicator.MessagingServiceImpl
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.velvovik.adapters.exchange.R
import com.velvovik.adapters.exchange.api.rendering.InterstitialView
import com.velvovik.adapters.exchange.rendering.models.VastMediaFile
import com.velvovik.adapters.exchange.rendering.mraid.methods.MraidCloseCommand
import com.velvovik.adapters.exchange.rendering.views.browser.BrowserControlsBar
import com.velvovik.adapters.exchange.rendering.views.interstitial.CloseIconTarget
import com.velvovik.adapters.exchange.rendering.views.webview.ExchangeWebView
import com.velvovik.adapters.google.sendImpressionCallback
import com.velvovik.adapters.mintegral.MintegralNativeAd2
import com.velvovik.mediation.core.MediationAd
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.material.carousel.CarouselLayoutManager
import com.mbridge.msdk.out.MBBannerView
import com.vungle.ads.VungleBannerView
import connectivity.NetworkCallbackHolder
import handles.ServiceHandle
import http.HttpRequests
import logging.Logger
import okhttp3.Request
import scheduling.TaskRunnable
import java.lang.ref.WeakReference

class ActionRunnable(val target: Any, val kind: Int) : Runnable {

    /**
     * Fixes kind 28, so run() calls setOpen(handle, false, true) on ServiceLocator.handles;
     * reading handles here makes sure that holder is set up before any run.
     */
    constructor(handle: ServiceHandle) : this(handle, 28) {
        // Touches the services holder so that its static state is initialized
        com.velvovik.internal.services.ServiceLocator.handles
    }

    override fun run() {
        when (kind) {
            0 -> {
                val holder = target as TaskHolder
                val host = holder.host
                // Kind 0 does no work inline; it posts a new TaskRunnable with code 18 to the
                // host's executor, so that work happens later on whatever thread the executor
                // uses.
                host.executor.post(TaskRunnable(host, 18))
            }
            1 -> (target as CarouselLayoutManager).requestLayout()
            2 -> (target as ComponentActivity).invalidateMenu()
            // The stored callback is cleared after it runs, so running this kind again on the same
            // target does nothing.
            3 -> (target as androidx.activity.l_2).run { c?.run(); c = null }
            4 -> androidx.activity.m_2.a(target as androidx.activity.m_2)
            5 -> (target as androidx.lifecycle.K_2).let { owner ->
                val lifecycle = owner.g
                // ON_PAUSE is sent only while c is 0, and that branch sets d.
                if (owner.c == 0) {
                    owner.d = true
                    lifecycle.e(n_2.ON_PAUSE)
                }
                // ON_STOP needs both b at 0 and d set, so it can only follow a pause sent in this
                // run or an earlier one.
                if (owner.b == 0 && owner.d) {
                    lifecycle.e(n_2.ON_STOP)
                    owner.e = true
                }
            }
            6 -> (target as NetworkCallbackHolder).let { holder ->
                val listener = holder.listener
                val cm = holder.connectivity.c as ConnectivityManager
                // activeNetwork is null when there is no default network, and the capabilities can
                // be null; whatever comes back goes straight to the mapper and then the listener.
                val caps = cm.getNetworkCapabilities(cm.activeNetwork)
                listener.onChanged(NetworkCapabilitiesMapper.map(caps))
            }
            7 -> AppLovinFullscreenActivity.d(target as AppLovinFullscreenActivity)
            8 -> MessagingServiceImpl.d(target as CommunicatorMessageImpl)
            9 -> com.applovin.impl.sdk.b_2.a(target as com.applovin.impl.sdk.b_2)
            10 -> com.applovin.impl.sdk.g_2.a(target as com.applovin.impl.sdk.g_2)
            11 -> com.applovin.impl.sdk.network.b_2.d(target as com.applovin.impl.sdk.network.b_2)
            12 -> MaxNativeAdView.c(target as MaxNativeAdView)
            13 -> MaxAdPlacer.c(target as MaxAdPlacer)
            14 -> com.velvovik.adapters.applovin.AppLovinBannerAdapter.destroyAdView(target as MaxAdView)
            15 -> VastMediaFile.play(target as VastMediaFile)
            16 -> MraidCloseCommand.run(target as MraidCloseCommand)
            17 -> (target as BrowserControlsBar).let { view ->
                val listener: BrowserControlsListener? = view.listener
                // With no listener only a warning is logged, and both buttons keep their current
                // backgrounds.
                if (listener == null) {
                    Log.w("zr", "updateNavigationButtonsState: Unable to update state. browserControlsEventsListener is null")
                } else {
                    // Back and forward are checked separately, so each button gets its own active
                    // or inactive drawable.
                    if (listener.canGoBack()) {
                        view.backButton.setBackgroundResource(R.drawable.casdsp_ic_back_active)
                    } else {
                        view.backButton.setBackgroundResource(R.drawable.casdsp_ic_back_inactive)
                    }
                    if (listener.canGoForward()) {
                        view.forwardButton.setBackgroundResource(R.drawable.casdsp_ic_forth_active)
                    } else {
                        view.forwardButton.setBackgroundResource(R.drawable.casdsp_ic_forth_inactive)
                    }
                }
            }
            18 -> (target as CloseIconTarget).let { holder ->
                val omView = holder.interstitial as InterstitialView
                try {
                    // An existing close button is made visible again; only when there is none is
                    // showCloseButton(0) called.
                    if (InterstitialView.hasCloseButton(omView)) {
                        InterstitialView.closeButtonOf(omView).visibility = View.VISIBLE
                    } else {
                        omView.showCloseButton(0)
                    }
                } catch (e: Exception) {
                    val tag = InterstitialView.tag()
                    com.applovin.mediation.adapters.a_2.w(e, StringBuilder("Failed to render custom close icon: "), tag)
                }
            }
            19 -> ExchangeWebView.tearDown(target as ExchangeWebView)
            20 -> (target as MediationAdCallback).onAdClosed()
            21 -> @Suppress("UNCHECKED_CAST") sendImpressionCallback(target as WeakReference<MediationAd>)
            22 -> com.velvovik.adapters.google.GoogleBannerAd.destroyAdView(target as com.velvovik.adapters.google.GoogleBannerAd)
            23 -> com.velvovik.adapters.mintegral.MintegralBannerAd.release(target as MBBannerView)
            24 -> MintegralNativeAd2.refreshMediaView(target as MintegralNativeAd2)
            25 -> com.velvovik.adapters.vungle.VungleNativeAd.unregisterViews(target as com.velvovik.adapters.vungle.VungleNativeAd)
            26 -> (target as VungleBannerView).finishAd()
            27 -> (target as com.velvovik.internal.bidding.NetworkBidAd).let { bid ->
                try {
                    // Any Throwable, from building the body or from the HTTP call, goes to handleError()
                    // instead of escaping the runnable. The body must be on the builder before
                    // execute is called.
                    Logger.log(bid, "Fetch bid", 3)
                    val content = bid.buildRequestBody()
                    val builder: Request.Builder = bid.newRequestBuilder(bid.endpoint)
                    HttpRequests.applyBody(builder, content, bid.mediaType)
                    // parseResponse runs only after execute returns; an exception from parsing is
                    // caught by the same handler as a network failure.
                    bid.parseResponse(HttpRequests.execute(builder, bid))
                } catch (e: Throwable) {
                    bid.handleError(e)
                }
            }
            28 -> (target as ServiceHandle).let { handle ->
                com.velvovik.internal.services.ServiceLocator.handles.setOpen(handle, false, true)
            }
            else -> (target as com.velvovik.internal.content.banner.BannerContent).loadIfVisible()
        }
    }
}
