// Stand-in for InMobi's SdkInitializationListener (InMobi SDK): the end of the SDK start, null on success.
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
