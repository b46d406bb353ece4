package com.velvovik.adapters.exchange.api.data

/** What a bid renders as: an HTML banner, an HTML interstitial or a VAST video. */
enum class AdType { BANNER, INTERSTITIAL, VAST }
