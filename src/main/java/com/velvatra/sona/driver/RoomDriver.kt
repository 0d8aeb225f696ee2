/*
 * Owns one room's shared state: a provider for room data and plugin configs, at most one component
 * per ComponentType, and the plugin delegates. Components are built on demand from the factory map
 * and assembled once; releasing one unassembles it. Component messages reach delegates on the main
 * thread, and background work runs on one worker thread. clear() ends the room.
 */
package com.velvatra.sona.driver

import android.os.Handler
import android.os.Looper
import com.velvatra.pattern.IProvider
import com.velvatra.pattern.Observable
import com.velvatra.pattern.Provider
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.component.audio.AudioComponent
import com.velvatra.sona.component.connection.IConnection
import com.velvatra.sona.component.game.GameComponent
import com.velvatra.sona.component.videochat.VideoChatComponent
import com.velvatra.sona.delegate.SonaPluginDelegate
import com.velvatra.sona.driver.factory.AudioFactory
import com.velvatra.sona.driver.factory.ConnectFactory
import com.velvatra.sona.driver.factory.GameFactory
import com.velvatra.sona.driver.factory.VideoChatFactory
import com.velvatra.sona.driver.factory.VideoFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * 房间驱动：持有房间的数据与配置、按类型创建和释放各组件，并把组件的消息转发给房间内的插件。
 */
class RoomDriver : IProvider {

    private val provider = Provider()

    private val components = ConcurrentHashMap<ComponentType, SonaComponent>()

    /**
     * Covers all five ComponentType values, so createComponent returns null only when a factory
     * itself yields null.
     */
    private val factories = mapOf(
        ComponentType.IM to ConnectFactory(),
        ComponentType.AUDIO to AudioFactory(),
        ComponentType.VIDEO to VideoFactory(),
        ComponentType.VIDEO_CHAT to VideoChatFactory(),
        ComponentType.GAME to GameFactory()
    )

    /**
     * Copy-on-write lets dispatch iterate while delegates are added or removed; each pass sees a
     * snapshot.
     */
    internal val delegates = CopyOnWriteArrayList<SonaPluginDelegate>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * One worker, so background tasks run one at a time in submission order.
     */
    private val background = Executors.newSingleThreadExecutor()

    @Volatile
    private var active = true

    /**
     * 组件读取插件配置的地方：配置与房间数据放在同一个 provider 里
     */
    fun configProvider(): IProvider = this

    /**
     * 创建并装配该类型的组件，已存在时不重复创建
     */
    fun createComponent(type: ComponentType): SonaComponent? {
        components[type]?.let { return it }
        val component = factories[type]?.createComponent(this) ?: return null
        // Stored before assembling, so lookups through the driver during assembly already find it.
        components[type] = component
        component.assembling()
        return component
    }

    fun releaseComponent(type: ComponentType) {
        // remove returns the detached component, so unAssembling runs only if one was registered.
        components.remove(type)?.unAssembling()
    }

    fun hasComponent(type: ComponentType): Boolean = components.containsKey(type)

    fun isComponentAvailable(type: ComponentType): Boolean = hasComponent(type)

    /**
     * 视频组件（主播推流或观众拉流）
     */
    fun component(): SonaComponent? = components[ComponentType.VIDEO]

    fun audioComponent(): AudioComponent? = components[ComponentType.AUDIO] as? AudioComponent

    /**
     * 长连接组件（收发房间消息）
     */
    fun getConnectionComponent(): IConnection? = components[ComponentType.IM] as? IConnection

    fun videoChatComponent(): VideoChatComponent? = components[ComponentType.VIDEO_CHAT] as? VideoChatComponent

    fun getGameComponent(): GameComponent? = components[ComponentType.GAME] as? GameComponent

    /**
     * 登记房间内的插件实现，之后组件的消息会转给它
     */
    fun addDelegate(delegate: SonaPluginDelegate) {
        delegates.add(delegate)
    }

    fun removeDelegate(delegate: SonaPluginDelegate) {
        delegates.remove(delegate)
    }

    /**
     * 组件的消息在主线程转发给房间内的每个插件
     */
    fun dispatchMessage(msgType: ComponentMessage, message: Any?) {
        post(Runnable {
            delegates.forEach { it.dispatchMessage(msgType, message) }
        })
    }

    /**
     * 房间在 clear() 释放之前都处于活动状态
     */
    fun isActive(): Boolean = active

    fun post(runnable: Runnable) {
        // On the main thread the runnable runs inline before post returns; from other threads it
        // is queued on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    fun runInBackground(runnable: Runnable) {
        // Throws RejectedExecutionException once clear() has shut the executor down.
        background.execute(runnable)
    }

    override fun provide(value: Any) {
        provider.provide(value)
    }

    override fun <T : Any?> acquire(clazz: Class<T>?): T? = provider.acquire(clazz)

    override fun <T : Any?> remove(clazz: Class<T>?) {
        provider.remove(clazz)
    }

    /**
     * 释放所有组件并清空房间数据
     */
    override fun clear() {
        // Set first, so isActive() already reads false while components are released.
        active = false
        // ConcurrentHashMap's key view is weakly consistent, so removing entries while iterating
        // it throws no exception.
        components.keys.forEach { releaseComponent(it) }
        provider.clear()
        background.shutdown()
    }

    override fun <T : Any?> observe(clazz: Class<T>?): Observable<T>? = provider.observe(clazz)
}
