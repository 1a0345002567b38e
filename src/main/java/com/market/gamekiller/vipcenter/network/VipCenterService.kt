/*
 * Retrofit interface for the membership endpoints: each suspend method sends a GET to a path
 * relative to the Retrofit base URL, turns its map into query parameters and returns the body
 * wrapped in ApiResponse.
 */
package com.market.gamekiller.vipcenter.network

import com.market.gamekiller.basecommons.bean.CreditCardSuccessInfoEntity
import com.market.gamekiller.basecommons.network.ApiResponse
import com.market.gamekiller.vipcenter.UserVipInfoEntity
import com.market.gamekiller.vipcenter.bean.MemberInfoEntity
import com.market.gamekiller.vipcenter.bean.SubscriptionOrderEntity
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * Without this, Kotlin would emit wildcard generics for the map parameters, which Retrofit rejects
 * in parameter types.
 */
@JvmSuppressWildcards
interface VipCenterService {

    @GET("api/pay/v1/member/info")
    suspend fun getPriceList(@QueryMap params: Map<String, Any?>): ApiResponse<MemberInfoEntity>


    @GET("api/pay/v1/member-user/info")
    suspend fun getUserVipInfo(@QueryMap params: MutableMap<String, Any?>): ApiResponse<UserVipInfoEntity>


    @GET("api/pay/v1/pay-order/query")
    suspend fun queryOrder(@QueryMap params: MutableMap<String, Any?>): ApiResponse<CreditCardSuccessInfoEntity>


    @GET("api/pay/v1/pay-order/history")
    suspend fun getOrderHistory(@QueryMap params: MutableMap<String, Any?>): ApiResponse<MutableList<SubscriptionOrderEntity>>
}
