/*
 * Serializable holder for the membership options the price-list request returns.
 */
package com.market.gamekiller.vipcenter.bean

import java.io.Serializable

class MemberInfoEntity : Serializable {
    var members: MutableList<MembersEntity>? = null
}
