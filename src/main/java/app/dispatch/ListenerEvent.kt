package app.dispatch

/** An analytics listener call, picked by kind (29: audio disabled). */
class ListenerEvent(@JvmField val kind: Int)
