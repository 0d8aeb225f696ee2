/*
 * receive wraps the subclass's dispatch in a task that is posted to the handler thread's looper,
 * or run inline when there is no such looper. Each piece that dispatch reports is parsed for a
 * roomId field. Unless it names a different room, it reaches the callback as a ConnectionMessage
 * with group CUSTOM or COMMAND and item UNKNOWN.
 */
package com.velvatra.sona.component.connection

import android.os.Handler
import android.os.HandlerThread
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.sona.util.SonaLogger

/**
 * 消息分发器：在通道共用的线程上把收到的消息交给子类解析，自定义消息按 CUSTOM 分组、指令按 COMMAND 分组交给回调。
 * 带 roomId 且不是本房间的消息丢弃。没有线程时在收到消息的线程上分发
 */
abstract class MessageDispatcher(
    private val roomId: String?,
    private val callback: MessageCallback,
    handlerThread: HandlerThread? = null
) {

    enum class TYPE {
        CUSTOM,
        COMMAND
    }

    private val handler: Handler? = handlerThread?.looper?.let { Handler(it) }

    abstract fun dispatch(message: Any, callback: (type: TYPE, data: String) -> Unit)

    fun receive(message: Any) {
        val task = Runnable {
            dispatch(message) { type, data -> onDispatched(type, data) }
        }
        if (handler != null) {
            handler.post(task)
        } else {
            task.run()
        }
    }

    private fun onDispatched(type: TYPE, data: String) {
        val messageRoomId = try {
            (JSON.parse(data) as? JSONObject)?.getString("roomId")
        } catch (e: Throwable) {
            null
        }
        // A message is dropped only if both ids are non-empty and differ. Data without roomId,
        // unparsable data, or a dispatcher without a roomId always passes.
        if (!messageRoomId.isNullOrEmpty() && !roomId.isNullOrEmpty() && messageRoomId != roomId) {
            SonaLogger.log("drop message of room $messageRoomId")
            return
        }
        val group = when (type) {
            TYPE.CUSTOM -> MessageGroupEnum.CUSTOM
            TYPE.COMMAND -> MessageGroupEnum.COMMAND
        }
        callback.onMessage(ConnectionMessage(group, data, MessageItemEnum.UNKNOWN))
    }
}
