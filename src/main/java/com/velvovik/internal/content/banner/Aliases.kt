package com.velvovik.internal.content.banner

typealias BannerRequest = BannerRequest2
typealias b_2 = BannerRequest2
typealias a_2 = BannerContent
