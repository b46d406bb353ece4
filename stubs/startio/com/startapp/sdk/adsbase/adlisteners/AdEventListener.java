/* Stand-in for the Start.io SDK (not served here): a type the app passes through. */
package com.startapp.sdk.adsbase.adlisteners;

public interface AdEventListener {
}
