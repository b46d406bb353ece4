/*
 * Shows a Mintegral splash ad inside a full-screen dialog. The constructor builds an
 * MBSplashHandler, registers this object as the load listener and preloads, from the bid token
 * when one exists. Load success or failure reports once to the request and then clears it.
 * showScreen checks readiness, attaches the show listener and opens a non-cancelable dialog
 * holding an empty RelativeLayout, and the splash is rendered into that layout only when the
 * dialog's onShow fires. Dismissal or a show failure closes the dialog and notifies the inherited
 * listener; destroy detaches both listeners, destroys the handler and dismisses any open dialog.
 */
package com.velvovik.adapters.mintegral

import ads.AdError2
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.ViewGroup
import android.view.Window
import android.widget.RelativeLayout
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.api.AdCallback
import com.velvovik.mediation.core.BidInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.FullscreenRequest
import com.velvovik.mediation.core.RewardedAdapter
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBSplashShowListener
import com.mbridge.msdk.out.MBridgeIds

class MintegralSplashAd(request: FullscreenRequest) : BidInfo(), CreativeInfo, RewardedAdapter,
    MBSplashLoadListener, MBSplashShowListener, DialogInterface.OnShowListener {

    /**
     * Lives only until the first load callback; after that, onLoadFailed treats failures as show
     * failures.
     */
    private var request: FullscreenRequest? = request
    private var splashHandler: MBSplashHandler?
    private val bidToken = (request as ContentAdRequest).bidToken ?: ""
    /**
     * The dialog and container exist only from showDialog until dismissal, a show failure or
     * destroy.
     */
    private var dialog: Dialog? = null
    private var container: ViewGroup? = null

    init {
        val context = ServiceLocator.contextService.getContext()
        val handler = MBSplashHandler(
            MintegralHelper.getPlacementId(request),
            (request as ContentAdRequest).unitId,
            false,
            5
        )
        splashHandler = handler
        handler.setSplashLoadListener(this)
        handler.setOrientation(context.resources.configuration.orientation)
        handler.setSupportZoomOut(false)
        MintegralHelper.applyWatermark(request, handler)
        // A request without a token stores an empty string here, which selects plain preLoad; the
        // same string is later passed to isReady and show.
        if (bidToken.isEmpty()) {
            handler.preLoad()
        } else {
            handler.preLoadByToken(bidToken)
        }
    }

    override fun destroy() {
        super.destroy()
        container = null
        splashHandler?.let {
            splashHandler = null
            it.setSplashLoadListener(null)
            it.setSplashShowListener(null)
            it.onDestroy()
        }
        dialog?.dismiss()
        dialog = null
    }

    override fun onLoadSuccessed(placementId: MBridgeIds?, unitId: Int) {
        creativeId = splashHandler?.creativeIdWithUnitId
        request?.success(this)
        request = null
    }

    override fun onLoadFailed(placementId: MBridgeIds?, reason: String?, unitId: Int) {
        val request = request
        if (request != null) {
            (request as ContentAdRequest).fail(reason.toError())
            this.request = null
            return
        }
        // A failure after the load was already reported counts as a show failure
        onShowFailed(placementId, reason)
    }

    override fun onAdTick(placementId: MBridgeIds?, leftTime: Long) {
    }

    override fun onShowSuccessed(placementId: MBridgeIds?) {
        listener?.onAdImpression(this)
    }

    override fun onAdClicked(placementId: MBridgeIds?) {
        listener?.onAdClicked(this)
    }

    override fun onDismiss(placementId: MBridgeIds?, unitId: Int) {
        // The dialog is closed before the listener is told, so the host resumes with no splash
        // window left open.
        dialog?.dismiss()
        dialog = null
        listener?.onAdDismissed(this)
    }

    override fun isSupportZoomOut(placementId: MBridgeIds?, unitId: Boolean) {
    }

    override fun onZoomOutPlayFinish(placementId: MBridgeIds?) {
    }

    override fun onZoomOutPlayStart(placementId: MBridgeIds?) {
    }

    override fun showScreen(listener: AdCallback) {
        val splashHandler = splashHandler
        if (splashHandler?.isReady(bidToken) == true) {
            // When requireUIContext yields null, the method returns without reporting a failure
            // here.
            val uiContext = listener.requireUIContext(this) ?: return
            // The show listener is attached only at show time, so no show callback can arrive
            // earlier.
            splashHandler.setSplashShowListener(this)
            showDialog(uiContext)
        } else {
            listener.onAdFailedToShow(this, AdError2.NOT_READY)
        }
    }

    private fun showDialog(activity: Activity) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses cannot close the dialog; it closes only through onDismiss, onShowFailed or
        // destroy.
        dialog.setCancelable(false)
        dialog.setOnShowListener(this)

        // The container is built from the application context, while the dialog itself uses the
        // activity.
        val ctx = activity.applicationContext
        this.container = RelativeLayout(ctx).also {
            dialog.setContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        this.dialog = dialog

        dialog.show()
    }

    override fun onShow(dialog: DialogInterface?) {
        val handler = splashHandler
        val container = container
        try {
            // The splash is rendered into the dialog's container once the dialog is visible
            if (handler == null || container == null) {
                // When destroy ran between showDialog and onShow, the dialog is closed without
                // notifying the listener.
                dialog?.dismiss()
                return
            }
            handler.show(container, bidToken)
        } catch (cause: Throwable) {
            // Exceptions from show are routed through onShowFailed, which also dismisses the
            // dialog.
            onShowFailed(null, cause.localizedMessage)
        }
    }

    override fun onShowFailed(placementId: MBridgeIds?, reason: String?) {
        this.dialog?.dismiss()
        this.dialog = null
        listener?.onAdFailedToShow(this, reason.toError())
    }

}
