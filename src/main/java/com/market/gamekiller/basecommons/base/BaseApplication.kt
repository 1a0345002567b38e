/*
 * Publishes the running Application in baseApplication once onCreate runs; because it is lateinit,
 * reading it any earlier throws.
 */
package com.market.gamekiller.basecommons.base

import android.app.Application

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        baseApplication = this
    }

    companion object {
        lateinit var baseApplication: BaseApplication
    }
}
