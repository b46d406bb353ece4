package B1;

import android.window.SurfaceSyncGroup;

/** Holds the surface sync group of a pending sync. */
public class E_2 {
    public SurfaceSyncGroup a;
}
