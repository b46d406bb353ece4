// Stand-in for Chromium's org.chromium.base.JNIUtils (Chromium can't be had): its class loader is what JNI loads through.
package org.chromium.base;

public class JNIUtils {
}
