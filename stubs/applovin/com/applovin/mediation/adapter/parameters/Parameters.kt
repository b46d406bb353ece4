/* Stand-in for the AppLovin MAX SDK (not served here): the parameters MAX hands a custom adapter. */
package com.applovin.mediation.adapter.parameters

import android.os.Bundle

interface MaxAdapterParameters {
    val serverParameters: Bundle
    val localExtraParameters: Map<String, Any?>
    val customParameters: Bundle
}

interface MaxAdapterResponseParameters : MaxAdapterParameters {
    val adUnitId: String
    val thirdPartyAdPlacementId: String
    val bidResponse: String?
}
