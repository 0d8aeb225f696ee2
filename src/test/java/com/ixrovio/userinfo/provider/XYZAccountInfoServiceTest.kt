package com.ixrovio.userinfo.provider

import android.app.Application
import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$account`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$environment`
import com.elralix.net.ApiServiceManager
import com.elralix.net.NetModule
import com.ixrovio.account.UniverseAccountService
import com.ixrovio.userinfo.bean.AccountInfo
import com.ixrovio.userinfo.bean.AuthInfo
import com.ixrovio.userinfo.preference.GeneralPreference
import com.sun.net.httpserver.HttpServer
import com.velvatra.accountservice.IAccountService
import com.velvatra.commonlib.utils.CommonModule
import com.velvatra.environment.EnvironmentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files

/**
 * The account info provider, found through the userinfo route table as the app finds it, fetches the
 * trade account of a logged-in user and hands it to its listeners and its cache.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XYZAccountInfoServiceTest {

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
            val application = RuntimeEnvironment.getApplication()
            application.applicationInfo.nativeLibraryDir = Files.createTempDirectory("lib").toString()
            val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
            register.isAccessible = true
            listOf("Providers\$\$app", "Providers\$\$userinfo", "Root\$\$userinfo", "Root\$\$arouterapi", "Providers\$\$arouterapi")
                .forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$it") }
            ARouter.init(application)
            ARouter.getInstance().addRouteGroup(`ARouter$$Group$$environment`())
            ARouter.getInstance().addRouteGroup(`ARouter$$Group$$account`())
            // The account provider's tables (Providers$$container, Root$$container) are still out of the build.
            @Suppress("UNCHECKED_CAST")
            val providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providersIndex")
                .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
            providers[IAccountService::class.java.name] = RouteMeta.build(RouteType.PROVIDER,
                UniverseAccountService::class.java, "/account/service", "account", null, -1, Int.MIN_VALUE)
            CommonModule.init(application, true)
            EnvironmentService.getInstance().init(application)
            NetModule.init(application)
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
