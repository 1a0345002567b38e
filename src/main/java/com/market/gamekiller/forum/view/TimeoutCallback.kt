package com.market.gamekiller.forum.view

import com.kingja.loadsir.callback.Callback
import com.market.gamekiller.basecommons.R

/** Timeout (no network) page: a message and "Tap to retry"; a tap reloads. */
class TimeoutCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_timeout
}
