/*
 * Builds one Koin application on first use, bound to the EnvironmentService context and loading
 * xyzModule; getKoin returns that same instance thereafter.
 */
package com.ixrovio.live.liveroom

import com.velvatra.environment.EnvironmentService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication

object XYZKoinContext {
    private val koinLazy = lazy {
        koinApplication {
            val environmentService = EnvironmentService.getInstance()
            val context = environmentService.getContext()
            androidContext(context)
            modules(xyzModule)
        }.koin
    }

    fun  getKoin() = koinLazy.value

}
