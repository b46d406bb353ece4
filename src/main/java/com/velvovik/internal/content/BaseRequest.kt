package com.velvovik.internal.content

import com.velvovik.mediation.core.AdExtras
import errors.AdError2

/** Named values of a request or an entry; subclasses may parse them on first use. */
open class BaseRequest(params: HashMap<String, Any?>?) : AdExtras {
    private var parsed = false

    var params: HashMap<String, Any?>? = params
        get() {
            if (!parsed) {
                parsed = true
                parseSettings()
            }
            return field
        }
        set(value) {
            parsed = true
            field = value
        }

    /** The id of the SDK manager this request belongs to. */
    var adapterId: String? = null

    open fun parseSettings() {}

    open fun getUnitLabel(): String = ""

    open fun getParam(key: String): String? = params?.get(key)?.toString()

    open fun getString(key: String): String? = getParam(key)

    fun getExtra(key: String): Any? = params?.get(key)

    fun getInt(default: Int, key: String): Int = when (val value = params?.get(key)) {
        is Number -> value.toInt()
        is String -> value.toIntOrNull() ?: default
        else -> default
    }

    fun putParam(value: Any?, key: String) {
        val map = params ?: HashMap<String, Any?>().also { params = it }
        map[key] = value
    }

    fun setValue(value: Any?, key: String) = putParam(value, key)

    fun setParam(value: Any?, key: String) = putParam(value, key)

    fun setString(value: String?, key: String) = putParam(value, key)

    fun track(value: Any?, key: String) = putParam(value, key)
}

/** A network's settings from the SDK's settings file; type is the network id. */
class AdSourceSettings(params: HashMap<String, Any?>?, val type: Int) : BaseRequest(params) {
    val publisherId: String? get() = getString("publisher_id")
    val networkMode: Int get() = getInt(0, "network_mode")
}

/** An error with the exception behind it. */
class ContentException(message: String, cause: Throwable) : AdError2(0, message) {
    val exception: Throwable = cause

    override fun toString(): String = "$message: $exception"
}

typealias ContentExtras = BaseRequest
typealias ContentRequest = com.velvovik.internal.content.nativead.ContentAdRequest
