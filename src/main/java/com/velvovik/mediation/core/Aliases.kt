/*
 * Gives request and ad types extra names. An alias is the same type, so InterstitialRequest and
 * RewardedRequest are both FullscreenRequest and share every member.
 */
package com.velvovik.mediation.core

typealias AdRequest = AdRequest2
typealias AdLoadRequest = AdRequest2
typealias AdContentRequest = AdRequest2
typealias MediationRequest = AdRequest2
typealias AdRequestBase = AdRequest2
typealias NativeMediationRequest = AdRequest2
typealias InterstitialRequest = FullscreenRequest
typealias RewardedRequest = FullscreenRequest
typealias BiddingRequest = BidRequest
typealias BannerAd = BannerAd2
typealias RewardedAd = RewardedAdapter
typealias BiddingAd = BidAd
typealias MediationNetworkAd = MediationAd
