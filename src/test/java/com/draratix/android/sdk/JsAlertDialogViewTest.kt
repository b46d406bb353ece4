/*
 * Checks that JsAlertDialogView shows a dialog that cannot be cancelled, with buttons taken from
 * the given titles. The presenter ties the view to the controller and maps button titles to
 * scripts through buttonActions. Clicking a button dismisses the dialog, clears the controller's
 * dialogShowing flag and the view's dialog, and evaluates the mapped script in the web view.
 */
package com.draratix.android.sdk

import android.app.AlertDialog
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.jsAlertDialog.JsAlertDialogPresenter
import com.draratix.android.sdk.jsAlertDialog.JsAlertDialogView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsAlertDialogViewTest {
    @Test
    fun showsNonCancelableDialogAndHandsClickedActionOn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val webView = WebView(activity)
        val controller = DraraTixBaseViewController(webView)
        val view = JsAlertDialogView()
        // Only OK gets a script here; the presenter is not kept because the view and controller
        // hold what the click needs.
        JsAlertDialogPresenter(view, controller, controller).buttonActions["OK"] = "ok()"

        // Four titles are passed but an AlertDialog has only three button slots; the third title,
        // Later, lands on the neutral button.
        view.show(activity, "T", "M", listOf("OK", "Cancel", "Later", "Never"))
        val dialog = view.dialog!!
        assertTrue(dialog.isShowing && controller.dialogShowing)
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).text)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The dismissal and the script call are posted to the main looper, so it is idled before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing || controller.dialogShowing)
        assertNull(view.dialog)
        // Robolectric's shadow WebView records the last script given to evaluateJavascript.
        assertEquals("ok()", shadowOf(webView).lastEvaluatedJavascript)
    }
}
