/*
 * Builds an OpenRTB 2.x bid request body as JSON for a network bid. buildRequestBody writes the
 * top-level object and calls the open hooks in a fixed order: impression, app, user, extra regs
 * fields, then blocked lists. Subclasses can override any one section. All hooks share one
 * JsonBodyWriter, so each hook must pair every open with a close to leave the nesting as it found
 * it. newRequestBuilder adds a version header built from minorVersion.
 */
package com.velvovik.internal.bidding

import android.os.Build
import android.util.Log
import com.applovin.mediation.adapters.a_2
import com.velvovik.internal.JsonBodyWriter
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.sdk.AdFormat
import java.util.Locale
import logging.Logger
import okhttp3.Request
import targeting.AppHolder

abstract class OpenRtbBidRequest(
    data: MediationNetwork,
    request: ContentAdRequest,
    endpoint: String,
    val minorVersion: Int
) : NetworkBidAd(data, request, endpoint) {

    /**
     * Tracking is allowed for every trackingStatus except 1. This gates trackingId in the user id
     * and the device ifa.
     */
    open val isTrackingAllowed: Boolean
        get() = ServiceLocator.privacy.trackingStatus != 1

    /**
     * Writes the fields of the single imp object that buildRequestBody opens. id and tagid are
     * left out when null.
     */
    open fun writeImpression(w: JsonBodyWriter) {
        auctionId?.let {
            w.name("id")
            w.value(it)
        }
        val format = request.format
        request.unitId?.let {
            w.name("tagid")
            w.value(it)
        }
        w.name("bidfloor")
        w.number(getBidFloor())
        w.name("bidfloorcur")
        w.value("USD")
        // exp is 60*60*4 = 14400, which is four hours when read as seconds, as OpenRTB defines
        // imp.exp.
        a_2.u(
            w,
            "secure", ServiceLocator.appInfo.secure,
            "exp", 60 * 60 * 4
        )

        val isRewarded = format == AdFormat.REWARDED
        w.name("rwdd")
        // rwdd is 1 only for the REWARDED format.
        w.integer(if (isRewarded) 1 else 0)

        // Banner and native formats get instl 0. Every other format goes to writeVideoImpression,
        // which writes instl 1. The casts assume the request type matches its format and throw
        // ClassCastException otherwise.
        if (format.isBanner) {
            w.name("instl").integer(0)
            w.name("banner")
            w.open(3, "{")
            writeBannerFormat(request as AdContext, w)
            w.close(3, 5, "}")
        } else if (format == AdFormat.NATIVE) {
            w.name("instl").integer(0)
            writeNativeImpression(request as NativeRequest, w)
        } else {
            writeVideoImpression(w)
        }
    }

    open fun writeVideoImpression(w: JsonBodyWriter) {
        w.name("instl").integer(1)
        w.name("video").open(3, "{")
        val mimes = arrayOf("video/mp4", "video/3gpp")
        w.name("mimes").open(1, "[")
        for (mime in mimes)
            w.value(mime)
        w.close(1, 2, "]")
        a_2.u(w, "pos", 7, "placement", 5)
        a_2.u(w, "minduration", 5, "maxduration", 61)
        w.name("linearity").integer(1)
        // This checks trackingStatus directly, so overriding isTrackingAllowed does not change it.
        // A rewarded ad is unskippable unless the status is 1, in which case it becomes skippable
        // after 5.
        if (request.format == AdFormat.REWARDED && ServiceLocator.privacy.trackingStatus != 1) {
            w.name("skip").integer(0)
        } else {
            a_2.u(w, "skip", 1, "skipafter", 5)
        }
        w.close(3, 5, "}")
    }

    /**
     * Hook for subclasses. It runs inside the regs.ext object, so any fields it writes land there.
     */
    open fun writeExtraFields(w: JsonBodyWriter) {
        // Nothing
    }

    /**
     * Each list is written only when it is non-null. An empty list still produces an empty array.
     */
    open fun writeBlockedLists(w: JsonBodyWriter) {
        ServiceLocator.appInfo.blockedCategories?.let {
            w.name("bcat")
            w.open(1, "[")
            for (loc in it)
                w.value(loc)
            w.close(1, 2, "]")
        }

        ServiceLocator.appInfo.blockedAdvertisers?.let {
            w.name("badv")
            w.open(1, "[")
            for (domain in it)
                w.value(domain)
            w.close(1, 2, "]")
        }

        ServiceLocator.appInfo.blockedApps?.let {
            w.name("bapp")
            w.open(1, "[")
            for (bundle in it)
                w.value(bundle)
            w.close(1, 2, "]")
        }
    }

    open fun writeUser(w: JsonBodyWriter) {
        val data = AppHolder.userData
        // Takes the first non-null of the app user id, the advertising id, the app set id, the
        // tracking id (only when tracking is allowed) and the fallback id. When all are null, id
        // is left out.
        val userId = data.userId
            ?: ServiceLocator.appInfo.advertisingId
            ?: ServiceLocator.appInfo.appSetId
            ?: (if (isTrackingAllowed) ServiceLocator.appInfo.trackingId else null)
            ?: ServiceLocator.fallbackId
        userId?.let {
            w.name("id")
            w.value(it)
        }

        // The same geo data is written again under device by buildRequestBody.
        w.name("geo").open(3, "{")
        ServiceLocator.geo.writeTo(w)
        w.close(3, 5, "}")

        // Gender 1 is written as "M" and 2 as "F". Any other value leaves gender out.
        when (data.gender) {
            1 -> {
                w.name("gender")
                w.value("M")
            }
            2 -> {
                w.name("gender")
                w.value("F")
            }
        }
        // yob is written only for a positive year, so 0 or a negative value omits it.
        if (data.yearOfBirth > 0) {
            try {
                val year = data.yearOfBirth
                w.name("yob")
                w.integer(year)
            } catch (e: Throwable) {
                Logger.log(this, "Calculate User year of birth failed ${Log.getStackTraceString(e)}", Log.ERROR)
            }
        }
    }

    open fun writeApp(w: JsonBodyWriter) {
        val packageName = ServiceLocator.appContext.get().applicationContext.packageName
        w.name("bundle")
        w.value(packageName)
        ServiceLocator.appInfo.storeUrl?.let {
            w.name("storeurl")
            w.value(it)
        }
        w.name("privacypolicy").integer(1)
        ServiceLocator.appInfo.appName?.let {
            w.name("name")
            w.value(it)
        }
        w.name("ver")
        w.value(ServiceLocator.appInfo.version)

        AppHolder.userData.keywords?.let {
            w.name("keywords")
            // joinToString uses ", " as the separator, so ["a", "b"] becomes "a, b".
            w.value(it.joinToString())
        }

        ServiceLocator.appInfo.categories?.let {
            w.name("cat")
            w.open(1, "[")
            for (loc in it)
                w.value(loc)
            w.close(1, 2, "]")
        }
    }

    open fun writeBannerFormat(request: AdContext, w: JsonBodyWriter) {
        // Throws ClassCastException when a banner-format request is not a BannerRequest2.
        request as BannerRequest2
        // sizeType 0 gives 320x50, 1 gives 728x90 and 2 gives 300x250. Any other value uses the
        // request's own size.
        when (request.sizeType) {
            0 -> {
                a_2.u(w, "w", 320, "h", 50)
            }
            1 -> {
                a_2.u(w, "w", 728, "h", 90)
            }
            2 -> {
                a_2.u(w, "w", 300, "h", 250)
            }
            else -> {
                w.name("w")
                w.integer(request.size.width)
                w.name("h")
                w.integer(request.size.height)
            }
        }
    }

    open fun writeNativeImpression(request: NativeRequest, w: JsonBodyWriter) {
        a_2.v(w, "native", 3, "{", "request")

        // The native asset request is a fixed JSON document written as a single string value. It
        // asks for version 1.2 and 11 assets, and no request field changes it.
        w.value("""{"native":{"ver":"1.2","context":1,"privacy":1,"eventtrackers":[{"event":1,"methods":[1,2]}],"assets":[{"id":1,"title":{"len":140}},{"id":2,"img":{"type":1,"hmin":50,"wmin":50}},{"id":3,"img":{"type":3,"hmin":200,"wmin":200}},{"id":4,"data":{"type":1,"len":25}},{"id":5,"data":{"type":2,"len":140}},{"id":6,"data":{"type":3}},{"id":7,"data":{"type":4}},{"id":8,"data":{"type":6}},{"id":9,"data":{"type":11,"len":25}},{"id":10,"data":{"type":12,"len":25}},{"id":11,"video":{"mimes":["video\/mp4"],"minduration":0,"maxduration":60,"protocols":[2,3]}}]}}""")

        // This ver matches the "ver" inside the string above.
        w.name("ver").value("1.2")
        w.close(3, 5, "}")
    }

    /**
     * Final, so the section order and the regs and device content stay fixed. Subclasses change
     * the body only through the open hooks.
     */
    final override fun buildRequestBody(): String {
        val w = JsonBodyWriter()
        w.open(3, "{")
        w.name("id")
        w.value(auctionId)
        // In OpenRTB, at 1 means a first-price auction and tmax is the bid timeout in
        // milliseconds, here 4000.
        w.name("at").integer(1)
        w.name("tmax").integer(4000)
        w.name("cur")
        w.open(1, "[")
        w.value("USD")
        w.close(1, 2, "]")

        if (ServiceLocator.isTestMode()) {
            w.name("test").integer(1)
        }

        // imp is an array that always holds exactly one impression object.
        w.name("imp").open(1, "[").open(3, "{")
        writeImpression(w)
        w.close(3, 5, "}").close(1, 2, "]")

        w.name("app").open(3, "{")
        writeApp(w)
        w.close(3, 5, "}")

        w.name("user").open(3, "{")
        writeUser(w)
        w.close(3, 5, "}")

        w.name("regs").open(3, "{")
        ServiceLocator.privacy.apply {
            // Child-Directed Treatment (COPPA)
            coppaFlag()?.let {
                // coppa is written only when the flag is non-null, as 1 for true and 0 for false.
                w.name("coppa").integer(if (it) 1 else 0)
            }

            // GDPR Applies
            val gdprApply = if (gdprApplies()) 1 else 0
            w.name("gdpr").integer(gdprApply)

            val cmpInfo = ServiceLocator.cmpInfo
            val gppConsent = cmpInfo.gppString
            // gpp_sid is written only when a GPP string exists and its section id list is
            // non-empty.
            if (gppConsent != null) {
                w.name("gpp").value(gppConsent)
                cmpInfo.gppSectionIds?.let {
                    if (it.isNotEmpty()) {
                        w.name("gpp_sid").open(1, "[")
                        for (mSID in it) {
                            w.integer(mSID)
                        }
                        w.close(1, 2, "]")
                    }
                }
            }

            // us_privacy is used only when the regulation is "ccpa" and the string is non-null. It
            // is then written both in regs and in regs.ext.
            val usPrivacy = if (regulation == "ccpa") usPrivacyString() else null
            if (usPrivacy != null) {
                w.name("us_privacy").value(usPrivacy)
            }

            // Extends
            a_2.v(w, "ext", 3, "{", "gdpr")
            w.integer(gdprApply)
            if (usPrivacy != null) {
                w.name("us_privacy").value(usPrivacy)
            }
            writeExtraFields(w)
            // The first close ends regs.ext and the second ends regs.
            w.close(3, 5, "}").close(3, 5, "}")
        }

        a_2.v(w, "device", 3, "{", "geo")
        w.open(3, "{")
        ServiceLocator.geo.writeTo(w)
        w.close(3, 5, "}")

        w.name("ua").rawValue(ServiceLocator.appInfo.userAgent)
        w.name("dnt").integer(0)
        // lmt is 0 only when appInfo.lmt equals 3. Any other value gives 1.
        w.name("lmt").integer(if (ServiceLocator.appInfo.lmt == 3) 0 else 1)
        w.name("js").integer(1)

        ServiceLocator.appInfo.ip?.let {
            w.name("ip").value(it)
        }
        ServiceLocator.appInfo.ipv6?.let {
            w.name("ipv6").value(it)
        }
        // ifa is written only when tracking is allowed and an advertising id exists.
        if (isTrackingAllowed) {
            ServiceLocator.appInfo.advertisingId?.let {
                w.name("ifa").value(it)
            }
        }
        w.name("devicetype").integer(ServiceLocator.appInfo.deviceType)
        w.name("make").value(Build.MANUFACTURER)
        w.name("model").value(Build.MODEL)
        w.name("os").value("Android")
        w.name("osv").value(Build.VERSION.RELEASE)
        w.name("language").value(Locale.getDefault().language)
        w.name("carrier").value(ServiceLocator.appInfo.carrier)
        ServiceLocator.appInfo.mccmnc?.let {
            w.name("mccmnc").value(it)
        }
        w.name("connectiontype").integer(ServiceLocator.networkInfo.connectionType())
        w.name("hwv").value(Build.DEVICE)
        // Screen size and density come from the app context's display metrics, in pixels.
        ServiceLocator.appContext.get().resources.displayMetrics.let {
            w.name("w").integer(it.widthPixels)
            w.name("h").integer(it.heightPixels)
            w.name("pxratio").rawValue(it.density)
            w.name("ppi").integer(it.densityDpi)
        }

        // Extends
        w.name("ext").open(3, "{")
        // The app set id is sent twice, as ifv and as appsetid, together with its scope.
        ServiceLocator.appInfo.appSetId?.let {
            w.name("ifv").value(it)
            w.name("appsetid").value(it)
            w.name("appsetidscope").integer(ServiceLocator.appInfo.appSetIdScope)
        }
        // The first close ends device.ext and the second ends device.
        w.close(3, 5, "}").close(3, 5, "}")

        // Blocked lists are written at the top level after device, and the next close ends the
        // root object.
        writeBlockedLists(w)
        w.close(3, 5, "}")
        return w.buffer.toString()
    }

    override fun newRequestBuilder(url: String): Request.Builder {
        // A minorVersion of 5, for example, sends "2.5".
        return super.newRequestBuilder(url)
            .header("X-OpenRTB-Version", "2.$minorVersion")
    }

    companion object {
        val portrait: Boolean
            get() {
                val metrics = ServiceLocator.appContext.get().resources.displayMetrics
                // A square screen counts as not portrait, because width must be strictly smaller
                // than height.
                return metrics.widthPixels < metrics.heightPixels
            }

        // Writes a default screen size chosen by the device type
        fun putScreenSize(portrait: Boolean, w: JsonBodyWriter) {
            val deviceType = ServiceLocator.appInfo.deviceType
            var width: Int
            var height: Int
            if (deviceType == 1 /* Mobile/Tablet */
                || deviceType == 4 /* Phone */
            ) {
                width = 320
                height = 480
            } else {
                width = 768
                height = 1024
            }
            // Landscape swaps the pair. For device type 4 this writes w 480 and h 320.
            if (portrait) {
                a_2.u(w, "w", width, "h", height)
            } else {
                a_2.u(w, "w", height, "h", width)
            }
        }
    }
}
