package app.actions

enum class ActionType { Url, DeepLink, OpenScreen, Purchase, Close, CloseAll, WebReady, Restore, GetPurchaseOptions }

enum class ActionKey { Url, Deeplink, ScreenId, ProductId, ProductIds }

/** An action a screen's web page asks for, with its values by key. */
data class ScreenAction(val type: ActionType, val data: Map<ActionKey, Any?>? = null) {
    constructor(type: ActionType, key: ActionKey, value: Any?) : this(type, mapOf(key to value))
}
