package com.market.gamekiller.vipcenter.bean

/**
 * One subscription order of this device; totalAmount is in cents, payStatus 1 is paid.
 */
class SubscriptionOrderEntity {
    var orderNo: String? = null
    var memberName: String? = null
    var totalAmount: Long = 0
    var createTime: String? = null
    var payStatus: Int = 0
}
