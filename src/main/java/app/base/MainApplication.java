package app.base;

import android.util.Log;
import com.velvovik.internal.services.ServiceLocator;

/**
 * The app's Application, named in the manifest: sets what the parts read at start.
 */
public class MainApplication extends BaseApplication {
    private static final String TAG = "MainApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        TextUtils2.applicationContext = getApplicationContext();
        ServiceLocator.INSTANCE.getInstance().initialize(this);
        Log.i(TAG, "Application context set");
    }
}
