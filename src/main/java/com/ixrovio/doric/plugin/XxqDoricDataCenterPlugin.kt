/*
 * Bridges a Doric JS page and the default EventBus in both directions. sendEvent posts either a
 * plain LiveEvent.DoricEvent or, when transform is true, a LiveEvent subclass built by reflection.
 * receiveEvent passes each incoming DoricEvent to the listeners stored by addEventListener.
 * Listeners live in promiseHashMap under their funcId until removeEventListener drops them. The
 * plugin registers itself with EventBus on construction and unregisters in onTearDown. Every entry
 * point first calls PatchDispatcher.dispatch and skips its own body when that reports isSupported.
 */
package com.ixrovio.doric.plugin

import com.alibaba.fastjson.JSON
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.livebus.LiveEvent
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin
import java.util.concurrent.ConcurrentHashMap

@DoricPlugin(name = XxqDoricDataCenterPlugin.XXQ_DORIC_DATA_CENTER_BRIDGE)
class XxqDoricDataCenterPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {
    companion object {
        const val XXQ_DORIC_DATA_CENTER_BRIDGE = "XxqDataCenterBridge"
    }

    /**
     * A ConcurrentHashMap lets listeners be added or removed while receiveEvent iterates its
     * values, without a ConcurrentModificationException.
     */
    private val promiseHashMap: ConcurrentHashMap<String, DoricEventPromiseContainer>

    init {
        promiseHashMap = ConcurrentHashMap<String, DoricEventPromiseContainer>()
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // Instantiates the LiveEvent subclass named by key, passing the JSON array in data as constructor arguments
    private fun getPostEvent(key: String, data: String?): Any? {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(key, data), this, false, 10317, 5)
        if (patchResult.isSupported) {
            return patchResult.result
        }
        // The JVM names nested classes Outer$Inner, so key "Foo" resolves to LiveEvent$Foo.
        val className = LiveEvent::class.qualifiedName + "$" + key
        return try {
            val clzz = Class.forName(className)
            // Only direct subclasses of LiveEvent are accepted; deeper subclasses and unrelated
            // classes yield null.
            if (clzz.superclass == LiveEvent::class.java) {
                // The first constructor whose parameter count equals the JSON array length is
                // used, so "[1,\"a\"]" picks a two-argument constructor. Argument types are not
                // checked, so a mismatch throws, and the catch logs it and returns null.
                for (it in clzz.constructors) {
                    val count = it.parameterTypes.size
                    // Null or empty data can only match a no-argument constructor.
                    if (!data.isNullOrEmpty()) {
                        val arr = JSON.parseArray(data)
                        if (arr.size == count) {
                            val paramsArr = arr.toTypedArray()
                            return it.newInstance(*paramsArr)
                        }
                    } else {
                        if (count == 0) {
                            return it.newInstance()
                        }
                    }
                }
            }
            null
        } catch (exception: Exception) {
            LogUtil.d("[XxqDoricDataCenterPlugin][getPostEvent] = ${exception.message}")
            null
        }
    }


    @DoricMethod(name = "addEventListener")
    fun addEventListener(argument: JSObject, promise: DoricPromise) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(argument, promise), this, false, 10317, 1)
        if (patchResult.isSupported) {
            return
        }
        val key = argument.getProperty("key").asString().toString()
        val funcId = argument.getProperty("funcId").toString()
        // A fresh promise is bound to funcId, so the JS callback with that id receives later
        // events. The incoming promise only gets the id back. Reusing a funcId replaces the
        // earlier entry.
        val p = DoricPromise(doricContext, funcId)
        promiseHashMap[funcId] = DoricEventPromiseContainer(key, p)
        promise.resolve(JavaValue(funcId))
    }

    @DoricMethod(name = "removeEventListener")
    fun removeEventListener(argument: JSObject) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(argument), this, false, 10317, 2)
        if (patchResult.isSupported) {
            return
        }
        val funcId = argument.getProperty("funcId").toString()
        promiseHashMap.remove(funcId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEvent(event: LiveEvent.DoricEvent) {
        val patchResult =
            PatchDispatcher.dispatch(arrayOf(event), this, false, 10317, 3)
        if (patchResult.isSupported) {
            return
        }
        // resolve is called on every listener whose key equals the event key. When no key matches,
        // nothing happens.
        promiseHashMap.values.forEach {
            if (it.key == event.key) {
                it.promise.resolve(JavaValue(event.data))
            }
        }
    }

    @DoricMethod(name = "sendEvent")
    fun sendEvent(argument: JSObject) {
        val patchResult = PatchDispatcher.dispatch(arrayOf(argument), this, false, 10317, 0)
        if (patchResult.isSupported) {
            return
        }
        val key = argument.getProperty("key")?.toString()
        val data = argument.getProperty("data")?.toString()
        val transformable = argument.getProperty("transform")?.toString()
        LogUtil.d("[XxqDoricDataCenterPlugin][sendEvent] Key=$key transform=$transformable")
        // Kotlin's toBoolean is true only for "true", ignoring case, so any other value takes the
        // plain DoricEvent path.
        if (!transformable.isNullOrEmpty() && transformable.toBoolean()) {
            if (key != null) {
                val event = getPostEvent(key, data)
                event?.let {
                    EventBus.getDefault().post(event)
                }
            }
        } else {
            // Missing data is sent as an empty string, and a missing key posts nothing.
            key?.let { EventBus.getDefault().post(LiveEvent.DoricEvent(it, data ?: "")) }
        }
    }

    class DoricEventPromiseContainer(val key: String, val promise: DoricPromise)

    override fun onTearDown() {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 10317, 4)
        if (patchResult.isSupported) {
            return
        }
        /**
         * The plugin unregisters before the superclass teardown, so no further events reach a
         * torn-down plugin.
         */
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onTearDown()
    }
}
