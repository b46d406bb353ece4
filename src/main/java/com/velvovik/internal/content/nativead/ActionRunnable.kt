/*
 * Runs one of many fixed actions on an untyped target, chosen by an integer id, so a single
 * `Runnable` class can stand for many posted tasks. Each branch casts `target` to the type it
 * expects, so pairing an id with the wrong target throws `ClassCastException` when `run` executes.
 * Ids 0 to 6 act on this module's own types. For example, id 4 reloads an `AdContentBase` and is
 * what `FlutterNativeAdLoader` posts to fetch its next queued ad.
 */
package com.velvovik.internal.content.nativead

import android.app.Application
import android.util.Log
import com.velvovik.internal.content.AdContentBase
import com.velvovik.internal.content.ContentException
import com.velvovik.internal.content.screen.BaseScreenAd
import com.velvovik.internal.main.AdapterSettings
import com.velvovik.internal.main.MainAdAdapter
import com.velvovik.internal.mediation.MediationInitInfo
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.sdk.nativead.NativeAdView
import com.dooboolab.flutterinapppurchase.MethodResultWrapper
import com.inmobi.ads.InMobiAudio
import com.inmobi.media.A0_2
import com.inmobi.media.F4_2
import com.inmobi.media.O8_2
import com.inmobi.media.S5_2
import com.inmobi.media.W1_2
import com.inmobi.media.Xn
import com.inmobi.media.gi
import com.inmobi.media.li
import com.inmobi.media.ro
import com.inmobi.media.z2_2
import com.ironsource.Ie
import com.ironsource.L9_2
import com.ironsource.Mf
import com.ironsource.Q8_2
import com.ironsource.Yb
import com.ironsource.ge
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.oe
import com.ironsource.pe
import com.ironsource.sdk.controller.v_2
import com.cymevia.sdk.ads.fullscreen.CymeViaActivity
import com.unity3d.ironsourceads.InitListener
import common.Logger
import models.FlutterInitInfo
import tools.AdViewTools

internal class ActionRunnable(private val target: Any, private val actionId: Int) : Runnable {

    override fun run() {
        when (actionId) {
            0 -> {
                (target as NativeAdView).isSelected = true
            }
            1 -> {
                AdViewTools.walkListeners((target as BaseScreenAd).listenerChain)
            }
            2 -> {
                val request = target as ContentAdRequest
                // Any `Throwable` from loading is turned into a `ContentException` and passed to
                // the request's `onLoadError`, instead of escaping onto the executor thread.
                try {
                    request.loadSourceAd()
                } catch (e: Throwable) {
                    request.onLoadError(ContentException("Load source ad failed", e))
                }
            }
            // Requests are processed in list order; an exception from one stops the rest of the
            // list.
            3 -> {
                (target as ArrayList<*>).forEach {
                    (it as ContentAdRequest).process()
                }
            }
            4 -> {
                val content = target as AdContentBase
                // Reloads with the options stored on the content's own request.
                content.loadAd(content.request.loadOptions)
            }
            5 -> {
                val adAdapter = target as MainAdAdapter
                val list = adAdapter.initListeners
                // A null list means no listeners are waiting, for example after an earlier
                // successful delivery cleared it.
                if (list != null) {
                    // Without a stored init info, one is built from the config's `initData` and 0.
                    val initInfo = adAdapter.mediationInitInfo
                        ?: MediationInitInfo(adAdapter.config.initData, 0)

                    val consent = ServiceLocator.privacy
                    // `ccpaRestricted` is true only when all three hold: the consent level is not
                    // 1, the app settings level is at most 3, and the regulation is "ccpa" or
                    // consent reports restricted. For example, consent level 2, settings level 3
                    // and regulation "ccpa" gives true; settings level 4 gives false.
                    // `conditionPos` is 11 whenever an init error exists, and otherwise the
                    // settings level.
                    val result = FlutterInitInfo(
                        exception = adAdapter.initError,
                        initInfo = initInfo,
                        gamePackage = (adAdapter.manager.settings as AdapterSettings).appKey,
                        ccpaRestricted = consent.level != 1
                                && ServiceLocator.appSettings.level <= 3
                                && (consent.regulation == "ccpa" || consent.isRestricted()),
                        conditionPos = if (adAdapter.initError != null)
                            11
                        else ServiceLocator.appSettings.level
                    )
                    // Each listener stores the result, and its pending result is answered once and
                    // then cleared so it cannot be answered twice. A failure in one listener is
                    // logged at level 6 (`Log.ERROR`) and the loop goes on to the rest.
                    list.forEach { listener ->
                        try {
                            listener.holder.initInfo = result
                            listener.pendingResult?.success(result)
                            listener.pendingResult = null
                        } catch (e: Throwable) {
                            Logger.log(
                                adAdapter,
                                "Init listener " + Log.getStackTraceString(e),
                                6
                            )
                        }
                    }
                    // The list is kept after a failed init, so a later run with id 5 reaches the
                    // same listeners again.
                    if (result.exception == null)
                        adAdapter.initListeners = null
                }
            }
            6 -> {
                ServiceLocator.contextService.initialize(target as Application)
            }
            // Ids 7 to 28 each cast the target to the type named in the branch and make one call.
            // Most are static calls taking that object; id 8 calls an instance method; ids 12, 19,
            // 21 and 25 to 27 call a member of a different class from the cast.
            7 -> {
                MethodResultWrapper.c(target as MethodResultWrapper)
            }
            8 -> {
                (target as com.google.android.material.timepicker.e_2).i()
            }
            9 -> {
                InMobiAudio.a(target as InMobiAudio)
            }
            10 -> {
                A0_2.a(target as A0_2)
            }
            11 -> {
                F4_2.a(target as F4_2)
            }
            12 -> {
                O8_2.a(target as S5_2)
            }
            13 -> {
                W1_2.a(target as W1_2)
            }
            14 -> {
                Xn.c(target as Xn)
            }
            15 -> {
                gi.a(target as gi)
            }
            16 -> {
                li.a(target as li)
            }
            17 -> {
                ro.a(target as ro)
            }
            18 -> {
                z2_2.a(target as z2_2)
            }
            19 -> {
                L9_2.b(target as InitListener)
            }
            20 -> {
                Mf.f(target as Mf)
            }
            21 -> {
                Mf.h(target as Q8_2)
            }
            22 -> {
                Mf.b.b(target as Mf.b)
            }
            23 -> {
                Yb.P(target as Yb)
            }
            24 -> {
                oe.d(target as oe)
            }
            25 -> {
                pe.g(target as Ie)
            }
            26 -> {
                pe.i(target as IronSourceError)
            }
            27 -> {
                pe.h(target as ge)
            }
            28 -> {
                v_2.d(target as v_2)
            }
            else -> {
                CymeViaActivity.close(target as CymeViaActivity)
            }
        }
    }
}
