package f0

/** Stored data that can't be read [CorruptionException]. */
class c_2(message: String?, cause: Throwable?) : java.io.IOException(message, cause)
