package com.market.gamekiller.forum.view

import android.content.Context
import android.view.View
import com.kingja.loadsir.callback.Callback
import com.market.gamekiller.basecommons.R

/** Loading page: a spinner; taps on it are consumed, so no reload starts. */
class LoadingCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_loading

    override fun onReloadEvent(context: Context?, view: View?): Boolean = true
}
