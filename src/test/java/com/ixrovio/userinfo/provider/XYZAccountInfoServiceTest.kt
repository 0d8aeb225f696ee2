package com.ixrovio.userinfo.provider

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.elralix.net.ApiServiceManager
import com.facebook.soloader.SoLoader
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * The account info provider, found through the userinfo route table as the app finds it, fetches the
 * trade account of a logged-in user and hands it to its listeners and its cache. The manifest's
 * UniverseApplication starts ARouter with the route tables and the network module, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class XYZAccountInfoServiceTest {

    companion object {
        /**
         * As in StartScreen: the JVM host has no native library folder, and Robolectric's pid is 0.
         */
        @BeforeClass
        @JvmStatic
        fun host() {
            SoLoader.setInTestMode()
            ShadowProcess.setPid(ProcessHandle.current().pid().toInt())
        }
    }

    @Test
    fun requestAccountInfoCachesTheAccountAndTellsListeners() {
        val bodies = mutableMapOf<String, String>()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            bodies[exchange.requestURI.path] = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = """{"code":"8000","msg":"ok","result":{"balanceDiamondGeneral":120,"diamondAmount":150}}""".toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            ApiServiceManager.getInstance().apiDebugService
                .putHost("https://api.service.example", "http://localhost:${server.address.port}")
            GeneralPreference.getInstance().saveAuthInfo(AuthInfo("token-1", 8000))

            val service = ARouter.getInstance().navigation(IAccountInfoService::class.java)
            val changed = mutableListOf<AccountInfo?>()
            service.addListener { changed.add(it) }
            service.requestAccountInfo(10001)

            val deadline = System.currentTimeMillis() + 10_000
            while (changed.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(120L, changed.single()?.balanceDiamondGeneral)
            assertEquals(150L, service.accountInfo?.diamondAmount)
            assertTrue(bodies.toString(), bodies["/trade/account/info"].orEmpty().contains("10001"))
        } finally {
            server.stop(0)
        }
    }
}
