// Stand-in for AndroidX Fragment's renamed special-effects operation (an AAR that is not served here): its fragment (c) and the
// effects still running; completing the last one completes the operation.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class A0_2 {
    public final Fragment c;
    public final List<Object> effects = new ArrayList<>();
    public boolean complete;

    public A0_2(Fragment fragment) {
        this.c = fragment;
    }

    public void c(d_2 effect) {
        if (effects.remove(effect) && effects.isEmpty()) complete = true;
    }
}
