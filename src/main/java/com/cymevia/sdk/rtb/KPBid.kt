package com.cymevia.sdk.rtb

import com.cymevia.sdk.KPError

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

open class KPBid {
    /**
     * Epoch seconds. This stays null until setBidResponse, and a null value means the bid never
     * expires.
     */
    private var expirationTimestamp: Double? = null
    private var bidManager: KPBidManager? = null
    private var bidResponse: KPBidResponse? = null
    private var s2sBidMode = false

    constructor()

    internal constructor(bidManager: KPBidManager) {
        this.bidManager = bidManager
    }

    internal constructor(bidResponseStr: String) {
        bidResponse = KPBidResponse.decode(bidResponseStr)
        // Server-to-server bids have no bid manager, so win, loss and close calls do nothing. If
        // decoding fails, the getters return their empty defaults.
        s2sBidMode = true
    }

    internal fun close() {
        bidManager?.close()
    }

    fun confirmLoss(winningPrice: Double, lossReason: Int) {
        bidManager?.confirmLoss(winningPrice, lossReason)
    }

    fun confirmWin(nextHighestPrice: Double) {
        bidManager?.confirmWin(nextHighestPrice)
    }

    internal fun expirationDate() : Date? {
        val exp = expirationTimestamp ?: return null
        // Seconds to milliseconds, e.g. 12.5 becomes 12500.
        return Date((exp * 1000).toLong())
    }

    internal fun expirationDateStr() : String {
        val expiration = expirationDate() ?: return "---"
        val sdf = SimpleDateFormat("MMM dd, yyyy, hh:mm:ss a", Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }
        return sdf.format(expiration)
    }

    val adType: String
        get() = bidManager?.adType?.name ?: ""

    internal val contextId: Int
        get() = bidManager?.contextId ?: 0

    /**
     * Returns the currency of a given bid
     */
    val currency: String
        get() = bidResponse?.cur ?: ""

    /**
     * Returns the id of a given bid
     */
    val id: String
        get() = bidResponse?.bidid ?: ""

    /**
     * Returns the price of a given bid
     */
    val price: Double
        get() = bidResponse?.price ?: 0.0

    /**
     * The bid response in its original string format from the bidder.
     */
    val rtbResponse: String
        get() = bidResponse?.jsonStr ?: ""

    internal val isClosed: Boolean
        get() = bidManager?.isClosed ?: false

    /**
     * Whether the bid has expired.
     * An expired bid cannot be won.
     */
    val isExpired: Boolean
        get() {
            val exp = expirationTimestamp ?: return false
            // A bid counts as expired from the exact moment it reaches the timestamp.
            return (System.currentTimeMillis()/1000.0) >= exp
        }

    internal val isLoaded: Boolean
        get() = bidManager?.isLoaded ?: false

    internal val isLost: Boolean
        get() = bidManager?.isLost ?: false

    internal val isS2SBidMode: Boolean
        get() = s2sBidMode

    internal val isWon: Boolean
        get() = bidManager?.isWon == true && !isExpired

    fun processLoadFromBid(): Result<String> {

        // A won bid is closed here, so a later call fails instead of returning the response again.
        // S2S bids can be loaded repeatedly.
        if (isWon || isS2SBidMode) {
            close()
            return Result.success(rtbResponse)
        }
        // Checks run in this order, so an expired bid reports expiry even if it is also loaded or
        // closed.
        val (code, message) = if (isExpired) {
            Pair(10416, "Bid expired")
        } else if (isLoaded) {
            Pair(10415, "Bid win not confirmed")
        } else if (isClosed) {
            Pair(10417, "Bid session closed. Ad was either loaded already or bid was lost.")
        } else {
            Pair(10400, "Bid load error")
        }
        return Result.failure(KPError(code, message))

    }

    internal fun requestBid() {
        bidManager?.load()
    }

    internal fun setBidResponse(bidResponse: KPBidResponse) {
        this.bidResponse = bidResponse
        // exp is a lifetime in seconds from now, e.g. now 1000.0 and exp 300 give 1300.0.
        expirationTimestamp = (System.currentTimeMillis() / 1000.0) + bidResponse.exp
    }

    override fun toString(): String = "\nid: $id,\nprice: $price,\ncurrency: $currency,\nexpiration: ${expirationDateStr()}"

    /**
     * @constant IMPRESSION_OPPORTUNITY_EXPIRED The impression no longer exists
     * @constant MISSING_BID_PRICE The bid price was missing from the loss notice
     * @constant MISSING_MINIMUM_CREATIVE_APPROVAL_DATA A pre-approved creative was unavailable or could not be identified
     * @constant BID_BELOW_AUCTION_FLOOR The bid was lower than the auction floor
     * @constant BID_BELOW_DEAL_FLOOR The bid was lower than the deal floor
     * @constant LOST_TO_HIGHER_BID Found to be a lower price compared to other bids in the auction
     * @constant LOST_TO_PMP_BID Higher or equal to the deal floor but not part of the deal
     * @constant BUYER_SEAT_BLOCKED The buyer seat is blocked from bidding on this impression
     */
    enum class LostReason(val code: Int, val description: String) {
        IMPRESSION_OPPORTUNITY_EXPIRED(2, "Impression Opportunity Expired"),
        MISSING_BID_PRICE(9, "Missing Bid Price"),
        MISSING_MINIMUM_CREATIVE_APPROVAL_DATA(10, "Missing Minimum Creative Approval Data"),
        BID_BELOW_AUCTION_FLOOR(100, "Bid was Below Auction Floor"),
        BID_BELOW_DEAL_FLOOR(101, "Bid was Below Deal Floor"),
        LOST_TO_HIGHER_BID(102, "Lost to Higher Bid"),
        LOST_TO_PMP_BID(103, "Lost to a Bid for a PMP Deal"),
        BUYER_SEAT_BLOCKED(104, "Buyer Seat Blocked");

        companion object {
            /**
             * Returns the corresponding LostReason based on the given code.
             * Returns null if no match is found.
             */
            fun fromCode(code: Int): LostReason? {
                // Unknown codes give null.
                return entries.find { it.code == code }
            }
        }
    }

}
