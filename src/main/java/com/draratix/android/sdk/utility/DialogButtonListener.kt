package com.draratix.android.sdk.utility

import android.app.Dialog
import android.content.DialogInterface

/**
 * A dialog button's click listener, bound to its dialog once the dialog is shown.
 */
fun interface DialogButtonListener : DialogInterface.OnClickListener {
    /**
     * The button set with this listener already routes its clicks here, so the plain form needs nothing more.
     */
    fun attachTo(dialog: Dialog?) {}
}
