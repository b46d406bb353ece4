/* Stand-in for Material Components' SwipeDismissBehavior (an AAR): the swipe direction and the dismiss check. */
package com.google.android.material.behavior;

import android.view.View;

/** d is the swipe direction: 0 start to end, 1 end to start, 2 either (the default). */
public class SwipeDismissBehavior<V extends View> {
    public int d = 2;

    /** Whether the view may be swiped away; any view may. */
    public boolean a(View view) {
        return true;
    }
}
