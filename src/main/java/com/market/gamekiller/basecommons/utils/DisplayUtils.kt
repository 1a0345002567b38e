/*
 * Converts dp to whole pixels with the screen density and reads dimension resources through the
 * application context.
 */
package com.market.gamekiller.basecommons.utils

import android.content.Context
import com.market.gamekiller.basecommons.base.BaseApplication

object DisplayUtils {
    @JvmStatic
    fun dip2px(dp: Int): Int = dp2px(BaseApplication.baseApplication, dp.toFloat())

    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getDimensionPixelSize(resId: Int): Int =
        BaseApplication.baseApplication.resources.getDimensionPixelSize(resId)
}
