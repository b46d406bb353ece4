/*
 * Hands a transaction to a surface's root so that it is applied with the next drawn frame.
 */
package B1;

import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

public class C_2 {
    public static void v(AttachedSurfaceControl root, SurfaceControl.Transaction transaction) {
        root.applyTransactionOnDraw(transaction);
    }
}
