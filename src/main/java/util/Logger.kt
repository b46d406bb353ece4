/*
 * Makes logging.Logger reachable as util.Logger, the same type under a second name.
 */
package util

typealias Logger = logging.Logger
