package com.ixrovio.login.ui

import android.app.Application
import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$account`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$config`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$environment`
import com.elralix.net.ApiServiceManager
import com.elralix.net.NetModule
import com.ixrovio.account.UniverseAccountService
import com.ixrovio.config.UniverseConfigService
import com.ixrovio.userinfo.preference.GeneralPreference
import com.sun.net.httpserver.HttpServer
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.commonlib.utils.CommonModule
import com.velvatra.configservice.IConfigService
import com.velvatra.environment.EnvironmentService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.MessageDigest

/**
 * A password login on the login screen: the number and the password's MD5 go to the passport
 * server, the token it returns is saved, the user's profile is fetched, and the account service
 * ends logged in as that user.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginActivityTest {

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val bodies = mutableMapOf<String, String>()

    @After
    fun tearDown() {
        server.stop(0)
    }

    @Test
    fun passwordLoginSignsTheUserIn() {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            bodies[path] = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = when (path) {
                "/passport/login/v1/mobile" -> """{"code":"8000","msg":"ok","result":{"accessToken":"token-1","mobileHide":"138****0000"}}"""
                "/user/info" -> """{"code":"8000","msg":"ok","result":{"uid":"10001","username":"tester"}}"""
                else -> """{"code":"8000","msg":"ok","result":null}"""
            }.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val application = RuntimeEnvironment.getApplication()
        // The environment service starts SoLoader, which reads the native library folder a device has.
        application.applicationInfo.nativeLibraryDir = Files.createTempDirectory("lib").toString()
        // ARouter's own tables and the app's go in as UniverseApplication registers them; the
        // groups, and the account and config providers of the container table, are added directly while the
        // root and provider tables that name them are still out of the build.
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        listOf("Providers\$\$app", "Root\$\$arouterapi", "Providers\$\$arouterapi")
            .forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$it") }
        ARouter.init(application)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$environment`())
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$account`())
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$config`())
        @Suppress("UNCHECKED_CAST")
        val providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providersIndex")
            .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
        providers[IAccountService::class.java.name] = RouteMeta.build(RouteType.PROVIDER,
            UniverseAccountService::class.java, "/account/service", "account", null, -1, Int.MIN_VALUE)
        providers[IConfigService::class.java.name] = RouteMeta.build(RouteType.PROVIDER,
            UniverseConfigService::class.java, "/config/service", "config", null, -1, Int.MIN_VALUE)
        CommonModule.init(application, true)
        EnvironmentService.getInstance().init(application)
        NetModule.init(application)
        val local = "http://localhost:${server.address.port}"
        ApiServiceManager.getInstance().apiDebugService.putHost("https://api.alpha.example", local)
        ApiServiceManager.getInstance().apiDebugService.putHost("https://api.service.example", local)

        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The bound clicks take one click a frame, so the main looper runs between them.
        activity.tvLoginType.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.tvSelect.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.etLoginPhone.setText("13800000000")
        activity.etLoginPassword.setText("secret1")
        activity.tvSureLogin.performClick()

        val deadline = System.currentTimeMillis() + 10_000
        while (GeneralPreference.getInstance().userInfo?.uid != "10001" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val md5 = MessageDigest.getInstance("MD5").digest("secret1".toByteArray()).joinToString("") { "%02x".format(it) }
        assertTrue(bodies.toString(), bodies["/passport/login/v1/mobile"].orEmpty().contains(md5))
        assertTrue(bodies.containsKey("/user/info"))
        assertEquals("token-1", AccountService.getInstance().token)
        assertEquals("10001", GeneralPreference.getInstance().userInfo?.uid)
        assertTrue(AccountService.getInstance().isLoggedIn)
    }
}
