/*
 * Repository that exposes each membership endpoint as a Flow: every method passes its query map
 * unchanged to the matching VipCenterService call. That service is built from
 * OverSeasDomainRetrofit, and flowWrapper from BaseHttpFlowRepo turns each ApiResponse into a Flow
 * of its payload type.
 */
package com.market.gamekiller.vipcenter.repo

import com.market.gamekiller.basecommons.base.BaseHttpFlowRepo
import com.market.gamekiller.basecommons.bean.CreditCardSuccessInfoEntity
import com.market.gamekiller.basecommons.network.OverSeasDomainRetrofit
import com.market.gamekiller.vipcenter.UserVipInfoEntity
import com.market.gamekiller.vipcenter.bean.MemberInfoEntity
import com.market.gamekiller.vipcenter.bean.SubscriptionOrderEntity
import com.market.gamekiller.vipcenter.network.VipCenterService
import kotlinx.coroutines.flow.Flow

class VipCenterRepo : BaseHttpFlowRepo() {

    private val apiDomainRetrofit = OverSeasDomainRetrofit.instance

    /**
     * Created once, when the repo is constructed, and reused by every call on this instance.
     */
    private val apiDomainApiService: VipCenterService =
        apiDomainRetrofit.getApiService(VipCenterService::class.java)

    suspend fun getPriceList(
        map: Map<String, Any?>
    ): Flow<MemberInfoEntity> = flowWrapper {
        apiDomainApiService.getPriceList(map)
    }


    suspend fun getUserVipInfo(
        map: MutableMap<String, Any?>
    ): Flow<UserVipInfoEntity> = flowWrapper {
        apiDomainApiService.getUserVipInfo(map)
    }

    /**
     * Each key in the map becomes a query parameter of the same name.
     */
    suspend fun queryOrder(
        map: MutableMap<String, Any?>
    ): Flow<CreditCardSuccessInfoEntity> = flowWrapper {
        apiDomainApiService.queryOrder(map)
    }

    /**
     * The subscription orders of the device named in the map.
     */
    suspend fun getOrderHistory(
        map: MutableMap<String, Any?>
    ): Flow<MutableList<SubscriptionOrderEntity>> = flowWrapper {
        apiDomainApiService.getOrderHistory(map)
    }


}
