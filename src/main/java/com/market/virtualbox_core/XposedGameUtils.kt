/*
 * Provides a lazily created shared instance together with a lazily built list of package names,
 * and each is created under a lock on first access.
 */
package com.market.virtualbox_core

import android.app.Application
import android.content.pm.PackageManager
import kotlin.LazyThreadSafetyMode

/**
 * The public constructor lets callers create separate objects beside the shared instance.
 */
class XposedGameUtils {

    companion object {
        @JvmStatic
        val instance: XposedGameUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            XposedGameUtils()
        }
        val packageDatas: List<String> by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            listOf(
                ""
            )
        }

    }

    private fun hookGetPackagesForUid(packageManager: PackageManager) {
    }

    private fun hookGetNameForUid(packageManager: PackageManager) {
    }

    fun hookGetPackageUid(application: Application?) {
    }
}
