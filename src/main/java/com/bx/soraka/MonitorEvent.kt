/*
 * Tracks one monitor event from its creation uptime and turns each named step into a
 * LocalMonitorEvent for reporting. finishSubEvent rejects repeated step names, stamps START steps
 * with wall-clock time only, and gives other steps an interval measured from startUptime. When
 * background time is passed in, that time is subtracted and the step is relabelled as CUSTOM with
 * a FromBG suffix. Equality and hashing use only type and typeName, so timing and recorded step
 * names play no part when instances are compared.
 */
package com.bx.soraka

import android.os.SystemClock

/**
 * 监控事件
 */
class MonitorEvent(
    val type: MonitorType,
    val typeName: String
) {

    // 事件开始时的开机时长，单位(ms)
    var startUptime = SystemClock.uptimeMillis()

    // 去重事件名
    val subTypeNames = mutableSetOf<String>()

    fun finishSubEvent(
        subType: MonitorSubType,
        subTypeName: String,
        ext: Map<String, String>?,
        backgroundCost: Long
    ): LocalMonitorEvent? {
        // Each step name is accepted once per instance; a repeat is logged and yields null.
        if (subTypeNames.contains(subTypeName)) {
            SorakaLog.error("MonitorEvent", "SubTypeName:$subTypeName already exist!!!Abort!!!")
            return null
        }
        subTypeNames.add(subTypeName)
        var finishEventType = type // 事件埋点上报类型，默认对应具体事件类型
        var finishEventTypeName = typeName // 事件埋点上报子事件类型，默认对应具体事件子类型
        // START steps carry no interval, so timeInterval keeps its default of 0.
        val subMonitorEvent = if (subType == MonitorSubType.START) { // 埋点上报事件类型固定为START事件类型
            MonitorSubEvent(
                subType = subType,
                subTypeName = subTypeName,
                timestamp = System.currentTimeMillis(),
                ext = ext
            )
        } else { // 结束子事件埋点正常上报
            if (backgroundCost > 0) { // 埋点是在后台上报的，将原来的子类型带上
                // A non-null ext that is not a HashMap keeps its entries but gets no
                // AtBackgroundCost entry.
                val extWithCost = (ext ?: hashMapOf()).also {
                    if (it is HashMap) {
                        it["AtBackgroundCost"] = backgroundCost.toString()
                    }
                }
                finishEventType = MonitorType.CUSTOM
                finishEventTypeName = "${finishEventTypeName}FromBG" // 子事件类型名加FromBG后缀
                MonitorSubEvent(
                    subType = subType,
                    subTypeName = subTypeName,
                    timeInterval = SystemClock.uptimeMillis() - startUptime - backgroundCost,
                    timestamp = System.currentTimeMillis(),
                    ext = extWithCost
                )
            } else {
                MonitorSubEvent(
                    subType = subType,
                    subTypeName = subTypeName,
                    timeInterval = SystemClock.uptimeMillis() - startUptime,
                    timestamp = System.currentTimeMillis(),
                    ext = ext
                )
            }
        }
        return LocalMonitorEvent(
            finishEventType.name,
            finishEventTypeName,
            subMonitorEvent
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is MonitorEvent && type == other.type && typeName == other.typeName
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = result * 31 + typeName.hashCode()
        return result
    }

    override fun toString(): String {
        return "MonitorEvent(type=$type, typeName=$typeName)"
    }
}
