/*
 * A three-argument function that ignores its arguments and always returns z_2.a.
 */
package app.util

import L9.z_2
import kotlin.jvm.internal.Lambda

object UnitFunction3 : Lambda<z_2>(3), (Any?, Any?, Any?) -> z_2 {
    override fun invoke(stage: Any?, transformedId: Any?, patch: Any?): z_2 {
        return z_2.a
    }
}
