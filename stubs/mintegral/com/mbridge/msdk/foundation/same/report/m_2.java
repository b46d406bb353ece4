/* Stand-in for the Mintegral SDK's tracker internals (com.mbridge.msdk, not served here): plain holders for what the log component builds. */
package com.mbridge.msdk.foundation.same.report;

/** The socket transport, with its protocol version. */
public class m_2 {
    public final byte version;

    public m_2(byte version) {
        this.version = version;
    }
}
