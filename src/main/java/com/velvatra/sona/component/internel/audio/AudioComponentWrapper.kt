/*
 * Forwards provide, acquire, remove, observe and dispatchMessage to target, so an engine subclass
 * reads and writes the room's data and messages instead of keeping its own copy. The only state
 * held here is the pull flag.
 */
package com.velvatra.sona.component.internel.audio

import com.velvatra.pattern.Observable
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.audio.AudioComponent

/**
 * 音频引擎实现的基类：引擎包在房间的音频组件 target 外面，房间数据与消息都经 target 读写和转发
 */
abstract class AudioComponentWrapper(val target: AudioComponent) : AudioComponent() {

    /**
     * 拉流开关：pullStream 打开，stopPullStream 与释放时关闭；登录流房间后只在打开时拉房间里的流
     */
    private var pullEnabled = false

    /**
     * Only stores the flag; setting it neither starts nor stops pulling by itself.
     */
    fun setPullEnabled(enabled: Boolean) {
        pullEnabled = enabled
    }

    fun isPullEnabled(): Boolean = pullEnabled

    override fun dispatchMessage(roomMessage: ComponentMessage, message: Any?) {
        target.dispatchMessage(roomMessage, message)
    }

    override fun provide(value: Any) {
        target.provide(value)
    }

    override fun <T : Any?> acquire(clazz: Class<T>?): T? = target.acquire(clazz)

    override fun <T : Any?> remove(clazz: Class<T>?) {
        target.remove(clazz)
    }

    override fun <T : Any?> observe(clazz: Class<T>?): Observable<T>? = target.observe(clazz)
}
