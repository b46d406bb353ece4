/*
 * Request that carries a unit label, an optional id and its AdNetwork; getUnitLabel returns the
 * label.
 */
package com.velvovik.internal.content

import com.velvovik.internal.mediation.AdNetwork
import java.util.HashMap

class UnitRequest(
    params: HashMap<String, Any?>?,
    @JvmField val unitLabel: String,
    val id: String?,
    val source: AdNetwork
) : BaseRequest(params) {

    override fun getUnitLabel(): String = unitLabel
}
