/*
 * Creates a new, empty SurfaceControl transaction for the caller to fill and apply.
 */
package A6;

import android.view.SurfaceControl;

public class F_2 {
    public static SurfaceControl.Transaction i() {
        return new SurfaceControl.Transaction();
    }
}
