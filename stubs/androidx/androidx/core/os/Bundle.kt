/* Stand-in for AndroidX Core KTX's bundleOf (an AAR): a Bundle of the given pairs (String values, as the project puts). */
package androidx.core.os

import android.os.Bundle

fun bundleOf(vararg pairs: Pair<String, String?>) = Bundle(pairs.size).apply { pairs.forEach { putString(it.first, it.second) } }
