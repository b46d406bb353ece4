/*
 * Gives AdFormat a second name; both refer to the same enum type.
 */
package com.velvovik.sdk

typealias AdFormat2 = AdFormat
