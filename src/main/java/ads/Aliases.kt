/*
 * Lets code in this package name errors.AdError2 as AdError or AdError2.
 */
package ads

typealias AdError = errors.AdError2
typealias AdError2 = errors.AdError2
