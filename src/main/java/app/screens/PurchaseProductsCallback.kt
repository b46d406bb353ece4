/*
 * Once the store's product map arrives, looks up the requested product and starts its purchase,
 * with a RestoreCallback of kind 0 hiding the spinner and telling the listener the result. A
 * missing product, or a failed product fetch, goes to that same RestoreCallback's error path, so
 * both end the way a failed purchase does.
 */
package app.screens

import androidx.fragment.app.FragmentActivity
import app.actions.ScreenAction
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.dto.QonversionError
import com.qonversion.android.sdk.dto.products.QProduct
import com.qonversion.android.sdk.listeners.QonversionProductsCallback

/** Buys the product with the given id once the store's products are known. */
class PurchaseProductsCallback(
    private val productId: String,
    private val contextKey: String?,
    private val activity: FragmentActivity,
    private val view: ScreenFragment,
    private val action: ScreenAction,
) : QonversionProductsCallback {
    override fun onSuccess(products: Map<String, QProduct>) {
        // Returning onError(...) compiles because onError returns Unit, and the early return stops
        // the purchase from starting.
        val product = products[productId] ?: return onError(QonversionError("ProductNotFound", "No such product", productId))
        view.logger.info("ScreenActivity -> purchasing $productId for context $contextKey")
        Qonversion.shared.purchase(activity, product, RestoreCallback(view, action, 0))
    }

    override fun onError(error: QonversionError) {
        RestoreCallback(view, action, 0).onError(error)
    }
}
