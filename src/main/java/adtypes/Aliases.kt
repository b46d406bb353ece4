package adtypes

typealias AdError2 = errors.AdError2
typealias AdSize2 = ads.AdSize
