/*
 * Describes one tracked thread through a weak reference plus its creation record and trace. It
 * always counts as exactly one thread. A non-null poolKey ties it to the model whose keyCode
 * equals that value, and ThreadAllPoly uses this to nest the thread under that model instead of
 * listing it on its own row.
 */
package com.velvatra.threadmonitor.poly

import com.velvatra.threadmonitor.data.ThreadInfoUtilImpl
import com.velvatra.threadmonitor.util.TraceModel
import java.lang.ref.WeakReference

class SinglePolyModel(
    private val threadRef: WeakReference<Thread>?,
    private val callTime: Long,
    private val keyCode: Int,
    private val id: Long,
    private val callFrom: String,
    private val callThreadId: Long,
    private val threadTrace: TraceModel?,
    private val poolKey: Int?
) : IPolyModel {

    override fun keyCode(): Int {
        return keyCode
    }

    override fun callTime(): Long {
        return callTime
    }

    override fun getRemainSize(): Int {
        return 1
    }

    override fun isAlive(): Boolean {
        val thread = threadRef?.get()
        return ThreadInfoUtilImpl.isAlive(thread)
    }

    override fun key(): String {
        return threadTrace?.unionKey ?: "unknown"
    }

    override fun asChildValue(): String {
        return keyCode.toString()
    }

    override fun asChildCount(): Int {
        return 1
    }

    /**
     * Null means the thread is not nested under another model.
     */
    fun poolKey(): Int? {
        return poolKey
    }

    /**
     * Item scenes include the creation details and the full trace; allThread_array_key_child is
     * the short line used when the thread is nested inside another model's Child text.
     */
    override fun string(scene: String): String {
        return when (scene) {
            "allThread_item", "poolRemain_item" ->
                callTime.toString() + " " + keyCode + " 线程: " + key() + " id: " + id + " 创建方式: " + callFrom + ", 创建Id: " + callThreadId + ", poolKey: " + poolKey + " \n " + threadTrace?.trace
            "allThread_array_key_all" ->
                key()
            "allThread_array_time", "poolRemain_array" ->
                callTime.toString() + " " + keyCode + " 线程: " + key() + " id: " + id
            "allThread_array_key_child" ->
                "线程: " + keyCode + " " + key()
            else ->
                "PoolPolyModel failed scene = $scene"
        }
    }
}
