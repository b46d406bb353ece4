/*
 * Holds one process-wide publisher id, null until something sets it.
 */
package settings

object PublisherSettings {
    var publisherId: String? = null
}
