/*
 * Parses each purchase JSON string into a two-entry Bundle of product id and purchase time. It
 * then hands the Bundle to one l_2 built per call, together with an event name chosen by the
 * subscription flag and the current session id.
 */
package app.tracking;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Logs in-app purchases and subscriptions as implicit app events. */
public final class PurchaseLogger {
    /** The bound in-app billing service; null while none is bound. */
    public static volatile Object billingService;

    private PurchaseLogger() {
    }

    public static void logPurchases(Context context, ArrayList purchases, boolean subscription) {
        // An empty list returns before any l_2 is built.
        if (purchases.isEmpty()) {
            return;
        }
        com.facebook.appevents.l_2 logger = new com.facebook.appevents.l_2(context, com.facebook.m_2.c);
        for (Object purchase : purchases) {
            try {
                JSONObject json = new JSONObject((String) purchase);
                Bundle parameters = new Bundle(2);
                parameters.putString("fb_iap_product_id", json.getString("productId"));
                parameters.putString("fb_iap_purchase_time", json.optString("purchaseTime"));
                // getString throws when productId is missing, so such entries are skipped, like
                // text that isn't JSON; a missing purchaseTime becomes an empty string.
                logger.d(subscription ? "Subscribe" : "fb_mobile_purchase", 0, parameters, true, SessionTracker.currentSessionId());
            } catch (JSONException ignored) {
            }
        }
    }
}
