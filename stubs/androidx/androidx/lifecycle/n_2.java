/* Stand-in for androidx.lifecycle (an AAR): the lifecycle events, as the minified app names the type. */
package androidx.lifecycle;

public enum n_2 {
    ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY
}
