package com.ixrovio.update.api

import android.app.Application
import com.elralix.net.NetModule
import com.elralix.net.bean.ResponseResult
import com.ixrovio.app.start.LocalServer
import com.ixrovio.app.start.initRouterWithoutApp
import com.ixrovio.app.start.loopUntil
import com.ixrovio.app.start.ok
import com.velvatra.environment.EnvironmentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The update check goes through the network layer as the app builds it: the service's @Host,
 * mapped to a server on this machine, the signing interceptor's headers, Gson into the model, and
 * the result delivered on the main thread.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateApiTest {

    @get:Rule
    val server = LocalServer()
    private var path: String? = null
    private var signHeader: String? = null
    private var authHeader: String? = null

    @Before
    fun setUp() {
        val application = RuntimeEnvironment.getApplication()
        initRouterWithoutApp(application)
        EnvironmentService.getInstance().init(application)
        NetModule.init(application)
        server.serve("https://api.service.example") { exchange ->
            path = exchange.requestURI.path
            signHeader = exchange.requestHeaders.getFirst("X-Sign")
            authHeader = exchange.requestHeaders.getFirst("X-Authentication")
            ok("""{"downloadUrl":"http://localhost/app.apk",
                |"forceUpdate":true,"content":"","version":"9.41.0","title":"new"}""".trimMargin())
        }
    }

    @Test
    fun fetchUpdateReadsTheServersModel() {
        val subscriber = UpdateApi.fetchUpdate().test()
        loopUntil { subscriber.valueCount() > 0 || subscriber.errorCount() > 0 }
        subscriber.assertNoErrors()
        val result = subscriber.values().single()
        assertTrue(ResponseResult.isSuccess(result.code))
        assertEquals("9.41.0", result.data.version)
        assertTrue(result.data.forceUpdate)
        // Empty content falls back to the default prompt.
        assertTrue(result.data.getUpdateDescription().isNotEmpty())
        assertEquals("/config/version/upgrade", path)
        assertNotNull(signHeader)
        assertNotNull(authHeader)
    }
}
