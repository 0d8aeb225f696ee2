/*
 * Lets Doric scripts subscribe to custom IM notifications. Each add call stores a promise under
 * the script's funcId and registers one shared observer with IMNotificationManager. Each incoming
 * notification is wrapped as a type/data JSON object and resolved into every stored promise.
 * Removing the last funcId unregisters the observer, so each add should be paired with a remove
 * that uses the same funcId.
 */
package com.ixrovio.live.liveroom.common.doric

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.velvatra.android.message.notification.IMNotificationManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import java.util.concurrent.ConcurrentHashMap
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

/**
 * Doric插件，扩展doric接收通知消息的能力.
 *
 */
@DoricPlugin(name = "xxqNotification")
class XxqNotificationPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {
    /**
     * 接受消息监听的缓存池
     */
    private val receiveNotificationPromiseHashMap: ConcurrentHashMap<String, DoricPromise> = ConcurrentHashMap()

    /**
     * One observer instance is shared by all listeners, so registering or unregistering it affects
     * every funcId at once.
     */
    private val imNotificationObserver: IMNotificationManager.IMNotificationObserver = object : IMNotificationManager.IMNotificationObserver {
        override fun onCustomNotificationComing(type: String, data: JSONObject?) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(type, data), this, false, 4426, 0).isSupported) {
                return
            }
            AppMethodBeat.i(55651)
            LogUtil.log("[XxqNotification] onCustomNotificationComing=" + type + ",data=" + data)

            //构造回调给doric的结果
            val value = org.json.JSONObject()
            //消息类型
            value.put("type", type)
            //消息内容
            value.put("data", data)
            //将回调信息发给已注册的doric消息接收者
            for (promise in receiveNotificationPromiseHashMap.values) {
                // Every stored promise receives the same object. Because org.json drops a key that
                // is put with null, a null data leaves only type. Iterating the concurrent map
                // tolerates listeners being added or removed meanwhile.
                promise.resolve(JavaValue(value))
            }
            AppMethodBeat.o(55651)
        }
    }

    init {
        AppMethodBeat.i(55666)
        AppMethodBeat.o(55666)
    }

    /**
     * 注册或注销IM通知监听
     */
    private fun registerNotificationObserver(register: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(register), this, false, 4427, 2).isSupported) {
            return
        }
        AppMethodBeat.i(55665)
        // The flag passes straight through: true registers and false unregisters this same
        // observer instance.
        IMNotificationManager.registerObserver(imNotificationObserver, register)
        AppMethodBeat.o(55665)
    }

    /**
     * 添加接收消息的监听
     */
    @DoricMethod(name = "addReceiveNotificationListener")
    fun addReceiveNotificationListener(argument: JSObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(argument), this, false, 4427, 0).isSupported) {
            return
        }
        AppMethodBeat.i(55657)
        val key = argument.getProperty("funcId").toString()
        // Reusing a funcId replaces its earlier promise, and the observer is registered again on
        // every add.
        receiveNotificationPromiseHashMap[key] = DoricPromise(doricContext, key)
        registerNotificationObserver(true)
        AppMethodBeat.o(55657)
    }

    /**
     * 移除接收消息的监听
     */
    @DoricMethod(name = "removeReceiveNotificationListener")
    fun removeReceiveNotificationListener(argument: JSObject) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(argument), this, false, 4427, 1).isSupported) {
            return
        }
        AppMethodBeat.i(55659)
        val key = argument.getProperty("funcId").toString()
        receiveNotificationPromiseHashMap.remove(key)
        // The observer is unregistered only once no listener remains; this also runs when the
        // removed funcId was never added and the map is already empty.
        if (receiveNotificationPromiseHashMap.isEmpty()) {
            registerNotificationObserver(false)
        }
        AppMethodBeat.o(55659)
    }
}
