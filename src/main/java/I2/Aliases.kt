package I2

typealias a_2 = errors.AdError2
