package com.ixrovio.app.start

import com.elralix.net.ApiServiceManager
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.rules.ExternalResource

/**
 * A server on this machine (a test's @get:Rule): serve() points the given hosts at it through the app's
 * own host setting and answers each request under path with answer(exchange) as JSON (404 where it gives null); it stops after the test.
 */
class LocalServer : ExternalResource() {
    private var server: HttpServer? = null

    fun serve(vararg hosts: String, path: String = "/", answer: (HttpExchange) -> String?) {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        this.server = server
        server.createContext(path) { exchange ->
            val body = answer(exchange)?.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            if (body == null) return@createContext exchange.close()
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        hosts.forEach { ApiServiceManager.getInstance().apiDebugService.putHost(it, "http://localhost:${server.address.port}") }
    }

    override fun after() {
        server?.stop(0)
    }
}

/** The servers' success answer around a result (JSON text, or null). */
fun ok(result: String?) = """{"code":"8000","msg":"ok","result":$result}"""
