package com.market.gamekiller.basecommons.bean

/**
 * A pay channel of the pay channel screen; paymentMode "CreditCard" opens the card form.
 */
class JokePayChannelEntity {
    var id = 0
    var payButtonName: String? = null
    var payButtonNewIconUrl: String? = null
    var paymentMode: String? = null
}
