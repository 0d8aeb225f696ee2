/*
 * Base for room components: every IProvider call is forwarded to a delegate provider, and
 * dispatchMessage goes to an optional RoomDriver. setProvider and setMessageDispatcher can swap
 * either one at any time, and assembling and unAssembling are empty hooks for subclasses.
 */
package com.velvatra.sona.component

import com.velvatra.pattern.IProvider
import com.velvatra.pattern.Observable
import com.velvatra.pattern.Provider
import com.velvatra.sona.driver.RoomDriver

/**
 * 房间组件的基类：组件的数据放在房间的 provider 里共享，组件的消息经房间转发给各插件。
 * 未设置 provider 时用组件自己的。
 */
abstract class SonaComponent : IProvider {

    private var dispatcher: RoomDriver? = null

    private var provider: IProvider = Provider()

    fun setMessageDispatcher(dispatcher: RoomDriver?) {
        this.dispatcher = dispatcher
    }

    fun setProvider(provider: IProvider) {
        this.provider = provider
    }

    /**
     * 组件创建后由房间调用，开始工作
     */
    open fun assembling() {
    }

    /**
     * 组件释放时由房间调用，停止工作
     */
    open fun unAssembling() {
    }

    open fun dispatchMessage(roomMessage: ComponentMessage, message: Any?) {
        // With no dispatcher set, the message is dropped without any error.
        dispatcher?.dispatchMessage(roomMessage, message)
    }

    /**
     * 本组件就是所找的类型时返回自己
     */
    open fun <T> findComponent(clz: Class<out T>): T? {
        // Returns null unless this object is an instance of clz; subclasses may widen the search.
        return if (clz.isInstance(this)) clz.cast(this) else null
    }

    override fun provide(value: Any) {
        provider.provide(value)
    }

    override fun <T : Any?> acquire(clazz: Class<T>?): T? {
        return provider.acquire(clazz)
    }

    override fun <T : Any?> remove(clazz: Class<T>?) {
        provider.remove(clazz)
    }

    override fun clear() {
        provider.clear()
    }

    override fun <T : Any?> observe(clazz: Class<T>?): Observable<T>? {
        return provider.observe(clazz)
    }
}
