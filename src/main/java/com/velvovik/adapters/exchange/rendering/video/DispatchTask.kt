/*
 * A single Runnable carries many deferred calls, chosen by an integer code, each with its own
 * target and argument. Each branch casts target and argument to the types that code expects, so a
 * wrong pairing fails with ClassCastException inside run. Codes 8, 9 and 13 catch any Throwable
 * from the listener or ad call and log it with the target. Code 18 also catches and logs any
 * Throwable, and code 11 reports failures back to the request. Every other code lets exceptions
 * escape. Codes 18 and 19 form a pair: one decodes a bitmap from a content URI and hands it to the
 * image request, and the other puts a delivered bitmap into the request's view.
 */
package com.velvovik.adapters.exchange.rendering.video

import android.content.ActivityNotFoundException
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.util.Log
import android.widget.ImageView
import callbacks.AdapterCallback
import com.velvovik.adapters.exchange.rendering.views.webview.WebViewBridge
import com.velvovik.adapters.exchange.rendering.views.webview.mraid.MraidController
import com.velvovik.adapters.google.wrapper.MediationBridge
import com.velvovik.internal.content.AdContentBase
import com.velvovik.internal.content.AdImpression
import com.velvovik.internal.content.BaseAdContent
import com.velvovik.internal.content.ContentException
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.content.nativead.NativeAdContent
import com.velvovik.internal.content.screen.BaseScreenAd
import com.velvovik.internal.content.screen.ScreenAdCallback
import com.velvovik.internal.integration.IntegrationAdWrapper
import com.velvovik.internal.integration.IntegrationEntry
import com.velvovik.internal.integration.IntegrationReport
import com.velvovik.internal.main.AdContentFactory
import com.velvovik.internal.mediation.AdUnit
import com.velvovik.internal.mediation.MediationAgent
import com.velvovik.internal.services.AdEventService
import com.velvovik.internal.services.ImageLoadRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdRequestInfo
import com.velvovik.mediation.core.CreativeInfo
import com.velvovik.mediation.core.MediationAd
import com.velvovik.mediation.core.UIAdLoader
import com.dooboolab.flutterinapppurchase.MethodResultWrapper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.D1_2
import com.inmobi.media.Ik
import com.inmobi.media.L5_2
import com.inmobi.media.V1
import com.inmobi.media.lk
import errors.AdFailure
import java.util.LinkedHashMap
import kotlin.jvm.internal.Ref
import logging.Logger

/**
 * type selects the branch in run; target and argument have no fixed type and are cast per branch.
 */
class DispatchTask(
    val type: Int,
    val target: Any?,
    val argument: Any?) : Runnable {

    override fun run() {
        when (type) {
            // Codes 0 through 6 pass target and argument straight to a static helper on the named
            // class.
            0 -> VideoCreativeView.dispatchEvent(target as VideoCreativeView, argument as VideoCreativeEvent)
            1 -> MraidController.applyResize(target as MraidController, argument as Rect)
            2 -> MraidController.runCommand(target as MraidController, argument as String)
            3 -> MraidController.runWhenReady(target as MraidController, argument as Runnable)
            4 -> WebViewBridge.handleMessage(target as WebViewBridge, argument as String)
            5 -> MediationBridge.notifyOpened(target as MediationBridge, argument as MediationAdCallback)
            6 -> MediationBridge.notifyFailed(target as MediationAdCallback, argument as AdError)
            7 -> {
                // The floor comes from the ad unit's request price and is applied before
                // startWaterfall, so the waterfall runs with that floor.
                val request = (argument as AdUnit).request.price
                target as MediationAgent
                target.applyRequestFloor(request)
                target.startWaterfall()
            }
            8 -> {
                target as NativeAdContent
                argument as AdFailure
                // Failures thrown by the listener are logged and go no further.
                try {
                    target.listener.onNativeAdFailedToShow(target, argument)
                } catch (ex: Throwable) {
                    Logger.log(target, "On Ad Failed To Show ${Log.getStackTraceString(ex)}", Log.ERROR)
                }
            }
            9 -> {
                target as BaseScreenAd
                argument as AdImpression
                try {
                    // Nothing is reported when flutterAd is null; if callback is not a
                    // ScreenAdCallback, the cast throws and the catch logs it.
                    target.flutterAd?.onAdShowed(argument)
                    // Type check of the callback only; the result is not used
                    target.callback as ScreenAdCallback
                } catch (ex: Throwable) {
                    Logger.log(target, "On Ad Shown ${Log.getStackTraceString(ex)}", Log.ERROR)
                }
            }
            10 -> {
                target as BaseScreenAd
                target.onScreenAdClosed(argument as MediationAd)
            }
            11 -> {
                target as CreativeInfo
                argument as ContentAdRequest
                // Load errors go back to the request through onLoadFailed: a missing Activity
                // becomes an AdFailure with code 0, and any other Throwable is wrapped in a
                // ContentException.
                try {
                    (target as UIAdLoader).loadAdUI(argument)
                } catch (ex: ActivityNotFoundException) {
                    argument.onLoadFailed(AdFailure(0, "Required context (Activity) not found"))
                } catch (ex: Throwable) {
                    argument.onLoadFailed(ContentException("Loader UI exception", ex))
                }
            }
            12 -> {
                val ref = target as Ref.ObjectRef<*>
                // ref.element must be a BaseAdContent. Its network picks the adapter passed along with
                // it.
                val adapter = AdContentFactory.getAdapter((ref.element as BaseAdContent).info.network)
                val content = ref.element as BaseAdContent
                (argument as AdapterCallback).onAdapterReady(content, adapter)
            }
            13 -> {
                target as BaseAdContent
                argument as AdFailure
                try {
                    // The failure is delivered to the content itself, and an exception thrown
                    // while handling it is only logged.
                    target.onAdFailed(argument)
                } catch (ex: Throwable) {
                    Logger.log(target, "On Ad Failed ${Log.getStackTraceString(ex)}", Log.ERROR)
                }
            }
            14 -> {
                target as AdContentBase
                argument as AdImpression
                try {
                    target.onAdImpression(argument)
                } catch (ex: Throwable) {
                    Logger.log(target, "On Ad Impression ${Log.getStackTraceString(ex)}", Log.ERROR)
                }
            }
            15 -> {
                target as IntegrationReport
                target.add(argument as IntegrationEntry)
            }
            16 -> {
                target as ContentAdRequest
                // The request info is wrapped for the loaded callback, with null passed as the
                // second argument.
                target.onAdLoaded(IntegrationAdWrapper(argument as AdRequestInfo), null)
            }
            17 -> {
                target as AdEventService
                target.onAdEvent(argument as MediationAd)
            }
            18 -> {
                target as ImageLoadRequest
                val uri = argument as Uri
                var bitmap: Bitmap? = null
                try {
                    // The content resolver of the application context is used. On API 28 and above
                    // ImageDecoder decodes the URI; below that BitmapFactory reads an input stream
                    // that use closes. A null stream gives a null bitmap.
                    val cr = ServiceLocator.contextService.getContext().applicationContext.contentResolver
                    bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        ImageDecoder.decodeBitmap(ImageDecoder.createSource(cr, uri))
                    } else {
                        cr.openInputStream(uri)?.use {
                            BitmapFactory.decodeStream(it)
                        }
                    }
                } catch (ex: Throwable) {
                    Logger.log(target, "Failed load file ${Log.getStackTraceString(ex)}", Log.ERROR)
                }
                // Reached on success and on failure alike, so the request is always answered,
                // possibly with null.
                target.onBitmapLoaded(bitmap)
            }
            19 -> {
                target as ImageLoadRequest
                // A null bitmap leaves the view unchanged.
                val bitmap = argument as Bitmap?
                if (bitmap != null) {
                    // Applies the bitmap only while the view is still bound to this request
                    val view = target.viewRef?.get() as ImageView?
                    if (view != null && view.getTag(2131362045) === target) {
                        view.setImageBitmap(bitmap)
                        // Clearing the tag unbinds the view, so a second delivery for the same
                        // request no longer matches and is ignored.
                        view.setTag(2131362045, null)
                    }
                }
            }
            // Codes 20 through 27 forward to static helpers of the named classes. Codes 23 to 27
            // share Ik.a and differ only in the argument type cast.
            20 -> MethodResultWrapper.b(target as MethodResultWrapper, argument)
            21 -> InMobiBanner.a(target as InMobiBanner, argument as Y9.a_2<*>)
            22 -> D1_2.a(target as Context, argument as D1_2)
            23 -> Ik.a(target as Ik, argument as String)
            24 -> Ik.a(target as Ik, argument as InMobiAdRequestStatus)
            25 -> Ik.a(target as Ik, argument as lk)
            26 -> Ik.a(target as Ik, argument as AdMetaInfo)
            27 -> Ik.a(target as Ik, argument as V1)
            28 -> {
                // Code 28 passes the map target and the context to L5_2.a. Every code outside 0
                // through 28, negative ones included, reaches the else branch, which casts target
                // to Int.
                val context = argument as Context
                L5_2.a(target as LinkedHashMap<Any, Any>, context)
            }
            else -> L5_2.a(target as Int, argument as Context)
        }
    }
}
