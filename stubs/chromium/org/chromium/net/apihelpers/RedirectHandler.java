/* Stand-in for Cronet's org.chromium.net.apihelpers.RedirectHandler (Chromium's network stack, not served here). */
package org.chromium.net.apihelpers;

import org.chromium.net.UrlResponseInfo;

public interface RedirectHandler {
    boolean shouldFollowRedirect(UrlResponseInfo info, String newLocationUrl) throws Exception;
}
