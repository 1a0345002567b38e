/*
 * Shared int constants for the values 0, 1 and 2.
 */
package com.market.gamekiller.basecommons.utils

object CommonConst {
    const val COMMON_ZERO = 0
    const val COMMON_ONE = 1
    const val COMMON_TWO = 2
}
