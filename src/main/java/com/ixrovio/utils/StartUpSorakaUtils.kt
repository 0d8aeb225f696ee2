/*
 * Measures cold-start time with shared mutable timestamps. markAppCreateTime and markLaunchTime
 * each keep only their first call. isWithinLaunchWindow sets coldStartPending, and while that flag
 * is set, endColdStartTrace reports the time since app creation once.
 */
package com.ixrovio.utils

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat

object StartUpSorakaUtils {

    /** APP进入前台标记 **/
    var launchTime = 0L

    /** APP onCreate标记 **/
    var appCreateTime = 0L

    /** 冷启动还没有结束的标记 **/
    var coldStartPending = false


    /**
     * APP启动时，是否是冷热启动
     *
     * @param timeSystem    系统时间
     * @return  还处于冷启动过程的标记
     */
    fun isWithinLaunchWindow(
        timeSystem: Long
    ): Boolean {
        AppMethodBeat.i(46872)
        // Example: launchTime 10000 and timeSystem 11500 give 1500, so true, while 12000 gives
        // false. If markLaunchTime never ran, launchTime is 0 and the result is false.
        coldStartPending = timeSystem - launchTime < 2000
        println("dev    $coldStartPending")
        AppMethodBeat.o(46872)
        return coldStartPending
    }

    /**
     * 标记APP 在前台的时间
     */
    fun markLaunchTime() {
        AppMethodBeat.i(46870)
        if (launchTime == 0L) {
            launchTime = System.currentTimeMillis()
        }
        AppMethodBeat.o(46870)
    }

    /**
     * 标记 APP onCreate过程时间 以这个基准来比较APP启动时间
     */
    fun markAppCreateTime() {
        AppMethodBeat.i(46868)
        if (appCreateTime == 0L) {
            appCreateTime = System.currentTimeMillis()
        }
        AppMethodBeat.o(46868)
    }

    /**
     * 获取距离 APP onCreate 的时间
     */
    fun elapsedSinceAppCreate(timeSystem:Long):Long{
        return timeSystem - appCreateTime
    }

    /**
     * 冷启动未结束时，上报冷启动耗时
     */
    fun endColdStartTrace() {
        AppMethodBeat.i(46875)
        if (coldStartPending) {
            // Clearing the flag first stops further reports until isWithinLaunchWindow sets it
            // again. Without markAppCreateTime, the reported value is the raw clock reading.
            coldStartPending = false
            println("dev    ${elapsedSinceAppCreate(System.currentTimeMillis())}")
            Soraka.reportValueWithExt(StartUpSorakaConstants.Custom_Cold_Start_Up, "End",
                elapsedSinceAppCreate(System.currentTimeMillis()))
        }
        AppMethodBeat.o(46875)
    }


}
