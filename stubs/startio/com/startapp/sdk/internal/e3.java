// Stand-in for Start.io's internal com.startapp.sdk.internal.e3 (the SDK can't be had): a marker type.
package com.startapp.sdk.internal;

public interface e3 {
}
