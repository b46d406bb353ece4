/*
 * Three other names for BidAd, each the same type.
 */
package com.velvovik.internal.bidding

typealias BidAdUnit = BidAd
typealias InternalBidAd = BidAd
typealias BiddingAd = BidAd
