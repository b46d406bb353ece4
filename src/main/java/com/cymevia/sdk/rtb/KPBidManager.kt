/*
 * Runs one real-time bid through an HTML WebView and reports the outcome to a BidManagerListener.
 * load() loads the bidder page. When the view reports ready, the bid is requested, and the reply
 * is decoded into a KPBidResponse and handed on; confirmWin or confirmLoss then tell the page the
 * result. bidState carries the flow NOT_INITIALIZED, INITIALIZING, INITIALIZED, REQUESTING_BID,
 * BID_LOADED, then WON or LOST. Errors, and the page ending a lost session, move it to CLOSED. A
 * Timer limits how long initialization may take, and a manager serves only one load.
 */
package com.cymevia.sdk.rtb

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.cymevia.general.database.ServerConfigStorage
import com.cymevia.general.utils.KPLogger
import com.cymevia.sdk.KPError
import com.cymevia.sdk.ads.AdType
import com.cymevia.sdk.ads.internal.html_view.HtmlViewWrapper
import com.cymevia.sdk.ads.internal.html_view.IOnHtmlWebViewInterface
import com.cymevia.sdk.server.APIManager

import java.util.Timer
import java.util.TimerTask

class KPBidManager constructor(
    internal val adType: AdType,
    context: Context,
    apiManager: APIManager,
    private var callback: BidManagerListener
) {
    /**
     * Hash of the Context, used by KPBidLoader.clearActivitySession to drop every bid made with
     * the same Context.
     */
    internal var contextId: Int = context.hashCode()
    private val TAG = "KPBidManager"
    private var bidState = BidState.NOT_INITIALIZED
    private var webViewWrapper: HtmlViewWrapper = HtmlViewWrapper(context, apiManager, false)
    private var timeOutTimer: Timer? = null

    enum class BidState {
        NOT_INITIALIZED,
        INITIALIZING,
        INITIALIZED,
        REQUESTING_BID,
        BID_LOADED,
        WON,
        LOST,
        CLOSED;
        
        fun errorMessage() = when(this) {
            NOT_INITIALIZED -> "is not initialized"
            INITIALIZING -> "is initializing"
            INITIALIZED -> "is initialized"
            REQUESTING_BID -> "is requesting bid"
            BID_LOADED -> "bid loaded"
            WON -> "is won"
            LOST -> "is lost"
            CLOSED -> "is closed"
        }
     }

    interface BidManagerListener {
        fun clearBidSession()
        fun onBidResponse(bidResponse: KPBidResponse)
        fun onError(error: KPError)
    }

    init {
        webViewWrapper.setHtmlWebViewListener(object : IOnHtmlWebViewInterface {
                override fun onViewReady() {
                    KPLogger.d(TAG, "initialized")
                    // A manager that timed out (closed) stays closed, and requests no bid.
                    if (bidState == BidState.INITIALIZING) bidState = BidState.INITIALIZED
                    // onWebViewInitialized runs in every state; if the state is not INITIALIZED it
                    // reports error 10415, for example "is closed" after a timeout.
                    onWebViewInitialized()
                }

                override fun onErrorReceived(message: String) {
                    onError(KPError(10400, message))
                }

                override fun onFinishBidSession() {
                    clearWebSession()
                    // A lost bid closes once the page ends its session; a won bid stays WON.
                    if (bidState == BidState.LOST) {
                        bidState = BidState.CLOSED
                    }
                }

                override fun onBidResponse(bidResponseStr: String) {
                    val bidResponse = KPBidResponse.decode(bidResponseStr)
                    if (bidResponse != null) {
                        bidState = BidState.BID_LOADED
                        callback.onBidResponse(bidResponse)
                    } else {
                        // An undecodable reply closes the manager before the error goes out.
                        bidState = BidState.CLOSED
                        onError(KPError(10400, "Failed to decode bid response"))
                    }
                }

                override fun onBidRequestError(error: KPError) = onError(error)
            })

    }

    private fun clearBidSessionAndClose() {
        callback.clearBidSession()
        close()
    }

    private fun clearWebSession() {
        timeOutTimer?.cancel()
        // The WebView is destroyed in a later turn of the main thread, after the callback that
        // ends the session returns.
        Handler(Looper.getMainLooper()).post(DispatchRunnable(this, 0))
    }

    private fun onWebViewInitialized() {
        KPLogger.d(TAG, "request bid")
        // The init timeout is cancelled here and no other is armed, so the bid request itself runs
        // without one.
        stopTimeOut()
        if (bidState == BidState.INITIALIZED) {
            bidState = BidState.REQUESTING_BID
            webViewWrapper.requestBid(adType)
        } else {
            onError(KPError(10415, bidState.errorMessage()))
        }
    }

    private fun stopTimeOut() {
        timeOutTimer?.cancel()
        timeOutTimer = null
    }

    /**
     * Arms a timeout of timeoutSeconds * 1000 ms, which is 10000 by default. It fires on the
     * Timer's own thread and, on the main thread, reports an error if the state then differs from
     * expectedState.
     */
    private fun startTimeOut(
        from: BidState,
        expectedState: BidState,
        timeoutSeconds: Long = 10
    ) {
        // At most one timer is pending per manager.
        stopTimeOut()

        timeOutTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // The check and the error run on the main thread, where the state changes.
                    Handler(Looper.getMainLooper()).post {
                        if (bidState != expectedState) {
                            onError(KPError(10400, "TimeOut"))
                        }
                    }
                }
            }, timeoutSeconds * 1000)
        }
    }

    /**
     * Only changes state: the WebView is left alone and the listener is not told.
     */
    fun close() {
        bidState = BidState.CLOSED
    }

    fun confirmLoss(winningPrice: Double, lostReason: Int) {
        when(bidState) {
            // From BID_LOADED only, the page gets the price and the reason code, such as 102 for
            // LostReason.LOST_TO_HIGHER_BID, and the loader drops the instance. CLOSED follows on
            // onFinishBidSession.
            BidState.BID_LOADED -> {
                bidState = BidState.LOST
                webViewWrapper.confirmLoss(winningPrice, lostReason)
                callback.clearBidSession()
                KPLogger.d(TAG, "Confirm loss")
            }
            BidState.WON -> {
                KPLogger.e(TAG, "Confirm loss on a won Bid")
                // A won bid is dropped and closed without telling the page about the loss.
                clearBidSessionAndClose()
            }
            else -> {
                KPLogger.d(TAG, bidState.errorMessage())
            }
        }
    }

    fun confirmWin(nextHighestPrice: Double) {
        KPLogger.d(TAG, "confirmWin $nextHighestPrice bidState $bidState")
        // After a win the loader drops the instance, so the next requestBid for it creates a new
        // bid.
        if (bidState == BidState.BID_LOADED) {
            bidState = BidState.WON
            webViewWrapper.confirmWin(nextHighestPrice)
            callback.clearBidSession()
            KPLogger.d(TAG, "Confirm win")
        } else {
            KPLogger.d(TAG, bidState.errorMessage())
        }
    }

    val isClosed: Boolean
        get() = bidState == BidState.CLOSED

    /**
     * True for every state except NOT_INITIALIZED, CLOSED included.
     */
    val isInitialized: Boolean
        get() = bidState != BidState.NOT_INITIALIZED

    val isLoaded: Boolean
        get() = (bidState == BidState.BID_LOADED)

    val isLost: Boolean
        get() = bidState == BidState.LOST

    val isWon: Boolean
        get() = bidState == BidState.WON

    fun load() {
        KPLogger.d(TAG, "Start biding for $adType")
        // Any state but NOT_INITIALIZED yields error 100 to the listener, and the state is left as
        // it is.
        when (bidState) {
            BidState.REQUESTING_BID,
            BidState.BID_LOADED,
            BidState.WON,
            BidState.LOST,
            BidState.CLOSED,
            BidState.INITIALIZING,
            BidState.INITIALIZED-> {
                KPLogger.d(TAG, bidState.errorMessage())
                callback.onError(KPError(100, bidState.errorMessage()))
            }
            BidState.NOT_INITIALIZED -> {
                if (webViewWrapper.webViewInitialized) {
                    bidState = BidState.INITIALIZING
                    // Expects INITIALIZED within the default 10 s; onWebViewInitialized cancels
                    // it.
                    startTimeOut(BidState.INITIALIZING, BidState.INITIALIZED)
                    val rtbBidderHtmlLink =
                        ServerConfigStorage.getInstance().loadAppProperties().rtbBidderHtmlLink
                    webViewWrapper.loadHtml(rtbBidderHtmlLink)
                } else {
                    // If WebView is not initialized, immediately trigger a loadFailed event
                    callback.onError(KPError(KPError.Type.loadFailedWebViewInit))
                    // The listener hears the error before the loader drops the instance, so the
                    // wrapper still finds the bid.
                    clearBidSessionAndClose()
                }
            }
        }
    }

    /**
     * Order matters: the listener is called while the loader still holds the instance, because the
     * wrapper forwards errors only then. After that, the timer is cancelled, the WebView destroy
     * is queued and the state is set to CLOSED.
     */
    fun onError(error: KPError) {
        callback.onError(error)
        clearWebSession()
        clearBidSessionAndClose()
    }

    companion object {
        /**
         * Destroys the manager's WebView wrapper; bidState is not changed.
         */
        @JvmStatic
        fun destroyWebView(manager: KPBidManager) = manager.webViewWrapper.destroy()
    }
}
