package listeners

/** One node of a listener chain. */
open class ListenerNode(val listener: Any?) {
    var next: ListenerNode? = null
}
