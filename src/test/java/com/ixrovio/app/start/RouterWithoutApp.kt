package com.ixrovio.app.start

import android.app.Application
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$environment`
import java.nio.file.Files

/**
 * For a test that runs without the app's Application: gives the host a native library folder (the environment service
 * starts SoLoader, which reads the one a device has), puts the app's provider table and ARouter's own in as
 * UniverseApplication registers them, and starts ARouter with the environment group, added directly while the root
 * table that names it is still out of the build.
 */
fun initRouterWithoutApp(application: Application) {
    application.applicationInfo.nativeLibraryDir = Files.createTempDirectory("lib").toString()
    val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
    register.isAccessible = true
    listOf("Providers\$\$app", "Root\$\$arouterapi", "Providers\$\$arouterapi")
        .forEach { register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$it") }
    ARouter.init(application)
    ARouter.getInstance().addRouteGroup(`ARouter$$Group$$environment`())
}
