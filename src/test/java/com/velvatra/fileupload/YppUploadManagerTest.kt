package com.velvatra.fileupload

import android.os.Looper
import com.elralix.net.ApiServiceManager
import com.elralix.net.exception.ApiException
import com.facebook.soloader.SoLoader
import com.qiniu.android.storage.UploadManager
import com.sun.net.httpserver.HttpServer
import com.velvatra.fileupload.repository.model.UploadResult
import io.reactivex.subscribers.TestSubscriber
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.time.Duration

/**
 * A file upload: the token request goes to the upload gateway (here a server on this machine) and
 * the file goes to the storage the server's model names, under the key the server gave it. A failed
 * token request or a Qiniu model without a token ends the upload with an error before any file moves.
 */
@RunWith(RobolectricTestRunner::class)
class YppUploadManagerTest {

    companion object {
        /** As in StartScreen: the JVM host has no native library folder, and Robolectric's pid is 0. */
        @BeforeClass
        @JvmStatic
        fun host() {
            SoLoader.setInTestMode()
            ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        }
    }

    private lateinit var server: HttpServer
    private var answer = ""
    private val file: File = Files.createTempFile("cover", ".jpg").toFile().apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/content/v2/unify/getToken") { exchange ->
            val body = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        ApiServiceManager.getInstance().apiDebugService
            .putHost("https://gateway.service.example", "http://localhost:${server.address.port}")
    }

    @After
    fun tearDown() {
        server.stop(0)
        file.delete()
    }

    @Test
    fun fileGoesToStorageUnderTheServersKey() {
        answer = """{"code":"8000","msg":"ok","result":{"supplier":"qiniu","unifyToken":"tok-1",
            |"fileInfo":[{"fileKey":"test-up/k1.jpg","url":"https://cdn.example/test-up/k1.jpg"}]}}""".trimMargin()
        val stored = File(UploadManager.storageRoot(), "test-up/k1.jpg").apply { delete() }
        val subscriber = upload()
        subscriber.assertNoErrors()
        val done = subscriber.values().last()
        assertTrue(done.toString(), done.isSuccess)
        assertEquals("test-up/k1.jpg", done.fileKey)
        assertEquals("https://cdn.example/test-up/k1.jpg", done.url)
        assertArrayEquals(file.readBytes(), stored.readBytes())
    }

    @Test
    fun tokenFailuresEndTheUploadWithTheirCode() {
        answer = """{"code":"8001","msg":"busy","result":null}"""
        assertEquals("8001", (upload().errors().single() as ApiException).code)

        answer = """{"code":"8000","msg":"ok","result":{"supplier":"qiniu","fileInfo":[{"fileKey":"test-up/k2.jpg"}]}}"""
        File(UploadManager.storageRoot(), "test-up/k2.jpg").delete()
        assertEquals("1001", (upload().errors().single() as ApiException).code)
        assertTrue(!File(UploadManager.storageRoot(), "test-up/k2.jpg").exists())
    }

    private fun upload(): TestSubscriber<UploadResult> {
        val subscriber = YppUploadManager.uploadFilePath("xxqUser", file.path).test()
        val deadline = System.currentTimeMillis() + 10_000
        while (subscriber.completions() == 0L && subscriber.errorCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return subscriber
    }
}
