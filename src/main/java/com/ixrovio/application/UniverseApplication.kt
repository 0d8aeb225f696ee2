package com.ixrovio.application

import android.app.Application
import android.content.pm.ApplicationInfo
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.application.init.AppModuleInitManager
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.commonlib.utils.CommonModule
import com.velvatra.lux.Lux
import java.io.File
import java.net.JarURLConnection

/**
 * Start-up: ARouter with its route tables, Lux's application context, commonlib's CommonModule, then AppModuleInitManager initialises the modules in
 * their registered order. AppUtilInit registers this application as an account listener in the
 * main process.
 */
class UniverseApplication : Application(), AccountListener {

    override fun onCreate() {
        super.onCreate()
        if (!routeTablesRegistered) {
            routeTablesRegistered = true
            registerRouteTables()
        }
        ARouter.init(this)
        Lux.setApplication(this)
        CommonModule.init(this, applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        AppModuleInitManager.initModules(this)
    }

    override fun onLogin(accountService: IAccountService?, type: LoginType?) {
    }

    /**
     * 登出后回到登录页（三方 token 有效时去绑定手机号）
     */
    override fun onLogout(accountService: IAccountService?) {
        AccountService.getInstance().clearSession()
    }

    override fun onUpdated(accountService: IAccountService?) {
    }

    /**
     * ARouter finds its generated tables (com.alibaba.android.arouter.routes) by scanning the
     * APK's dex files. When the classes are not in a dex, as on a JVM host, the tables found on
     * the class path (the app's, and ARouter's own beside its launcher) are handed to
     * LogisticsCenter.register, the entry the arouter-register plugin uses; the dex scan in
     * ARouter.init then adds nothing.
     */
    private fun registerRouteTables() {
        val loader = javaClass.classLoader ?: return
        val dir = ROUTE_PACKAGE.replace('.', '/')
        val names = sortedSetOf<String>()
        val places = loader.getResources(dir).toList() +
            listOfNotNull(loader.getResource(ARouter::class.java.name.replace('.', '/') + ".class"))
        for (url in places) {
            when (url.protocol) {
                "file" -> File(url.toURI()).takeIf { it.isDirectory }?.list()?.forEach { names.add(it.removeSuffix(".class")) }
                "jar" -> (url.openConnection() as JarURLConnection).jarFile.entries().toList()
                    .filter { it.name.startsWith("$dir/") }
                    .forEach { names.add(it.name.substringAfterLast('/').removeSuffix(".class")) }
            }
        }
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        names.filter { ROUTE_TABLE.matches(it) }.forEach { register.invoke(null, "$ROUTE_PACKAGE.$it") }
    }

    companion object {
        /**
         * LogisticsCenter keeps the tables for the whole process, and its interceptor index refuses
         * a second entry of the same priority, so they are registered once.
         */
        @Volatile
        private var routeTablesRegistered = false

        private const val ROUTE_PACKAGE = "com.alibaba.android.arouter.routes"

        /**
         * Root, provider and interceptor tables; group tables are loaded by ARouter on demand.
         */
        private val ROUTE_TABLE = Regex("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+")
    }
}
