// Stand-in for InMobi's AdMetaInfo (InMobi SDK): only what this build calls.
package com.inmobi.ads;

public class AdMetaInfo {
}
