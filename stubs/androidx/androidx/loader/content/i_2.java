// Stand-in for an obfuscated androidx loader class: a Handler on a given Looper (removeCallbacks is Handler's own).
package androidx.loader.content;

import android.os.Handler;
import android.os.Looper;

public class i_2 extends Handler {
    public i_2(Looper looper) {
        super(looper);
    }
}
