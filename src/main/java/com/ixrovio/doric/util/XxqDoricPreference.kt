/*
 * Keeps Doric pendant animation state, a last time and a count, in a preference store named
 * xxq_doric. Access goes through one lazily created, synchronized singleton returned by
 * obtainInstance.
 */
package com.ixrovio.doric.util

import com.velvatra.commonlib.utils.sp.BaseSPUtil
import com.velvatra.environment.EnvironmentService

import kotlin.jvm.JvmStatic

class XxqDoricPreference private constructor(): BaseSPUtil(EnvironmentService.getInstance().context, "xxq_doric") {

    companion object {

        private val instance: XxqDoricPreference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            XxqDoricPreference()
        }

        @JvmStatic
        fun obtainInstance(): XxqDoricPreference {
            return instance
        }
    }

    fun setPendantAnimTime(currentTime: Long) {
        put("key_time_box_pendant_anim_time", currentTime)
    }

    fun getPendantAnimTime(): Long {
        // -1 is returned when no time was stored. Reading through Number accepts either an Int or
        // a Long from get.
        return (get("key_time_box_pendant_anim_time", -1L) as Number).toLong()
    }

    fun setPendantAnimCount(count: Int) {
        put("key_time_box_pendant_anim_count", count)
    }

    fun getPendantAnimCount(): Int {
        return (get("key_time_box_pendant_anim_count", 0) as Number).toInt()
    }
}
