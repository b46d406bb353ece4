/*
 * Makes errors.AdError2 reachable as models.AdError2, the same type under a second name.
 */
package models

typealias AdError2 = errors.AdError2
