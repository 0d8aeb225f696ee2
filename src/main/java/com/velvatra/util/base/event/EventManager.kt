package com.velvatra.util.base.event

import android.util.Log
import java.lang.reflect.ParameterizedType

/**
 * 基于事件的单向通信管理器。
 *
 * 利用事件的名称实现订阅者与接收者之间的通信。
 */
object EventManager {

    @JvmField
    val instance: EventManager = this

    @JvmStatic
    fun getInstance(): EventManager = this

    // 接收处理者集合。
    // event name -> handler id -> handler function。
    private val handlers = HashMap<String, HashMap<Int, Function1<*, Unit>>>()

    /**
     * 判断指定类型的数据是否能传入给处理函数。
     *
     * @param data    被检测的数据。
     * @param handler 函数处理者。
     * @param T       被检测的数据类型。
     * @return true 可接收数据，false 不匹配无法接收。
     */
    private fun <T : Any> acceptsData(data: T, handler: Function1<*, Unit>): Boolean {
        // 目前处理者函数只允许单一参数处理接收的数据。
        val parameterizedType = handler.javaClass.genericInterfaces[0] as ParameterizedType
        // Only the first type argument of the handler's first generic interface is read, i.e. the
        // Function1 parameter type.
        val argumentType = parameterizedType.actualTypeArguments[0]
        // A plain class, or the raw class of a generic type, must be a supertype of the data's
        // runtime class; any other type rejects the data.
        return when (argumentType) {
            is Class<*> -> argumentType.isAssignableFrom(data.javaClass)
            is ParameterizedType -> (argumentType.rawType as? Class<*>)?.isAssignableFrom(data.javaClass) == true
            else -> false
        }
    }

    /**
     * 给事件处理者发送事件，不携带数据。
     *
     * @param eventName 事件名称。
     * @see registerEvent
     */
    fun postSignal(eventName: String) =
        postEvent(eventName, Unit)

    /**
     * 给事件处理者发送事件，并携带指定数据。
     *
     * @param eventName 事件名称。
     * @param data      事件携带的数据，不能为 null。
     * @see registerEvent
     * @see registerHandler
     * @see acceptsData
     */
    fun <T : Any> postEvent(eventName: String, data: T) {
        // An event with no registered handlers makes the post do nothing.
        val map = handlers[eventName]
        if (map?.isNotEmpty() == true) {
            for ((id, handler) in HashMap(map)) {
                if (handler == null) {
                    Log.e(TAG, "postEvent receive handler is null: $eventName, $id, data: $data.")
                    continue
                }
                // Handlers whose parameter type does not accept the data are skipped and logged;
                // the rest run in HashMap iteration order, which is not fixed.
                if (acceptsData(data, handler)) {
                    (handler as? (T) -> Unit)?.invoke(data)
                } else {
                    Log.e(
                        TAG,
                        "postEvent error type: $eventName, data: $data, handler: $handler"
                    )
                }
            }
        }
    }

    /**
     * 注册一个指定事件的处理函数。
     *
     * @param eventName 事件名称，与 [postEvent] 的参数保持一致。
     * @param any       事件处理者，以其 hashCode 作为处理者的 id。
     * @param handler   事件处理函数。
     * @see registerHandler
     */
    fun registerEvent(
        eventName: String,
        any: Any,
        handler: () -> Unit
    ) =
        registerHandler<Unit?>(eventName, any) {
            // 利用无参数函数适配有参数函数。
            handler()
        }

    /**
     * 注册一个指定事件的处理函数。
     *
     * 函数的参数类型的泛型信息必须能够正确读取，参数不能为基础数据类型。
     *
     * @param eventName 事件名称，与 [postEvent] 的参数保持一致。
     * @param any       事件处理者，以其 hashCode 作为处理者的 id。
     * @param handler   事件处理函数。
     */
    fun <T> registerHandler(
        eventName: String,
        any: Any,
        handler: (data: T) -> Unit
    ) {
        val map = handlers[eventName]
        val handlerId = any.hashCode()
        if (map == null) {
            // The first registration for an event creates its handler map.
            handlers[eventName] = HashMap<Int, Function1<*, Unit>>()
                .apply {
                    put(handlerId, handler)
                }
        } else if (!map.containsKey(handlerId)) {
            map[handlerId] = handler
        }
    }

    /**
     * 取消注册一个事件的接收处理者。
     *
     * @param eventName 事件名称。
     * @param any       事件处理者。
     */
    fun unregisterEvent(eventName: String, any: Any) {
        val map = handlers[eventName]
        if (map?.isNotEmpty() == true) {
            // Removal uses the same hashCode id as registration, so an object whose hashCode
            // changed since registering is not found.
            val handlerId = any.hashCode()
            map.remove(handlerId)
        }
    }

    /**
     * 取消所有当前 [any] 注册的事件。
     *
     * @param any 注册的接收者。
     */
    fun unregisterAny(any: Any) {
        val targetReceiverId = any.hashCode()
        // Every event is scanned; emptied per-event maps stay in place.
        for (map in handlers.values) {
            if (map.containsKey(targetReceiverId)) {
                map.remove(targetReceiverId)
            }
        }
    }

}
