package app.base;

import android.util.Log;
import app.tracking.SessionTracker;
import com.velvovik.internal.services.ServiceLocator;

/**
 * The app's Application, named in the manifest: sets what the parts read at start.
 */
public class MainApplication extends BaseApplication {
    private static final String TAG = "MainApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobals.applicationContext = getApplicationContext();
        com.facebook.m_2.sdkInitialize(this);
        SessionTracker.viewStartTime = System.currentTimeMillis();
        ServiceLocator.contextService.initialize(this);
        Log.i(TAG, "Application context set");
    }
}
