// Stand-in for AndroidX Fragment (an AAR that is not served here): an Activity that hosts fragments.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
