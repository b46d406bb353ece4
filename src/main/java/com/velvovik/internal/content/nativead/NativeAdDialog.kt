/*
 * Shows a native ad full screen in a dialog: a `NativeAdView` sized to the display in dp, with a
 * round corner badge holding a countdown text and a hidden close button, both handed to
 * `AdCountdownTimer`. `onCreate` locks the activity to its current orientation, builds the
 * content, sets up the window and reports the impression. `onStop` restores the orientation,
 * cancels the timer, reports reward and dismissal, then destroys the ad. A click on the close
 * button dismisses the dialog.
 */
package com.velvovik.internal.content.nativead

import android.util.Log
import a2.q_2
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import callbacks.InsetsPassThroughListener
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.sdk.android.R
import com.velvovik.sdk.nativead.NativeAdView
import i.z_2
import numbers.NumberUtils
import tools.AdViewTools
import viewsupport.ViewSupport

open class NativeAdDialog(
    private val activity: Activity,
    private val ad: MediationNativeAd,
    private val timeoutMillis: Long,
    dialogFlags: Int
) : z_2(activity, dialogFlags), View.OnClickListener {

    private var countDownTimer: CountDownTimer? = null
    /**
     * -1 until `onCreate` reads the activity's requested orientation; `onStop` writes it back.
     */
    private var originalOrientation = -1

    open fun buildContentView(): View {
        val metrics = context.resources.displayMetrics
        val nativeAdView = NativeAdView(context)
        // Display pixels are divided by density to get dp; for example, 1080 px at density 3.0
        // gives 360.
        val format = AdViewTools.createAdSize(
            NumberUtils.round(metrics.widthPixels / metrics.density),
            NumberUtils.round(metrics.heightPixels / metrics.density)
        )
        nativeAdView.setAdTemplateSize(format)
        nativeAdView.renderer.bindAd(nativeAdView, ad, 0)

        val background = GradientDrawable().apply {
            setShape(GradientDrawable.OVAL)
            setColor(Color.argb(105, 0, 0, 0))
        }

        // Converts dp to px, rounding by adding 0.5 before truncation: 30 dp at density 2.625 is
        // 78.75 + 0.5, which becomes 79 px.
        val sizePx: Int = (30 * metrics.density + 0.5f).toInt()
        val paddingPx: Int = (10 * metrics.density + 0.5f).toInt()

        val frame = FrameLayout(context)
        val params = FrameLayout.LayoutParams(sizePx, sizePx, Gravity.TOP or Gravity.END).apply {
            topMargin = paddingPx
            rightMargin = paddingPx
        }
        frame.layoutParams = params
        frame.setBackground(background)

        val closeButton = ImageView(context)
        closeButton.setImageResource(R.drawable.cas_close_button)
        closeButton.scaleType = ImageView.ScaleType.FIT_CENTER
        // The button starts hidden. The timer receives both the button and the countdown text, and
        // only the button has this dialog as its click listener.
        closeButton.visibility = View.GONE
        closeButton.setOnClickListener(this)
        frame.addView(closeButton)
        val countdownText = TextView(context)
        countdownText.textSize = 18f
        countdownText.gravity = Gravity.CENTER
        countdownText.setTextColor(Color.WHITE)
        countdownText.setShadowLayer(2 * metrics.density, 0f, 0f, Color.BLACK)
        frame.addView(countdownText)
        // Kept so `onStop` can cancel the countdown.
        countDownTimer = AdCountdownTimer(
            text = countdownText,
            closeButton = closeButton,
            listener = this,
            countdownMillis = timeoutMillis
        ).start()

        nativeAdView.addView(frame)
        return nativeAdView
    }

    override fun onClick(v: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val activity: Activity = activity
        // The no-title feature is requested before `super.onCreate` and `setContentView`, since
        // Android rejects feature requests once content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        try {
            // The activity is fixed to its current landscape or portrait orientation while the
            // dialog shows. Any failure is logged and the dialog still opens.
            originalOrientation = activity.requestedOrientation
            val screenOrientation = if (activity.resources
                    .configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            ) {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            activity.requestedOrientation = screenOrientation
        } catch (e: Throwable) {
            com.applovin.mediation.adapters.a_2.x("Request orientation ", e, ServiceLocator.contextService, Log.ERROR)
        }
        val content = buildContentView()

        // Back presses and outside touches cannot close the dialog; only the close button or an
        // outside `dismiss` call ends it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        setContentView(content)
        AdViewTools.setupWindow(window)

        try {
            // A null window throws inside this try and is only logged.
            window!!.apply {
                // The `q_2.H` call is made only below API 35 (`VANILLA_ICE_CREAM`).
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    q_2.H(this, false)
                }
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (e: Throwable) {
            com.applovin.mediation.adapters.a_2.x("Set fullscreen failed ", e, ServiceLocator.contextService, Log.ERROR)
        }
        ViewSupport.attachListener(content, InsetsPassThroughListener(26))
        // The impression is reported each time `onCreate` runs.
        ad.listener?.onAdImpression(ad)
    }

    /**
     * Runs on every stop. The listener is told about a reward and then about dismissal; it is not
     * checked whether the countdown finished.
     */
    override fun onStop() {
        super.onStop()
        try {
            activity.requestedOrientation = originalOrientation
        } catch (e: Throwable) {
            com.applovin.mediation.adapters.a_2.x("Restore orientation ", e, ServiceLocator.contextService, Log.ERROR)
        }
        countDownTimer?.cancel()
        countDownTimer = null

        // Notify the listener about the closed dialog
        ad.listener?.let { listener ->
            listener.onUserEarnedReward(ad)
            listener.onAdDismissed(ad)
        }
        try {
            // The ad is destroyed only after the listener callbacks, so listeners still see a live
            // ad.
            ad.destroy()
        } catch (e: Throwable) {
            com.applovin.mediation.adapters.a_2.x("On Destroy ad ", e, ServiceLocator.contextService, Log.ERROR)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Immersive mode is applied again each time the dialog regains focus.
        if (hasFocus) {
            AdViewTools.applyImmersive(window)
        }
    }
}
