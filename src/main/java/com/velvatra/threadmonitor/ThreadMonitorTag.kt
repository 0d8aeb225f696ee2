/*
 * Holds string constants: a dashed divider line and keys that label the all-thread results and the
 * pool-remaining results.
 */
package com.velvatra.threadmonitor

object ThreadMonitorTag {

    const val DIVIDE = "-----------------------------------------------------------";

    const val THREAD_ARRAY_KEY_CHILD = "allThread_array_key_child"
    const val THREAD_ARRAY_KEY_5 = "allThread_array_all_5"
    const val THREAD_ARRAY_KEY_ALL = "allThread_array_key_all"
    const val THREAD_ARRAY_TIME = "allThread_array_time"
    const val THREAD_ITEM = "allThread_item"

    const val REMAIN_ARRAY = "poolRemain_array"
    const val REMAIN_ITEM = "poolRemain_item"


}
