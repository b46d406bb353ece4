package analytics

import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.velvovik.mediation.bidding.BidResult
import logging.Logger
import org.json.JSONObject

object BidHelpers {
    /** Logs a bid exchange body at verbose level. */
    fun log(source: Any?, tag: String, body: String?) {
        Logger.log(source, "$tag: $body", Log.VERBOSE)
    }

    /** The first bid of the first seat of an OpenRTB response; null when there is none. */
    fun parseBid(auctionId: String, response: JSONObject): BidResult? {
        val bid = response.optJSONArray("seatbid")?.optJSONObject(0)
            ?.optJSONArray("bid")?.optJSONObject(0) ?: return null
        return BidResult(auctionId, bid, response.optString("cur"))
    }

    /** Detaches the view from its current parent before it is added elsewhere. */
    fun prepareView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
