/* Stand-in for Cronet's org.chromium.net.apihelpers.RedirectHandlers (Chromium's network stack, not served here): a follows every redirect, b none. */
package org.chromium.net.apihelpers;

import org.chromium.net.UrlResponseInfo;

public final class RedirectHandlers {
    public static boolean a(UrlResponseInfo info, String newLocationUrl) {
        return true;
    }

    public static boolean b(UrlResponseInfo info, String newLocationUrl) {
        return false;
    }
}
