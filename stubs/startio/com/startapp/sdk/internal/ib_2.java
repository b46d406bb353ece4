// Stand-in for Start.io's internal com.startapp.sdk.internal.ib_2 (the SDK can't be had): only the members the app's
// merged callbacks call, as plain steps that do nothing outside the SDK.
package com.startapp.sdk.internal;

public class ib_2 {
}
