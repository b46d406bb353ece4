package com.draratix.android.sdk.jsAlertDialog

import com.draratix.android.sdk.activity.DraraTixBaseViewController
import java.util.LinkedHashMap

/** The presenter for the JavaScript alert dialog.
 *
 * @param jsAlertDialogView the view for the JavaScript alert dialog.
 * @param webViewPresenter the controller that handles the action of a clicked button.
 * @param adDialogPresenter the controller notified when the dialog is shown or dismissed.
 */
class JsAlertDialogPresenter(
    jsAlertDialogView: JsAlertDialogView,
    val webViewPresenter: DraraTixBaseViewController,
    val adDialogPresenter: DraraTixBaseViewController
) {
    /**
     * The view for the JavaScript alert dialog.
     */
    val view: JsAlertDialogView = jsAlertDialogView

    /**
     * Maps a button label to the action passed to webViewPresenter on click. A missing or empty
     * action only closes the dialog.
     */
    val buttonActions = LinkedHashMap<String, String>()

    init {
        // The view's presenter is lateinit, so this must run before show.
        view.presenter = this
    }
}
