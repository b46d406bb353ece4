/*
 * Checks PluginTaskRunnable selectors that set, read, update, delete and batch-write documents,
 * and that configure indexes. All of them work on a store that FirestoreCache keeps for one
 * request. doc() and write() build argument objects by assigning their fields, and run() passes
 * the request first and a fresh Result as the holder. data() reads a document back by path to
 * check what a write left behind. Failures show up in the Result as a code such as "not-found" or
 * "unknown", or as an error.
 */
package app.dispatch

import app.tasks.FirestoreCache
import app.tasks.FirestoreRequest
import model.DocumentKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class PluginFirestoreTest {
    /**
     * The nanoTime suffix gives each test instance its own request name and so its own cached
     * store.
     */
    private val request = FirestoreRequest("fs-${System.nanoTime()}", "db", null)
    /**
     * The getter looks the store up again on each access. Data written earlier is still readable,
     * so the same request keeps yielding the same store.
     */
    private val store get() = FirestoreCache.getFirestore(request)

    private fun doc(path: String, data: Any? = null, merge: Boolean? = null, mergeFields: List<*>? = null) = H8.k().apply {
        a = path; b = data; c.a = merge; c.b = mergeFields
    }

    /**
     * In the batch test, type 2 updates an existing document, 3 sets one, 4 deletes one, and 0
     * fails the whole batch as "unknown".
     */
    private fun write(type: Int, path: String, data: Any? = null) = H8.y_2().apply { a = type; b = path; c = data }

    private fun run(selector: Int, second: Any) = Result().also { PluginTaskRunnable(request, second, it, selector).run() }

    private fun data(path: String) = store.read(DocumentKey(path)).data

    @Test
    fun setOverwritesOrMerges() {
        // Selector 12 without options replaces the whole document. merge=true merges nested maps,
        // so b keeps x and gains y. mergeFields ["c"] writes only c and ignores a=5. A later plain
        // set replaces everything again.
        assertNull(run(12, doc("u/1", mapOf("a" to 1, "b" to mapOf("x" to 1)))).value)
        run(12, doc("u/1", mapOf("b" to mapOf("y" to 2)), merge = true))
        assertEquals(mapOf("a" to 1, "b" to mapOf("x" to 1, "y" to 2)), data("u/1"))
        run(12, doc("u/1", mapOf("a" to 5, "c" to 6), mergeFields = listOf("c")))
        assertEquals(mapOf("a" to 1, "b" to mapOf("x" to 1, "y" to 2), "c" to 6), data("u/1"))
        run(12, doc("u/1", mapOf("z" to 0)))
        assertEquals(mapOf("z" to 0), data("u/1"))
    }

    @Test
    fun getReadsTheDocumentOfTheRequest() {
        run(12, doc("u/2", mapOf("n" to "ann")))
        // Selector 13 takes the document first and the request second, and returns a map with the
        // path and the data.
        val snapshot = Result().also { PluginTaskRunnable(doc("u/2"), request, it, 13).run() }.value as Map<*, *>
        assertEquals("u/2", snapshot["path"])
        assertEquals(mapOf("n" to "ann"), snapshot["data"])
    }

    @Test
    fun updateChangesFieldsOfAnExistingDocumentOnly() {
        run(12, doc("u/3", mapOf("a" to mapOf("b" to 1), "c" to 2)))
        // Selector 15 treats a dotted key as a field path, so "a.b" changes the nested b while c
        // stays. A key built with g6.s_2.b is accepted as well and adds d.
        assertNull(run(15, doc("u/3", mapOf("a.b" to 5, g6.s_2.b("d") to 7))).value)
        assertEquals(mapOf("a" to mapOf("b" to 5), "c" to 2, "d" to 7), data("u/3"))
        // A non-string key fails with "Invalid key type". An empty map fails as "unknown", and a
        // missing document fails as "not-found".
        assertTrue(run(15, doc("u/3", mapOf(1 to 2))).error!!.message!!.startsWith("Invalid key type"))
        assertEquals("unknown", run(15, doc("u/3", emptyMap<String, Any>())).code)
        assertEquals("not-found", run(15, doc("u/missing", mapOf("a" to 1))).code)
    }

    @Test
    fun deleteRemovesTheDocument() {
        run(12, doc("u/4", mapOf("a" to 1)))
        // Selector 11 deletes the document, and reading it back yields null data.
        assertNull(run(11, doc("u/4")).value)
        assertNull(data("u/4"))
    }

    @Test
    fun batchCommitsAllWritesOrNone() {
        run(12, doc("u/5", mapOf("a" to 1)))
        run(12, doc("u/6", mapOf("a" to 1)))
        val writes = listOf(write(2, "u/5", mapOf("b" to 2)), write(3, "u/7", mapOf("c" to 3)), write(4, "u/6"), write(1, "u/8"))
        // All four writes of the batch are applied together, and the Result holds null.
        assertNull(run(14, writes).value)
        assertEquals(mapOf("a" to 1, "b" to 2), data("u/5"))
        assertEquals(mapOf("c" to 3), data("u/7"))
        assertNull(data("u/6"))
        // When the update of a missing document fails, the set on u/9 in the same batch is not
        // applied either.
        assertEquals("not-found", run(14, listOf(write(3, "u/9", mapOf("d" to 4)), write(2, "u/none", mapOf("e" to 5)))).code)
        assertNull(data("u/9"))
        assertEquals("unknown", run(14, listOf(write(0, "u/9"))).code)
    }

    @Test
    fun indexConfigurationIsSet() {
        // Selector 10 reads a JSON index configuration and records each collectionGroup in
        // indexedGroups.
        assertNull(run(10, """{"indexes":[{"collectionGroup":"users","fields":[]}]}""").value)
        assertEquals(listOf("users"), store.indexedGroups)
    }
}
