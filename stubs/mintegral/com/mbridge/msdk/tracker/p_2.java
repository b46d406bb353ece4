/* Stand-in for the Mintegral SDK's tracker internals (com.mbridge.msdk, not served here): plain holders for what the log component builds. */
package com.mbridge.msdk.tracker;

/** A transport with its address and port. */
public class p_2 {
    public final Object transport;
    public final String address;
    public final int port;

    public p_2(Object transport, String address, int port) {
        this.transport = transport;
        this.address = address;
        this.port = port;
    }
}
