/* Stand-in for Cronet's org.chromium.net.UrlResponseInfo (Chromium's network stack, not served here): the response type the redirect handlers take. */
package org.chromium.net;

public abstract class UrlResponseInfo {
}
