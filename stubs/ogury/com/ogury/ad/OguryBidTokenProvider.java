/* Stand-in for the Ogury SDK; the rule is in com/ogury/sdk/Ogury.java. */
package com.ogury.ad;

import android.content.Context;
import com.ogury.sdk.Ogury;

public final class OguryBidTokenProvider {
    public static void getBidToken(Context context, OguryBidTokenListener listener) {
        Ogury.post(() -> listener.onBidTokenGenerated("ogury:" + Ogury.assetKey));
    }
}
