/*
 * Checks FooterClickListener through a FooterFragment added over a WebView that has two history
 * entries. The fragment's first two buttons, and listeners built directly with modes 0 and -3,
 * step the view through its history. Mode 0 goes back and any other mode goes forward.
 */
package app.footer

import android.app.Activity
import android.webkit.WebView
import android.widget.LinearLayout
import com.draratix.android.sdk.footer.FooterFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FooterClickListenerTest {
    @Test
    fun mode0GoesBackOtherModesGoForward() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val webView = WebView(activity)
        // After both entries are pushed, the view is on b.test with a.test one step back.
        for (url in listOf("https://a.test/", "https://b.test/")) shadowOf(webView).pushEntryToHistory(url)
        val footer = FooterFragment().also { it.webView = webView }
        activity.fragmentManager.beginTransaction().add(android.R.id.content, footer).commitNow()
        val buttons = footer.view as LinearLayout

        // The first button goes back to a.test and the second goes forward to b.test again.
        buttons.getChildAt(0).performClick()
        assertEquals("https://a.test/", webView.url)
        buttons.getChildAt(1).performClick()
        assertEquals("https://b.test/", webView.url)
        // Mode -3 goes forward, but b.test is the last entry, so the URL stays. Mode 0 then goes
        // back to a.test.
        FooterClickListener(footer, -3).onClick(buttons)
        assertEquals("https://b.test/", webView.url)
        FooterClickListener(footer, 0).onClick(buttons)
        assertEquals("https://a.test/", webView.url)
    }
}
