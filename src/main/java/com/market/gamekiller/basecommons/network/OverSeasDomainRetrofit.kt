/*
 * Holds one Retrofit with a Gson converter for the whole process and creates service proxies from
 * it; PayRepo obtains PayService this way.
 */
package com.market.gamekiller.basecommons.network

import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.base.BaseApplication
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit on the base URL of the api_base_url setting (res/values/config.xml).
 */
class OverSeasDomainRetrofit private constructor(baseUrl: String) {
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun <T> getApiService(service: Class<T>): T = retrofit.create(service)

    companion object {
        // Lazy, so the URL is read on first use, and BaseApplication.onCreate must have run before
        // then.
        val instance by lazy {
            OverSeasDomainRetrofit(BaseApplication.baseApplication.getString(R.string.api_base_url))
        }
    }
}
