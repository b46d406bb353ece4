// Stand-in for the Qonversion SDK (in-app purchases; billing is not rebuilt): the store offers the products in its catalogue
// (none unless the host adds some), restore finds no entitlement, and every purchase answers unpaid with a billing error.
package com.qonversion.android.sdk;

import android.app.Activity;

import com.qonversion.android.sdk.dto.QonversionError;
import com.qonversion.android.sdk.dto.products.QProduct;
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback;
import com.qonversion.android.sdk.listeners.QonversionProductsCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Qonversion {
    public static final Qonversion shared = new Qonversion();

    /** The products the store offers, by Qonversion id. */
    public final Map<String, QProduct> catalogue = new ConcurrentHashMap<>();

    public void products(QonversionProductsCallback callback) {
        callback.onSuccess(new HashMap<>(catalogue));
    }

    public void restore(QonversionEntitlementsCallback callback) {
        callback.onSuccess(new HashMap<>());
    }

    public void purchase(Activity activity, QProduct product, QonversionEntitlementsCallback callback) {
        callback.onError(new QonversionError("BillingUnavailable", "Purchases are not available", product.getQonversionId()));
    }
}
