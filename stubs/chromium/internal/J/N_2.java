/* Stand-in for Chromium's generated JNI bridge (native code, not served here). Plain: this call ends here. */
package internal.J;

import java.util.ArrayList;

public class N_2 {
    public static void Ml5G_GLY(long pointer, ArrayList<?> values) {
    }
}
