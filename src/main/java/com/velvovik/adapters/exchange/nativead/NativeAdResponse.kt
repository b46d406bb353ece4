/*
 * Turns a native ad JSON object into plain fields (click link, trackers, title, images, data
 * values, video tag) and can fill its gaps from a second response. The constructor reads the
 * "native" object if present, otherwise the given object itself. It reads the top-level link first
 * and then walks the assets. mergeFrom copies only values this instance lacks and combines both
 * tracker lists.
 */
package com.velvovik.adapters.exchange.nativead

import M9.n_2
import com.velvovik.adapters.exchange.api.rendering.AdRenderer
import org.json.JSONException
import org.json.JSONObject
import pb.p_2

class NativeAdResponse {

    var fallbackUrl: String? = null
        private set

    var clickUrl: String? = null
        private set

    /**
     * Thirteen slots indexed by an asset's data "type"; a slot stays null when no asset supplies a
     * usable value for that type.
     */
    var dataValues = arrayOfNulls<String>(13)
        private set

    var impTrackers: List<String> = ArrayList()
        private set

    var clickTrackers: List<String> = ArrayList()
        private set

    var privacy: String? = null
        private set

    var assetsUrl: String? = null
        private set

    var title: String? = null
        private set

    var icon: NativeImage? = null
        private set

    var mainImage: NativeImage? = null
        private set

    var vastTag: String? = null
        private set

    /**
     * The only publicly settable field; neither parsing nor mergeFrom sets it.
     */
    var renderer: AdRenderer? = null

    constructor()

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this() {
        @Suppress("DuplicatedCode")
        val root = json.optJSONObject("native") ?: json
        privacy = root.opt("privacy")?.toString()
        assetsUrl = root.opt("assetsurl")?.toString()

        // The top-level link goes first so its click URL wins; asset links are read only while
        // clickUrl is still null.
        parseLink(root)

        val impTrackersJson = root.optJSONArray("imptrackers")
        if (impTrackersJson != null) {
            for (i in 0 until impTrackersJson.length()) {
                // isNull is checked first so JSON null entries are skipped instead of being read
                // through getString.
                val url = if (impTrackersJson.isNull(i)) null else impTrackersJson.getString(i)
                if (url != null && !p_2.t0(url)) impTrackers = impTrackers + url
            }
        }
        // Event tracker URLs go into impTrackers whatever their event type, without the p_2.t0
        // check used above; entries that are not objects or lack "url" are skipped.
        val trackers = root.optJSONArray("eventtrackers")
        if (trackers != null) {
            for (i in 0 until trackers.length()) {
                val eventTracker = trackers.optJSONObject(i) ?: continue
                val url = eventTracker.opt("url")?.toString() ?: continue
                impTrackers = impTrackers + url
            }
        }
        val assets = root.optJSONArray("assets")
        if (assets != null) {
            // The walk runs from last to first, so earlier assets overwrite later ones: for assets
            // [A titled "x", B titled "y"], B is read first and the title ends as "x".
            for (i in assets.length() - 1 downTo 0) {
                val asset = assets.getJSONObject(i)
                if (clickUrl == null) parseLink(asset)
                val title = asset.optJSONObject("title")?.opt("text")?.toString()
                if (title != null && !p_2.t0(title)) this.title = title
                val image = asset.optJSONObject("img")?.let { NativeImage(it) }
                if (image != null) {
                    val imgUrl = image.url
                    if (p_2.t0(imgUrl)) {
                        // No image
                    } else if (image.type == 1) {
                        icon = image
                    } else {
                        mainImage = image
                    }
                }
                asset.optJSONObject("data")?.let { data ->
                    val type = data.optInt("type", -1)
                    data.opt("value")?.toString()?.let {
                        // A missing type reads as -1 and is dropped, as is any type of 13 or more;
                        // for type 2 with value "foo", slot 2 becomes "foo".
                        if (type >= 0 && type < dataValues.size && !p_2.t0(it)) {
                            dataValues[type] = it
                        }
                    }
                }
                asset.optJSONObject("video")?.let {
                    val tag = it.optString("vasttag")
                    if (tag != null && !p_2.t0(tag)) {
                        vastTag = tag
                    }
                }
            }
        }
    }

    /**
     * Fields this instance already holds are kept, and only null ones take other's value;
     * fallbackUrl, vastTag and renderer are not touched.
     */
    fun mergeFrom(other: NativeAdResponse) {
        if (clickUrl == null) clickUrl = other.clickUrl
        if (privacy == null) privacy = other.privacy
        if (title == null) title = other.title
        if (icon == null) icon = other.icon
        if (mainImage == null) mainImage = other.mainImage
        if (assetsUrl == null) assetsUrl = other.assetsUrl

        // A slot is replaced when it is null or p_2.t0 accepts it, even if other's slot is also
        // null.
        for (i in dataValues.indices) {
            val str = dataValues[i]
            if (str == null || p_2.t0(str)) {
                dataValues[i] = other.dataValues[i]
            }
        }
        // The new tracker lists are built from both responses' lists, with other's list passed to
        // n_2.F0 first.
        impTrackers = n_2.T0(n_2.n0(n_2.F0(other.impTrackers, impTrackers)))
        clickTrackers = n_2.T0(n_2.n0(n_2.F0(other.clickTrackers, clickTrackers)))
    }

    /**
     * Overwrites clickUrl and fallbackUrl with whatever this link holds, null included. Its click
     * trackers are appended, so each call made while clickUrl is null adds to the list.
     */
    private fun parseLink(root: JSONObject) {
        val link = root.optJSONObject("link")
        if (link != null) {
            clickUrl = link.opt("url")?.toString()
            fallbackUrl = link.opt("fallback")?.toString()
            val clickTrackersJson = link.optJSONArray("clicktrackers")
            if (clickTrackersJson != null) {
                for (i in 0 until clickTrackersJson.length()) {
                    val url = if (clickTrackersJson.isNull(i)) null else clickTrackersJson.getString(i)
                    if (url != null && !p_2.t0(url)) clickTrackers = clickTrackers + url
                }
            }
        }
    }
}
