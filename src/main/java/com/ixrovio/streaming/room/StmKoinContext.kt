/*
 * Holds one Koin application, built on the first getKoin call with the environment's Android
 * context and the modules from getKoinModule.
 */
package com.ixrovio.streaming.room

import com.velvatra.environment.EnvironmentService
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.dsl.koinApplication

object StmKoinContext {

    private val koinLazy = lazy {
        koinApplication {
            androidContext(EnvironmentService.getInstance().context)
            modules(getKoinModule())
        }.koin
    }

    fun getKoin(): Koin {
        return koinLazy.value
    }
}
