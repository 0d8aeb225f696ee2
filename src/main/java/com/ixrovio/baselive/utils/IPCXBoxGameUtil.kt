/*
 * Reports whether the xBox game switch is on and builds the name of its separate process.
 */
package com.ixrovio.baselive.utils

import android.app.Application
import com.ixrovio.baselive.extension.booleanOrFalse
import com.velvatra.configservice.ConfigService

/**
 * @desc: IPC xBox 游戏工具类
 */
object IPCXBoxGameUtil {
    private var cachedSwitch: Boolean? = null

    /** 是否开启 xBox 游戏  */
    fun isXBoxGameEnabled(): Boolean {
        // The config is read once per process and cached, so later changes to stmIPCXBoxGameSwitch
        // are not seen.
        if (cachedSwitch == null) {
            // 目前使用 boolean 类型的开关配置
            cachedSwitch = ConfigService.getInstance().getBoolean("stmIPCXBoxGameSwitch", false)
        }
        return cachedSwitch.booleanOrFalse()
    }

    /** 获取 xBox 进程名称  */
    fun getXBoxProcessName(application: Application?): String {
        return application?.packageName + ":xBoxProcess"
    }
}
