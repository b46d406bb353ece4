/*
 * Predicate that decides whether a given view matches; each implementation defines the rule.
 */
package app.trace;

import android.view.View;

public interface ViewFilter {
    boolean matches(View view);
}
