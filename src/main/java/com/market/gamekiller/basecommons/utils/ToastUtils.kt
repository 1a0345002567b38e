package com.market.gamekiller.basecommons.utils

import android.widget.Toast
import com.market.gamekiller.basecommons.base.BaseApplication

object ToastUtils {
    fun show(msg: String) {
        Toast.makeText(BaseApplication.baseApplication, msg, Toast.LENGTH_SHORT).show()
    }
}

/** Shows this text as a short toast. */
fun String.show() {
    ToastUtils.show(this)
}
