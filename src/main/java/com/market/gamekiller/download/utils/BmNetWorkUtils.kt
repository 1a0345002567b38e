package com.market.gamekiller.download.utils

import android.content.Context
import android.net.ConnectivityManager
import com.market.gamekiller.basecommons.base.BaseApplication

/**
 * Checks connectivity through the deprecated activeNetworkInfo. A missing service or no active
 * network both count as not connected.
 */
object BmNetWorkUtils {
    @Suppress("DEPRECATION")
    @JvmStatic
    fun isConnected(): Boolean {
        val cm = BaseApplication.baseApplication.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }

    /**
     * Same answer as isConnected under another name.
     */
    @JvmStatic
    fun isNetworkAvailable(): Boolean = isConnected()
}
