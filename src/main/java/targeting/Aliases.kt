/*
 * Makes settings.AppHolder reachable as targeting.AppHolder, the same object under a second name.
 */
package targeting

typealias AppHolder = settings.AppHolder
