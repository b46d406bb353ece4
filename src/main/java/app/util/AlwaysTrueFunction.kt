/*
 * A one-argument function object that returns true for every input, including null.
 */
package app.util

import kotlin.jvm.internal.Lambda

object AlwaysTrueFunction : Lambda<Boolean>(1), (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        return true
    }
}
