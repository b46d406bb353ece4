/*
 * Makes settings.AppHolder reachable as widget.AppHolder, the same object under a second name.
 */
package widget

typealias AppHolder = settings.AppHolder
