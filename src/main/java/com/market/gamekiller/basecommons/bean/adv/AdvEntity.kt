/*
 * Pairs a list of advertiser settings with a list of ad placements.
 */
package com.market.gamekiller.basecommons.bean.adv

class AdvEntity {
    var advertiserInfoList: MutableList<AdvertiserInfoEntity>? = null

    var adInfoList: MutableList<AdvInfoEntity>? = null
}
