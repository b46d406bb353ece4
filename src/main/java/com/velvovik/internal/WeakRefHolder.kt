/*
 * Holds one weak reference, and value and reference both read and write the same ref field.
 */
package com.velvovik.internal

import java.lang.ref.WeakReference

/** A replaceable weak reference. */
class WeakRefHolder(var ref: WeakReference<*>?) {
    var value: WeakReference<*>?
        get() = ref
        set(v) {
            ref = v
        }

    var reference: WeakReference<*>?
        get() = ref
        set(v) {
            ref = v
        }
}
