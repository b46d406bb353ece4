package com.velvovik.internal.bidding.source

/** A bid from a network's own source (not a direct exchange bid). */
interface BidSource
