/* Stand-in for the Chartboost SDK; the rule is in com/chartboost/sdk/Chartboost.kt. */
package com.chartboost.sdk.events

open class ChartboostEvent(private val id: String?) {
    fun getAdID() = id
}

class CacheEvent(id: String?) : ChartboostEvent(id)
class ShowEvent(id: String?) : ChartboostEvent(id)
class ClickEvent(id: String?) : ChartboostEvent(id)
class DismissEvent(id: String?) : ChartboostEvent(id)
class ExpirationEvent(id: String?) : ChartboostEvent(id)
class ImpressionEvent(id: String?) : ChartboostEvent(id)
class RewardEvent(id: String?) : ChartboostEvent(id)

open class ChartboostError<C>(private val code: C, private val exception: Exception?) {
    fun getCode() = code
    fun getException() = exception
}

class CacheError(code: Code, exception: Exception?) : ChartboostError<CacheError.Code>(code, exception) {
    enum class Code {
        INTERNAL, INTERNET_UNAVAILABLE, NETWORK_FAILURE, NO_AD_FOUND, SESSION_NOT_STARTED, SERVER_ERROR,
        ASSET_DOWNLOAD_FAILURE, BANNER_DISABLED, BANNER_VIEW_IS_DETACHED
    }
}

class ShowError(code: Code, exception: Exception?) : ChartboostError<ShowError.Code>(code, exception) {
    enum class Code {
        INTERNAL, SESSION_NOT_STARTED, AD_ALREADY_VISIBLE, INTERNET_UNAVAILABLE, PRESENTATION_FAILURE, NO_CACHED_AD,
        BANNER_DISABLED, BANNER_VIEW_IS_DETACHED
    }
}

class ClickError(code: Code, exception: Exception?) : ChartboostError<ClickError.Code>(code, exception) {
    enum class Code { URI_INVALID, URI_UNRECOGNIZED, INTERNAL }
}
