/*
 * Bridges a Doric JavaScript context to the native Provider store. Each script call names a type
 * by a string key, looks the class up in typeRegistry and converts JSON text to that class with
 * fastjson, then provides, updates, removes, reads or clears values of that type. addObserver
 * attaches an IObserver to the type's observable that resolves a DoricPromise bound to the
 * caller's funcId with the value's JSON. The closure that detaches it is stored under the same
 * funcId, together with a container. removeObserver and onTearDown run these closures.
 */
package com.ixrovio.doric.plugin

import com.alibaba.fastjson.JSON
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.base.Provider
import com.ixrovio.doric.util.XxqDoricExtensions
import com.ixrovio.doric.util.typeRegistry
import com.velvatra.pattern.IObserver
import com.velvatra.pattern.Setter
import com.velvatra.util.log.LogUtil
import java.util.concurrent.ConcurrentHashMap
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = XxqDoricProviderPlugin.XXQ_DORIC_PROVIDER_BRIDGE)
class XxqDoricProviderPlugin(context: DoricContext?) :
    DoricJavaPlugin(context) {
    companion object {
        const val XXQ_DORIC_PROVIDER_BRIDGE = "XxqProviderBridge"
    }

    init {
        // Referencing the object forces its initializer to run when the plugin is constructed.
        XxqDoricExtensions
    }

    private val promiseHashMap = ConcurrentHashMap<String, DoricProviderObserverContainer>()

    private val observerRemoverMap = ConcurrentHashMap<String, () -> Unit>()

    @DoricMethod(name = "provide")
    fun provide(argument: JSObject) {
        val clz = argument.getProperty("clz")?.toString()
        val obj = argument.getProperty("obj")?.toString()
        // An unknown or missing key gives null here, so the value is only logged and never
        // provided.
        val clazz = typeRegistry[clz]
        if (clazz != null) {
            try {
                // Malformed JSON or a type mismatch throws inside this try and is only logged.
                val value = JSON.toJavaObject(JSON.parseObject(obj), clazz)
                value?.let { Provider.provide(value) }
            } catch (e: Exception) {
                LogUtil.d("[XxqDoricProviderPlugin] provide json parse fail$e")
            }
        } else {
            LogUtil.d("[XxqDoricProviderPlugin] provide clazz no found")
        }
    }

    @DoricMethod(name = "update")
    fun update(argument: JSObject) {
        val clz = argument.getProperty("clz")?.toString()
        val obj = argument.getProperty("obj")?.toString()
        val clazz = typeRegistry[clz]
        val value = JSON.toJavaObject(JSON.parseObject(obj), clazz)
        value?.let {
            // The Setter ignores its input and returns the freshly parsed value, so the stored
            // value is replaced outright.
            Provider.observe(clazz)
                .update(Setter { value })
        }
    }

    @DoricMethod(name = "remove")
    fun remove(argument: JSObject) {
        val clz = argument.getProperty("clz").toString()
        val clazz = typeRegistry[clz]
        Provider.remove(clazz)
    }

    @DoricMethod(name = "removeObserver")
    fun removeObserver(argument: JSObject) {
        val clz = argument.getProperty("clz").toString()
        val funcId = argument.getProperty("funcId").toString()
        val clazz = typeRegistry[clz]
        val observable = Provider.observe(clazz)
        val observer = promiseHashMap[funcId]?.observer
        // Runs the closure that detaches the exact IObserver instance added in addObserver. An
        // unknown funcId yields null, so nothing runs.
        observerRemoverMap.remove(funcId)?.invoke()
        promiseHashMap.remove(funcId)
    }

    @DoricMethod(name = "addObserver")
    fun addObserver(argument: JSObject) {
        val clz = argument.getProperty("clz").toString()
        val funcId = argument.getProperty("funcId").toString()
        val clazz = typeRegistry[clz]
        // The promise carries funcId, so each notification reaches the script callback registered
        // under that id.
        val promise = DoricPromise(doricContext, funcId)
        val observer: (Any) -> Unit = { params ->
            promise.resolve(JavaValue(JSON.toJSONString(params)))
        }
        val observable = Provider.observe(clazz)
        val registered = IObserver { value: Any -> observer(value) }
        observable.addObserver(registered)
        // Captures the registered instance, because a new lambda would not match it on removal.
        observerRemoverMap[funcId] = { observable.removeObserver(registered) }
        promiseHashMap[funcId] = DoricProviderObserverContainer(clz, observer)
    }

    @DoricMethod(name = "acquire")
    fun acquire(argument: JSObject, promise: DoricPromise) {
        val clz = argument.getProperty("clz").toString()
        val clazz = typeRegistry[clz]
        val obj = Provider.acquire(clazz)
        try {
            if (obj != null) {
                // Round-trips through a fastjson string into an org.json JSONObject before handing
                // it to JavaValue.
                val jsonObject = JSONObject(JSON.toJSONString(obj))
                promise.resolve(JavaValue(jsonObject))
            } else {
                // An empty string stands for "nothing stored". The catch below uses it too, so the
                // script always gets a resolution.
                promise.resolve(JavaValue(""))
            }
        } catch (e: Exception) {
            LogUtil.d("[XxqDoricProviderPlugin] acquire json parse fail$e")
            promise.resolve(JavaValue(""))
        }
    }

    @DoricMethod(name = "clear")
    fun clear() {
        Provider.clear()
    }

    override fun onTearDown() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Detaches every remaining observer before the maps are emptied.
        observerRemoverMap.values.forEach { it() }
        observerRemoverMap.clear()
        promiseHashMap.clear()
        super.onTearDown()
    }

    /**
     * Pairs the type key with the callback registered for one funcId.
     */
    class DoricProviderObserverContainer(val key: String, val observer: (Any) -> Unit)
}
