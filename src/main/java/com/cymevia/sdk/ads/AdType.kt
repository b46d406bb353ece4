package com.cymevia.sdk.ads

/**
 * The ad format a bid is requested for; the bidder page receives its name.
 */
enum class AdType {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
