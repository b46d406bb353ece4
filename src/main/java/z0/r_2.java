package z0;

import android.os.Build;

/** The platform's SDK level. */
public final class r_2 {
    public static final int a = Build.VERSION.SDK_INT;

    private r_2() {
    }
}
