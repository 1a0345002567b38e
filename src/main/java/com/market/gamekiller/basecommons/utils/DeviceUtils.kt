/*
 * Returns the ID of the default TimeZone, read again on every call.
 */
package com.market.gamekiller.basecommons.utils

import java.util.TimeZone

object DeviceUtils {
    fun getTimeZone(): String = TimeZone.getDefault().id
}
