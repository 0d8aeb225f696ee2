/*
 * Base for room plugins: each one reports its PluginEnum type, filters room-wide messages in
 * dispatchMessage, and inherits API registration from ApiRegister.
 */
package com.velvatra.sona.delegate

import com.velvatra.sona.api.ApiRegister
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.plugin.entity.PluginEnum

abstract class SonaPluginDelegate: ApiRegister() {
    abstract fun getType(): PluginEnum?

    /**
     * 接收房间内所有的消息通知，筛选自己需要的消息分发到自己的业务层
     */
    abstract fun dispatchMessage(msgType: ComponentMessage?, message: Any?)

    /**
     * Overrides must call super so that clear still runs.
     */
    open fun release() {
        clear()
    }
}
