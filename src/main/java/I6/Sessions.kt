package I6

import java.util.UUID

/** Session data: the current session (a), the background time (b) and the process data (c). */
class I_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?)

/** What session data is made from: a makes the sessions. */
class J_2(@JvmField val a: SessionGenerator)

/** Makes sessions, each with a new id. */
class SessionGenerator {
    fun a(previous: Any?): String = UUID.randomUUID().toString().replace("-", "")
}
