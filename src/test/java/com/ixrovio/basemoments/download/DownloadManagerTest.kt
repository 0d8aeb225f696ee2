/*
 * Starts a JDK HttpServer on the loopback address that answers every path with 200 zero bytes. It
 * then starts two downloads back to back on DownloadManager.instance, each with a listener that
 * records its name with the url, or with an error. It waits until both have reported, and compares
 * the results as a set, so the order of the two is left free.
 */
package com.ixrovio.basemoments.download

import android.app.Application
import android.os.Environment
import com.ixrovio.app.start.initRouterWithoutApp
import com.ixrovio.app.start.loopUntil
import com.sun.net.httpserver.HttpServer
import com.velvatra.environment.EnvironmentService
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment

/**
 * Two downloads started one after the other on the shared manager, the first still running: each
 * one's result goes to the listener it was started with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadManagerTest {

    /**
     * Port 0 takes a free port, read back from server.address once started; the server is stopped
     * after each test.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    @After
    fun stop() {
        server.stop(0)
    }

    @Test
    fun eachDownloadReportsToItsOwnListener() {
        val application = RuntimeEnvironment.getApplication()
        initRouterWithoutApp(application)
        EnvironmentService.getInstance().init(application)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The context for "/" matches every request path, so a.mp4 and b.mp4 both get the same
        // 200-byte body, with its length sent up front.
        server.createContext("/") { exchange ->
            val body = ByteArray(200)
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val base = "http://localhost:${server.address.port}"
        val results = mutableListOf<String>()
        fun listener(name: String) = object : DownloadManager.OnDownloadListener {
            override fun onDownloadCancel() {}
            override fun onDownloadStart(result: DownloadEntity) {}
            override fun onError(msg: String) { results += "$name error" }
            override fun onDownloadSuccess(result: DownloadEntity) { results += "$name ${result.url}" }
        }
        DownloadManager.instance.download(DownloadEntity().apply { fileName = "first"; url = "$base/a.mp4" }, listener("first"))
        DownloadManager.instance.download(DownloadEntity().apply { fileName = "second"; url = "$base/b.mp4" }, listener("second"))
        // An error also counts toward the two results, so a failed download ends the wait and
        // shows up in the mismatch as "first error" or "second error".
        loopUntil { results.size == 2 }
        assertEquals(setOf("first $base/a.mp4", "second $base/b.mp4"), results.toSet())
    }
}
