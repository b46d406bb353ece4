/*
 * Checks under Robolectric what starting the app leaves behind. The application built is a
 * MainApplication and is stored as the global context, the tracker's view start time is set, and
 * drawables from both the app's resource package and an SDK's resource package resolve.
 */
package app.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.tracking.SessionTracker;

import com.velvovik.adapters.exchange.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
    @Test
    public void startSetsTheAppContextAndResourcesResolve() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        // assertSame needs the very Application instance, not an equal one, so the start code must
        // store the object itself.
        assertSame(app, AppGlobals.applicationContext);
        assertTrue(SessionTracker.viewStartTime > 0);
        assertNotNull(app.getDrawable(R.drawable.casdsp_ic_forth_inactive));
        assertNotNull(app.getDrawable(com.velvovik.sdk.android.R.drawable.cas_close_button));
    }
}
