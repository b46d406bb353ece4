package L6

/** Session settings; b is the default, with nothing set. */
class k private constructor() {
    companion object {
        @JvmField
        val b = k()
    }
}
