// Stand-in for Qonversion's entitlements callback (the SDK can't be had): entitlements by id.
package com.qonversion.android.sdk.listeners;

import com.qonversion.android.sdk.dto.QonversionError;

import java.util.Map;

public interface QonversionEntitlementsCallback {
    void onSuccess(Map<String, Object> entitlements);

    void onError(QonversionError error);
}
