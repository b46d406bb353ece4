// Stand-in for AndroidX Fragment (an AAR that is not served here): a fragment knows the activity it is attached to and starts
// activities through it.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;

public class Fragment {
    private FragmentActivity host;

    public void onAttach(Context context) {
        host = (FragmentActivity) context;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public void startActivity(Intent intent) {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        host.startActivity(intent);
    }

    /** The shared-element callback for entering; none is set by this stand-in. */
    public Object getEnterTransitionCallback() {
        return null;
    }
}
