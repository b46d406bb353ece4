// Stand-in for InMobi's InMobiAdRequestStatus (InMobi SDK): only what this build calls.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
