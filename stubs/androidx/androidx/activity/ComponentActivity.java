// Stand-in for androidx.activity.ComponentActivity (an AAR, not on a class path here).
package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity {
    public void invalidateMenu() {
        invalidateOptionsMenu();
    }
}
