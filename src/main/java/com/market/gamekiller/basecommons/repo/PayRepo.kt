/*
 * Process-wide repository. Each method wraps one PayService call in flowWrapper, so it returns a
 * cold Flow that makes the request on the IO dispatcher and either emits the envelope's data or
 * fails. The service is created on the first call, which also builds OverSeasDomainRetrofit.
 */
package com.market.gamekiller.basecommons.repo

import com.market.gamekiller.basecommons.base.BaseHttpFlowRepo
import com.market.gamekiller.basecommons.bean.ChannelPayEntity
import com.market.gamekiller.basecommons.bean.CountryEntity
import com.market.gamekiller.basecommons.bean.JokePayChannelEntity
import com.market.gamekiller.basecommons.bean.PayOrderEntity
import com.market.gamekiller.basecommons.network.OverSeasDomainRetrofit
import com.market.gamekiller.basecommons.network.PayService
import kotlinx.coroutines.flow.Flow

object PayRepo : BaseHttpFlowRepo() {
    private val payService: PayService by lazy {
        OverSeasDomainRetrofit.instance.getApiService(PayService::class.java)
    }

    /**
     * Nothing is sent until the flow is collected, and each collection sends a new request.
     */
    fun getCountryList(map: Map<String, Any>): Flow<MutableList<CountryEntity>> = flowWrapper {
        payService.getCountryList(map)
    }

    /**
     * The pay modes for the countryCode sent, the country the server settled on and the device's
     * last used mode.
     */
    fun getCustomList(map: Map<String, Any>): Flow<ChannelPayEntity> = flowWrapper {
        payService.getCustomList(map)
    }

    fun getPayChannelList(map: Map<String, Any>): Flow<MutableList<JokePayChannelEntity>> = flowWrapper {
        payService.getPayChannelList(map)
    }

    fun createOrder(map: Map<String, Any?>): Flow<PayOrderEntity> = flowWrapper {
        payService.createOrder(map)
    }
}
