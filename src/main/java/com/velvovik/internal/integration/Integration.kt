package com.velvovik.internal.integration

import com.velvovik.mediation.core.AdRequestInfo
import com.velvovik.mediation.core.BidInfo

/** The integration check's ad for a request (it loads nothing). */
class IntegrationAdWrapper(val info: AdRequestInfo) : BidInfo()

/** One network's line of the integration report. */
class IntegrationEntry(val name: String, val status: String)

/** The integration report: a line per network. */
class IntegrationReport {
    val entries = ArrayList<IntegrationEntry>()

    fun add(entry: IntegrationEntry) {
        entries.add(entry)
    }
}
