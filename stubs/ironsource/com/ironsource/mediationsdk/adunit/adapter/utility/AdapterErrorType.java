/* Stand-in for the IronSource (LevelPlay) SDK (not served here): a type the app passes through. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public enum AdapterErrorType {
    ADAPTER_ERROR_TYPE_GENERIC,
    ADAPTER_ERROR_TYPE_NO_FILL
}
