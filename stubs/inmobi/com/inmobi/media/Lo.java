/* Stand-in for InMobi's internal callback type com.inmobi.media.Lo (the ad SDK can't be had). */
package com.inmobi.media;

public interface Lo {
    void invoke(Object value);
}
