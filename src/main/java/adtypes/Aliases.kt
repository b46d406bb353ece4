/*
 * Lets code in this package name errors.AdError2 by its simple name.
 */
package adtypes

typealias AdError2 = errors.AdError2
