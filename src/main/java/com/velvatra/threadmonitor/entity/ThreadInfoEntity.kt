/*
 * Holds mutable call data for one monitored thread, with the thread itself held only weakly. reset
 * restores the defaults so the object can be reused, and toPolyModel copies the current values
 * into a SinglePolyModel.
 */
package com.velvatra.threadmonitor.entity

import com.velvatra.threadmonitor.poly.SinglePolyModel
import com.velvatra.threadmonitor.util.TraceModel
import java.lang.ref.WeakReference

/**
 * class: ThreadInfoEntity
 * des: 线程调用相关信息实体类
 *
 */
class ThreadInfoEntity {
    /**
     * Captured once at construction and left alone by reset, so the key the models carry stays
     * fixed across reuse.
     */
    private val mHash: Int = hashCode()
    internal var threadRef: WeakReference<Thread>? = null
    //生成的线程Id
    var id: Long = -1
    //调用来源
    var callFrom: String = ""
    //调用方法的线程Id
    var callThreadId: Long = -1
    //调用的时间戳
    var callTime: Long = 0
    //所属线程池Id
    var poolKeyCode: Int? = null
    //trace信息
    var traceModel: TraceModel? = null

    fun reset() {
        threadRef = null
        id = -1
        callFrom = ""
        callThreadId = -1
        callTime = 0
        poolKeyCode = null
        traceModel = null
    }

    /**
     * 构造线程列表信息
     * @return SinglePolyModel
     */
    fun toPolyModel(): SinglePolyModel {
        // The weak reference is passed along instead of the thread itself.
        val singlePolyModel = SinglePolyModel(
            threadRef,
            callTime,
            mHash,
            id,
            callFrom,
            callThreadId,
            traceModel,
            poolKeyCode
        )
        return singlePolyModel
    }
}
