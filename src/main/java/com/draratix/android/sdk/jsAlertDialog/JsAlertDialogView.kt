package com.draratix.android.sdk.jsAlertDialog

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import com.draratix.android.sdk.mvp.MvpView
import com.draratix.android.sdk.utility.DialogButtonListener

/**
 * A view composed of an [AlertDialog] that displays up to 3 buttons.
 */
class JsAlertDialogView : MvpView {
    lateinit var presenter: JsAlertDialogPresenter
    var dialog: AlertDialog? = null

    /**
     * Shows a dialog with the provided parameters.
     *
     * @param title optional title of JS alert dialog.
     * @param message message to be displayed on the dialog box.
     * @param buttonTexts the label of each button.
     */
    fun show(
        context: AppCompatActivity,
        title: String?,
        message: String,
        buttonTexts: List<*>
    ) {
        val listeners = ArrayList<DialogButtonListener>()

        // Not cancelable: back presses and outside taps do not close it, so a button closes it.
        dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .create()

        buttonTexts.forEachIndexed { index, button ->
            val buttonText = button as String
            // An AlertDialog holds at most three buttons (positive, negative, neutral).
            if (index < 3) {
                val listener = DialogButtonListener { dialogInterface, _ ->
                    onButtonClicked(buttonText, dialogInterface)
                }
                listeners.add(listener)
                // Indices 0, 1, 2 become -1, -2, -3, which are DialogInterface.BUTTON_POSITIVE,
                // BUTTON_NEGATIVE and BUTTON_NEUTRAL.
                dialog!!.setButton(
                    /* int = */ -(index + 1),
                    /* CharSequence = */ buttonText,
                    /* DialogInterface.OnClickListener = */ listener
                )
            }
        }

        dialog!!.setOnDismissListener { onDismissed() }
        dialog!!.show()
        // The listeners are attached only after show(), so the dialog is already displayed when
        // each is bound.
        listeners.forEach { it.attachTo(dialog) }

        presenter.adDialogPresenter.dialogListener.onDialogShown()
    }

    /**
     * Called when a button in the alert dialog is clicked.
     *
     * @param buttonTitle the label of the clicked button.
     * @param dialogInterface the alert dialog interface.
     */
    private fun onButtonClicked(buttonTitle: String, dialogInterface: DialogInterface) {
        // Every click closes the dialog, even when the label has no action.
        dialogInterface.dismiss()

        // Actions are keyed by label, so two buttons with the same text share one action.
        presenter.buttonActions[buttonTitle]?.run {
            if (this.isNotEmpty()) presenter.webViewPresenter.handleAction(this)
        }
    }

    /**
     * Called when the alert dialog is dismissed.
     */
    private fun onDismissed() {
        // Dropping the reference lets the closed dialog be released.
        dialog = null
        presenter.adDialogPresenter.dialogListener.onDialogDismissed()
    }

    override fun setPresenter(presenter: Any) {
        // This always throws. The typed presenter property, set by JsAlertDialogPresenter, is the
        // way to attach one.
        throw NullPointerException()
    }
}
