/*
 * Holds call data for one monitored executor behind a weak reference. reset clears it for reuse,
 * and toPolyModel snapshots it into a PoolPolyModel.
 */
package com.velvatra.threadmonitor.entity

import com.velvatra.threadmonitor.poly.PoolPolyModel
import com.velvatra.threadmonitor.util.TraceModel
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService

/**
 * class: ThreadPoolInfoEntity
 * des: 线程池调用相关信息实体类
 *
 */
class ThreadPoolInfoEntity {
    private val mHash = hashCode()
    internal var threadPoolRef: WeakReference<ExecutorService>? = null
    //调用的线程Id
    var callThreadId:Long = -999999
    //调用的时间戳
    var callTime: Long = 0
    //trace信息
    var traceModel: TraceModel? = null

    /**
     * Returns the hash taken at construction, which reset does not change.
     */
    fun keyCode() = mHash

    fun reset() {
        threadPoolRef = null
        callThreadId = -1
        callTime = 0
        traceModel = null
    }

    /**
     * 构造线程池列表信息
     */
    fun toPolyModel(): PoolPolyModel {
        // The model gets the same weak reference, so it does not keep the executor alive.
        val poolPolyModel = PoolPolyModel(threadPoolRef, callTime, mHash, callThreadId, traceModel)
        return poolPolyModel
    }
}
