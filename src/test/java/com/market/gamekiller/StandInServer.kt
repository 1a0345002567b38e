package com.market.gamekiller

import android.net.Uri
import android.os.Looper
import com.market.gamekiller.basecommons.R
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import payserver.PayStubServer

/**
 * The pay API's stand-in server on the port of res/values/config.xml, started once for all tests.
 */
object StandInServer {
    private var server: PayStubServer? = null

    fun start(): PayStubServer = server ?: PayStubServer.start(
        Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).port,
        "stubs/server/pay-data.json"
    ).also { server = it }
}

/**
 * Runs the main looper until the condition holds; answers from the server arrive on other threads.
 */
fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        assertTrue("condition not met in $timeoutMs ms", System.currentTimeMillis() < end)
        Thread.sleep(20)
    }
}
