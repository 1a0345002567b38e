package com.market.gamekiller.basecommons.bean

/**
 * A created order: its number and the page that takes the payment.
 */
class PayOrderEntity {
    var orderNo: String? = null
    var payUrl: String? = null
}
