package com.market.gamekiller.basecommons.base

import com.market.gamekiller.basecommons.network.ApiResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

open class BaseHttpFlowRepo {

    /**
     * Emits the envelope's data; an error code or missing data fails the flow, so a caller's
     * catch sees it.
     */
    fun <T> flowWrapper(request: suspend () -> ApiResponse<T>): Flow<T> = flow {
        val response = request()
        val data = response.data
        if (!response.isSuccess() || data == null) {
            throw IllegalStateException("${response.code}: ${response.msg}")
        }
        emit(data)
    }.flowOn(Dispatchers.IO)
}
