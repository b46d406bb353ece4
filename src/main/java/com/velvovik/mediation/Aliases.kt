/*
 * Gives MediationNativeAd three more names; each alias is the same type.
 */
package com.velvovik.mediation

typealias NativeAdBase = MediationNativeAd
typealias BaseNativeAd = MediationNativeAd
typealias NativeAdContent = MediationNativeAd
