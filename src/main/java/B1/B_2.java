/*
 * Creates a new surface sync group under a fixed name.
 */
package B1;

import android.window.SurfaceSyncGroup;

public class B_2 {
    public static SurfaceSyncGroup p() {
        return new SurfaceSyncGroup("exo-sync-b-334901521");
    }
}
