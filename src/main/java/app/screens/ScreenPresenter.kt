package app.screens

import app.actions.ActionKey
import app.actions.ActionType
import app.actions.ScreenAction
import app.logs.ScreenLogger
import kotlinx.coroutines.CoroutineScope

/** Settings of a screen: the context key its purchases are made under. */
class ScreenConfig(val contextKey: String?)

/** Reads an action from its web form: "type" names the ActionType, the other keys name ActionKeys. */
class ActionMapper {
    fun map(data: Map<*, *>): Any =
        ScreenAction(ActionType.valueOf(data["type"] as String), ActionKey.values().filter { data.containsKey(it.name) }.associateWith { data[it.name] })
}

/** Carries out the actions of its screen (view) and knows the screen shown. */
class ScreenPresenter(val view: ScreenFragment, val scope: CoroutineScope, val screenConfig: ScreenConfig? = null) {
    val logger = ScreenLogger("ScreenPresenter")
    val actionMapper = ActionMapper()
    @Volatile
    var screenId: String? = null

    init {
        view.owner = this
    }
}
