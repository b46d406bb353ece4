/* Stand-in for the Ogury SDK; the rule is in com/ogury/sdk/Ogury.java. */
package com.ogury.ad;

import com.ogury.core.OguryError;

public interface OguryBidTokenListener {
    void onBidTokenGenerated(String bidToken);

    void onBidTokenGenerationFailed(OguryError error);
}
