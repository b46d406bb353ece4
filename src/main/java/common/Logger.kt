package common

/**
 * Lets code in common name logging.Logger simply as Logger.
 */
typealias Logger = logging.Logger
