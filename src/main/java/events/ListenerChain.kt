package events

import listeners.ListenerNode

/** A chain of listener nodes of one kind. */
class ListenerChain(val kind: Int, val enabled: Boolean) {
    var head: ListenerNode? = null
}
