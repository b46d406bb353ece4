/*
 * AdError and AdFailure both name AdError2, the same class.
 */
package errors

typealias AdError = AdError2
typealias AdFailure = AdError2
