package com.market.gamekiller.basecommons.network

/**
 * The pay API's envelope: a status code, a message and the data.
 */
class ApiResponse<T>(val code: Int, val msg: String?, val data: T?) {
    fun isSuccess() = code == SUCCESS

    companion object {
        const val SUCCESS = 200
    }
}
