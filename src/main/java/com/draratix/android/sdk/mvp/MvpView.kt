package com.draratix.android.sdk.mvp

/**
 * A view of the model-view-presenter split, driven by its presenter.
 */
interface MvpView {
    fun setPresenter(presenter: Any)
}
