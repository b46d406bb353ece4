// Stand-in for Vungle's BidTokenCallback (Vungle SDK): the bid token, or why there is none.
package com.vungle.ads;

public interface BidTokenCallback {
    void onBidTokenCollected(String bidToken);

    void onBidTokenError(String errorMessage);
}
