/*
 * BannerRequest is another name for BannerRequest2, the same type.
 */
package com.velvovik.internal.content.banner

typealias BannerRequest = BannerRequest2
