// Stand-in for Qonversion's product (the SDK can't be had): its Qonversion id and store id.
package com.qonversion.android.sdk.dto.products;

public class QProduct {
    private final String qonversionId;
    private final String storeId;

    public QProduct(String qonversionId, String storeId) {
        this.qonversionId = qonversionId;
        this.storeId = storeId;
    }

    public String getQonversionId() {
        return qonversionId;
    }

    public String getStoreId() {
        return storeId;
    }
}
