/*
 * Checks selector 27 of DispatchRunnable, which hands a JSON message to a ScreenFragment. The
 * presenter built over that fragment reads the "data" object into a ScreenAction and acts on its
 * "type". The fixture uses a real activity and a fragment bound to a spinner and a web view. The
 * fragment's listener writes each started, completed, failed or closed callback into heard as
 * text, so tests can assert the order of callbacks. Each test then checks the host activity, its
 * result intent, the views or the presenter.
 */
package app.dispatch

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import app.actions.ActionKey
import app.actions.ActionType
import app.actions.ScreenAction
import app.common.Container
import app.screens.ScreenBinding
import app.screens.ScreenConfig
import app.screens.ScreenFragment
import app.screens.ScreenListener
import app.screens.ScreenPresenter
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.products.QProduct
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class DispatchScreenActionsTest {
    /**
     * setup() brings the activity up to the resumed state, so it can start activities, finish and
     * hold a result intent.
     */
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val spinner = ProgressBar(host)
    private val web = WebView(host)
    private val heard = ArrayList<String>()
    /**
     * onAttach is called directly, which gives the fragment its host without a fragment
     * transaction.
     */
    private val fragment = ScreenFragment().apply {
        onAttach(host)
        binding = ScreenBinding(Container(spinner), web)
        listener = object : ScreenListener {
            override fun onActionStarted(action: ScreenAction) { heard.add("started ${action.type} ${action.data}") }
            override fun onActionCompleted(action: ScreenAction) { heard.add("completed ${action.type}") }
            override fun onActionFailed(action: ScreenAction) { heard.add("failed ${action.type}") }
            override fun onScreensClosed() { heard.add("closed") }
        }
    }
    /**
     * Dispatchers.Unconfined runs coroutines the presenter starts in the calling thread until they
     * first suspend, so their effects are visible as soon as run() returns.
     */
    private val presenter = ScreenPresenter(fragment, CoroutineScope(Dispatchers.Unconfined), ScreenConfig("ctx"))

    @Before
    fun emptyCatalogue() = Qonversion.shared.catalogue.clear()

    /**
     * Wraps the given fields in a data object. For example, act("\"type\":\"Close\"") sends
     * {"data":{"type":"Close"}}.
     */
    private fun act(data: String) = DispatchRunnable(27, fragment, """{"data":{$data}}""").run()

    /**
     * Reads the "action" extra of the host's result intent, or null when no result has been set.
     */
    private fun result() = shadowOf(host).resultIntent?.getStringExtra("action")

    @Test
    fun urlOpensAViewerOrFails() {
        // The first Url action starts an activity viewing that URL and is reported as started,
        // then completed.
        act(""""type":"Url","Url":"https://example.com/terms"""")
        assertEquals("https://example.com/terms", shadowOf(host).nextStartedActivity.dataString)
        // With checkActivities(true), Robolectric refuses to start an activity that no component
        // resolves, so the second Url action ends as failed. Each started entry shows the action's
        // data map, which holds the fields other than type.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        act(""""type":"Url","Url":"https://example.com/x"""")
        assertEquals(listOf("started Url {Url=https://example.com/terms}", "completed Url", "started Url {Url=https://example.com/x}", "failed Url"), heard)
    }

    @Test
    fun deepLinkOpensTheLinkAndClosesTheScreen() {
        // A deep link starts an activity for the link, finishes the host and sets the result
        // "DeepLink". Only a started callback is heard, with no completed.
        act(""""type":"DeepLink","Deeplink":"app://offer"""")
        assertEquals("app://offer", shadowOf(host).nextStartedActivity.dataString)
        assertEquals(listOf("started DeepLink {Deeplink=app://offer}"), heard)
        assertTrue(host.isFinishing)
        assertEquals("DeepLink", result())
    }

    @Test
    fun openScreenShowsTheScreen() {
        // OpenScreen takes the ScreenId field into the presenter's screenId.
        act(""""type":"OpenScreen","ScreenId":"s2"""")
        assertEquals("s2", presenter.screenId)
    }

    @Test
    fun purchaseAnswersUnpaid() {
        Qonversion.shared.catalogue["pro"] = QProduct("pro", "pro_monthly")
        // The product is in the catalogue, yet the purchase is reported as failed in this
        // environment, and the spinner is hidden afterwards.
        act(""""type":"Purchase","ProductId":"pro"""")
        assertEquals(listOf("started Purchase {ProductId=pro}", "failed Purchase"), heard)
        assertEquals(View.GONE, spinner.visibility)
    }

    @Test
    fun closeAndCloseAllFinishTheActivity() {
        // Close sets the result "Close" without any listener callback. Only the CloseAll callbacks
        // are in heard at the end.
        act(""""type":"Close"""")
        assertEquals("Close", result())
        // CloseAll reports completed, then onScreensClosed, finishes the host and hides the
        // spinner.
        act(""""type":"CloseAll"""")
        assertTrue(host.isFinishing)
        assertEquals(View.GONE, spinner.visibility)
        assertEquals(listOf("completed CloseAll", "closed"), heard)
    }

    @Test
    fun webReadyShowsThePage() {
        web.visibility = View.INVISIBLE
        // WebReady makes the hidden web view visible and hides the spinner.
        act(""""type":"WebReady"""")
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals(View.GONE, spinner.visibility)
    }

    @Test
    fun restoreCompletesWithNoEntitlements() {
        // Restore has no fields besides type, so its data prints as null. It completes because no
        // entitlements are needed.
        act(""""type":"Restore"""")
        assertEquals(listOf("started Restore null", "completed Restore"), heard)
    }

    @Test
    fun purchaseOptionsGoToThePage() {
        Qonversion.shared.catalogue["pro"] = QProduct("pro", "pro_monthly")
        // Only ids found in the catalogue are answered, so "gone" is dropped. The options are sent
        // as a JSON array to window.onPurchaseOptions in the web view.
        act(""""type":"GetPurchaseOptions","ProductIds":["pro","gone"]""")
        assertEquals("window.onPurchaseOptions([{\"productId\":\"pro\",\"storeId\":\"pro_monthly\"}])", shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun unreadableMessageIsOnlyLogged() {
        // A message that is not JSON is only logged under the ScreenPresenter tag. No callback
        // fires and no result is set.
        DispatchRunnable(27, fragment, "not json").run()
        assertTrue(heard.isEmpty())
        assertTrue(ShadowLog.getLogsForTag("ScreenPresenter").any { it.msg.startsWith("ScreenPresenter -> failed to map action") })
        assertNull(result())
    }
}
