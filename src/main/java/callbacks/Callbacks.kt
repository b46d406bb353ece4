package callbacks

import android.view.View
import android.view.WindowInsets
import com.velvovik.internal.content.BaseAdContent
import com.velvovik.internal.main.MainAdAdapter

/** Told when the SDK's manager for a content is ready. */
interface AdapterCallback {
    fun onAdapterReady(content: BaseAdContent, adapter: MainAdAdapter?)
}

/** Window insets of an ad's full-screen view: passed on unchanged. */
class InsetsPassThroughListener(val kind: Int) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets = v.onApplyWindowInsets(insets)
}
