/*
 * Lets apphost code name settings.AppHolder as AppHolder without importing settings.
 */
package apphost

typealias AppHolder = settings.AppHolder
