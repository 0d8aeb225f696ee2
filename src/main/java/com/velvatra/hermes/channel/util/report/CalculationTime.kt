/*
 * Times named events grouped by scene. startTiming stores a start time and an optional extra
 * value. A later stopTiming for the same scene and event removes that entry, stamps its end time
 * and passes scene, event and Result to the constructor callback.
 */
package com.velvatra.hermes.channel.util.report

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * Description:
 * 用于计算耗时上报,耗时计算类
 */
class CalculationTime(private val callback: ((scene: String, event: String, result: Result) -> Unit)) {

    /**
     * Start records are keyed first by scene, then by event; a second start for the same pair
     * overwrites the earlier start time.
     */
    private val timers = mutableMapOf<String, MutableMap<String, Result>>()

    /**
     *  开始计算
     *  @param scene 计时场景
     */
    fun startTiming(scene: String, event: String, ext: Any? = null) {
        if (PatchDispatcher.dispatch(arrayOf(scene, event, ext), this, false, 15367, 0).isSupported) {
            return
        }
        AppMethodBeat.i(67815)
        val result = Result(System.currentTimeMillis(), 0, ext)
        if (timers[scene] == null) {
            timers[scene] = mutableMapOf()
        }
        timers[scene]?.set(event, result)
        AppMethodBeat.o(67815)
    }

    /**
     *  停止计算
     */
    fun stopTiming(scene: String, event: String) {
        if (PatchDispatcher.dispatch(arrayOf(scene, event), this, false, 15367, 1).isSupported) {
            return
        }
        AppMethodBeat.i(67818)
        // A stop with no matching start finds nothing, so the callback is not called; because the
        // entry is removed, each start reports at most once.
        timers[scene]?.remove(event)?.let { result ->
            result.endTime = System.currentTimeMillis()
            callback.invoke(scene, event, result)
        }
        AppMethodBeat.o(67818)
    }
}
