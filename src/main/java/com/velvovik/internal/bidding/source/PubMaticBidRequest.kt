/*
 * Builds an OpenRTB bid request body for the OpenWrap endpoint by subclassing OpenRtbBidRequest
 * and overriding its write hooks, each of which streams fields into a shared JsonBodyWriter. Four
 * of the overrides call super first and then append their own objects, so their output follows the
 * common fields; writeBannerFormat wraps super's output instead. Each hook pairs every open on the
 * writer with a close, leaving the nesting balanced for whatever is written next. Publisher and
 * profile ids are resolved once at construction and read later by writeApp and writeBlockedLists.
 */
package com.velvovik.internal.bidding.source

import android.os.SystemClock
import com.velvovik.internal.JsonBodyWriter
import com.velvovik.internal.bidding.OpenRtbBidRequest
import com.velvovik.internal.content.AdSourceSettings
import com.velvovik.internal.content.nativead.ContentAdRequest
import com.velvovik.internal.mediation.MediationNetwork
import com.velvovik.internal.mediation.NetworkFactory
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.bidding.BidResult
import com.velvovik.mediation.core.AdContext
import com.velvovik.mediation.core.NativeRequest
import com.velvovik.sdk.AdFormat

/**
 * The endpoint is taken from the "endpoint" source setting, and the fixed OpenWrap URL is used
 * only when that lookup returns null.
 */
internal class PubMaticBidRequest(
    network: MediationNetwork,
    request: ContentAdRequest,
    settings: AdSourceSettings,
) : OpenRtbBidRequest(
    network,
    request,
    settings.getString("endpoint") ?: "https://ow.pubmatic.com/openrtb/2.5",
    5
) {
    /**
     * Kept nullable so that writeApp can leave out publisher.id rather than send a placeholder.
     */
    val publisherId: String? = settings.publisherId

    // Format-specific profile id first, then the generic one, then the source settings
    val profileId: Int = request.getInt(0, "${request.format.key}_profileid")
        .takeIf { it != 0 } ?: request.getInt(0, "profileid")
        .takeIf { it != 0 } ?: settings.getInt(0, "profileid")

    /**
     * Appends bidder fields to the impression after the base fields: browser and display manager
     * info, an ext object, and, for MEDIUM_RECTANGLE only, a video object.
     */
    override fun writeImpression(writer: JsonBodyWriter) {
        super.writeImpression(writer)
        writer.name("clickbrowser").value(1)
        writer.name("displaymanager").value("PubMatic_OpenWrap_SDK")

        // The SDK version is looked up on every call, and displaymanagerver is left out when the
        // adapter reports null; writeBlockedLists repeats the same lookup for omidpv.
        NetworkFactory.getSdk(28).getAdapter(true)
            .getSDKVersion()?.let {
                writer.name("displaymanagerver").value(it)
            }

        // The ext object is always written, so it is sent as an empty object when there is no gpid
        // and the format fails the check below.
        writer.name("ext").open(3)
        request.gpid?.let {
            writer.name("gpid").value(it)
        }
        // Only formats without a fixed size that are not NATIVE get the owsdk block; for REWARDED,
        // reward is then written into ext next to owsdk, not inside it.
        if (!request.format.isSizeFixed && request.format != AdFormat.NATIVE) {
            writer.name("owsdk").open(3).name("ctaoverlay").value(1).close()
            if (request.format == AdFormat.REWARDED) {
                writer.name("reward").value(1)
            }
        }
        writer.close()

        // A medium rectangle can also be filled by video, so a fixed 300x250 video object is added
        // alongside whatever the base wrote for the banner.
        if (request.format == AdFormat.MEDIUM_RECTANGLE) {
            writer.name("video").open(3)
            writer.name("w").value(300)
            writer.name("h").value(250)
            writer.name("protocols").open(1)
            writer.value(2)
            writer.value(3)
            writer.value(5)
            writer.value(6)
            writer.value(7)
            writer.value(8)
            writer.value(11)
            writer.value(12)
            writer.value(13)
            writer.value(14)
            writer.close()
            writer.name("mimes").open(1)
            writer.value("video/3gpp")
            writer.value("video/mp4")
            writer.value("video/webm")
            writer.close()
            writer.name("linearity").value(1)
            writer.name("boxingallowed").value(1)
            writer.name("delivery").open(1).value(2).close()
            writer.name("companiontype").open(1).value(1).value(2).value(3).close()
            writer.name("placement").value(2)
            writer.name("plcmt").value(4)
            writer.name("minbitrate").value(250)
            writer.name("maxbitrate").value(5000)
            writer.name("playbackend").value(1)
            writer.name("startdelay").value(0)
            writer.name("api").open(1).value(7).close()
            writer.name("companionad").open(1).open(3)
            writer.name("format").open(1).open(3)
            writer.name("w").value(300)
            writer.name("h").value(250)
            // These two closes end the companion format object and its list; vcm then belongs to
            // the companion object, and the last three closes end that object, the companionad
            // list and the video object, in that order.
            writer.close()
            writer.close()
            writer.name("vcm").value(1)
            writer.close()
            writer.close()
            writer.close()
        }
    }

    /**
     * Marks the impression as interstitial and writes a full-screen video object; INTERSTITIAL
     * also gets a banner object first, so the same slot can take either kind of creative.
     */
    override fun writeVideoImpression(writer: JsonBodyWriter) {
        writer.name("instl").value(1)
        // Orientation is read once, so all three putScreenSize calls below describe the same
        // screen size even if portrait changes while the body is being written.
        val isPortrait = portrait
        if (request.format == AdFormat.INTERSTITIAL) {
            writer.name("banner").open(3)
            writer.name("pos").value(7)
            writer.name("format").open(1).open(3)
            putScreenSize(isPortrait, writer)
            writer.close().close()
            writer.name("api").open(1)
            writer.value(5)
            writer.value(6)
            writer.value(7)
            writer.close()
            writer.close()
        }
        writer.name("video").open(3)
        putScreenSize(isPortrait, writer)
        writer.name("pos").value(7)
        writer.name("protocols").open(1)
        writer.value(2)
        writer.value(3)
        writer.value(5)
        writer.value(6)
        writer.value(7)
        writer.value(8)
        writer.value(11)
        writer.value(12)
        writer.value(13)
        writer.value(14)
        writer.close()

        writer.name("mimes").open(1)
        writer.value("video/3gpp")
        writer.value("video/mp4")
        writer.value("video/webm")
        writer.close()

        writer.name("linearity").value(1)
        writer.name("boxingallowed").value(1)
        writer.name("delivery").open(1).value(2).close()
        writer.name("companiontype").open(1).value(1).value(2).value(3).close()
        writer.name("placement").value(5)
        writer.name("plcmt").value(3)
        writer.name("minbitrate").value(250)
        writer.name("maxbitrate").value(5000)
        writer.name("playbackend").value(1)
        writer.name("startdelay").value(0)
        writer.name("api").open(1).value(7).close()
        // Opens the companionad list and its single companion object; the run block closes the
        // object, and the two closes after it end the list and the video object.
        writer.name("companionad").open(1).open(3)
        run {
            writer.name("pos").value(7)
            writer.name("format").open(1).open(3)
            putScreenSize(isPortrait, writer)
            writer.close()
            writer.close()
            writer.name("vcm").value(1)
            writer.name("api").open(1)
            writer.value(5)
            writer.value(6)
            writer.close()
            writer.close()
        }
        writer.close()
        writer.close()
    }

    /**
     * Besides the base block lists, adds source.ext with the measurement partner name and version,
     * and a top-level ext.wrapper carrying the profile id.
     */
    override fun writeBlockedLists(writer: JsonBodyWriter) {
        super.writeBlockedLists(writer)
        writer.name("source").open(3)
        run {
            writer.name("ext").open(3)
            writer.name("omidpn").value("Pubmatic")
            NetworkFactory.getSdk(28).getAdapter(true)
                .getSDKVersion()?.let {
                    writer.name("omidpv").value(it)
                }
            writer.close()
        }
        writer.close()

        writer.name("ext").open(3)
        run {
            writer.name("wrapper").open(3)
            // profileId is the first non-zero value among the format-specific key, the request's
            // generic key and the source setting, because zero counts as unset; for example 0, 42,
            // 7 gives 42, and it stays 0 when all three are unset.
            writer.name("profileid").value(profileId)
            writer.name("clientconfig").value(1)
            writer.close()
        }
        writer.close()
    }

    /**
     * Adds user.ext with impression depth, session length in seconds and, when privacy settings
     * are available, a consent string.
     */
    override fun writeUser(writer: JsonBodyWriter) {
        super.writeUser(writer)
        writer.name("ext").open(3)

        val impDepth = ServiceLocator.impressionDepth
        writer.name("impdepth").value(impDepth)
        // Session duration in seconds: accumulated time plus the running interval
        val sessionDuration = ServiceLocator.sessionStats?.let {
            val startTime = it.startTime
            // A startTime of 0 means no interval is running, so only offset counts; for example
            // offset 30000 ms, start 100000 and now 145000 give 75000 ms, which is 75 seconds
            // after integer division.
            val duration = it.offset + if (startTime == 0L) 0L else SystemClock.elapsedRealtime() - startTime
            duration / 1000
        } ?: 0L
        writer.name("sessionduration").value(sessionDuration)

        val privacy = ServiceLocator.privacySettings
        if (privacy.isAvailable) {
            // The stored consent string wins; without one, the flag is reduced to "1" when it is
            // true and to "0" when it is false or null.
            val consent = ServiceLocator.consentInfo.consent ?: if (privacy.getFlag(28) == true) "1" else "0"
            writer.name("consent").value(consent)
        }

        writer.close()
    }

    /**
     * The publisher object is always written, even when it is empty because there is no publisher
     * id.
     */
    override fun writeApp(writer: JsonBodyWriter) {
        super.writeApp(writer)
        writer.name("publisher").open(3)
        if (publisherId != null) {
            writer.name("id").value(publisherId)
        }
        writer.close()
    }

    /**
     * Puts the base class's banner size fields inside a one-element format list, then adds a fixed
     * api list; the request parameter hides the request property inside this method.
     */
    override fun writeBannerFormat(request: AdContext, writer: JsonBodyWriter) {
        writer.name("format").open(1).open(3)

        super.writeBannerFormat(request, writer)

        writer.close().close()
        writer.name("api").open(1)
        writer.value(5)
        writer.value(6)
        writer.value(7)
        writer.close()
    }

    /**
     * Writes the native object, whose request field holds the native asset request as a JSON
     * string built by a second writer rather than as a nested object.
     */
    override fun writeNativeImpression(request: NativeRequest, writer: JsonBodyWriter) {
        writer.name("native").open(3)
        writer.name("ver").value("1.2")
        writer.name("api").open(1).value(7).close()

        // The native request is sent as an embedded JSON string
        JsonBodyWriter().open(3).run {
            name("ver").value("1.2")
            // Opens the assets list and the first asset; all eight assets, with ids 0 to 7, are
            // optional, so a bid may leave any of them out.
            name("assets").open(1).open(3).run {
                name("id").value(0)
                name("required").value(0)
                name("data").open(3).run {
                    name("type").value(12)
                    close()
                }
                close()
                // Each asset follows the same pattern: close the previous asset object, then open
                // the next one inside the still-open assets list.
                open(3)
                name("id").value(1)
                name("required").value(0)
                name("data").open(3).run {
                    name("type").value(1)
                    close()
                }
                close()
                open(3)
                name("id").value(2)
                name("required").value(0)
                name("data").open(3).run {
                    name("type").value(2)
                    close()
                }
                close()
                open(3)
                name("id").value(3)
                name("required").value(0)
                name("data").open(3).run {
                    name("type").value(3)
                    close()
                }
                close()
                open(3)
                name("id").value(4)
                name("required").value(0)
                name("data").open(3).run {
                    name("type").value(6)
                    close()
                }
                close()
                open(3)
                name("id").value(5)
                name("required").value(0)
                name("title").open(3).run {
                    name("len").value(25)
                    close()
                }
                close()
                open(3)
                name("id").value(6)
                name("required").value(0)
                name("img").open(3).run {
                    name("type").value(1)
                    name("wmin").value(50)
                    name("hmin").value(50)
                    name("mimes").open(1).run {
                        value("image/jpg")
                        value("image/jpeg")
                        value("image/png")
                        close()
                    }
                    close()
                }
                close()
                open(3)
                name("id").value(7)
                name("required").value(0)
                name("img").open(3).run {
                    name("type").value(3)
                    name("wmin").value(284)
                    name("hmin").value(144)
                    name("mimes").open(1).run {
                        value("image/jpg")
                        value("image/jpeg")
                        value("image/png")
                        close()
                    }
                    close()
                }
                close()
            }
            // Ends the assets list; the closes at the end of the last asset only ended its img
            // object and the asset itself.
            close()
            name("eventtrackers").open(1)
            open(3)
            name("event").value(1)
            name("methods").open(1).run {
                value(1)
                value(2)
                close()
            }
            close()
            close()
            name("privacy").value(1)
            close()

            // Read only after the inner writer's outer object is closed, so the string is a
            // complete JSON document.
            val jsonRequest = buffer.toString()
            // writer names the outer parameter; the run receiver is the inner writer, so the
            // string goes into the native object of the bid request.
            writer.name("request").value(jsonRequest)
            // Ends the native object that was opened at the start of this method.
            writer.close()
        }
    }

    /**
     * The bid result is ignored, and the markup is returned unchanged, including null.
     */
    override fun resolveMarkup(result: BidResult, markup: String?) = markup
}
