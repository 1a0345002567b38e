package com.market.gamekiller

import android.net.Uri
import android.os.Looper
import com.market.gamekiller.basecommons.R
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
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

/** [answer] takes [path]'s requests (and gets the server's own handler) until the returned action puts that one back. */
fun PayStubServer.serve(path: String, answer: (HttpExchange, HttpHandler) -> Unit): () -> Unit {
    val own = handlers.getValue(path)
    httpServer.removeContext(path)
    httpServer.createContext(path) { answer(it, own) }
    return { httpServer.removeContext(path); httpServer.createContext(path, own) }
}

/** Answers as the server does: HTTP [status], an envelope of [code], [msg] and [data] (JSON). */
fun HttpExchange.envelope(code: Int, msg: String = "success", data: String = "null", status: Int = 200) {
    val body = """{"code":$code,"msg":"$msg","data":$data}""".toByteArray()
    responseHeaders["Content-Type"] = "application/json; charset=utf-8"
    sendResponseHeaders(status, body.size.toLong())
    responseBody.use { it.write(body) }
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
