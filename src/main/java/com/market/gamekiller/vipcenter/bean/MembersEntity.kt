/*
 * One serializable membership option carrying display strings for name, price and discount.
 */
package com.market.gamekiller.vipcenter.bean

import java.io.Serializable

class MembersEntity(var name: String?, var priceStr: String?, var originalPriceStr: String? = null, var discountRateStr: String? = null) : Serializable {
    var type: Int = 0
    var id: Int = -1
}
