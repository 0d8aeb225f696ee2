package com.velvatra.fileupload

import com.elralix.net.exception.ApiException
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.OnJvmHost
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.qiniu.android.storage.UploadManager
import com.velvatra.fileupload.repository.model.UploadResult
import io.reactivex.subscribers.TestSubscriber
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

/**
 * A file upload: the token request goes to the upload gateway (here a server on this machine) and
 * the file goes to the storage the server's model names, under the key the server gave it. A failed
 * token request or a Qiniu model without a token ends the upload with an error before any file moves.
 */
@RunWith(RobolectricTestRunner::class)
class YppUploadManagerTest : OnJvmHost() {

    @get:Rule
    val server = LocalServer()
    private var answer = ""
    private val file: File = Files.createTempFile("cover", ".jpg").toFile().apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }

    @Before
    fun setUp() {
        server.serve("https://gateway.service.example", path = "/content/v2/unify/getToken") { answer }
    }

    @After
    fun tearDown() {
        file.delete()
    }

    @Test
    fun fileGoesToStorageUnderTheServersKey() {
        answer = ok("""{"supplier":"qiniu","unifyToken":"tok-1",
            |"fileInfo":[{"fileKey":"test-up/k1.jpg","url":"https://cdn.example/test-up/k1.jpg"}]}""".trimMargin())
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

        answer = ok("""{"supplier":"qiniu","fileInfo":[{"fileKey":"test-up/k2.jpg"}]}""")
        File(UploadManager.storageRoot(), "test-up/k2.jpg").delete()
        assertEquals("1001", (upload().errors().single() as ApiException).code)
        assertTrue(!File(UploadManager.storageRoot(), "test-up/k2.jpg").exists())
    }

    private fun upload(): TestSubscriber<UploadResult> {
        val subscriber = YppUploadManager.uploadFilePath("xxqUser", file.path).test()
        loopUntil { subscriber.completions() > 0 || subscriber.errorCount() > 0 }
        return subscriber
    }
}
