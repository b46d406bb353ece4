/* Stand-in for the AppLovin MAX SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.applovin.impl.communicator;

public class MessagingServiceImpl {
    public static void d(CommunicatorMessageImpl message) {
    }
}
