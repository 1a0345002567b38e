/*
 * Declares the pay endpoints as suspend calls that return the ApiResponse envelope; PayRepo wraps
 * each one so that callers get just the data.
 */
package com.market.gamekiller.basecommons.network

import com.market.gamekiller.basecommons.bean.ChannelPayEntity
import com.market.gamekiller.basecommons.bean.CountryEntity
import com.market.gamekiller.basecommons.bean.JokePayChannelEntity
import com.market.gamekiller.basecommons.bean.PayOrderEntity
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Without it, Kotlin would put wildcard types such as ? extends Object into the Java signatures of
 * these map parameters.
 */
@JvmSuppressWildcards
interface PayService {

    @GET("api/pay/v1/country/list")
    suspend fun getCountryList(@QueryMap params: Map<String, Any>): ApiResponse<MutableList<CountryEntity>>

    @GET("api/pay/v1/channel-pay-mode/list")
    suspend fun getCustomList(@QueryMap params: Map<String, Any>): ApiResponse<ChannelPayEntity>

    @GET("api/pay/v1/pay-channel/list")
    suspend fun getPayChannelList(@QueryMap params: Map<String, Any>): ApiResponse<MutableList<JokePayChannelEntity>>

    /**
     * createOrder sends the map as form fields in the request body, while the GET calls put theirs
     * in the query string.
     */
    @FormUrlEncoded
    @POST("api/pay/v1/pay-order/create")
    suspend fun createOrder(@FieldMap params: Map<String, Any?>): ApiResponse<PayOrderEntity>
}
