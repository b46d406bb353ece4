/*
 * Sets a view's window-insets listener, replacing any listener set on it before.
 */
package viewsupport

import android.view.View

object ViewSupport {
    fun attachListener(view: View, listener: View.OnApplyWindowInsetsListener) {
        view.setOnApplyWindowInsetsListener(listener)
    }
}
