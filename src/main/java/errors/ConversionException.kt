package errors

/** A value that could not be converted; kind tells which way. */
class ConversionException(val kind: ErrorKind, message: String, cause: Throwable) : Exception(message, cause)
