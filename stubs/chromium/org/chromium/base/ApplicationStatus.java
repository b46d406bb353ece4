// Stand-in for Chromium's org.chromium.base.ApplicationStatus (Chromium can't be had): the application-state
// listener the app registers, and the registry it is added to.
package org.chromium.base;

import app.runtime.ObserverRegistry;
import app.status.StatusListener;

public class ApplicationStatus {
    public static StatusListener b;
    public static ObserverRegistry c;
}
