package com.market.gamekiller.basecommons.utils

import android.view.View

/** Click listener that ignores a tap coming within [interval] ms of the last accepted one. */
fun View.clickNoRepeat(interval: Long = 500, action: (view: View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (lastClick != 0L && now - lastClick < interval) return@setOnClickListener
        lastClick = now
        action(it)
    }
}
