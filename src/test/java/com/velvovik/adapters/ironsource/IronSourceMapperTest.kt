/*
 * Checks ironSource mapping helpers on a TestAd. Network names map to source ids and precision
 * names to numbers. IronSourceError codes and messages map to SDK errors. A LevelPlayAdInfo fills
 * the ad's fields.
 */
package com.velvovik.adapters.ironsource

import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.mediation.LevelPlayAdInfo
import com.velvovik.testing.TestAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IronSourceMapperTest {
    @Test
    fun sourceIdByNetworkName() {
        val ad = TestAd("u")
        // A null or unknown network name falls back to 14, the same id ironSource itself gets.
        val ids = mapOf("ironSource" to 14, "AdMob" to 0, "UnityAds" to 4, "Pangle" to 24, null to 14, "Kidoz" to 26,
            "Unknown" to 14)
        assertEquals(ids, ids.mapValues { ad.mapSourceId(it.key) })
    }

    @Test
    fun precisionByName() {
        // Matching is case-sensitive, so lowercase "bid" gives 0.
        assertEquals(listOf(1, 2, 3, 0), listOf("BID", "RATE", "CPM", "bid").map(::mapRevenuePrecision))
    }

    @Test
    fun errorTable() {
        // Code 508 maps to 10 or 7 depending on its message, and an unknown code keeps 0 with ";
        // IS Code: <code>" appended; a null message means only the code is checked.
        val errors = mapOf(
            IronSourceError(526, "cap") to (6 to null),
            IronSourceError(509, "none") to (3 to "No Fill"),
            IronSourceError(520, "offline") to (9 to null),
            IronSourceError(604, "m") to (0 to "Frequency capped"),
            IronSourceError(508, "response does not contain ads") to (10 to "response does not contain ads"),
            IronSourceError(508, "m") to (7 to "m"),
            IronSourceError(1022, "m") to (12 to null),
            IronSourceError(9999, "m") to (0 to "m; IS Code: 9999"),
            IronSourceError(501, "key") to (10 to "key"),
            IronSourceError(1023, "m") to (1 to "m"),
            IronSourceError(608, "m") to (8 to "m"),
        )
        for ((error, expected) in errors) {
            val mapped = error.toAdError()
            assertEquals(error.errorCode.toString(), expected.first, mapped.code)
            expected.second?.let { assertEquals(it, mapped.message) }
        }
    }

    @Test
    fun adInfoGivesRevenueAsCpm() {
        val ad = TestAd("u")
        // Revenue 0.0025 per impression times 1000 gives a CPM of 2.5; Mintegral gives source 23,
        // "BID" gives precision 1, and "77" becomes the unit id.
        ad.applyAdInfo(LevelPlayAdInfo("unit", "a1", "Mintegral", "Bidding", "77", "c9", 0.0025, "BID"), "Mintegral")
        assertEquals(listOf("77", 23, "c9", 2.5, 1), listOf(ad.unitId, ad.sourceId, ad.creativeId, ad.costPerMille,
            ad.revenuePrecision))
    }
}
