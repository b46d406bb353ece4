/*
 * Empty abstract Application subclass that concrete app classes extend.
 */
package app.base;

import android.app.Application;

public abstract class BaseApplication extends Application {
}
