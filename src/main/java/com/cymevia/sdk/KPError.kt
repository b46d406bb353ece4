package com.cymevia.sdk

/**
 * An SDK error: a numeric code and a message. Known failures are named in [Type].
 */
class KPError(val code: Int, message: String) : Throwable(message) {

    constructor(type: Type) : this(type.code, type.description)

    enum class Type(val code: Int, val description: String) {
        loadFailedWebViewInit(10401, "Web view failed to initialize")
    }
}
