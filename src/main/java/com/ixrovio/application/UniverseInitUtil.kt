package com.ixrovio.application

import android.app.Application
import com.elralix.net.ApiServiceManager
import com.elralix.net.NetModule
import com.ixrovio.config.UniverseApiConfig
import com.velvatra.storage.cache.SPCacheService

/**
 * Start-up state: the app mode, kept across launches so a declined or accepted agreement is not
 * asked again, and the network module set-up run by NetModuleInit.
 */
object UniverseInitUtil {

    /**
     * Java callers reach the object as UniverseInitUtil.instance.
     */
    @JvmField
    val instance: UniverseInitUtil = this

    private const val KEY_APP_MODE = "universe_app_mode"

    /**
     * Read from storage on first use; null until then.
     */
    @Volatile
    private var appMode: UniverseAppMode? = null

    fun getAppMode(): UniverseAppMode {
        appMode?.let { return it }
        val stored = SPCacheService.getInstance().get(KEY_APP_MODE, UniverseAppMode.InitMode.name)
        val mode = UniverseAppMode.values().firstOrNull { it.name == stored } ?: UniverseAppMode.InitMode
        appMode = mode
        return mode
    }

    /**
     * 切换模式，并保存到本地，下次启动沿用
     */
    fun switchMode(mode: UniverseAppMode) {
        appMode = mode
        SPCacheService.getInstance().put(KEY_APP_MODE, mode.name)
    }

    fun isNormalMode(): Boolean {
        return getAppMode() == UniverseAppMode.NormalMode
    }

    fun isBaseMode(): Boolean {
        return getAppMode() == UniverseAppMode.BaseMode
    }

    /**
     * 初始化网络模块：NetModule 持有 application，ApiServiceManager 使用 UniverseApiConfig
     */
    fun initNetModule(application: Application?) {
        if (application == null) {
            return
        }
        NetModule.init(application)
        ApiServiceManager.getInstance().init(UniverseApiConfig())
    }
}
