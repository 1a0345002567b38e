package com.market.gamekiller.vipcenter

/**
 * type 0 is not a member; 1 and 2 are members. An end time is null when that membership is absent.
 */
class UserVipInfoEntity(
    val type: Int = 0,
    val standardValidEndTime: String? = null,
    val premiumValidEndTime: String? = null
)
