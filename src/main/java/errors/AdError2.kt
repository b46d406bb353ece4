package errors

/**
 * An ad error: a code and an optional message. The codes are fixed: 0 internal, 1 not ready or
 * expired, 2 not supported, 3 no fill, 6 frequency capped, 7 not initialized, 8 timeout,
 * 9 no connection, 10 configuration; show-time codes 11 (pause not over), 12 (already displayed)
 * and 13 (no Activity) are used as literals.
 */
open class AdError2(val code: Int, val message: String?) {

    constructor(message: String?) : this(0, message)

    fun message(): String? = message

    override fun toString(): String = message ?: "Error code $code"

    companion object {
        @JvmField val INTERNAL_ERROR = AdError2(0, "Internal error")
        @JvmField val UNKNOWN = INTERNAL_ERROR
        @JvmField val SERVER_ERROR = INTERNAL_ERROR
        @JvmField val SHOW_FAILED = AdError2(0, "Show failed")
        @JvmField val Cancelled = AdError2(0, "Cancelled")
        @JvmField val NOT_READY = AdError2(1, "Ad not ready")
        @JvmField val NotReady = NOT_READY
        @JvmField val NO_AD = NOT_READY
        @JvmField val NOT_LOADED = AdError2(1, "Ad not loaded")
        @JvmField val EXPIRED = AdError2(1, "Ad expired")
        @JvmField val Expired = EXPIRED
        @JvmField val AD_EXPIRED = EXPIRED
        @JvmField val ERROR_MISSING = AdError2(1, "Ad missing")
        @JvmField val NOT_SUPPORTED = AdError2(2, "Not supported")
        @JvmField val NO_FILL = AdError2(3, "No Fill")
        @JvmField val NoFill = NO_FILL
        @JvmField val NO_BIDS = NO_FILL
        @JvmField val FREQUENCY_CAPPED = AdError2(6, "Reached cap")
        @JvmField val ReachedCap = FREQUENCY_CAPPED
        @JvmField val NOT_INITIALIZED = AdError2(7, "Not initialized")
        @JvmField val INIT_FAILED = NOT_INITIALIZED
        @JvmField val TIMEOUT = AdError2(8, "Timeout")
        @JvmField val Timeout = TIMEOUT
        @JvmField val NO_CONNECTION = AdError2(9, "No internet connection")
        @JvmField val NoConnection = NO_CONNECTION
        @JvmField val NETWORK_ERROR = NO_CONNECTION
        @JvmField val NetworkError = NO_CONNECTION
        @JvmField val ConnectionError = NO_CONNECTION
        @JvmField val CONFIG_ERROR = AdError2(10, "Invalid configuration")
    }
}
