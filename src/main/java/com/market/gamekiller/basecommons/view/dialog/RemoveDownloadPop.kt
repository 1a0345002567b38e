/*
 * Shows a small popup under an anchor view. A tap anywhere on it runs the caller's action and then
 * closes it. Each call inflates a fresh view and window, and nothing is kept between calls.
 */
package com.market.gamekiller.basecommons.view.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.market.gamekiller.basecommons.R
import com.market.gamekiller.basecommons.utils.DisplayUtils
import com.market.gamekiller.basecommons.utils.clickNoRepeat

object RemoveDownloadPop {
    fun showPop(context: Context, anchor: View?, clickListener: () -> Unit) {
        //初始化View
        val popView: View = View.inflate(context, R.layout.pop_remove_download, null)
        val popWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        //设置点击pop外面pop可消失
        popWindow.isOutsideTouchable = true
        //设置pop可获取焦点
        popWindow.isFocusable = true
        //设置动画
        popWindow.animationStyle = R.style.ScaleAnimStyle

        // Measuring with zero (unspecified) specs gives the wrap-content width before the popup is
        // shown.
        popView.measure(0, 0)
        val width = popView.measuredWidth
        // Shifts the popup left so its right edge sits 32dp past the anchor's left edge. For
        // example, a 200px-wide view at density 2 gives an x offset of -200 + 64 = -136, with 8px
        // downward.
        popWindow.showAsDropDown(anchor, -width + DisplayUtils.dp2px(context, 32f), DisplayUtils.dp2px(context, 4f))

        popView.clickNoRepeat {
            clickListener.invoke()
            popWindow.dismiss()
        }
    }
}
