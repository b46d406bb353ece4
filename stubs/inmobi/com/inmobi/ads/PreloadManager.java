// Stand-in for InMobi's preload manager (InMobi SDK): a bid's fetch now, its load when it wins. Rule: InMobiLoad.java.
package com.inmobi.ads;

public interface PreloadManager {
    void preload();

    void load();
}
