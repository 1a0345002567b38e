/*
 * Serializable payment result; payStatus is nullable, so a missing status is distinct from any
 * number.
 */
package com.market.gamekiller.basecommons.bean

import java.io.Serializable

class CreditCardSuccessInfoEntity : Serializable {
    var payTime: String? = null
    var payStatus: Int? = null
}
