// Stand-in for Qonversion's com.qonversion.android.sdk.internal.api.Api (the SDK can't be had): the service interface.
package com.qonversion.android.sdk.internal.api;

public interface Api {
}
