/*
 * Sends outgoing messages over Mercury as JSON and tracks each send as a TimeoutTask keyed by the
 * message uuid until it resolves. sendMessage checks the ext size and the uuid, stores the session
 * id, registers the task in taskMap and only then hands it to the executor. A later completeTask
 * call with the server outcome resolves the matching task, while clearTasks fails every pending
 * task with "Exit Clear". Every failure path except a missing uuid reports status false to
 * MessageCenter, and the task handlers remove their own entry from taskMap.
 */
package com.velvatra.hermes.channel.mercury

import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.task.TimeoutTask
import com.velvatra.hermes.comm.consts.HermesException
import com.velvatra.hermes.comm.utils.CommUtil
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.imservice.IMessage
import com.velvatra.mercury.library.core.Mercury
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object MercuryTaskPool {
    /*
     * 任务池
     */
    private val executorService: ExecutorService = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, LinkedBlockingQueue(), ThreadFactory {
        Thread(it, "Hermes-Message").apply {
            isDaemon = false
        }
    })

    /*
     * 任务管理
     */
    private val taskMap: MutableMap<String, TimeoutTask<Boolean>> = Collections.synchronizedMap(LinkedHashMap())
    /**
     * Maps a message uuid to the session id of its mapped instant; sendMessage writes it and
     * getSessionId reads it.
     */
    private val sessionIdMap: MutableMap<String, String> = LinkedHashMap()

    /*
     * 获取任务缓存
     */
    fun getTaskMap(): Map<String, TimeoutTask<Boolean>> {
        // Returns the live synchronized map, so callers that iterate it must synchronize on it.
        return taskMap
    }


    /*
     * 完成任务
     */
    @WorkerThread
    fun completeTask(msgId: String, flag: Boolean, code: String, errorMsg: String?) {

        // Does nothing when no task is stored for msgId; on failure a null errorMsg becomes an
        // empty string in the HermesException.
        taskMap[msgId]?.run {
            if (flag) {
                doResponse(true)
            } else {
                doFailure(HermesException(flag, code, errorMsg ?: ""))
            }
            taskMap.remove(msgId)
        }
    }

    /*
     * 清理任务
     */
    fun clearTasks() {
        // Holding the map lock keeps other threads from adding or resolving tasks while every
        // pending task is failed with "Exit Clear" and the map is then emptied in one step.
        synchronized(taskMap) {
            taskMap.forEach {
                it.value.doFailure(Throwable("Exit Clear"))
            }
            taskMap.clear()
        }
    }

    /**
     * 获取消息会话ID
     */
    fun getSessionId(msgId: String): String? {
        // Returns null for a uuid that was never sent through sendMessage.
        return sessionIdMap[msgId]
    }

    /**
     * 发送消息
     */
    fun sendMessage(message: IMessage, hmSI: String?, callback: ResultCallback<Boolean>?) {

        // The message is mapped first so that the ext size check applies to the wire object.
        val instant = MercuryMessageMapping.fromMessage(message, hmSI)
        // An oversized ext fails before any task exists and reports status false.
        if (!CommUtil.isShortExt(instant.ext)) {
            callback?.onFailure(HermesException.ExtLimitException())
            reportMessageStatus(message, false)
            return
        }

        val uuid = message.uuid
        //无clientid 直接报错
        if (TextUtils.isEmpty(uuid)) {
            callback?.onFailure(HermesException.ClientIDException())
            return
        }
        //通过clientid 创建任务
        val task = object : TimeoutTask<Boolean>(taskTag = uuid) {

            //发送消息体
            override fun sendPayload() {
                // If serialization returns null, the failure text ends in "null" and status false
                // is reported.
                val toJsonString = JsonUtil.toJsonString(instant)
                if (toJsonString != null) {
                    Mercury.sendBody(toJsonString.toByteArray())
                } else {
                    callback?.onFailure(Throwable("Json Format Exception:$toJsonString"))
                    reportMessageStatus(message, false)
                }
            }

            //错误回调
            override fun handleError(throwable: Throwable?) {
                callback?.onFailure(throwable)
                // "Exit Clear" marks failures raised by clearTasks, which empties the map itself.
                if (throwable?.message != "Exit Clear") {
                    taskMap.remove(this.getTaskTag())
                }
                reportMessageStatus(message, false)
            }

            //正确回调
            override fun handleResult(state: Boolean) {
                callback?.onSuccess(state)
                this@MercuryTaskPool.taskMap.remove(this.getTaskTag())
            }
        }
        // 将会话ID保存起来
        sessionIdMap[uuid] = instant.sessionId!!
        // 将任务缓存起来
        taskMap[uuid] = task
        // 任务扔到线程池中执行
        executorService.execute(task)
    }


    /*
     * 上报消息状态
     */
    private fun reportMessageStatus(message: IMessage, status: Boolean) {
        // Status is always reported on ChannelSocket, using the message's own session id, uuid and
        // time.
        MessageCenter.dispatchStatusChange(ChannelSocket, message.sessionId, message.uuid, status, message.time)
    }

}
