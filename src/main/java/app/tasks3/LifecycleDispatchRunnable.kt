/*
 * Runs one of two deferred actions chosen by mode: mode 0 passes an item and flag to the
 * controller's listener, while mode 1 delivers a lifecycle event to a provider.
 */
package app.tasks3

import androidx.lifecycle.n_2
import androidx.lifecycle.y_2

class LifecycleDispatchRunnable private constructor(
    val mode: Int,
    val subject: Any,
    val payload: Any,
    var flag: Boolean,
) : Runnable {

    constructor(provider: y_2, event: n_2) : this(mode = 1, subject = event, payload = provider, flag = false)

    constructor(controller: ItemController, item: Item, flag: Boolean)
            : this(mode = 0, subject = controller, payload = item, flag = flag)

    override fun run() {
        if (mode == 0) {
            val item = payload as Item
            (subject as ItemController).listener.onItemChanged(item, flag)
            return
        }
        val stateEvent = subject as n_2
        // In mode 1 the flag records delivery, so running this object again never sends the same
        // event twice.
        if (!flag) {
            (payload as y_2).e(stateEvent)
            flag = true
        }
    }
}
