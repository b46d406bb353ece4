/* Stand-in for Material Components' SwipeDismissBehavior (an AAR): the swipe direction, the dismiss check and the
   owner's dismiss listener. */
package com.google.android.material.behavior;

import android.view.View;

/** d is the swipe direction: 0 start to end, 1 end to start, 2 either (the default). */
public class SwipeDismissBehavior<V extends View> {
    public int d = 2;
    public OnDismissListener listener;

    /** The owner of the behaviour, told when its view is dismissed. */
    public interface OnDismissListener {
        void onDismiss(View view);
    }

    /** Whether the view may be swiped away; any view may. */
    public boolean a(View view) {
        return true;
    }
}
