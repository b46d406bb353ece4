package app.screens

import android.webkit.WebView
import app.logging.LogUtils
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.listeners.QonversionProductsCallback
import org.json.JSONArray
import org.json.JSONObject

/** Hands the page the purchase options of the products it asked for, in the order asked; unknown ids are left out. */
class PurchaseOptionsCallback(private val presenter: ScreenPresenter, private val productIds: List<String>) : QonversionProductsCallback {
    override fun onSuccess(products: Map<String, QProduct>) {
        val options = JSONArray()
        for (id in productIds) {
            products[id]?.let { options.put(JSONObject().put("productId", id).put("storeId", it.storeId)) }
        }
        (presenter.view.binding?.webView as WebView?)?.evaluateJavascript("window.onPurchaseOptions($options)", null)
    }

    override fun onError(error: QonversionError) {
        LogUtils.error(presenter.logger, "ScreenPresenter -> failed to get purchase options: ${error.additionalMessage}")
    }
}
