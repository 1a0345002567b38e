/*
 * Describes one payment option: ids and types default to 0, text fields default to null, and the
 * history flag defaults to false.
 */
package com.market.gamekiller.basecommons.bean

/**
 *
 *@ClassName ChannelPayModesEntity
 *@Description 支付方式选项实体
 */
class ChannelPayModesEntity {
    var id = 0
    var name: String? = null
    var currency: String? = null
    var icon: String? = null
    var countryName: String? = null
    var channelId = 0
    var channelType = 0
    var jumpType = 0
    var isLastUseState //是否历史交易
            = false
}
