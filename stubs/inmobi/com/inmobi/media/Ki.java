/* Stand-in for the InMobi SDK (not served here). Plain: only the members the app calls; this internal call ends here. */
package com.inmobi.media;

import android.os.Bundle;

public interface Ki {
    void onGreatestScrollPercentageIncreased(int percent, Bundle extras);
}
