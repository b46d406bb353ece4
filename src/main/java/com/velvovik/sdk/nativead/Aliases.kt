/*
 * Five more names for NativeAssets; each means the same interface.
 */
package com.velvovik.sdk.nativead

typealias NativeAdAssets = NativeAssets
typealias NativeAssetViews = NativeAssets
typealias NativeViewAssets = NativeAssets
typealias NativeAdViews = NativeAssets
typealias ClickableNativeAssets = NativeAssets
