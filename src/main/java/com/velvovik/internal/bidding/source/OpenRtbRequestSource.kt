/*
 * Builds the variant-specific parts of an OpenRTB bid request as JSON by overriding the writing
 * hooks of OpenRtbBidRequest, each of which branches on variant. Each hook writes straight into
 * the JsonBodyWriter it is handed. Most hooks call the superclass version first and then append
 * their own keys. writeVideoImpression, the variant 0 and 1 native paths and the variant 0 banner
 * path write everything themselves. Privacy and consent inputs are read from ServiceLocator at
 * write time, and the inherited bid and buyerData feed the user, extension and loss-url output.
 * Every open(3, "{") is matched by close(3, 5, "}") and every open(1, "[") by close(1, 2, "]"), so
 * any added or removed key must keep those pairs balanced.
 */
package com.velvovik.internal.bidding.source

import android.util.DisplayMetrics
import com.velvovik.internal.JsonBodyWriter
import com.velvovik.internal.bidding.OpenRtbBidRequest
import com.velvovik.internal.content.BaseRequest
import com.velvovik.internal.content.banner.BannerRequest2
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.bidding.BidResult
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.AdRequest
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.sdk.AdFormat2
import settings.PublisherSettings
import util.MathUtils

/**
 * The variant picks the payload shape. Most overrides have branches for 0, 1 and everything else.
 * writeBlockedLists and resolveMarkup instead test for 2 explicitly, so a value such as 3
 * follows the "else" branch in most methods but the default path in those two.
 */
class OpenRtbRequestSource(
    network: MediationNetwork,
    request: ContentAdRequest,
    ext: String,
    priority: Int,
    val variant: Int
) : OpenRtbBidRequest(network, request, ext, priority) {

    /**
     * Only variant 0 narrows the superclass answer, and then the US privacy code computed below
     * must also pass. With the superclass answer true, a string beginning with '1' gives code 1
     * and allows tracking. A string beginning with any other character gives 2 and blocks it. No
     * string gives 0, which allows tracking only while privacySettings.isEnabled() is false.
     */
    override val isTrackingAllowed: Boolean get() {
        return when (variant) {
            0 -> {
                // US privacy string: missing -> 0, starts with '1' -> 1, otherwise 2
                super.isTrackingAllowed && (when (ServiceLocator.consentData.uSPrivacy?.firstOrNull()) {
                    null -> 0
                    '1' -> 1
                    else -> 2
                }.let {
                    (it == 0 && !ServiceLocator.privacySettings.isEnabled())
                            || it == 1
                })
            }
            else -> super.isTrackingAllowed
        }
    }

    /**
     * Appends display-manager fields to the impression after the superclass content. Variant 0
     * also flags rewarded formats by nesting ext.prebid.is_rewarded_inventory = 1; other formats
     * get no ext here. Variant 1 writes a fixed name and version only. Other variants take both
     * from the request's adapter: with no adapter nothing is added, networkMode 2 selects the
     * first name and any other mode the second, and displaymanagerver is left out when the adapter
     * reports no SDK version.
     */
    override fun writeImpression(writer: JsonBodyWriter) {
        val request = request
        when (variant) {
            0 -> {
                super.writeImpression(writer)
                writer.key("displaymanager")
                writer.stringValue("cas")
                writer.key("displaymanagerver")
                writer.stringValue("4.6.3")
                writer.key("clickbrowser")
                writer.intValue(0)

                // Two objects are opened here and both are closed before the branch ends; dropping
                // either close leaves the impression JSON unbalanced.
                if (request.format == AdFormat2.REWARDED) {
                    writer.key("ext")
                    writer.open(3, "{")
                    writer.key("prebid")
                    writer.open(3, "{")
                    writer.key("is_rewarded_inventory")
                    writer.intValue(1)
                    writer.close(3, 5, "}")
                    writer.close(3, 5, "}")
                }
            }
            1 -> {
                super.writeImpression(writer)
                writer.key("displaymanager")
                writer.stringValue("c_casai")
                writer.key("displaymanagerver")
                writer.stringValue("4.6.3")
            }
            else -> {
                super.writeImpression(writer)
                request.adapter?.let {
                    val sdkName = if (it.config.networkMode == 2) "kidoz-sdk" else "prado-sdk"
                    writer.key("displaymanager")
                    writer.stringValue(sdkName)
                    it.getSDKVersion()?.let { version ->
                        writer.key("displaymanagerver")
                        writer.stringValue(version)
                    }
                }
            }
        }
    }

    /**
     * Writes the interstitial impression body, and no branch calls the superclass, so everything
     * beyond instl comes from here. Variant 0 sends a video object for rewarded requests and a
     * banner object otherwise. Variant 1 always sends a video object sized from the display
     * metrics. Other variants send both a banner and a video object with a companion ad.
     */
    override fun writeVideoImpression(writer: JsonBodyWriter) {
        when (variant) {
            0 -> {
                writer.key("instl")
                writer.intValue(1)

                // Reading portrait once keeps every putScreenSize call below, including the one
                // inside the companion ad, on the same orientation value for the whole write.
                val isPortrait = portrait
                if (request.format == AdFormat2.REWARDED) {
                    writer.key("video")
                    writer.open(3, "{")
                    writer.key("mimes")
                    writer.open(1, "[")
                    for (mime in arrayOf("video/mp4", "video/3gpp", "video/webm", "video/mkv")) {
                        writer.stringValue(mime)
                    }
                    writer.close(1, 2, "]")
                    writer.key("protocols")
                    writer.open(1, "[")
                    for (value in intArrayOf(2, 5)) {
                        writer.intValue(value)
                    }
                    writer.close(1, 2, "]")
                    writer.key("pos")
                    writer.intValue(7)
                    writer.key("placement")
                    writer.intValue(5)
                    writer.key("skip")
                    writer.intValue(0)
                    writer.key("playbackend")
                    writer.intValue(1)
                    writer.key("playbackmethod")
                    writer.open(1, "[")
                    writer.intValue(1)
                    writer.close(1, 2, "]")
                    writer.key("linearity")
                    writer.intValue(1)
                    writer.key("delivery")
                    writer.open(1, "[")
                    writer.intValue(3)
                    writer.close(1, 2, "]")
                    // The video size follows the current orientation; the companion ad below
                    // repeats the same call so both carry matching dimensions.
                    putScreenSize(isPortrait, writer)
                    writer.key("maxbitrate")
                    writer.intValue(2500)
                    writer.key("minduration")
                    writer.intValue(5)
                    writer.key("maxduration")
                    writer.intValue(60)
                    writer.key("battr")
                    writer.open(1, "[")
                    for (value in intArrayOf(1, 2, 3, 4, 5, 8, 9,
                        10, 12, 13, 14, 17, 16)) {
                        writer.intValue(value)
                    }
                    writer.close(1, 2, "]")
                    writer.key("companiontype")
                    writer.open(1, "[")
                    for (value in intArrayOf(1, 2, 3)) {
                        writer.intValue(value)
                    }
                    writer.close(1, 2, "]")
                    writer.key("companionad")
                    writer.open(1, "[")
                    // The companion ad array holds exactly one object with id "1", and its own
                    // battr list is shorter than the video's.
                    writer.open(3, "{")
                    writer.key("id")
                    writer.stringValue("1")
                    writer.key("pos")
                    writer.intValue(7)
                    writer.key("vcm")
                    writer.intValue(1)
                    writer.key("battr")
                    writer.open(1, "[")
                    for (value in intArrayOf(1, 2, 6, 7)) {
                        writer.intValue(value)
                    }
                    writer.close(1, 2, "]")
                    putScreenSize(isPortrait, writer)
                    writer.close(3, 5, "}")
                    writer.close(1, 2, "]")
                    writer.close(3, 5, "}")
                } else {
                    writer.key("banner")
                    writer.open(3, "{")
                    writer.key("pos")
                    writer.intValue(7)
                    // The format array lists one entry for each value of the putScreenSize flag,
                    // false then true, so both orientations are offered. The top-level size after
                    // it uses the current orientation.
                    writer.key("format")
                    writer.open(1, "[")
                    writer.open(3, "{")
                    putScreenSize(false, writer)
                    writer.close(3, 5, "}")
                    writer.open(3, "{")
                    putScreenSize(true, writer)
                    writer.close(3, 5, "}")
                    writer.close(1, 2, "]")
                    putScreenSize(isPortrait, writer)
                    // Shared api list from the companion object, the same one the variant 0
                    // banner-format and native paths write.
                    writeApi(writer)
                    writer.key("battr")
                    writer.open(1, "[")
                    for (value in intArrayOf(1, 2, 3, 4, 5, 8, 9,
                        10, 12, 14, 17)) {
                        writer.intValue(value)
                    }
                    writer.close(1, 2, "]")
                    writer.close(3, 5, "}")
                }
            }
            1 -> {
                writer.key("instl")
                writer.intValue(1)
                writer.key("video")
                writer.open(3, "{")
                writer.key("mimes")
                writer.open(1, "[")
                for (mime in arrayOf("video/mp4", "video/3gpp", "video/webm", "video/mkv")) {
                    writer.stringValue(mime)
                }
                writer.close(1, 2, "]")

                // Unlike the other branches, this size comes from raw display metrics converted to
                // density-independent units rather than from putScreenSize. Example: 1080 by 2340
                // pixels at density 2.625 gives 411.43 and 891.43, which MathUtils.roundToInt
                // turns into whole numbers.
                val displayMetrics: DisplayMetrics =
                    ServiceLocator.contextService.getContext().resources.displayMetrics
                writer.key("w")
                writer.intValue(MathUtils.roundToInt(displayMetrics.widthPixels / displayMetrics.density))
                writer.key("h")
                writer.intValue(MathUtils.roundToInt(displayMetrics.heightPixels / displayMetrics.density))

                writer.key("minduration")
                writer.intValue(0)
                writer.key("maxduration")
                writer.intValue(90)
                writer.key("startdelay")
                writer.intValue(0)
                writer.key("protocols")
                writer.open(1, "[")
                for (value in intArrayOf(2, 3, 5, 6)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
                writer.key("api")
                writer.open(1, "[")
                for (value in intArrayOf(1, 2, 4, 3, 5, 6, 7)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
                writer.key("pos")
                writer.intValue(7)
                writer.key("placement")
                writer.intValue(5)
                writer.key("linearity")
                writer.intValue(1)
                // Only a rewarded request under a regulation other than 1 is marked unskippable.
                // An interstitial, or a rewarded request when regulation is 1, gets skip 1 with
                // skipafter 5.
                if (request.format == AdFormat2.REWARDED && ServiceLocator.privacySettings.regulation != 1) {
                    writer.key("skip")
                    writer.intValue(0)
                } else {
                    writer.key("skip")
                    writer.intValue(1)
                    writer.key("skipafter")
                    writer.intValue(5)
                }
                writer.key("ext")
                writer.open(3, "{")
                // This flag repeats only the format test, so it is 1 for every rewarded request
                // regardless of the regulation that decided skip above.
                val rewarded = if (request.format == AdFormat2.REWARDED) 1 else 0
                writer.key("rewarded")
                writer.intValue(rewarded)
                writer.close(3, 5, "}")
                writer.close(3, 5, "}")
            }
            else -> {
                // Other variants send a banner and a video object side by side in the same
                // impression, each with its own size and format list.
                writer.key("instl")
                writer.intValue(1)

                val isPortrait = portrait
                writer.key("banner")
                writer.open(3, "{")
                writer.key("mimes")
                writer.open(1, "[")
                for (mime in arrayOf("image/jpg", "image/gif", "text/html")) {
                    writer.stringValue(mime)
                }
                writer.close(1, 2, "]")
                // The banner carries both top-level dimensions and a single-entry format array,
                // both from the same orientation flag.
                putScreenSize(isPortrait, writer)
                writer.key("format")
                writer.open(1, "[")
                writer.open(3, "{")
                putScreenSize(isPortrait, writer)
                writer.close(3, 5, "}")
                writer.close(1, 2, "]")
                writer.key("pos")
                writer.intValue(7)
                writer.key("api")
                writer.open(1, "[")
                for (value in intArrayOf(5, 6, 7)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
                writer.key("vcm")
                writer.intValue(1)
                writer.close(3, 5, "}")

                writer.key("video")
                writer.open(3, "{")
                writer.key("mimes")
                writer.open(1, "[")
                writer.stringValue("video/mp4")
                writer.close(1, 2, "]")
                putScreenSize(isPortrait, writer)
                writer.key("minduration")
                writer.intValue(5)
                writer.key("maxduration")
                writer.intValue(120)
                writer.key("linearity")
                writer.intValue(1)
                writer.key("boxingallowed")
                writer.intValue(1)
                writer.key("sequence")
                writer.intValue(1)
                writer.key("skip")
                writer.intValue(1)
                writer.key("pos")
                writer.intValue(7)
                writer.key("placement")
                writer.intValue(5)
                writer.key("protocols")
                writer.open(1, "[")
                for (value in intArrayOf(2, 5, 3, 6, 7, 8)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
                writer.key("delivery")
                writer.open(1, "[")
                writer.intValue(1)
                writer.close(1, 2, "]")
                writer.key("playbackmethod")
                writer.open(1, "[")
                for (value in intArrayOf(1, 2)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
                writer.key("api")
                writer.open(1, "[")
                writer.intValue(7)
                writer.close(1, 2, "]")
                writer.key("companiontype")
                writer.open(1, "[")
                for (value in intArrayOf(1, 2)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
                writer.key("battr")
                writer.open(1, "[")
                for (value in intArrayOf(1, 3, 5, 8, 9, 13)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
                // One companion ad, id "1", with its own api and battr lists and a single-entry
                // format array sized like the video.
                writer.key("companionad")
                writer.open(1, "[")
                writer.open(3, "{")
                writer.key("id")
                writer.stringValue("1")
                writer.key("pos")
                writer.intValue(7)
                writer.key("vcm")
                writer.intValue(1)
                writer.key("api")
                writer.open(1, "[")
                for (value in intArrayOf(5, 6, 7)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
                writer.key("battr")
                writer.open(1, "[")
                for (value in intArrayOf(1, 3, 5, 6, 8, 9)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
                putScreenSize(isPortrait, writer)
                writer.key("format")
                writer.open(1, "[")
                writer.open(3, "{")
                putScreenSize(isPortrait, writer)
                writer.close(3, 5, "}")
                writer.close(1, 2, "]")
                writer.close(3, 5, "}")
                // These two closes end the companionad array and then the video object; the banner
                // object was already closed above.
                writer.close(1, 2, "]")
                writer.close(3, 5, "}")
            }
        }
    }

    /**
     * Only variant 2 adds anything here. After the superclass output it writes ext with
     * placementType, the lowercased label of the request format, and a
     * buyer_generated_request_data object. That inner object is always written and stays empty
     * when buyerData is null.
     */
    override fun writeBlockedLists(writer: JsonBodyWriter) {
        when (variant) {
            2 -> {
                super.writeBlockedLists(writer)
                writer.key("ext")
                writer.open(3, "{")
                val placementType = request.format.label.lowercase()
                writer.key("placementType")
                writer.stringValue(placementType)
                writer.key("buyer_generated_request_data")
                writer.open(3, "{")
                buyerData?.let {
                    writer.key("data")
                    writer.stringValue(it)
                }
                writer.close(3, 5, "}")
                writer.close(3, 5, "}")
            }
            else -> super.writeBlockedLists(writer)
        }
    }

    /**
     * Adds consent to the user object in one of three layouts. Variant 0 wraps the consent string
     * in ext and writes nothing extra when there is none. Variant 1 adds buyeruid when buyerData
     * exists and always opens ext, filling consent only while privacy settings are enabled. Other
     * variants write consent directly on the user object every time.
     */
    override fun writeUser(writer: JsonBodyWriter) {
        when (variant) {
            0 -> {
                super.writeUser(writer)
                val consent = ServiceLocator.consentData.consentString

                if (consent != null) {
                    writer.key("ext")
                    writer.open(3, "{")
                    writer.key("consent")
                    writer.stringValue(consent)
                    writer.close(3, 5, "}")
                }
            }
            1 -> {
                super.writeUser(writer)
                buyerData?.let {
                    writer.key("buyeruid")
                    writer.stringValue(it)
                }
                writer.key("ext")
                writer.open(3, "{")
                val privacySettings = ServiceLocator.privacySettings
                if (privacySettings.isEnabled()) {
                    // With no stored consent string, flag 33 supplies a fallback: "1" when getFlag
                    // returns true, "0" when it returns false or null.
                    val moPubConsentString =
                        ServiceLocator.consentData.consentString
                            ?: if (privacySettings.getFlag(33) == true) "1" else "0"
                    writer.key("consent")
                    writer.stringValue(moPubConsentString)
                }
                // ext is closed even when no consent was written, so with privacy settings
                // disabled an empty ext object is sent.
                writer.close(3, 5, "}")
            }
            else -> {
                super.writeUser(writer)
                val privacySettings = ServiceLocator.privacySettings
                // This branch does not check isEnabled(), so consent is always written, falling
                // back to "1" or "0" from flag 33 as in variant 1.
                val consent = ServiceLocator.consentData.consentString
                    ?: if (privacySettings.getFlag(33) == true) "1" else "0"
                writer.key("consent")
                writer.stringValue(consent)
            }
        }
    }

    /**
     * Adds a publisher object to the app after the superclass output; variant 0 first adds an ext
     * object carrying a version string and a numeric code. Variants 0 and 1 fill the publisher
     * from ServiceLocator.appInfo, and other variants fill it from PublisherSettings.publisherId.
     * The publisher object is written even when every source field is null, leaving it empty.
     */
    override fun writeApp(writer: JsonBodyWriter) {
        when (variant) {
            0 -> {
                super.writeApp(writer)
                writer.key("ext")
                writer.open(3, "{")
                writer.key("cas")
                writer.open(3, "{")
                writer.key("ver")
                writer.stringValue("4.6.3")
                writer.key("code")
                writer.intValue(406300)
                writer.close(3, 5, "}")
                writer.close(3, 5, "}")

                writer.key("publisher")
                writer.open(3, "{")
                val appInfo = ServiceLocator.appInfo
                appInfo.id?.let {
                    writer.key("id")
                    writer.stringValue(it)
                }
                appInfo.name?.let {
                    writer.key("name")
                    writer.stringValue(it)
                }
                writer.close(3, 5, "}")
            }
            1 -> {
                super.writeApp(writer)
                writer.key("publisher")
                writer.open(3, "{")
                val appInfo = ServiceLocator.appInfo
                appInfo.id?.let {
                    writer.key("id")
                    writer.stringValue(it)
                }
                appInfo.name?.let {
                    writer.key("name")
                    writer.stringValue(it)
                }
                writer.close(3, 5, "}")
            }
            else -> {
                super.writeApp(writer)
                writer.key("publisher")
                writer.open(3, "{")
                PublisherSettings.publisherId?.let {
                    writer.key("id")
                    writer.stringValue(it)
                }
                writer.close(3, 5, "}")
            }
        }
    }

    /**
     * Variant 0 replaces the superclass banner output entirely. The other variants extend it with
     * an api list, and variants other than 1 also add a battr list. Variant 0 requires the context
     * to be a BannerRequest2, since the `as` cast throws ClassCastException for any other type.
     */
    override fun writeBannerFormat(request: AdContext, writer: JsonBodyWriter) {
        when (variant) {
            0 -> {
                val size = (request as BannerRequest2).size
                writeApi(writer)
                writer.key("pos")
                writer.intValue(1)
                writer.key("battr")
                writer.open(1, "[")
                for (value in intArrayOf(3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
                val isFlexible = size.isFlexible
                val height = size.height
                val width = size.width
                // A flexible or adaptive size with a non-null alternate sends the alternate at top
                // level and lists it first in format, followed by the declared size. Example: a
                // declared 360 by 100 with alternate 320 by 50 sends w 320, h 50 and format
                // [{320,50},{360,100}].
                if (isFlexible || size.isAdaptive) {
                    val alternate = size.alternate()
                    if (alternate != null) {
                        val alternateWidth = alternate.width
                        val alternateHeight = alternate.height
                        writer.key("w")
                        writer.intValue(alternateWidth)
                        writer.key("h")
                        writer.intValue(alternateHeight)
                        writer.key("format")
                        writer.open(1, "[")
                        writer.open(3, "{")
                        writer.key("w")
                        writer.intValue(alternateWidth)
                        writer.key("h")
                        writer.intValue(alternateHeight)
                        writer.close(3, 5, "}")
                        writer.open(3, "{")
                        writer.key("w")
                        writer.intValue(width)
                        writer.key("h")
                        writer.intValue(height)
                        writer.close(3, 5, "}")
                        writer.close(1, 2, "]")
                        // Returning here skips the fixed-size output below, which would otherwise
                        // write w, h and format a second time.
                        return
                    }
                }
                // Reached for fixed sizes and for flexible or adaptive sizes whose alternate() is
                // null. The declared size is then sent both at top level and as the single format
                // entry.
                writer.key("w")
                writer.intValue(width)
                writer.key("h")
                writer.intValue(height)
                writer.key("format")
                writer.open(1, "[")
                writer.open(3, "{")
                writer.key("w")
                writer.intValue(width)
                writer.key("h")
                writer.intValue(height)
                writer.close(3, 5, "}")
                writer.close(1, 2, "]")
            }
            1 -> {
                super.writeBannerFormat(request, writer)
                writer.key("api")
                writer.open(1, "[")
                for (value in intArrayOf(3, 5, 7)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
            }
            else -> {
                super.writeBannerFormat(request, writer)
                writer.key("api")
                writer.open(1, "[")
                for (value in intArrayOf(5, 6, 7)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
                writer.key("battr")
                writer.open(1, "[")
                for (value in intArrayOf(1, 2, 3, 5, 6, 8, 9, 13, 14, 17)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
            }
        }
    }

    /**
     * Variants 0 and 1 build the native object themselves, sending the companion nativeRequest
     * payload under request with ver 1.2. They differ only in the api list: the shared writeApi
     * set for variant 0, and an inline list without 6 for variant 1. Other variants use the
     * superclass output unchanged.
     */
    override fun writeNativeImpression(request: NativeRequest, writer: JsonBodyWriter) {
        when (variant) {
            0 -> {
                writer.key("native")
                writer.open(3, "{")
                writer.key("request")
                // The payload goes in as a string value, not as a nested JSON object.
                writer.stringValue(nativeRequest)
                writer.key("ver")
                writer.stringValue("1.2")
                writeApi(writer)
                writer.close(3, 5, "}")
            }
            1 -> {
                writer.key("native")
                writer.open(3, "{")
                writer.key("request")
                writer.stringValue(nativeRequest)
                writer.key("ver")
                writer.stringValue("1.2")
                writer.key("api")
                writer.open(1, "[")
                for (value in intArrayOf(3, 5, 7)) {
                    writer.intValue(value)
                }
                writer.close(1, 2, "]")
                writer.close(3, 5, "}")
            }
            else -> super.writeNativeImpression(request, writer)
        }
    }

    /**
     * Variant 0 copies data from the winning bid into request parameters before calling the
     * superclass, so those parameters are already set during the super call. Any other variant, or
     * a null bid, goes straight to the superclass.
     */
    override fun loadAdContent(
        request: AdRequest,
        bidPrice: Double,
        lossWinReports: Int
    ) {
        when (variant) {
            0 -> {
                bid?.let { result ->
                    result.json?.let {
                        (request as BaseRequest).putParam(it.optInt("w"), "cas_exchange_w")
                        (request as BaseRequest).putParam(it.optInt("h"), "cas_exchange_h")
                    }
                    // The backslash keeps Kotlin from interpolating, so the literal text
                    // ${AUCTION_LOSS} is passed to getUrl. When getUrl returns null, no loss-URL
                    // parameter is stored.
                    result.getUrl("lurl", 0.0, 0.0, "\${AUCTION_LOSS}")?.let { lurl ->
                        (request as BaseRequest).putParam(lurl, "cas_loss_url")
                    }
                }
                super.loadAdContent(request, bidPrice, lossWinReports)
            }
            else -> super.loadAdContent(request, bidPrice, lossWinReports)
        }
    }

    /**
     * Variant 2 returns the markup unchanged, null included, and skips the superclass resolution.
     * Every other variant, 3 included, defers to the superclass.
     */
    override fun resolveMarkup(result: BidResult, markup: String?): String? {
        return when (variant) {
            2 -> markup
            else -> super.resolveMarkup(result, markup)
        }
    }

    /**
     * Holds the fixed native request payload and the api list shared by the variant 0
     * video-banner, banner-format and native paths.
     */
    companion object {
        // OpenRTB Native 1.2 request payload
        private const val nativeRequest =
            "{\"native\":{\"ver\":\"1.2\",\"context\":1,\"privacy\":1,\"eventtrackers\":[{\"event\":1,\"methods\":[1,2]}],\"assets\":[{\"id\":1,\"title\":{\"len\":140}},{\"id\":2,\"img\":{\"type\":1,\"hmin\":50,\"wmin\":50}},{\"id\":3,\"img\":{\"type\":3,\"hmin\":200,\"wmin\":200}},{\"id\":4,\"data\":{\"type\":1,\"len\":25}},{\"id\":5,\"data\":{\"type\":2,\"len\":140}},{\"id\":6,\"data\":{\"type\":3}},{\"id\":7,\"data\":{\"type\":4}},{\"id\":8,\"data\":{\"type\":6}},{\"id\":9,\"data\":{\"type\":11,\"len\":25}},{\"id\":10,\"data\":{\"type\":12,\"len\":25}},{\"id\":11,\"video\":{\"mimes\":[\"video\\/mp4\"],\"minduration\":0,\"maxduration\":60,\"protocols\":[2,3]}}]}}"

        /**
         * JvmStatic also exposes writeApi as a static method to Java callers. It writes only the
         * api key and its four-value array, leaving the enclosing object open for the caller to
         * close.
         */
        @JvmStatic
        fun writeApi(writer: JsonBodyWriter) {
            writer.key("api")
            writer.open(1, "[")
            for (value in intArrayOf(3, 5, 6, 7)) {
                writer.intValue(value)
            }
            writer.close(1, 2, "]")
        }
    }
}
