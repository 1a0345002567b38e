/*
 * Groups a country with its list of pay modes and a last-used pay mode; every field starts as
 * null.
 */
package com.market.gamekiller.basecommons.bean

/**
 *
 *@ClassName ChannelPayEntity
 *@Description 渠道支付实体
 */
class ChannelPayEntity {
    var lastUsePayMode: ChannelPayModesEntity? = null
    var country: CountryEntity? = null
    var channelPayModes: MutableList<ChannelPayModesEntity>? = null
}
