/* Stand-in for Qonversion's remote-configuration attach callback (the billing SDK can't be had). */
package com.qonversion.android.sdk.listeners;

import com.qonversion.android.sdk.dto.QonversionError;

public interface QonversionRemoteConfigurationAttachCallback {
    void onSuccess();

    void onError(QonversionError error);
}
