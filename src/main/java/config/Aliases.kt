/*
 * Lets config code name settings.AppHolder simply as AppHolder.
 */
package config

typealias AppHolder = settings.AppHolder
