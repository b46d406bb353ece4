package utils

typealias DimensionUtils = util.MathUtils
