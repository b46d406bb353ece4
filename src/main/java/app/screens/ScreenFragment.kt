package app.screens

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import app.actions.ScreenAction
import app.common.Container
import app.logs.ScreenLogger

/** Hears of a screen's actions. */
interface ScreenListener {
    fun onActionStarted(action: ScreenAction)
    fun onActionCompleted(action: ScreenAction)
    fun onActionFailed(action: ScreenAction)
    fun onScreensClosed()
}

/** The views a screen binds: the progress spinner's container and the web view. */
class ScreenBinding(val progressContainer: Container, val webView: Any?)

/** A paywall screen: a web page whose actions its presenter (owner) carries out. */
class ScreenFragment : Fragment() {
    var owner: Any? = null
    var listener: ScreenListener? = null
    var binding: ScreenBinding? = null
    val logger = ScreenLogger("ScreenActivity")

    /** Closes the screen: its activity finishes with the action's type as the result. */
    fun closeWith(action: ScreenAction) {
        val host = activity ?: return
        host.setResult(Activity.RESULT_OK, Intent().putExtra("action", action.type.name))
        host.finish()
    }
}
