package app.screens

import android.view.View
import android.widget.ProgressBar
import app.actions.ScreenAction
import app.logging.LogUtils
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.listeners.QonversionEntitlementsCallback

/** Ends a purchase (kind 0) or restore (kind 1) on its screen: hides the spinner and tells the listener how it went. */
class RestoreCallback(private val view: ScreenFragment, private val action: ScreenAction, val kind: Int) : QonversionEntitlementsCallback {
    override fun onSuccess(entitlements: Map<String, Any>) {
        hideProgress()
        view.listener?.onActionCompleted(action)
    }

    override fun onError(error: QonversionError) {
        hideProgress()
        LogUtils.error(view.logger, "ScreenActivity -> ${action.type} failed: ${error.code} ${error.description} ${error.additionalMessage}")
        view.listener?.onActionFailed(action)
    }

    private fun hideProgress() {
        (view.binding?.progressContainer?.content as ProgressBar?)?.visibility = View.GONE
    }
}
