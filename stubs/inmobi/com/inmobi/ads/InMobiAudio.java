// Stand-in for InMobi's InMobiAudio (InMobi SDK): only what this build calls.
package com.inmobi.ads;

public class InMobiAudio {
    /** The SDK's deferred audio update; nothing to update here. */
    public static void a(InMobiAudio target) {
    }
}
