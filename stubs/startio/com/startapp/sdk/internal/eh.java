// Stand-in for Start.io's internal com.startapp.sdk.internal.eh (the SDK can't be had): a plain type the app
// passes through.
package com.startapp.sdk.internal;

public class eh {
}
