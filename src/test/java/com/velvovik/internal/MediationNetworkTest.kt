/*
 * Checks how MediationNetwork reads one JSON entry. "id" picks the AdNetwork, "label" is added to
 * the name returned by buildName, "settings" is a JSON string that getString and getInt read, and
 * "lvl" becomes level. An id with no known network falls back to AdNetwork.defaultNetwork, or,
 * when "net" is given, to a network looked up or created by that name.
 */
package com.velvovik.internal

import com.velvovik.internal.mediation.AdNetwork
import com.velvovik.internal.mediation.MediationNetwork
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class MediationNetworkTest {
    @Test
    fun entriesResolveTheirNetworkLabelAndSettings() {
        // "settings" is a string holding JSON, so its quotes are escaped inside the outer object.
        // With id 5 and label "b", buildName joins the network name and "b" with an underscore.
        val known = MediationNetwork(JSONObject("""{"id":5,"label":"b","settings":"{\"unit_id\":\"u1\",\"bid_floor\":150}","lvl":2}"""))
        assertEquals("AppLovin_b", known.buildName())
        assertEquals(2, known.level)
        assertEquals("u1", known.getString("unit_id"))
        // The stored bid_floor of 150 is returned, so the 0 passed first is not used here.
        assertEquals(150, known.getInt(0, "bid_floor"))
        assertSame(AdNetwork.defaultNetwork, MediationNetwork(JSONObject("""{"id":53}""")).network)

        // The unknown id 77 with a "net" name gets a network with sourceId 30 and the name
        // DSPExchange, not the name given in "net".
        val dsp = MediationNetwork(JSONObject("""{"id":77,"net":"AdMob"}""")).network
        assertEquals(30, dsp.sourceId)
        assertEquals("DSPExchange", dsp.name)
        // A later entry with id 77 and no "net" resolves to that same instance.
        assertSame(dsp, MediationNetwork(JSONObject("""{"id":77}""")).network)
        // A lower-case "net" name resolves to the same instance that fromName returns for the
        // capitalised name.
        assertSame(AdNetwork.fromName("Pangle"), MediationNetwork(JSONObject("""{"id":99,"net":"pangle"}""")).network)
        // An unmatched "net" name gets a network with sourceId 32 and keeps the name as given.
        // Settings of "[1]" is a JSON array, not an object, so params is null.
        val custom = MediationNetwork(JSONObject("""{"id":98,"net":"Other","settings":"[1]"}"""))
        assertEquals(32, custom.network.sourceId)
        assertEquals("Other", custom.buildName())
        assertNull(custom.params)
    }
}
